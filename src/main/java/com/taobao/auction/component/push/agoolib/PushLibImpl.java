/*
 * Keeps push-related app settings in one lazily created instance, caching each looked-up value in
 * a field after its first successful lookup. The scheme and host come from memory first, then from
 * a SharedPreferences file named after the class, then from a fixed fallback. The app version and
 * small icon come from PackageManager. Registration callbacks clear the registering flag, and the
 * sound, vibration and lights switches default to on.
 */
package com.taobao.auction.component.push.agoolib;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import taobao.auction.base.util.L;

public class PushLibImpl {

    private static final String TAG = PushLibImpl.class.getSimpleName();

    private static volatile PushLibImpl instance = null;

    /**
     * Cached versionName; stays null until a lookup succeeds.
     */
    private String currentVersion = null;

    private Boolean registering = false;

    private String aliasToSet = null;

    /**
     * 0 means not yet resolved; getSmallIcon repeats the lookup while this is not positive.
     */
    private int smallIcon = 0;

    private int largeIcon = 0;

    private boolean soundEnabled = true;

    private boolean vibrateEnabled = true;

    private boolean lightsEnabled = true;

    private String scheme = null;

    private String host = null;

    private boolean debugMode = false;

    private PushLibImpl() {

    }

    public static PushLibImpl getInstance() {
        if (null == instance) {
            instance = new PushLibImpl();
        }
        return instance;
    }

    /**
     * 设置app scheme，并保存到SharedPreferences
     */
    public void setScheme(Context context, String scheme) {
        // The field is set even when empty, but only a non-empty value is written to storage, so
        // an empty value leaves the stored scheme in place and getScheme reads it back.
        this.scheme = scheme;

        if (!Util.isEmpty(this.scheme)) {
            SharedPreferences sp = context.getSharedPreferences(TAG, 0);
            sp.edit().putString("scheme", this.scheme).apply();
        }
    }

    public String getScheme(Context context) {
        if (Util.isEmpty(scheme)) {
            SharedPreferences sp = context.getSharedPreferences(TAG, 0);
            // Caches whatever was stored; a null result falls through to the package-name fallback
            // below.
            scheme = sp.getString("scheme", null);
        }
        if (Util.isEmpty(scheme)) {
            // With nothing set or stored, the package name itself becomes the scheme and is cached
            // for later calls.
            scheme = context.getPackageName();
        }
        return scheme;
    }

    /**
     * 未保存host时使用默认值
     */
    public String getHost(Context context) {
        if (Util.isEmpty(host)) {
            SharedPreferences sp = context.getSharedPreferences(TAG, 0);
            host = sp.getString("host", null);
        }
        if (Util.isEmpty(host)) {
            // Default host when nothing is stored; it is cached like a stored value.
            host = "app.view";
        }
        return host;
    }

    public void handleRegistered(Context context, String deviceId) {
        L.debug(TAG, "push_debug, onRegistered, deviceId:" + deviceId + ", mToSetAlias:" + aliasToSet);

        // Marks registration as finished; the error path clears the same flag.
        registering = false;
    }

    public void handleRegisterError(Context context, String error) {
        registering = false;
        L.debug(TAG, "push_debug, onRegisterError");
    }

    public String getCurrentVersion(Context context) {
        if (currentVersion == null) {
            PackageManager manager = context.getPackageManager();
            try {
                // On NameNotFoundException the field stays null, so callers may receive null and
                // the next call tries again.
                currentVersion = manager.getPackageInfo(context.getPackageName(),
                        0).versionName;
            } catch (PackageManager.NameNotFoundException e) {
            }
        }
        L.debug(TAG, "push_debug, getCurrentVersion:" + currentVersion);
        return currentVersion;
    }

    public int getSmallIcon(Context context) {
        if (this.smallIcon <= 0) {
            try {
                // Uses the app's launcher icon resource; any failure leaves 0, which is retried on
                // the next call.
                int icon = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).applicationInfo.icon;
                this.smallIcon = icon;
            } catch (Throwable throwable) {
            }
        }
        L.debug(TAG, "push_debug, getSmallIcon:" + this.smallIcon + ", instance:" + this );
        return this.smallIcon;
    }

    public int getLargeIcon(Context context) {
        // Returns the stored id without any lookup; 0 means no large icon.
        L.debug(TAG, "push_debug, getLargeIcon:" + this.largeIcon);
        return this.largeIcon;
    }

    public boolean isSoundEnabled() {
        return soundEnabled;
    }

    public boolean isVibrateEnabled() {
        return vibrateEnabled;
    }

    public boolean isLightsEnabled() {
        return lightsEnabled;
    }
}
