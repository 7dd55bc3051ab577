/*
 * Holds process-wide settings that the rest of the library reads: the app key, app version and
 * environment, all pulled from the mtop SDKConfig, plus a static application context. Each getter
 * re-reads SDKConfig on every call and caches the last non-null value. When the resolved
 * environment differs from the cached one, getEnv clears ConfigCenter so that data for the old
 * environment is not reused.
 */
package com.taobao.orange;

import android.content.Context;

import com.taobao.orange.util.OLog;

import mtopsdk.mtop.domain.EnvModeEnum;
import mtopsdk.mtop.global.SDKConfig;

/**
 * 全局变量
 */
public class GlobalOrange {
    /**
     * Cached environment that getEnv compares against a fresh resolution on each call.
     */
    private ENV env = ENV.ONLINE;
    private static Context appContext = null;
    private String appKey = null;
    private String appVersion = null;
    private boolean enabled = false;

    /**
     * Holder class delays building the singleton until the first getInstance call, and the JVM's
     * class initialisation makes that happen once.
     */
    static class SingletonHolder {
        static GlobalOrange instance = new GlobalOrange();
    }

    public GlobalOrange() {
        // Seeding env from SDKConfig means the first getEnv call sees no change, and so does not
        // clean ConfigCenter, unless SDKConfig changed in between.
        env = resolveEnv();
    }

    public static GlobalOrange getInstance() {
        return SingletonHolder.instance;
    }


    public static void setContext(Context context) {
        // Keeps the application context rather than the one passed in; a null argument throws
        // NullPointerException here.
        appContext = context.getApplicationContext();
    }

    public static Context getContext() {
        if (appContext == null) {
            OLog.warn("GlobalOrange", "getContext context is null");
        }
        return appContext;
    }

    public String getAppKey() {
        String appkey = SDKConfig.getInstance().getGlobalAppKey();
        // A null from SDKConfig keeps the previously cached key, and the log line is written only
        // when the value actually changes.
        if (appkey != null && !appkey.equals(this.appKey)) {
            this.appKey = appkey;
            OLog.info("GlobalOrange", "getAppkey" + this.appKey);
        }
        return this.appKey;
    }

    public String getAppVersion() {
        // Unlike getAppKey, a failure while reading SDKConfig is caught, and the last cached
        // version is returned.
        try {
            String version = SDKConfig.getInstance().getGlobalAppVersion();
            if (version != null && !version.equals(this.appVersion)) {
                this.appVersion = version;
                OLog.info("GlobalOrange", "getAppVersion" + this.appVersion);
            }
        } catch (Exception e) {
            OLog.error("GlobalOrange", "getAppVersion", e);
        }
        return this.appVersion;
    }

    public ENV getEnv() {
        ENV newEnv = resolveEnv();
        //环境改变
        if (env != newEnv) {
            env = newEnv;
            ConfigCenter.getInstance().clean();
            OLog.info("GlobalOrange", "env switch to" + env);
        }
        return env;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    private ENV resolveEnv() {
        EnvModeEnum mode = SDKConfig.getInstance().getGlobalEnvMode();
        // Any other mode, including null, falls back to ONLINE, and TEST_SANDBOX is folded into
        // TEST.
        ENV newEnv = ENV.ONLINE;
        if (mode == EnvModeEnum.ONLINE) {
            newEnv = ENV.ONLINE;
        } else if (mode == EnvModeEnum.PREPARE) {
            newEnv = ENV.PREPARE;
        } else if (mode == EnvModeEnum.TEST || mode == EnvModeEnum.TEST_SANDBOX) {
            newEnv = ENV.TEST;
        }
        return newEnv;
    }

    public enum ENV {
        ONLINE(0, "online"),
        PREPARE(1, "pre"),
        TEST(2, "test");

        private int code;
        private String label;

        private ENV(int code, String label) {
            this.code = code;
            this.label = label;
        }

        public String getLabel() {
            return label;
        }
    }
}
