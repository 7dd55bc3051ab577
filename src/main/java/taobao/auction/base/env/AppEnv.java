/*
 * Static holder of app-wide state: the application context, the activity in front, the chosen
 * server environment with its table suffix, and the settings from an assets properties file. init
 * must run first; it loads the settings and picks the environment, and a value saved by setEnv
 * wins over the file's default. Many getters are aliases for the same value, and the config
 * getters all go through getConfigValue by index.
 */
package taobao.auction.base.env;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.InputStream;
import java.util.Properties;

/**
 * The app's environment: its context and current activity, the server environment (0 online,
 * 1 pre, 2 daily) with the hosts and config values of each, and the build's debug flags.
 * The settings come from assets/env.properties; the system property "auction.gateway" overrides
 * the mtop gateway address of every environment.
 */
public class AppEnv {

    public static final int ENV_ONLINE = 0;
    public static final int ENV_PRE = 1;
    public static final int ENV_DAILY = 2;

    /** the h5 web host of each environment */
    private static final String[] WEB_HOSTS = {"h5.m.shop.example", "h5.wapa.shop.example", "h5.waptest.shop.example"};
    private static final String[] ENV_NAMES = {"online", "pre", "daily"};
    /** suffix of the tables that keep data per environment */
    private static final String[] TABLE_SUFFIXES = {"", "_pre", "_daily"};

    private static final String PREFS = "auction_env";

    private static Context context;
    private static Activity currentActivity;
    private static int env = ENV_ONLINE;
    /**
     * The settings start empty, so getGateway before init returns the system property or null
     * instead of failing.
     */
    private static Properties settings = new Properties();

    /**
     * applyEnv derives this from env: empty for online, "_pre" or "_daily" otherwise.
     */
    public static String tableSuffix = "";
    /** set by the main screen once it draws under a translucent status bar */
    public static boolean translucentStatusBar;

    public static void init(Application application) {
        context = application;
        settings = new Properties();
        try {
            InputStream in = application.getAssets().open("env.properties");
            settings.load(in);
            in.close();
        } catch (Exception e) {
            // no settings file: online environment, no gateway
        }
        // A non-numeric "env" setting makes parseInt throw here, out of init.
        int defaultEnv = Integer.parseInt(settings.getProperty("env", "0"));
        // A choice saved by setEnv wins; without one the file's env applies, and without that 0.
        applyEnv(prefs().getInt("env", defaultEnv));
    }

