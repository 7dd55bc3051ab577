/*
 * Process-wide singleton that holds push configuration and registration state. PushLibService
 * feeds it init and register requests, and it configures TaobaoRegister and calls it. The
 * onRegistered and onRegisterError callbacks clear the in-progress flag. Scheme and host are
 * cached in fields and saved in a private SharedPreferences file named after the class, with the
 * package name and a fixed host as fallbacks. An alias requested before registration is held and
 * applied in onRegistered. Icon and notification settings from the last accepted register call are
 * exposed through getters.
 */
package com.taobao.android.push;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.taobao.agoo.TaobaoRegister;
import com.taobao.auction.component.push.agoolib.Util;

import org.android.agoo.client.Mode;

/**
 * pushlib.
 */
public class PushLibImpl {

    private static final String TAG = PushLibImpl.class.getSimpleName();

    /**
     * Fallback host when neither the field nor a stored preference holds a value.
     */
    private static final String DEFAULT_INTENT_HOST = "app.view";

    private static volatile PushLibImpl sInstance = null;

    private String mCurrentVersion = null;

    /**
     * True from a register call until onRegistered or onRegisterError; while it is true, further
     * registerAgoo calls keep the earlier settings and do not register again.
     */
    private Boolean mRegistering = false;

    /**
     * Alias waiting for registration, set by setAlias when not registered and cleared only by
     * removeAlias, so onRegistered applies it again after every later registration.
     */
    private String mToSetAlias = null;

    private int mSmallIcon = 0;
    private int mLargeIcon = 0;

    private boolean mSound = true;
    private boolean mVibrate = true;
    private boolean mLights = true;

    private String mIntentScheme = null;
    private String mIntentHost = null;

    private boolean mDebug = false;

    private PushLibImpl() {
        // mDebug is still false here, so the level starts at 5 until setDebug is called.
        Log.setLogLevel(mDebug ? 0 : 5);
    }

    public static PushLibImpl getInstance() {
        if (sInstance == null) {
            sInstance = new PushLibImpl();
        }

        return sInstance;
    }

    /**
     * An empty or null scheme clears the field but keeps the stored value, so getIntentScheme
     * reloads the earlier scheme.
     */
    public void setIntentScheme(Context context, String scheme) {
        mIntentScheme = scheme;
        if (!Util.isEmpty(mIntentScheme)) {
            context.getSharedPreferences(TAG, Context.MODE_PRIVATE)
                    .edit()
                    .putString("scheme", mIntentScheme)
                    .apply();
        }
    }

    /**
     * Resolves in order from the field, then the stored preference, then the package name, and
     * caches the result; with nothing stored for package com.example.app, the scheme is
     * com.example.app.
     */
    public String getIntentScheme(Context context) {
        if (Util.isEmpty(mIntentScheme)) {
            mIntentScheme = context.getSharedPreferences(TAG, Context.MODE_PRIVATE)
                    .getString("scheme", null);
        }
        if (Util.isEmpty(mIntentScheme)) {
            mIntentScheme = context.getPackageName();
        }

        return mIntentScheme;
    }

    /**
     * Same rule as setIntentScheme: empty input leaves the stored host in place.
     */
    public void setIntentHost(Context context, String host) {
        mIntentHost = host;
        if (!Util.isEmpty(mIntentHost)) {
            context.getSharedPreferences(TAG, Context.MODE_PRIVATE)
                .edit()
                .putString("host", mIntentHost)
                .apply();
        }
    }

    public String getIntentHost(Context context) {
        if (Util.isEmpty(mIntentHost)) {
            mIntentHost = context.getSharedPreferences(TAG, Context.MODE_PRIVATE)
                .getString("host", null);
        }
        // With nothing set or stored, the host becomes app.view and stays cached.
        if (Util.isEmpty(mIntentHost)) {
            mIntentHost = DEFAULT_INTENT_HOST;
        }

        return mIntentHost;
    }

    public void setDebug(boolean debug) {
        mDebug = debug;
        Log.setLogLevel(mDebug ? 0 : 5);
    }

