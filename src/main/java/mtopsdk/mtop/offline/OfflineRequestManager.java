/*
 * Singleton that owns the persistent offline request queue, a single-thread executor for sending,
 * and a looper thread whose handler drains the queue. Construction registers for network status
 * callbacks and starts that thread. The thread later installs the handler and schedules the timer
 * wake-up. When the network recovers, a wake-up message is posted after 3 s. Package classes read
 * handler, singleThreadExecutor and wakeUpTask directly.
 */
package mtopsdk.mtop.offline;

import anetwork.channel.http.NetworkStatusHelper;
import anetwork.channel.http.NetworkStatusHelper.NetworkStatus;
import anetwork.channel.monitor.INetworkStatusListener;
import anetwork.channel.monitor.Monitor;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import mtopsdk.common.util.TBSdkLog;
import mtopsdk.mtop.MtopProxy;
import mtopsdk.mtop.util.MtopSDKThreadPoolExecutorFactory;

public class OfflineRequestManager implements INetworkStatusListener {

    private static final String TAG = "mtopsdk.OfflineRequestManager";

    /**
     * Codes 1 and 2 must match the message values OfflineHandler accepts.
     */
    private static final int WAKE_UP_BY_NETWORK_STATUS = 1;
    private static final int WAKE_UP_BY_TIMER = 2;

    /**
     * Offline requests execution timer interval. Unit: ms
     */
    private static final long WAKE_UP_TIMER_INTERVAL = 5 * 60 * 1000L;

    /**
     * After user-id switch, offline requests execution interval. Unit: ms
     */
    private static final long WAKE_UP_USER_SWITCH_INTERVAL = 2 * 60 * 1000L;

    /**
     * Volatile, so the double-checked read in getInstance sees a fully built object.
     */
    private static volatile OfflineRequestManager instance = null;

    /**
     * Assigned on the looper thread by HandlerLooperTask, after the constructor has returned.
     */
    OfflineHandler handler;
    OfflineRequestQueue offlineRequestQueue = null;
    /**
     * Single-threaded executor for offline requests execution.
     */
    ExecutorService singleThreadExecutor = null;

    /**
     * Last seen status, kept so that only real transitions are acted on.
     */
    private NetworkStatus networkStatus = NetworkStatusHelper.getStatus();

    Runnable wakeUpTask = new WakeUpTask(this);


    private OfflineRequestManager() {
        TBSdkLog.d(TAG, "OfflineRequestManager constructor");
        offlineRequestQueue = new OfflineRequestQueue();
        // Register a network status listener
        Monitor.addListener(this);

        // One thread, so queued requests are sent strictly one after another.
        singleThreadExecutor = Executors.newSingleThreadExecutor(new OfflineThreadFactory(this));
        Thread looperThread = new Thread(new HandlerLooperTask(this));
        looperThread.setName("MTOPSDK OfflineRequest Handler Thread:");
        looperThread.start();
    }

    public static OfflineRequestManager getInstance() {
        if (instance == null) {
            synchronized (OfflineRequestManager.class) {
                if (instance == null) {
                    instance = new OfflineRequestManager();
                }
            }
        }
        return instance;
    }

    public void userStatusChange() {
        MtopSDKThreadPoolExecutorFactory.submit(new UserStatusChangeTask(this));
    }

    /**
     * Returns false when the queue rejects the request, for example when it already holds 50, or
     * when an exception is thrown.
     */
    public boolean addOfflineRequest(MtopProxy mtopProxy) {
        boolean ret = false;
        try {
            ret = this.offlineRequestQueue.addRequest(mtopProxy);
        } catch (Exception e) {
            TBSdkLog.e(TAG, "Exception happened in add offline request", e);
        }
        return ret;
    }

    /**
     * Read next offline request from the queue.
     * 
     * If returned MtopProxy is NULL, it indicates that no more requests are
     * available in the queue.
     */
    final MtopProxy retrieveOfflineRequest() {
        MtopProxy proxy = null;
        try {
            proxy = this.offlineRequestQueue.getRequest();
        } catch (Exception e) {
            TBSdkLog.e(TAG, "Exception happened in retrieve offline request", e);
        }
        return proxy;
    }

    private boolean isQueueEmpty() {
        return this.offlineRequestQueue.isEmpty();
    }

    @Override
    public void onNetworkStatusChanged(NetworkStatus networkStatus) {
        if (this.networkStatus != networkStatus) {
            // The network status was unavailable and becomes normal
            if (OfflineHelper.isNetworkRecover(this.networkStatus, networkStatus)) {
                // Posts only when work is waiting and no wake-up is already pending, so one
                // recovery does not trigger two drains.
                if (!isQueueEmpty() && !hasMessages()) {
                    handler.sendEmptyMessageDelayed(WAKE_UP_BY_NETWORK_STATUS, 3000);
                }
            }
            // Recorded on every change, whether or not it was a recovery.
            this.networkStatus = networkStatus;
        }
    }

    /**
     * Check if offline requests execution is due, and there is pending
     * execution.
     */
    final boolean hasMessages() {
        return handler.hasMessages(WAKE_UP_BY_NETWORK_STATUS) || handler.hasMessages(WAKE_UP_BY_TIMER);
    }

    /**
     * Quality changes do not affect offline sending.
     */
    @Override
    public void onNetworkQualityChanged() {

    }
}