    private static SharedPreferences prefs() {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static void applyEnv(int e) {
        // Out-of-range values fall back to online: 5 or -1 give env 0 and an empty suffix.
        env = e < ENV_ONLINE || e > ENV_DAILY ? ENV_ONLINE : e;
        tableSuffix = TABLE_SUFFIXES[env];
    }

    /**
     * Switches the server environment, keeps it for the next start and points mtop at it.
     */
    public static void setEnv(int e) {
        applyEnv(e);
        // commit() writes synchronously, so the choice is on disk before MtopEnv.init runs.
        prefs().edit().putInt("env", env).commit();
        MtopEnv.init();
    }

    public static int getEnv() {
        return env;
    }

    public static int getEnvironment() {
        return env;
    }

    public static int getEnvIndex() {
        return env;
    }

    public static boolean isOnlineEnv() {
        return env == ENV_ONLINE;
    }

    public static boolean isPreEnv() {
        return env == ENV_PRE;
    }

    public static boolean isDebugEnv() {
        return env == ENV_DAILY;
    }

    /**
     * The mtop gateway of the current environment: a setting that points at this machine.
     */
    public static String getGateway() {
        String gateway = System.getProperty("auction.gateway");
        if (gateway == null || gateway.length() == 0) {
            // Example: env 1 reads gateway.1 and falls back to the plain gateway key; with neither
            // set, the result is null.
            gateway = settings.getProperty("gateway." + env, settings.getProperty("gateway"));
        }
        return gateway;
    }

    public static String getHost() {
        return WEB_HOSTS[env];
    }

    public static String getWebHost() {
        // The scheme comes from MtopEnv for this host, followed by "://" and the current
        // environment's host.
        return MtopEnv.getSchemeByHost(getHost()) + "://" + getHost();
    }

    public static String getBaseUrl() {
        return getWebHost();
    }

    public static String getUrlPrefix() {
        return getWebHost();
    }

    public static String getEnvPrefix() {
        return getWebHost();
    }

    // ---- context and activity

    public static Context getContext() {
        return context;
    }

    public static Context getAppContext() {
        // This needs init or setContext first; until then context is null and the call throws.
        return context.getApplicationContext();
    }

    public static void setContext(Context c) {
        context = c;
    }

    public static Activity getCurrentActivity() {
        return currentActivity;
    }

    public static void setCurrentActivity(Activity activity) {
        currentActivity = activity;
    }

    /** the activity in front, else the application */
    public static Context getCurrentContext() {
        // The activity reference stays until it is replaced; callers get the application context
        // only while it is null.
        return currentActivity != null ? currentActivity : context;
    }

    /** an activity that came back from a picker or camera is the one in front again */
    public static void handleActivityResult(Activity activity) {
        currentActivity = activity;
    }

    // ---- build

    public static boolean isDebug() {
        // Returns false before init; otherwise it reads the debuggable flag of the installed
        // build.
        return context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static boolean isDebugEnvironment() {
        return isDebug();
    }

    public static boolean isRelease() {
        // Release means a non-debuggable build on the online environment; a debuggable build is
        // never release, whatever the environment.
        return !isDebug() && env == ENV_ONLINE;
    }

    public static boolean isPreRelease() {
        return !isDebug() && env == ENV_PRE;
    }

    public static boolean isKLogEnabled() {
        return isDebug();
    }

    public static boolean isHotPatchEnabled() {
        return !isDebug();
    }

    public static boolean isMemoryCacheEnabled() {
        return true;
    }

    public static boolean isNetworkAvailable() {
        // This uses context, so init must have run; no manager or no active network counts as
        // offline.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    private static PackageInfo packageInfo() {
        try {
            // Any lookup failure gives null, which the version getters turn into "1.0" and 0.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }

    public static String getAppVersion() {
        PackageInfo info = packageInfo();
        return info == null || info.versionName == null ? "1.0" : info.versionName;
    }

    public static String getVersionName() {
        return getAppVersion();
    }

    public static int getVersionCode() {
        PackageInfo info = packageInfo();
        return info == null ? 0 : info.versionCode;
    }

    // ---- config values, by index:
    // 0 environment name, 1 web host, 2 package, 3 app key, 4 app name, 5 push/log app key,
    // 6 ttid, 7 version name, 8 channel id, 9 analytics channel

    public static String getConfigValue(int index) {
        switch (index) {
            case 0:
                return ENV_NAMES[env];
            case 1:
                return getHost();
            case 2:
                return context.getPackageName();
            case 3:
                return settings.getProperty("appkey", "auction");
            case 4:
                return "auction_android";
            case 5:
                // The push key falls back to the app key, then to "auction".
                return settings.getProperty("appkey.push", settings.getProperty("appkey", "auction"));
            case 6:
                // Index 6 builds the ttid from index 8, so the call never loops back into this
                // case.
                return getTtid();
            case 7:
                return getAppVersion();
            case 8:
            case 9:
                // Indexes 8 and 9 share the channel setting, which is "10000" when it is absent.
                return settings.getProperty("channel", "10000");
            default:
                // Unknown indexes, negative ones included, give an empty string.
                return "";
        }
    }

    public static String getConfig(int index) {
        return getConfigValue(index);
    }

    public static String getValue(int index) {
        return getConfigValue(index);
    }

    public static String getInfo(int index) {
        return getConfigValue(index);
    }

    public static String getChannelId(int index) {
        return getConfigValue(index);
    }

    public static String getTtid() {
        return getConfigValue(8) + "@auction_android_" + getAppVersion();
    }
}