    public void registerAgoo(final Context context, final String appKey, final String appSecret,
            final String ttid, final Mode mode, final int smallIcon, final int largeIcon,
            final boolean sound, final boolean vibrate, final boolean lights) {
        // Only a mask stands in for the secret in the log, never the secret itself.
        Log.d(TAG, "push_debug, registerAgoo"
                + ", appKey:" + appKey
                + ", appSecret:" + (appSecret != null ? "***" : null)
                + ", ttid:" + ttid
                + ", mode:" + mode
                + ", smallIcon:" + smallIcon
                + ", largeIcon:" + largeIcon
                + ", sound:" + sound
                + ", vibrate:" + vibrate);
        if (!mRegistering) {
            mSmallIcon = smallIcon;
            mLargeIcon = largeIcon;
            mSound = sound;
            mVibrate = vibrate;
            mLights = lights;
            // Mode, debug, icon, sound and vibration are set on TaobaoRegister before register is
            // called; getSmallIcon first turns a zero icon into the application icon.
            TaobaoRegister.setAgooMode(context, mode);
            TaobaoRegister.setDebug(context, mDebug, false);
            TaobaoRegister.setNotificationIcon(context, getSmallIcon(context));
            TaobaoRegister.setNotificationSound(context, sound);
            TaobaoRegister.setNotificationVibrate(context, vibrate);
            // An empty secret selects the three-argument register overload.
            if (Util.isEmpty(appSecret)) {
                TaobaoRegister.register(context, appKey, ttid);
            } else {
                TaobaoRegister.register(context, appKey, appSecret, ttid);
            }
            mRegistering = true;
        }
        // Runs even when registration was skipped, and logs the id once the device counts as
        // registered.
        if (TaobaoRegister.isRegistered(context)) {
            final String deviceId = TaobaoRegister.getRegistrationId(context);
            Log.d(TAG, "push_debug, registerAgoo"
                    + ", deviceId: " + deviceId);
        }
    }

    public void unregisterAgoo(final Context context) {
        Log.d(TAG, "push_debug, unregisterAgoo");
        // Does nothing when the device is not registered.
        if (TaobaoRegister.isRegistered(context)) {
            TaobaoRegister.unregister(context);
        }
    }

    public void onRegistered(final Context context, final String deviceId) {
        Log.d(TAG, "push_debug, onRegistered"
                + ", deviceId:" + deviceId
                + ", mToSetAlias:" + mToSetAlias);
        // Clearing the flag lets the next registerAgoo call register again with fresh settings.
        mRegistering = false;
        if (mToSetAlias != null) {
            setAlias(context, mToSetAlias);
        }
    }

    public void onRegisterError(final Context context, final String errorMessage) {
        mRegistering = false;
        Log.d(TAG, "push_debug, onRegisterError");
    }

    public void setAlias(final Context context, final String alias) {
        Log.d(TAG, "push_debug, setAlias:" + alias);
        // A null alias is ignored; a non-null one is applied now if registered, otherwise kept for
        // onRegistered.
        if (alias != null) {
            if (TaobaoRegister.isRegistered(context)) {
                Log.d(TAG, "push_debug, TaobaoRegister.setAlias:" + alias);
                TaobaoRegister.setAlias(context, alias);
            } else {
                mToSetAlias = alias;
                Log.d(TAG, "push_debug, setAlias, mToSetAlias:" + mToSetAlias);
            }
        }
    }

    public void removeAlias(final Context context) {
        Log.d(TAG, "push_debug, unbindUser, mToSetAlias:" + mToSetAlias);

        if (TaobaoRegister.isRegistered(context)) {
            Log.d(TAG, "push_debug, TaobaoRegister.removeAlias");
            TaobaoRegister.removeAlias(context);
        }

        // Cleared whether or not the device was registered, so a pending alias is never applied
        // later.
        mToSetAlias = null;
    }

    public String getCurrentVersion(final Context context) {
        // Looked up once; if the package lookup fails, the field stays null and the next call
        // tries again.
        if (mCurrentVersion == null) {
            final PackageManager packageManager = context.getPackageManager();
            try {
                PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
                mCurrentVersion = packageInfo.versionName;
            } catch (PackageManager.NameNotFoundException ignored) {
            }
        }

        Log.d(TAG, "push_debug, getCurrentVersion:" + mCurrentVersion);
        return mCurrentVersion;
    }

    public int getSmallIcon(final Context context) {
        // Zero or negative means no icon was given, so the application's icon is used and cached;
        // any failure leaves the value unchanged.
        if (mSmallIcon <= 0) {
            try {
                final PackageManager packageManager = context.getPackageManager();
                final PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
                mSmallIcon = packageInfo.applicationInfo.icon;
            } catch (Throwable ignored) {
            }
        }

        Log.d(TAG, "push_debug, getSmallIcon:" + mSmallIcon + ", instance:" + this);
        return mSmallIcon;
    }

    /**
     * Unlike the small icon, zero is returned as stored with no fallback.
     */
    public int getLargeIcon(final Context context) {
        Log.d(TAG, "push_debug, getLargeIcon:" + mLargeIcon);
        return mLargeIcon;
    }

    public boolean getSound() {
        return mSound;
    }

    public boolean getVibrate() {
        return mVibrate;
    }

    public boolean getLights() {
        return mLights;
    }
}
