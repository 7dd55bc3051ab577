/*
 * Adapts a network request callback into a java.util.concurrent.Future whose done and cancelled
 * flags are volatile and whose single-count latch is released on finish, cancel, session failure
 * or stream close. Both get variants delegate to getResponse and getResponseWithTimeout, which
 * throw ExecutionException here. Once a terminal event has marked the task done, retry and
 * redirect only log instead of resending the request through AEngine.sendSocket. Cancel also
 * resets the underlying session stream when a stream id has been assigned.
 */
package anetwork.channel.anet;

import anetwork.channel.Response;
import anetwork.channel.entity.Repeater;
import anetwork.channel.entity.RequestConfig;
import anetwork.channel.statist.Statistics;
import anetwork.channel.statist.StatisticsUtil;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import mtopsdk.common.ut.util.UTAdapterUtil;
import mtopsdk.common.util.TBSdkLog;

public class AsyncResult extends ACallback implements Future {
    private static final String TAG = "ANet.AsyncResult";
    /**
     * Created with a count of one, so the first terminal callback releases any waiter; later
     * countDown calls on a zero latch have no effect.
     */
    protected CountDownLatch mCountDownLatch;
    protected volatile boolean bCanceled;
    protected volatile boolean bDone;


    public Object get() throws ExecutionException {
        return this.getResponse();
    }

    public Object get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException {
        return this.getResponseWithTimeout(timeout, unit);
    }


    public AsyncResult(RequestConfig config, Repeater forward, Statistics mStatistcs) {
        this.mCountDownLatch = new CountDownLatch(1);
        this.bCanceled = false;
        this.bDone = false;
        this.mConfig = config;
        this.mStatistcs = mStatistcs;
        this.mForward = forward;
    }

    public boolean isCancelled() {
        return this.bCanceled;
    }

    public boolean isDone() {
        return this.bDone;
    }

    /**
     * Always returns true and marks the task both done and cancelled, even when it had already
     * finished; the network-level cancel runs only while the task is still open.
     */
    public boolean cancel(boolean mayInterruptIfRunning) {
        if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.InfoEnable)) {
            TBSdkLog.i("ANet.AsyncResult", this.getSeqNo(), "[cancel]");
        }

        if (!this.bDone) {
            super.doCancel();
            // A zero stream id means no stream has been opened yet, so there is nothing to reset
            // on the session.
            if (this.mStreamId == 0L) {
                if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.WarnEnable)) {
                    TBSdkLog.w("ANet.AsyncResult", this.getSeqNo(), "streamId is 0, cannot cancel.");
                }
            } else {
                try {
                    // The session lock keeps the null check and the streamReset on the same
                    // session object while another thread may replace or clear it.
                    synchronized (this.mSessionLock) {
                        if (this.mSession != null) {
                            this.mSession.streamReset(this.mStreamId, -2005);
                        }
                    }
                } catch (Throwable e) {
                    TBSdkLog.w("ANet.AsyncResult", "SPDY cancel failed.", e);
                    Map<String, String> statisticsMap = StatisticsUtil.getArgsMap("SPDY cancel failed.", e, this.mConfig);
                    // Failures of the stream reset are swallowed after being logged and reported,
                    // so the task is still marked cancelled below.
                    UTAdapterUtil.commit("Page_Net_Exception", 65114, -222, "rt", this.mConfig.getHost(), statisticsMap);
                }
            }
        }

        this.bDone = true;
        this.bCanceled = true;
        this.mCountDownLatch.countDown();
        return true;
    }

    public Response getResponseWithTimeout(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException {
        throw new ExecutionException("NOT SUPPORT", (Throwable) null);
    }

    public Response getResponse() throws ExecutionException {
        throw new ExecutionException("NOT SUPPORT", (Throwable) null);
    }

    public void doFinish() {
        super.doFinish();
        if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.InfoEnable)) {
            // Elapsed time is computed only when info logging is on, measured from the inherited
            // request start time.
            long requestTime = System.currentTimeMillis() - this.startReqTime;
            TBSdkLog.i("ANet.AsyncResult", this.getSeqNo(), "[doFinish]doFinish time=" + requestTime);
        }

        this.bDone = true;
        this.mCountDownLatch.countDown();
    }

    public void retry() {
        if (this.bDone) {
            if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.InfoEnable)) {
                TBSdkLog.i("ANet.AsyncResult", this.getSeqNo(), "[retry]task has done,no need retry");
            }

        } else {
            super.retry();
            // The retry counter is raised before the request is resent, so the resent config
            // already carries the new count, which is then copied into the statistics.
            this.mConfig.increaseRetryTime();
            AEngine.sendSocket(this.mConfig, this);
            if (this.mStatistcs.getStatisticData() != null) {
                this.mStatistcs.getStatisticData().retryTime = this.mConfig.getCurrentRetryTimes();
            }

            if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.InfoEnable)) {
                TBSdkLog.i("ANet.AsyncResult", this.getSeqNo(), "[retry]重试当前请求:" + this.mConfig.getCurrentRetryTimes());
            }

        }
    }

    public void redirect() {
        if (this.bDone) {
            if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.InfoEnable)) {
                TBSdkLog.i("ANet.AsyncResult", this.getSeqNo(), "task has done,no need redirect");
            }

        } else {
            super.redirect();
            // Here the request is resent first and the redirect count is raised afterwards, then
            // copied into the statistics.
            AEngine.sendSocket(this.mConfig, this);
            this.mConfig.increaseRedirectTime();
            if (this.mStatistcs.getStatisticData() != null) {
                this.mStatistcs.getStatisticData().redirectTime = this.mConfig.getCurrentRedirectTimes();
            }

            if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.InfoEnable)) {
                TBSdkLog.i("ANet.AsyncResult", this.getSeqNo(), "[redirect]跳转当前请求:" + this.mConfig.getCurrentRedirectTimes());
            }

        }
    }

    public void onDataReceiveSize(int totalSize, int recvSize, int dataId, byte[] data) {
    }

    public void onDataFinished() {
    }

    public void onResponseCode(int httpCode, Map<String, List<String>> responseHeaders) {
    }

    /**
     * The done check keeps a late session failure from overriding a finish or cancel that already
     * happened.
     */
    public void onSessionFailed(int errCode) {
        if (!this.bDone) {
            this.bDone = true;
            this.mCountDownLatch.countDown();
        }

    }

    public void onStreamCloseCallback(int errorCode) {
        if (!this.bDone) {
            this.bDone = true;
            this.mCountDownLatch.countDown();
        }

    }
}
