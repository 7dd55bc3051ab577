/*
 * Stand-in for the in-app tips SDK's facade (not part of the app), written from its callers: it
 * wires the tree's tips manager, executor, image store and content preparer together, turns tip
 * messages into Tips, and shows the tips that match the page an activity checks. The tip
 * messages come from the app (the JSON at the ohtips_json_url switch); nothing is polled here.
 */
package com.alibaba.android.ohtips;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Looper;

import com.alibaba.android.ohtips.adapter.TipsAdapter;
import com.alibaba.android.ohtips.exector.ExecutorImpl;
import com.alibaba.android.ohtips.exector.ExecutorInterface;
import com.alibaba.android.ohtips.manager.ContentPrepareImpl;
import com.alibaba.android.ohtips.manager.ContentPrepareInterface;
import com.alibaba.android.ohtips.manager.StoreImpl;
import com.alibaba.android.ohtips.manager.StoreInterface;
import com.alibaba.android.ohtips.manager.TipsManager;
import com.alibaba.android.ohtips.manager.UrlHandlerInnerWrapper;
import com.alibaba.android.ohtips.manager.UrlHandlerInterface;
import com.alibaba.android.ohtips.model.Tips;
import com.alibaba.fastjson.JSON;

public class Ohtips {

    private static Ohtips instance;

    private Context context;
    private final ExecutorInterface executor = new ExecutorImpl();
    private final StoreInterface store = new StoreImpl();
    private final ContentPrepareInterface contentPrepare = new ContentPrepareImpl();
    private final TipsManager tipsManager = new TipsManager();
    private final TipsConverter tipsConverter = new TipsConverter();
    private OnClickTips tipsHandler;
    private int iconResId;
    private int pollInterval;

    /** Binds the SDK to the application; the tips held so far stay. */
    public static synchronized Ohtips init(Application application) {
        if (instance == null) {
            instance = new Ohtips();
        }
        instance.context = application;
        instance.tipsManager.init(instance);
        return instance;
    }

    public static Ohtips getInstance() {
        return instance;
    }

    public static boolean isInitialized() {
        return instance != null;
    }

    public Ohtips setLogEnabled(boolean enabled) {
        Log.enabled = enabled;
        return this;
    }

    /** Seconds between fetches of new tips; 0 (the app's choice) means the app hands tips in itself. */
    public Ohtips setPollInterval(int seconds) {
        pollInterval = seconds;
        return this;
    }

    /** The icon that dialogs and notifications use when a tip names none. */
    public Ohtips setDefaultIcon(int resId) {
        iconResId = resId;
        return this;
    }

    /** Tip clicks open their URL through the app's handler. */
    public Ohtips setUrlHandler(UrlHandlerInterface handler) {
        tipsHandler = new UrlHandlerInnerWrapper(handler);
        return this;
    }

    /** Adds a tip; once its content is prepared, onPrepareTipsDone hears of it. */
    public static boolean addTips(Tips tips, OnPrepareTipsDone onPrepareTipsDone) {
        return instance.tipsManager.addTips(instance.context, tips, null, onPrepareTipsDone, null, null);
    }

    /** Shows, on the main thread, the ready tips for this activity's page (its class's simple name). */
    public static void check(final Activity activity) {
        Runnable show = new Runnable() {
            @Override
            public void run() {
                instance.tipsManager.showMatchingTips(activity, activity.getClass().getSimpleName(), "");
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show.run();
        } else {
            instance.executor.postToMain(show);
        }
    }

    public Context getContext() {
        return context;
    }

    public ExecutorInterface getExecutor() {
        return executor;
    }

    public StoreInterface getStore() {
        return store;
    }

    public ContentPrepareInterface getContentPrepare() {
        return contentPrepare;
    }

    public TipsConverter getTipsConverter() {
        return tipsConverter;
    }

    public OnClickTips getTipsHandler() {
        return tipsHandler;
    }

    public int getDefaultIconResId() {
        return iconResId;
    }

    public int getNotificationIcon() {
        return iconResId;
    }

    /** Turns one tip message (JSON) into Tips through an adapter; malformed messages give null. */
    public static class TipsConverter {
        public Tips convert(String message, TipsAdapter adapter) {
            try {
                return adapter.adapt(JSON.parseObject(message));
            } catch (Exception e) {
                Log.error("can not convert tips message " + message, e);
                return null;
            }
        }
    }

    public interface OnPrepareTips {
        void onPrepare(Context context, Tips tips);
    }

    public interface OnPrepareTipsDone {
        void onPrepareDone(Context context, Tips tips);
    }

    public interface OnReceiveTips {
        void onReceive(Context context, Tips tips);
    }

    public interface OnShowTipsBefore {
        void onShowBefore(Context context, Tips tips);
    }

    public interface OnShowTipsAfter {
        void onShowAfter(Context context, Tips tips, boolean shown);
    }

    public interface OnClickTips {
        boolean onClick(Context context, Tips tips, int index);
    }

    /** The SDK's log: errors and warnings always, the rest when the app turns logging on. */
    public static class Log {
        static boolean enabled;
        private static final String TAG = "Ohtips";

        public static void d(String message) {
            if (enabled) {
                android.util.Log.d(TAG, message);
            }
        }

        public static void i(String message) {
            if (enabled) {
                android.util.Log.i(TAG, message);
            }
        }

        public static void warn(String message) {
            android.util.Log.w(TAG, message);
        }

        public static void e(String message) {
            android.util.Log.e(TAG, message);
        }

        public static void e(String message, Throwable throwable) {
            android.util.Log.e(TAG, message, throwable);
        }

        public static void error(String message) {
            android.util.Log.e(TAG, message);
        }

        public static void error(String message, Throwable throwable) {
            android.util.Log.e(TAG, message, throwable);
        }
    }
}
