/*
 * Holds the process-wide logging setup as static state. init stores the application context and
 * works out whether the app is debuggable. When external storage is available, it also fixes the
 * log directory and registers a connectivity receiver, a memory-trim callback and, for an
 * Application, page-switch monitoring. The directory getters build paths under the external files
 * dir and return null when init found none. The identity getters return a value set explicitly,
 * else one fetched lazily from the environment and cached, else an empty string. The connectivity
 * receiver resumes or cancels pending log uploads saved in default shared preferences.
 */
package com.taobao.tao.log;

import android.annotation.TargetApi;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.tao.log.collect.LogFileUploadManager;
import com.taobao.tao.log.file.LogCache;
import com.taobao.tao.log.profession.PageSwitchMonitor;
import com.taobao.tao.log.profession.ProfessionLogCache;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class TLogInitializer {
    private static Context appContext;
    private static ITLogController controller;
    private static String logDirName;
    private static String externalFilesPath;
    /**
     * Private with no setter, so getSaveStrategy always returns ONEFILE.
     */
    private static TLogFileSaveStrategy saveStrategy = TLogFileSaveStrategy.ONEFILE;
    private static String appKey;
    private static String deviceId;
    private static String channel;
    private static String appVersion;
    private static String user;
    private static ITLogResponse responseCallback;
    private static BroadcastReceiver connectionReceiver;
    private static IEnvironment environment;
    /**
     * A Hashtable, so access is synchronized and null keys are rejected, which is why
     * getCommandListener checks for null before calling get.
     */
    private static Map<String, CommandListener> commandListeners = new Hashtable<String, CommandListener>();
    /**
     * Stays false until init runs with a non-null context.
     */
    private static boolean debuggable = false;
    /**
     * A value of -1 marks it as not loaded; getCachedValue loads it lazily while it is negative.
     */
    private static long cachedValue = -1;

    /**
     * Does nothing when ctx is null. Apart from the context and the debuggable flag, setup happens
     * only when getExternalFilesDir(null) is non-null. Without external storage, no receiver or
     * callbacks are registered and getLogDir returns null. A NullPointerException anywhere is
     * swallowed and leaves externalFilesPath null.
     */
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public static void init(Context ctx, String logDirPath, String cacheStrategy) {
        try {
            if (ctx != null) {
                // The application context is kept so the static field does not pin an Activity.
                appContext = ctx.getApplicationContext();
                debuggable = checkDebuggable(appContext);
                // getExternalFilesDir returns null when shared storage is unavailable.
                if (appContext.getExternalFilesDir(null) != null) {
                    externalFilesPath = appContext.getExternalFilesDir(null).getAbsolutePath();
                    // A null or empty path falls back to logs; for example, null gives <external
                    // files dir>/logs from getLogDir.
                    if (TextUtils.isEmpty(logDirPath)) {
                        logDirName = "logs";
                    } else {
                        logDirName = logDirPath;
                    }
                    // Only a non-empty strategy overrides the global default held in TLogConstant.
                    if (!TextUtils.isEmpty(cacheStrategy)) {
                        TLogConstant.cacheStrategy = cacheStrategy;
                    }
                    connectionReceiver = new ConnectionChangeReceiver();
                    IntentFilter filter = new IntentFilter();
                    filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
                    // Registered on the application context, so it keeps receiving broadcasts for
                    // the life of the process.
                    appContext.registerReceiver(connectionReceiver, filter);
                    ctx.registerComponentCallbacks(new LifeCycleCallBack());
                    // Activity lifecycle callbacks need an Application, so a plain Context skips
                    // page-switch monitoring.
                    if (ctx instanceof Application) {
                        ((Application)ctx).registerActivityLifecycleCallbacks(new PageSwitchMonitor());
                    }
                } else {
                    externalFilesPath = null;
                }
            }
        } catch (NullPointerException e) {
            externalFilesPath = null;
        }
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    static class LifeCycleCallBack implements ComponentCallbacks2 {
        @Override
        public void onConfigurationChanged(Configuration newConfig) {
        }

        @Override
        public void onLowMemory() {
        }

        @Override
        public void onTrimMemory(int level) {
            // TRIM_MEMORY_UI_HIDDEN arrives when the app's UI leaves the screen, so buffered
            // profession logs are written out then; other trim levels are ignored.
            if (level == ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN) {
                ProfessionLogCache.getInstance().flush();
            }
        }

    }

    /**
     * Resumes a pending upload when Wi-Fi is connected and cancels any upload otherwise. The
     * pending job comes from default shared preferences: file paths under tlog_upload_files, the
     * header values userId, serviceId, serialNumber and taskId, optional JSON under
     * tlog_upload_extdata, and tlog_upload_type.
     */
    static class ConnectionChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo mWifi = null;
                if (connManager != null) {
                    mWifi = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                }
                // Any state other than Wi-Fi CONNECTED, including no Wi-Fi info at all, takes the
                // else branch and cancels.
                if (mWifi != null && mWifi.getState() == android.net.NetworkInfo.State.CONNECTED) {
                    Bundle bundle = intent.getExtras();

                    NetworkInfo networkInfo = (NetworkInfo) bundle.get("networkInfo");

                    NetworkInfo activeNetInfo = connManager.getActiveNetworkInfo();
                    // The upload starts only when the broadcast's network type differs from the
                    // active one. For example, a broadcast about a mobile network while Wi-Fi is
                    // active triggers it, but a broadcast about Wi-Fi itself does not.
                    if (activeNetInfo != null && networkInfo != null && activeNetInfo.getType() != networkInfo.getType()) {

                        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);

                        if (sp.contains("tlog_upload_files")) {
                            Set<String> files = sp.getStringSet("tlog_upload_files", null);

                            // A missing or empty set means nothing is pending.
                            if (files == null || files.size() == 0) {
                                return;
                            }
                            LogFileUploadManager manager = LogFileUploadManager.getInstance(context);
                            // A second upload is never started while one is running.
                            if (manager.isUploading()) {
                                Log.i("TLog.TLogInitializer", "There is upload task doing now !");
                            } else {
                                // Copies the set into a list because setFiles takes a List.
                                Iterator iterator = files.iterator();
                                List<String> fileList = new ArrayList<String>();
                                while (iterator.hasNext()) {
                                    fileList.add((String)iterator.next());
                                }

                                manager.setFiles(fileList);
                                HashMap<String, String> headers = new HashMap<String, String>();
                                String userId = sp.getString("userId", null);
                                String serviceId = sp.getString("serviceId", null);
                                String serialNumber = sp.getString("serialNumber", null);
                                String taskId = sp.getString("taskId", null);
                                JSONObject extData = null;
                                if (sp.contains("tlog_upload_extdata")) {
                                    String extDataStr = sp.getString("tlog_upload_extdata", null);
                                    if (extDataStr != null) {
                                        extData = JSON.parseObject(extDataStr);
                                    }
                                }
                                // Defaults to service when no type was saved.
                                String type = sp.getString("tlog_upload_type", "service");
                                headers.put("userId", userId);
                                headers.put("serviceId", serviceId);
                                headers.put("serialNumber", serialNumber);
                                headers.put("taskId", taskId);
                                manager.setHeaders(headers);
                                manager.setExtData(extData);
                                manager.setUploadType(type);
                                manager.startUpload();
                                Log.i("TLog.TLogInitializer", "upload the log files!");
                            }
                        }
                    }
                } else {
                    Log.i("TLog.TLogInitializer", "The network is not WiFi and cancel the upload Task!");
                    LogFileUploadManager.getInstance(context).cancelUpload();
                }

            } catch (Throwable tr) {

            }
        }
    }

    /**
     * Reads FLAG_DEBUGGABLE from the application info; any exception yields false.
     */
    private static boolean checkDebuggable(Context ctx) {
        boolean debuggable = false;
        try {
            ApplicationInfo appinfo = ctx.getApplicationInfo();
            debuggable = (0 != (appinfo.flags & ApplicationInfo.FLAG_DEBUGGABLE));
        } catch (Exception e) {
        }
        return debuggable;
    }

    public static boolean isDebuggable() {
        return debuggable;
    }

    public static void setController(ITLogController controller) {
        TLogInitializer.controller = controller;
    }

    public static ITLogController getController() {
        return TLogInitializer.controller;
    }

    public static Context getContext() {
        return appContext;
    }

    public static String getLogDir() {
        // For example, externalFilesPath /x/files and logDirName logs give /x/files/logs.
        return externalFilesPath != null ? (externalFilesPath + File.separator + logDirName) : null;
    }

    /**
     * The ext_data subfolder of the log dir, null under the same condition as getLogDir.
     */
    public static String getExtDataDir() {
        return externalFilesPath != null ? (externalFilesPath + File.separator + logDirName + File.separator + "ext_data") : null;
    }

    /**
     * The assist_data subfolder of the log dir, null under the same condition as getLogDir.
     */
    public static String getAssistDataDir() {
        return externalFilesPath != null ? (externalFilesPath + File.separator + logDirName + File.separator + "assist_data") : null;
    }

    /**
     * Clears the in-memory cache first, then deletes entries directly inside the log dir.
     * File.delete fails on non-empty subfolders such as ext_data, which are left in place, and
     * each delete result is ignored.
     */
    public static void clearLogs() {
        LogCache.getInstance().clear();
        if (externalFilesPath != null) {
            File dir = new File(externalFilesPath + File.separator + logDirName);

            if (dir.exists() && dir.isDirectory()) {
                File[] files = dir.listFiles();

                for (int i = 0; files != null && i < files.length; i++) {
                    files[i].delete();
                }
            }
        }
    }

    public static TLogFileSaveStrategy getSaveStrategy() {
        return saveStrategy;
    }

    public static void setAppKey(String appKey) {
        TLogInitializer.appKey = appKey;
    }

    /**
     * An explicit value wins; otherwise the value is fetched from environment and cached. If the
     * fetch returns null, the next call asks again. Any throwable yields an empty string.
     */
    public static String getAppKey() {
        try {
            if (appKey != null) {
                return appKey;
            } else {
                if (environment != null) {
                    appKey = environment.getAppKey(appContext);
                    return appKey;
                }
                return "";
            }
        } catch (Throwable tr) {
            return "";
        }
    }

    public static void setDeviceId(String deviceId) {
        TLogInitializer.deviceId = deviceId;
    }

    /**
     * Same lookup order as getAppKey, but without the catch, so an exception from environment
     * reaches the caller.
     */
    public static String getDeviceId() {
        if (deviceId != null) {
            return deviceId;
        } else {
            if (environment != null) {
                deviceId = environment.getDeviceId(appContext);
                return deviceId;
            }
            return "";
        }
    }

    public static void setChannel(String channel) {
        TLogInitializer.channel = channel;
    }

    /**
     * Same set, then environment, then empty-string order as getDeviceId.
     */
    public static String getChannel() {
        if (channel != null) {
            return channel;
        } else {
            if (environment != null) {
                channel = environment.getChannel(appContext);
                return channel;
            }
            return "";
        }
    }

    public static void setAppVersion(String appVersion) {
        TLogInitializer.appVersion = appVersion;
    }

    /**
     * Same set, then environment, then empty-string order as getDeviceId.
     */
    public static String getAppVersion() {
        if (appVersion != null) {
            return appVersion;
        } else {
            if (environment != null) {
                appVersion = environment.getAppVersion(appContext);
                return appVersion;
            }
            return "";
        }
    }

    /**
     * May be null; TLogResponseUtils puts it into the response as is.
     */
    public static String getUser() {
        return user;
    }

    @Deprecated
    public static void setResponseCallback(ITLogResponse callback) {
        responseCallback = callback;
    }

    /**
     * Reloads while the value is negative: -1 at start triggers TLogUtils.loadCachedValue, and a
     * loaded negative value makes the next call load again.
     */
    public static long getCachedValue() {
        if (cachedValue < 0) {
            cachedValue = TLogUtils.loadCachedValue();
        }
        return cachedValue;
    }

    /**
     * A null module returns null up front, since Hashtable.get throws on a null key.
     */
    public static CommandListener getCommandListener(String module) {
        if (module == null) {
            return null;
        }
        return commandListeners.get(module);
    }

    /**
     * A negative value makes the next getCachedValue call reload.
     */
    public static void setCachedValue(long cacheValue) {
        cachedValue = cacheValue;
    }
}
