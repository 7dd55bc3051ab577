/*
 * Registers the device with the cmns service and remembers the result as "cmns_device_token" in
 * the multi-process "pref_cmns" preferences. register starts a thread that calls
 * handleRegistration, which does nothing once a token is stored. Otherwise it binds to the
 * "com.yunos.CmnsService" action and, on connection, stores the returned id and passes it to
 * IntentUtil.sendOtherChannel. isRegistered and unregister read and clear that same preference,
 * while isYunosDevice checks system properties.
 */
package com.taobao.yunos;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import com.yunos.baseservice.cmns_client.sdk.CmnsClientSDK;

import org.android.agoo.intent.IntentUtil;

import java.math.BigDecimal;

public class CmnsRegistar {
    static void handleRegistration(final Context context) {
        // The stored token is the only guard against binding again; once unregister clears it, the
        // next register binds anew.
        if (isRegistered(context)) {
            return;
        }
        try {
            Intent intent = new Intent("com.yunos.CmnsService");
            context.bindService(intent, new ServiceConnection() {

                // The token is committed before sendOtherChannel is called, so isRegistered
                // already returns true even if sending then throws.
                @Override
                public void onServiceConnected(ComponentName name, IBinder binder) {
                    Log.d("CmnsRegistar", "cmns register pack[" + name.getPackageName() + "]");

                    try {
                        CmnsClientSDK sdk = CmnsClientSDK.Stub.a(binder);

                        if (sdk != null) {
                            String id = sdk.b();

                            // An empty id stores and sends nothing, leaving the device
                            // unregistered for the next attempt.
                            if (!TextUtils.isEmpty(id)) {
                                Log.d("CmnsRegistar", "cmns register id[" + id + "]");

                                SharedPreferences.Editor editor = context.getSharedPreferences("pref_cmns",
                                        Context.MODE_MULTI_PROCESS).edit();

                                if (!TextUtils.isEmpty(id)) {
                                    editor.putString("cmns_device_token", id);
                                }

                                editor.commit();
                                IntentUtil.sendOtherChannel(context, id, "3");
                            }
                        }
                    } catch (Throwable e) {
                        Log.w("CmnsRegistar", "onServiceConnected", e);
                    }
                }

                @Override
                public void onServiceDisconnected(ComponentName name) {
                    Log.d("CmnsRegistar", "cmnsDisconnected pack[" + name.getPackageName() + "]");
                }
            }, Context.BIND_AUTO_CREATE);
        } catch (Throwable e) {
            Log.d("CmnsRegistar", "cmns handleRegistration error=" + e);
        }
    }

    public static boolean isYunosDevice(Context context) {
        boolean check = false;

        try {
            // Reads a Java system property; a missing or empty value only logs and the method
            // returns false.
            String ver = System.getProperty("ro.yunos.version");
            if (!TextUtils.isEmpty(ver)) {
                // Only the first three characters are compared. "3.0.1" becomes 3.0, at least 2.9,
                // and passes. "2.8.5" becomes 2.8 and passes only when the VM name contains
                // "lemur". A shorter or non-numeric value throws, and the result stays false.
                ver = ver.substring(0, 3);
                BigDecimal dev_ver = new BigDecimal(ver);
                if ((System.getProperty("java.vm.name") != null && System.getProperty("java.vm.name").toLowerCase().contains("lemur")) ||
                        (ver != null && (dev_ver.compareTo(new BigDecimal(String.valueOf(2.9))) == 1 || dev_ver.compareTo(new BigDecimal(String.valueOf(2.9))) == 0))) {
                    check = true;
                    Log.d("CmnsRegistar", "yunos.version=" + System.getProperty("ro.yunos.version") + "............");
                }
            } else {
                Log.d("CmnsRegistar", "cmns version=" + ver);
            }
        } catch (Throwable e) {
            Log.d("CmnsRegistar", "cmns checkDevice error=" + e);
        }

        return check;
    }

    public static void register(final Context context) {
        // Each call starts a new thread, so the caller returns at once; the thread is neither kept
        // nor joined.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                handleRegistration(context);
            }
        });
        thread.start();
    }

    public static boolean isRegistered(Context context) {
        try {
            SharedPreferences sp = context.getSharedPreferences("pref_cmns", Context.MODE_MULTI_PROCESS);
            String id = sp.getString("cmns_device_token", "");

            return !TextUtils.isEmpty(id);
        } catch (Throwable e) {
        }

        // Reached only when reading the preferences threw, which counts as not registered.
        return false;
    }

    public static void unregister(Context context) {
        try {
            SharedPreferences.Editor editor = context.getSharedPreferences("pref_cmns",
                                                                           Context.MODE_MULTI_PROCESS).edit();

            editor.remove("cmns_device_token");
            editor.commit();
        } catch (Throwable e) {
            Log.d("CmnsRegistar", "MiPush unregister error=" + e);
        }
    }
}
