/*
 * Stand-in for the update SDK's check (not part of the app): a(Context) runs the app's delegate on
 * a worker thread and hands its result to the app's callback on the main thread. Downloads are
 * left to UpdateService.
 */
package com.alibaba.android.update;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.android.common.ILogger;
import com.alibaba.android.common.ServiceProxyFactory;

public class UpdateManager {
    private static final UpdateManager instance = new UpdateManager();

    private IUpdateDelegate delegate;
    private IUpdateCallback callback;

    public static UpdateManager a() {
        return instance;
    }

    /** The file name for a download url: its last path segment, "update.apk" when it has none. */
    public static String a(String url) {
        String name = url == null ? null : Uri.parse(url).getLastPathSegment();
        return name == null || name.length() == 0 ? "update.apk" : name;
    }

    public UpdateManager a(IUpdateDelegate delegate) {
        this.delegate = delegate;
        return this;
    }

    public UpdateManager a(IUpdateCallback callback) {
        this.callback = callback;
        return this;
    }

    public void a(final Context context) {
        final IUpdateDelegate delegate = this.delegate;
        final IUpdateCallback callback = this.callback;
        if (delegate == null) {
            return;
        }
        log("check started");
        if (callback != null) {
            callback.a(context);
        }
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Object result = delegate.a(context);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        log("check finished");
                        if (callback != null) {
                            callback.a(context, result);
                        }
                    }
                });
            }
        }, "update-check").start();
    }

    private static void log(String message) {
        Object logger = ServiceProxyFactory.getService("common_logger");
        if (logger instanceof ILogger) {
            ((ILogger) logger).a("UpdateManager", message);
        }
    }
}
