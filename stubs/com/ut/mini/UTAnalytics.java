/*
 * Stand-in for the UT analytics SDK (not part of the app): page and event hits are kept in memory by
 * the default tracker and written to the Android log; nothing is uploaded.
 */
package com.ut.mini;

import android.app.Application;
import android.util.Log;

import com.ut.mini.crashhandler.IUTCrashCaughtListner;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class UTAnalytics {

    private static final UTAnalytics instance = new UTAnalytics();

    private final UTTracker defaultTracker = new UTTracker();
    private IUTApplication utApplication;
    private final Properties sessionProperties = new Properties();
    private String userNick;
    private String userId;
    private boolean crashHandlerInstalled;

    public static UTAnalytics getInstance() {
        return instance;
    }

    /**
     * Keeps the app's settings and, unless the app disables it, records a crash hit with the data the
     * app's crash listener adds before the previous handler runs.
     */
    public void setAppApplicationInstance(Application application, IUTApplication utApplication) {
        this.utApplication = utApplication;
        if (utApplication == null || utApplication.isUTCrashHandlerDisable() || crashHandlerInstalled) {
            return;
        }
        crashHandlerInstalled = true;
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        final IUTCrashCaughtListner listener = utApplication.getUTCrashCraughtListener();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable throwable) {
                Map<String, String> hit = new HashMap<String, String>();
                if (listener != null) {
                    Map<String, String> extra = listener.onCrashCaught(thread, throwable);
                    if (extra != null) {
                        hit.putAll(extra);
                    }
                }
                hit.put(UTHitBuilders.FIELD_EVENT, UTHitBuilders.EVENT_CRASH);
                hit.put(UTHitBuilders.FIELD_ARG1, String.valueOf(throwable));
                defaultTracker.send(hit);
                if (previous != null) {
                    previous.uncaughtException(thread, throwable);
                }
            }
        });
    }

    public UTTracker getDefaultTracker() {
        return defaultTracker;
    }

    public void updateUserAccount(String nick, String id) {
        this.userNick = nick;
        this.userId = id;
        log("user account: " + nick + " " + id);
    }

    public void updateSessionProperties(Properties properties) {
        if (properties != null) {
            sessionProperties.putAll(properties);
        }
    }

    public Properties getSessionProperties() {
        return sessionProperties;
    }

    public String getUserId() {
        return userId;
    }

    void log(String message) {
        if (utApplication == null || utApplication.isUTLogEnable()) {
            Log.i("UTAnalytics", message);
        }
    }
}
