/*
 * Polls the server for new feeds every five minutes while the app is in the foreground and a user
 * is logged in, posting NewFeedEvent when some exist. An eager singleton starts a worker thread
 * with its own Looper. Requests reach that thread only as messages: 3 start, 2 stop, 1 tick, 0
 * prepare. Each prepare bounces to mainHandler for a foreground check, and that check answers with
 * a tick or a stop. Activity resume and pause drive start and stop once register has hooked the
 * lifecycle callbacks.
 */
package com.taobao.auction.component.push;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.taobao.auction.app.ActivityLifeCycleUtil;
import com.taobao.auction.model.push.MsgremindOverviewData;
import com.taobao.auction.model.push.MsgremindOverviewRequest;
import com.taobao.common.event.NewFeedEvent;
import com.taobao.common.model.user.UserManager;

import de.greenrobot.event.EventBus;

import taobao.auction.base.network.HttpHelper;
import taobao.auction.base.network.HttpResponse;
import taobao.auction.base.util.L;

/**
 * Poll new feeds from server.
 */
public class APoll implements Application.ActivityLifecycleCallbacks {

    /**
     * Creating the instance runs the constructor, which starts the worker thread as soon as the
     * class loads.
     */
    private static volatile APoll instance = new APoll();

    public static void register(Application app) {
        app.registerActivityLifecycleCallbacks(instance);
    }

    public static void start() {
        instance.requestStart();
    }

    public static void stop() {
        instance.requestStop();
    }

    public static void terminate() {
        instance.quitLooper();
    }

    /**
     * Set on the worker thread only after workHandler exists. Until then, requestStart and
     * requestStop find workHandler null and do nothing.
     */
    volatile boolean looperReady;
    Looper looper;
    Handler workHandler;

    /**
     * Runs on the main thread, where the foreground check is made before any network tick is
     * requested.
     */
    Handler mainHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 0: // prepare
                L.info("Apoll", "main handler prepare");
                if (ActivityLifeCycleUtil.isForeground()) {
                    workHandler.sendEmptyMessage(1); //tick
                } else {
                    requestStop();// state check
                }
                break;
            }
        }
    };

    private APoll() {
        initThread();
    }

    private void initThread() {
        Thread thread = new Thread() {
            @Override
            public void run() {
                if (looperReady) {
                    requestStart();
                    return;
                }
                synchronized (this) {
                    if (looperReady) {
                        return;
                    }
                    // The thread becomes a Looper thread here, so workHandler processes messages
                    // sequentially on it.
                    Looper.prepare();
                    looper = Looper.myLooper();
                    workHandler = new Handler(looper) {

                        // true means polling is halted. It begins true, so prepare messages are
                        // ignored until a start arrives.
                        private boolean started = true;

                        @Override
                        public void handleMessage(Message msg) {
                            L.info("handleMessage--","----------");
                            switch (msg.what) {
                            case 0: // prepare
                                // Re-arms the cycle: main checks state now, and another prepare
                                // fires in five minutes. Once stop has set started back to true,
                                // the pending prepare does nothing and the loop ends.
                                if (!started) {
                                    L.info("Apoll", "prepare");
                                    mainHandler.sendEmptyMessage(0); // state sync
                                    workHandler.sendEmptyMessageDelayed(0, 5 * 60 * 1000); // time: 5min
                                    started = false; // any event
                                }
                                break;
                            case 1: // tick
                                L.info("Apoll", "tick");
                                // The tick runs hasNewFeeds here, so the blocking HTTP call stays
                                // off the main thread.
                                started = false; // any event
                                if (hasNewFeeds()) {
                                    L.info("Apoll", "tick");
                                    EventBus.getDefault().post(new NewFeedEvent());
                                }
                                break;
                            case 2: // stop
                                started = true;
                                break;
                            case 3: // start
                                L.info("Apoll", "start");
                                if (started) {
                                    started = false; // any event
                                }
                                // Prevents a second parallel cycle. For example, pause then resume
                                // within five minutes: stop sets started true, start sets it
                                // false, and the still-queued prepare carries the loop on without
                                // an extra immediate tick.
                                if (!workHandler.hasMessages(0)) {
                                    mainHandler.sendEmptyMessage(0); // prepare
                                    workHandler.sendEmptyMessageDelayed(0, 5 * 60 * 1000); // time: 5min
                                }
                                break;
                            }
                        }
                    };
                    looperReady = true;
                    // Polling starts automatically only if a user is already logged in when the
                    // thread comes up.
                    if (UserManager.getInstance().getUser() != null) {
                        requestStart();
                    }
                    // Blocks this thread, processing messages until quitLooper quits the looper.
                    Looper.loop();
                }
            }
        };
        thread.setName("APoll");
        thread.start();
    }

    final void requestStop() {
        if (workHandler != null) {
            workHandler.sendEmptyMessage(2); // stop
        }
    }

    final void requestStart() {
        if (workHandler != null) {
            workHandler.sendEmptyMessage(3); // start
        }
    }

    private void quitLooper() {
        // Pending ticks are dropped before the looper is quit.
        workHandler.removeMessages(1); // tick
        looper.quit();
    }

    /**
     * Returns false when no user is logged in or the response is not successful. Otherwise it
     * returns the server's hasNewFeeds flag.
     */
    final boolean hasNewFeeds() {
        boolean hasNewFeeds = false;
        if (UserManager.getInstance().getUser() != null) {
            HttpResponse<MsgremindOverviewData> response = HttpHelper.requestWithErrorToast(false, new MsgremindOverviewRequest(), MsgremindOverviewData.class);
            if (response.success) {
                hasNewFeeds = response.data.hasNewFeeds;
            }
        }
        return hasNewFeeds;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    /**
     * Every resumed activity requests a start. The hasMessages guard keeps repeated starts from
     * stacking cycles.
     */
    @Override
    public void onActivityResumed(Activity activity) {
        requestStart();
    }

    /**
     * Pausing requests a stop. The following resume, for instance when switching activities,
     * restarts polling.
     */
    @Override
    public void onActivityPaused(Activity activity) {
        requestStop();
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
