/*
 * Decides whether Xiaomi push can be used on this device and manages registration with the Xiaomi
 * push client. isMiPushSupported checks the device brand and the installed version of the
 * com.xiaomi.xmsf package, and it reports the outcome through ReportClient and UTHelper on every
 * path. registerMiPush either reuses a stored registration id, handing it to IntentUtil as another
 * channel, or registers on a background thread. unregisterMiPush unregisters and deletes the
 * stored id. The "xiaomi_regid" entry in the "pref_xiaomi" preferences is the shared state that
 * isRegistered reads.
 */
package com.taobao.taobao;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.Map;

import org.android.Config;
import org.android.agoo.AgooSettings;
import org.android.agoo.common.UTHelper;
import org.android.agoo.intent.IntentUtil;
import org.android.agoo.net.async.ReportClient;

public class MiPushRegistar
{
  /**
   * The brand check is case-insensitive because both sides are lower-cased before
   * TextUtils.equals.
   */
  private static final String XIAOMI_BRAND = "Xiaomi".toLowerCase();
  private static String deviceBrand = Build.BRAND;

  public static boolean isMiPushSupported(Context context) {
    ReportClient rc;
    boolean flag = false;
    try {
      PackageManager pm = context.getPackageManager();
      if (TextUtils.equals(XIAOMI_BRAND, deviceBrand.toLowerCase())) {
        PackageInfo packageInfo = pm.getPackageInfo("com.xiaomi.xmsf", 4);

        // Versions below 105 count as unsupported and report disableMipush. Version 105 and above
        // report enableMipush with the version code attached to the header map.
        if ((packageInfo == null) || (packageInfo.versionCode < 105)) {
          rc = new ReportClient(context, "disableMipush");
          rc.postData(Config.getConnectHeader(context));
          UTHelper.generateMiPushMsg(context, "disableMipush", null);
          Log.d("MiPushRegistar", "MiPushRegistar checkDevice flag=" + flag);
          return flag;
        }
        rc = new ReportClient(context, "enableMipush");
        Map m = Config.getConnectHeader(context);
        m.put("versionCode", Integer.toString(packageInfo.versionCode));
        rc.postData(m);
        UTHelper.generateMiPushMsg(context, "enableMipush", Integer.toString(packageInfo.versionCode));
        flag = true;
        Log.d("MiPushRegistar", "MiPushRegistar checkDevice flag=" + flag);
        return true;
      }
      flag = false;
      rc = new ReportClient(context, "disableMipush");
      rc.postData(Config.getConnectHeader(context));
      UTHelper.generateMiPushMsg(context, "disableMipush", null);
      Log.d("MiPushRegistar", "MiPushRegistar checkDevice flag=" + flag);
    } catch (Throwable e1) {
      flag = false;
      rc = new ReportClient(context, "disableMipush");
      rc.postData(Config.getConnectHeader(context));
      UTHelper.generateMiPushMsg(context, "disableMipush", null);
      Log.d("MiPushRegistar", "MiPushRegistar checkDevice error=" + e1);
      Log.d("MiPushRegistar", "MiPushRegistar checkDevice flag=" + flag);
    }
    return flag;
  }

  public static void registerMiPush(final Context context, final String appId, final String appSecret)
  {
    try { Log.d("MiPushRegistar", "mipush register begin...........");
      // The stored id is reused only when both Agoo and this class consider the app registered; an
      // empty stored id falls through to a fresh registration.
      if ((AgooSettings.isRegistered(context)) && (isRegistered(context))) {
        SharedPreferences preferences = context.getSharedPreferences("pref_xiaomi", 4);

        String regId = preferences.getString("xiaomi_regid", "");
        Log.d("MiPushRegistar", "mipush register report...........regId=" + regId);
        if (!TextUtils.isEmpty(regId)) {
          IntentUtil.sendOtherChannel(context, regId, "1");
          return;
        }
      }

      // Registration runs off the calling thread; exceptions from the MiPushClient call are caught
      // inside registerMiPushClient.
      new Thread(new Runnable() {
        public void run() {
          MiPushRegistar.registerMiPushClient(appId, appSecret, context);
        }
      })
      .start();
    }
    catch (Throwable throwable)
    {
    }
  }

  static void registerMiPushClient(String appId, String appSecret, Context context)
  {
    // Registers when no id is stored, or when AgooSettings reports a registration timeout even
    // though an id exists.
    if ((!isRegistered(context)) || (AgooSettings.hasRegisterTimeout(context))) {
      try {
        MiPushClient.registerPush(context, appId, appSecret);
      } catch (Throwable e) {
        Log.d("MiPushRegistar", "registerMiPush handleRegistrar error=" + e);
      }
    }
  }

  public static boolean isRegistered(Context context) {
    try {
      SharedPreferences preferences = context.getSharedPreferences("pref_xiaomi", 4);

      String registerId = preferences.getString("xiaomi_regid", "");
      // Any error while reading preferences counts as not registered.
      if (!TextUtils.isEmpty(registerId))
        return true;
    }
    catch (Throwable e) {
    }
    return false;
  }

  public static void unregisterMiPush(final Context context) {
    try {
      new Thread(new Runnable()
      {
        public void run()
        {
          MiPushClient.unregisterPush(context);
          SharedPreferences preferences = context.getSharedPreferences("pref_xiaomi", 4);

          SharedPreferences.Editor editor = preferences.edit();
          // Removing the id makes isRegistered return false, so the next registerMiPush performs a
          // full registration.
          editor.remove("xiaomi_regid");
          editor.commit();
        }
      })
      .start();
    }
    catch (Throwable e1) {
      // Covers only creating and starting the thread; anything thrown inside run is not caught
      // here.
      Log.d("MiPushRegistar", "MiPush unregister error=" + e1);
    }
  }
}
