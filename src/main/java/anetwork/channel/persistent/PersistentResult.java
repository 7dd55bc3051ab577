/*
 * Extends AsyncResult for a persistent session that has a heartbeat. A repeating Task runs
 * checkOnce, by default every 90 seconds or at the config's heartbeat interval when that is
 * positive. checkOnce pings the session, or resets the stream when no ping reply has arrived for
 * more than two intervals. Session failure, stream close and retry each stop the heartbeat and
 * call PersistentEngine.onFailed to schedule reconnection. A ping reply records its time and
 * resets the config's retry count, and onRequest restarts a cancelled heartbeat while the app is
 * in the foreground.
 */
package anetwork.channel.persistent;

import anetwork.channel.anet.AsyncResult;
import anetwork.channel.entity.RequestConfig;
import anetwork.channel.statist.Repeater;
import anetwork.channel.statist.Statistics;
import anetwork.channel.task.DelayTaskMgr;
import anetwork.channel.task.Task;

import mtopsdk.common.util.TBSdkLog;
import mtopsdk.xstate.XState;

import org.android.spdy.SpdySession;

public class PersistentResult extends AsyncResult {

    private static final String TAG = "ANet.PersistentResult";

    /**
     * 最近一次的心跳
     */
    private long mLastPingCallBackTime;
    /**
     * Repeat period in ms for a new task; startHeartBeat and checkOnce replace it when the
     * config's interval is positive.
     */
    private static int HEARTBEAT_TIME_INTERVAL = 90 * 1000;
    /**
     * Replaced by onRequest once cancelled; stopHeartBeat locks this task object, while onRequest
     * and createHeartBeatTask lock the result.
     */
    private Task task;

    public PersistentResult(RequestConfig config, Repeater repeater, Statistics statistics) {
        super(config, repeater, statistics);
        // task is still null at this point, so createHeartBeatTask always builds a new one here.
        task = createHeartBeatTask();
    }

    @Override
    public void onSessionFailed(int i) {
        TBSdkLog.i(TAG, "[onSessionFailed] errCode:" + i);
        stopHeartBeat();//结束心跳任务
        // Stopping first keeps the old heartbeat from pinging or resetting the failed session
        // while a new one is scheduled.
        PersistentEngine.onFailed(mConfig.getHost(), mConfig.getPort());
        super.onSessionFailed(i);
    }

    @Override
    public void retry() {
        stopHeartBeat();
        PersistentEngine.onFailed(mConfig.getHost(), mConfig.getPort());
    }

    @Override
    public void onStreamCloseCallback(int errCode) {
        TBSdkLog.i(TAG, "[onStreamCloseCallback] statusCode:" + errCode);
        super.onStreamCloseCallback(errCode);
        stopHeartBeat();
        PersistentEngine.onFailed(mConfig.getHost(), mConfig.getPort());
    }

    @Override
    public void spdyPingRecvCallback(SpdySession spdySession, long l, Object o) {
        TBSdkLog.i(TAG, "[heartBeat ping callback]session:" + spdySession + " unique_id:" + l);
        mLastPingCallBackTime = System.currentTimeMillis();
        // A working ping shows the link is alive, so the daily creation limit in PersistentEngine
        // starts over.
        mConfig.resetRetryTime();
        mCheckTask.cancel();
    }

    /**
     * 收到普通请求时，唤醒心跳保活任务
     */
    public synchronized void onRequest() {
        // Only a cancelled heartbeat is replaced, so requests on a live link do not start a second
        // task.
        if (task.isCancel) {
            if (!XState.isAppBackground()) {
                // A cancelled Task is not reused; because isCancel is set, createHeartBeatTask
                // returns a new one.
                task = createHeartBeatTask();
                startHeartBeat();
            } else {
                TBSdkLog.i(TAG, "app is background");
            }
        }
    }

    public void startHeartBeat() {
        // A non-positive config interval keeps the task's current period, 90000 ms for a new task.
        if (mConfig.getHeartInterval() > 0) {
            task.repeatInterval = mConfig.getHeartInterval();
        }
        // Starting the clock now keeps the first check from seeing an old reply time and resetting
        // the stream at once.
        mLastPingCallBackTime = System.currentTimeMillis();
        DelayTaskMgr.sendTask(task);
    }

    public void stopHeartBeat() {
        TBSdkLog.i(TAG, "[stopHeartBeat]");
        synchronized (task) {
            task.cancel();
        }
    }

    public void checkOnce() {
        // In the background the heartbeat stops; a later onRequest in the foreground restarts it.
        if (XState.isAppBackground()) {
            TBSdkLog.i(TAG, "app is background");
            stopHeartBeat();
        } else {
            TBSdkLog.i(TAG, "app is foreground");

            if (mConfig.getHeartInterval() > 0) {
                task.repeatInterval = mConfig.getHeartInterval();
            }
            long now = System.currentTimeMillis();
            // With a 90000 ms interval, 200000 ms without a ping reply exceeds 180000 and the
            // stream is reset, while 150000 ms only sends another ping.
            if ((now - mLastPingCallBackTime) > 2 * task.repeatInterval) {
                TBSdkLog.i(TAG, "心跳callback很久没回来");
                stopHeartBeat();
                // mSessionLock guards mSession, so the session cannot be swapped between the null
                // check and the call.
                synchronized (mSessionLock) {
                    if (mSession != null) {
                        try {
                            mSession.streamReset(mStreamId, -2005);
                        } catch (Throwable e) {
                            TBSdkLog.e(TAG, "mSession.streamReset() error", e);
                        }
                    }
                }
            } else {
                synchronized (mSessionLock) {
                    if (mSession != null) {
                        TBSdkLog.i(TAG, "[heartBeat] task.repeatInterval:" + task.repeatInterval + " " + mSession);

                        try {
                            mSession.submitPing();
                        } catch (Exception e) {
                            TBSdkLog.e(TAG, "submitPing() error", e);
                        }
                    }
                }

            }
        }
    }

    private synchronized Task createHeartBeatTask() {
        // Returns the existing task while it is live, so two calls without a cancel in between
        // yield the same task.
        if (task == null || task.isCancel) {
            // 周期性执行一次心跳检查
            return new Task(new Runnable() {
                @Override
                public void run() {
                    checkOnce();
                }
            }, true, HEARTBEAT_TIME_INTERVAL);
        }
        return task;
    }
}
