/*
 * Handles the callbacks for one request on a SPDY session and routes them to a Repeater, to
 * statistics and to abstract hooks that subclasses implement. A request starts with start(), which
 * stores the request id. Each stream callback compares its user data against that id and ignores
 * callbacks that don't match. Response headers lead to a redirect, a redirect handoff by degrade,
 * or delivery of the status code. Body chunks are delivered as they arrive, or buffered and
 * gunzipped when the content is gzip. Session failures, stream closes and the 20-second check task
 * are each classified as degrade, retry or finish. The shared bFinish flag, set under mFinishLock
 * when the finish event is sent, stops later callbacks from acting again.
 */
package anetwork.channel.anet;

import anet.channel.entity.EventType;
import anet.channel.strategy.StrategyCenter;

import anetwork.channel.aidl.DefaultFinishEvent;
import anetwork.channel.degrade.util.DegradeHelper;
import anetwork.channel.entity.Repeater;
import anetwork.channel.entity.RequestConfig;
import anetwork.channel.http.NetworkStatusHelper;
import anetwork.channel.http.NetworkStatusHelper.NetworkStatus;
import anetwork.channel.ssl.ICertificationValidate;
import anetwork.channel.statist.SessionStatistic;
import anetwork.channel.statist.Statistics;
import anetwork.channel.statist.StatisticsUtil;
import anetwork.channel.task.DelayTaskMgr;
import anetwork.channel.task.Task;
import anetwork.channel.util.ByteArray;
import anetwork.channel.util.SpdyByteArrayWrapper;
import anetwork.channel.util.URLUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URL;
import java.util.List;
import java.util.Map;

import mtopsdk.common.ut.util.UTAdapterUtil;
import mtopsdk.common.util.TBSdkLog;

import org.android.spdy.SpdyByteArray;
import org.android.spdy.SpdySession;
import org.android.spdy.Spdycb;
import org.android.spdy.SuperviseConnectInfo;
import org.android.spdy.SuperviseData;
import org.android.spdy.TnetStatusCode;

/**
 * Abstract base that subclasses extend by implementing the five response hooks. Most callback
 * methods are synchronized on the instance, so callbacks from the SPDY library run one at a time
 * for each request.
 */
public abstract class ACallback implements ISessionCallback, ICertificationValidate, Spdycb {
    private static final String TAG = "ANet.ACallback";
    protected RequestConfig mConfig;
    protected Repeater mForward;
    /**
     * Number of body blocks delivered so far. Zero means no chunk has arrived yet, which triggers
     * the first-data statistics and the creation of the trace stream.
     */
    private int mIndex;
    protected SpdySession mSession;
    /**
     * Stored when non-redirect response headers arrive. reset() sets it back to 0.
     */
    protected long mStreamId = 0;
    protected Statistics mStatistcs;
    /**
     * Holds -1 until it is parsed from the response headers and is passed unchanged to every data
     * delivery. reset() sets it to 0.
     */
    protected int mtotalLenght = -1;  //content-length
    /**
     * Set from the response Content-Encoding. When true, chunks are buffered in tmpStream until
     * the final chunk instead of being delivered one by one.
     */
    private boolean bGzip = false;
    /**
     * sendOnFinishCallback checks and sets bFinish under this lock, so it builds and delivers a
     * finish event only while bFinish is still false.
     */
    protected Object mFinishLock = new Object();
    /**
     * Once true, the stream callbacks return early. It is set by the finish path, by a successful
     * degrade and by a redirect handoff.
     */
    private volatile Boolean bFinish = false;
    /**
     * Starts at -1. The response status is stored here, or a negative code on failure paths: -5,
     * -9, -10, -11 or -13. A non-negative value at finish clears the degrade cache for the host.
     */
    protected int statusCode = -1;
    public long startReqTime = 0;

    public Object mSessionLock = new Object();

    /**
     * start() schedules this task for 20000 ms, but only for hosts matched by URLUtils.isMtopHost.
     * Response headers, a stream close, a session failure or a finish cancel or remove it first.
     */
    public Task mCheckTask = new Task(new Runnable(){

        @Override
        public void run() {
            onTimeOutException("20S");
        }

    });

    /**
     * Called after statistics and mForward have received the same status for a response that is
     * not a redirect.
     */
    public abstract void onResponseCode(int status, Map<String, List<String>> headers);

    /**
     * index counts from 1. For gzip bodies the single call carries the decompressed bytes and
     * their length.
     */
    public abstract void onDataReceiveSize(int index, int dataLength, int totalLength, byte[] data);

    /**
     * Reached only when a stream close is neither degraded nor retried. It runs just before the
     * finish event is sent.
     */
    public abstract void onStreamCloseCallback(int spdyStatus);

    /**
     * Called when the data-receive callback reports fin for the current request. It does not send
     * the finish event by itself.
     */
    public abstract void onDataFinished();

    /**
     * Called on session failure when there is no network, or when the error was neither degraded
     * nor retried.
     */
    public abstract void onSessionFailed(int errorCode);

    /**
     * Compared with the user data of each stream callback. When it is null, isSameRequestId
     * returns false for every callback, so all of them are ignored.
     */
    protected Object requestId = null;

    /**
     * Records connect statistics and the CONNECTED strategy event only when connect info is
     * present. The debug log reports the delay since start and how long this callback took.
     */
    public synchronized void spdySessionConnectCB(SpdySession session, SuperviseConnectInfo superviseConnectInfo) {
        String session_log = getSeqNo();
        TBSdkLog.i(TAG, session_log,"[spdySessionConnectCB]");
        long time = System.currentTimeMillis();

        if (superviseConnectInfo != null) {
            mStatistcs.onConnected();
            // Connect and handshake times are summed. For example, 120 + 80 gives 200.
            mStatistcs.onSessionConnected(superviseConnectInfo.connectTime + superviseConnectInfo.handshakeTime);
            SessionStatistic.onSessionConnect(session, this.mConfig.getHost(), this.mConfig.getPort());
            StrategyCenter.getInstance().applyConnEvent(mConfig.getHost(), mConfig.getConnStrategy(), EventType.CONNECTED, null);
        }

        //time
        if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.DebugEnable)) {
            long endTime = System.currentTimeMillis();
            StringBuilder sb = new StringBuilder(100);
            sb.append("[spdySessionConnectCB]-time=").append(time - startReqTime).append(";    doCallbackTime=")
                    .append(endTime - time);
            sb.append(";    ");
            if (superviseConnectInfo != null) {
                sb.append("connect_time=").append(superviseConnectInfo.connectTime).append(";");
            }
            sb.append("session=").append(session);

            TBSdkLog.d(TAG, session_log, sb.toString());
        }
    }

    /**
     * Only logs the ping. Request state is not changed.
     */
    public synchronized void spdyPingRecvCallback(SpdySession session, long uniqueId, Object userData) {
        if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.InfoEnable)) {
            String session_log = getSeqNo();
            TBSdkLog.i(TAG, session_log,"[spdyPingRecvCallback]");
        }
    }

    /**
     * The caller passes the host as subResult, so the error report carries the host, IP and port.
     */
    private void utOnSessionFailed(int errorCode, String subResult, String ip, String port) {
        Map<String, String> map = StatisticsUtil.getArgsMap("spdy session failed error.", null, this.mConfig);
        map.put("ip", ip);
        map.put("port", port);
        UTAdapterUtil.commit("Page_Net_Exception", 65114, errorCode, "nw", subResult, map);
    }

    /**
     * The session reference, the check task, the error report and the CONNECT_FAIL strategy event
     * are handled even after the request has finished. Only the steps after the bFinish test are
     * skipped.
     */
    public synchronized void spdySessionFailedError(SpdySession session, int spdyErrorCode, Object userData) {
        if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.InfoEnable)) {
            String session_log = getSeqNo();
            TBSdkLog.i(TAG, session_log,"[spdySessionFailedError] ERROR:" + spdyErrorCode);
        }
        clearSession();
        this.mCheckTask.cancel();
        utOnSessionFailed(spdyErrorCode, this.mConfig.getHost(), this.mConfig.getHostIp(), this.mConfig.getPort());
        StrategyCenter.getInstance().applyConnEvent(mConfig.getHost(), mConfig.getConnStrategy(), EventType.CONNECT_FAIL, null);
        if (bFinish) {
            return;
        }
        this.mStatistcs.onSessionClosed("" + spdyErrorCode);
        // -11 is the default failure status. In the final branch it becomes -13 for error -3500 or
        // -5 for -2005.
        statusCode = -11;
        // With no network there is no degrade or retry. The request fails at once with -11.
        if (NetworkStatusHelper.getStatus() == NetworkStatus.NO) {
            onSessionFailed(spdyErrorCode);
            sendOnFinishCallback(statusCode);
        } else {
            ErrorType ret = parseSessionError(spdyErrorCode);
            mConfig.writeBackStaticsState(mStatistcs.getStatisticData());
            // A degrade is tried for errors classified as degrade, and for retry errors when retry
            // is not allowed. If mForward.onDegrade returns false, the next branch can still
            // retry. For example, a retry error with retry disallowed and a refused degrade falls
            // through to the final branch and finishes.
            if (((ret == ErrorType.degrade) || (ret == ErrorType.retry && !mConfig.isAllowRetry())) &&
                    mForward.onDegrade(spdyErrorCode, mConfig.getHost(), mConfig.getHostIp(), mConfig.getIntPort())) {
                if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.InfoEnable)) {
                    TBSdkLog.i(TAG, "[spdySessionFailedError]degrade successfully.");
                }
                // The Repeater takes over the request, so bFinish is set without sending a finish
                // event.
                bFinish = true;
                this.mStatistcs.onDegrade();
            } else if ((ret == ErrorType.degrade || ret == ErrorType.retry) && mConfig.isAllowRetry()) {
                if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.InfoEnable)) {
                    TBSdkLog.i(TAG, "[spdySessionFailedError]degrade fail. retry");
                }
                // retry() here only clears per-attempt state through reset(). It does not send a
                // new stream from this class.
                retry();
            } else {
                onSessionFailed(spdyErrorCode);
                if (spdyErrorCode == -3500) { //ssl error
                    statusCode = -13;
                    mStatistcs.onException(statusCode, "SPDY SSL failed.", null);
                } else if (spdyErrorCode == -2005) {
                    statusCode = -5;
                }

                sendOnFinishCallback(statusCode);
            }
        }
    }

    /**
     * Dispatches a queued session event to the matching callback. A null parameter or an unknown
     * methodId is ignored.
     */
    public void onSessionCallback(ASessionCallbackParam param) {
        if (null != param) {
            if (param.methodId == ASessionCallbackParam.MethodID.SPDYPINGRECVCALLBACK) {
                spdyPingRecvCallback(param.session, param.unique_id, param.sessionUserData);
            } else if (param.methodId == ASessionCallbackParam.MethodID.SPDYSESSIONCONNECTCB) {
                spdySessionConnectCB(param.session, param.data);
            } else if (param.methodId == ASessionCallbackParam.MethodID.SPDYSESSIONFAILEDERROR) {
                spdySessionFailedError(param.session, param.error, param.sessionUserData);
            }
        }
    }

    /**
     * Records a post only for the current, unfinished request.
     */
    public synchronized void spdyDataSendCallback(SpdySession session, boolean isSuccess, long uniqueId, int len, Object streamUserData) {
        if (isSameRequestId(streamUserData) && !bFinish) {
            mStatistcs.onPosted();
        }
    }

    public synchronized void spdyOnStreamResponse(SpdySession session, long streamId, Map<String, List<String>> headers, Object streamUserData) {
        String session_log = getSeqNo();

        if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.InfoEnable)) {
            TBSdkLog.i(TAG, session_log,"[spdyOnStreamResponse]headers：" + headers);
        }
        if (!isSameRequestId(streamUserData)) {
            return;
        }

        // The check task is cancelled as soon as headers for this request arrive, even when the
        // request has already finished.
        mCheckTask.cancel();
        if (bFinish) {
            return;
        }
        statusCode = ResponseHelper.parseStatusCode(headers);
        boolean isSpdyNeedDegrade = false;
        boolean isHttpProtocol = false;
        URL redirectUrl = ResponseHelper.tryGetRedirectLocation(mConfig, statusCode, headers);
        mStatistcs.onTraceResponse(statusCode, headers);
        if (redirectUrl != null) {
            String currentUrlProtocol = redirectUrl.getProtocol();
            String originUrlProtocol = mConfig.getOrigUrl().getProtocol();
            // True when the scheme is unchanged. For example, http to http gives true and https to
            // http gives false.
            isHttpProtocol = currentUrlProtocol.equalsIgnoreCase(originUrlProtocol);
            //判断当前302的地址是否可以用spdy进行降级
            isSpdyNeedDegrade = DegradeHelper.isSpdyNeedDegrade(redirectUrl, URLUtils.isHttpsUrl(mConfig.getOrigUrl().toString()));
            // The request is updated before branching, so both the in-place redirect and the
            // degrade handoff use the new URL.
            mConfig.updateRequest(redirectUrl);
        }

        // A same-scheme redirect that needs no degrade is followed in place through redirect(),
        // which clears the stream state and the request id.
        if (!isSpdyNeedDegrade && redirectUrl != null && isHttpProtocol) {
            redirect();
        } else {
            if (redirectUrl != null) {
                // A redirect that changes scheme or needs a degrade is handed to the Repeater. The
                // redirect count goes up and bFinish is set without a finish event.
                bFinish = true;
                mConfig.increaseRedirectTime();
                mConfig.writeBackStaticsState(mStatistcs.getStatisticData());
                mForward.onDegradeRedirect();
            } else {
                // For a normal response, the body length, encoding, stream id and cookies are
                // stored first. Statistics, mForward and the subclass are then notified in that
                // order.
                mtotalLenght = ResponseHelper.parseBodyLength(headers);
                bGzip = ResponseHelper.parseContentEncoding(headers);
                this.mStreamId = streamId;
                ResponseHelper.storeCookies(this.mConfig.getOrigUrl().toString(), headers, session_log);
                mStatistcs.onResponseCode(statusCode, headers);
                mForward.onResponseCode(statusCode, headers);
                onResponseCode(statusCode, headers);
            }
            if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.InfoEnable)) {
                if (redirectUrl != null) {
                    TBSdkLog.i(TAG, session_log,"[spdyOnStreamResponse]使用http协议跳转:" + (mConfig.getCurrentRedirectTimes()));
                }
            }
        }
    }

    /**
     * Buffers the gzip body until the final chunk. It is null whenever nothing is being buffered.
     */
    private ByteArrayOutputStream tmpStream;
    /**
     * Created when the first chunk arrives. It receives each delivered block and is concluded on
     * fin.
     */
    private ByteArrayOutputStream traceStream = null;

    /**
     * The debug log decodes the chunk bytes as a string using the platform default charset.
     */
    public synchronized void spdyDataChunkRecvCB(SpdySession session, boolean isSuccess, long streamId, SpdyByteArray chunk, Object streamUserData) {
        String session_log = getSeqNo();

        if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.DebugEnable)) {
            StringBuilder sb = new StringBuilder("[spdyDataChunkRecvCB]");
            sb.append("streamId=").append(streamId)
                    .append(";len=").append(chunk.getDataLength())
                    .append(";fin=").append(isSuccess)
                    .append(";bGzip=").append(bGzip)
                    .append(";index=").append(mIndex).append(";")
                    .append(System.getProperty("line.separator"));
            if (chunk.getByteArray() != null) {
                sb.append("data=").append(new String(chunk.getByteArray(), 0, chunk.getDataLength()));
            } else {
                sb.append("data=null");
            }
            TBSdkLog.d(TAG, session_log,sb.toString());
        }

        if (!isSameRequestId(streamUserData)) {
            return;
        }

        if (bFinish) {
            return;
        }
        if (mIndex == 0) {
            this.mStatistcs.onDataFirstReceived();
            traceStream = this.mStatistcs.createResponseTraceStream();
        }
        byte[] data = chunk.getByteArray();
        int dataLen = chunk.getDataLength();
        // For gzip, nothing is delivered until fin, and then one decompressed block is delivered
        // with index 1.
        if (bGzip) {
            if (tmpStream == null) {
                tmpStream = new ByteArrayOutputStream();
            }
            try {
                // A write failure is logged and that chunk is left out of the buffer. Later chunks
                // are still appended.
                tmpStream.write(data, 0, dataLen);
            } catch (Throwable t) {
                TBSdkLog.w(TAG, session_log,"[spdyDataChunkRecvCB]tmpStream.write(out) error.", t);
            }
            if (isSuccess) {
                try {
                    tmpStream.flush();
                    byte[] ungzip = tmpStream.toByteArray();
                    data = ResponseHelper.unGZip(ungzip);
                    if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.DebugEnable)) {
                        StringBuilder sb = new StringBuilder("[spdyDataChunkRecvCB]");
                        sb.append("before:gzip:").append(ungzip == null ? "" : new String(ungzip));
                        sb.append("\nafter:gzip:").append(data == null ? "" : new String(data));
                        TBSdkLog.d(TAG, session_log, sb.toString());
                    }
                } catch (IOException e) {
                    TBSdkLog.w(TAG, session_log,"[spdyDataChunkRecvCB]tmpStream.flush() error.", e);
                } catch (Throwable t) {
                    TBSdkLog.w(TAG, session_log,"[spdyDataChunkRecvCB]tmpStream.flush() error.", t);
                } finally {
                    // The buffer is closed and dropped whether or not decompression succeeded.
                    closeStream();
                }
                if (data != null) {
                    // When decompression produced data, the delivered length is its size.
                    // Otherwise the length of the last chunk is kept.
                    dataLen = data.length;
                }
                // The index is incremented before delivery, so the first block carries index 1.
                mIndex++;
                mForward.onDataReceiveSize(mIndex, mtotalLenght, new ByteArray(data));
                this.onDataReceiveSize(mIndex, dataLen, mtotalLenght, data);
                this.mStatistcs.traceResponseData(traceStream, data, dataLen);

            }

        } else {
            mIndex++;
            // mForward receives the chunk wrapped in SpdyByteArrayWrapper, while the subclass
            // receives the raw array with its data length.
            mForward.onDataReceiveSize(mIndex, mtotalLenght, new SpdyByteArrayWrapper(chunk));
            this.onDataReceiveSize(mIndex, dataLen, mtotalLenght, data);
            this.mStatistcs.traceResponseData(traceStream, data, dataLen);
        }

        // The response trace is concluded only on the final chunk.
        if (isSuccess) {
            this.mStatistcs.concludeTraceResponse(traceStream);
        }
    }

    /**
     * Sets the field to null even when close throws. Later calls do nothing while the field is
     * null.
     */
    private void closeStream() {
        if (tmpStream != null) {
            try {
                tmpStream.close();
            } catch (Throwable t) {
                TBSdkLog.w(TAG, this.getSeqNo(),"[closeStream]tmpStream.close() error.", t);
            }
            tmpStream = null;
        }
    }

    /**
     * On fin, records data completion with the parsed total length and calls onDataFinished.
     * Finishing is left to the stream close or to doFinish.
     */
    public synchronized void spdyDataRecvCallback(SpdySession session, boolean isSuccess, long streamId, int len, Object streamUserData) {
        if (isSameRequestId(streamUserData) && !bFinish) {
            TBSdkLog.i(TAG, getSeqNo(),"[spdyDataRecvCallback] fin:" + isSuccess);
            if (isSuccess) {
                this.mStatistcs.onDataFinished(mtotalLenght);
                this.onDataFinished();
            }
        }
    }

    public synchronized void spdyStreamCloseCallback(SpdySession session, long arg1, int spdyErrorCode, Object userData,
                                                     SuperviseData superviseData) {
        if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.InfoEnable)) {
            StringBuilder sb = new StringBuilder("[spdyStreamCloseCallback]");
            sb.append("streamId=").append(arg1);
            sb.append("; session=").append(session);
            sb.append("; bFinish=").append(bFinish);
            sb.append("; spdystatus=").append(spdyErrorCode);
            TBSdkLog.i(TAG, getSeqNo(), sb.toString());
        }

        // Supervise data is recorded for every stream close, before the request id check.
        this.mStatistcs.onStaticsDataReceived(superviseData);
        SessionStatistic.onStreamClosed(session, superviseData);
        if (!isSameRequestId(userData)) {
            return;
        }
        this.mCheckTask.cancel();
        if (bFinish) {
            return;
        }
        this.mStatistcs.onStreamClosed(spdyErrorCode);
        // Classifying the close can also set statusCode to -5 when the code is -2005.
        ErrorType retError = parseSpdyStatusCode(spdyErrorCode);
        mConfig.writeBackStaticsState(mStatistcs.getStatisticData());

        // A degrade on stream close reports code -9 to the Repeater. The branching matches the
        // session-failure case.
        if ((retError == ErrorType.degrade || (retError == ErrorType.retry && !mConfig.isAllowRetry())) &&
                mForward.onDegrade(-9, mConfig.getHost(), mConfig.getHostIp(), mConfig.getIntPort())) {
            bFinish = true;
            mStatistcs.onDegrade();

        } else if ((retError == ErrorType.degrade || retError == ErrorType.retry) && mConfig.isAllowRetry()) {
            retry();
        } else {
            // When spdyErrorCode is 0, statusCode keeps the status from the response, such as 200.
            if (spdyErrorCode == -2005) {
                this.statusCode = -5;
            } else if (spdyErrorCode != 0) {
                this.statusCode = -9;
            }
            onStreamCloseCallback(spdyErrorCode);
            sendOnFinishCallback(statusCode);
            // The session is cleared only after the finish event has been sent.
            clearSession();
        }
    }

    /**
     * Normalizes the code through TnetStatusCode. The listed codes give retry when the retry count
     * is 0 and degrade after that. For example, -2004 with a count of 0 gives retry and with a
     * count of 1 gives degrade. 0 and -2005 give finish, and any other code gives degrade.
     */
    private ErrorType parseSpdyStatusCode(int status) {
        int errorCode = TnetStatusCode.getStatusCode(status);
        ErrorType ret = ErrorType.finish;
        switch (errorCode) {
            case 0:
                ret = ErrorType.finish;
                break;
            case -2005:
                ret = ErrorType.finish;
                statusCode = -5;
                break;
            case -2020:
            case -2018:
            case -2017:
            case -2016:
            case -2015:
            case -2014:
            case -2012:
            case -2011:
            case -2004:
            case -2003:
                ret = mConfig.getCurrentRetryTimes() > 0 ? ErrorType.degrade : ErrorType.retry;
                break;
            default:
                ret = ErrorType.degrade;
                break;
        }
        TBSdkLog.i(TAG, this.getSeqNo(),"[parseSpdyStatusCode] ret:" + ret);
        return ret;
    }

    /**
     * Covers a wider list of session codes with the same retry-then-degrade rule. -2030 and -2031
     * always give degrade, -2005 gives finish, and any other code gives degrade.
     */
    private ErrorType parseSessionError(int errorCode) {
        errorCode = TnetStatusCode.getStatusCode(errorCode);
        ErrorType ret = ErrorType.finish;
        switch (errorCode) {
            case -3500:
            case -2500:
            case -2050:
            case -2022:
            case -2021:
            case -2020:
            case -2019:
            case -2018:
            case -2017:
            case -2016:
            case -2015:
            case -2014:
            case -2013:
            case -2012:
            case -2011:
            case -2010:
            case -2004:
            case -2003:
            case -2002:
                ret = mConfig.getCurrentRetryTimes() > 0 ? ErrorType.degrade : ErrorType.retry;
                break;
            case -2031:
            case -2030:
                ret = ErrorType.degrade;
                break;
            case -2005:
                ret = ErrorType.finish;
                break;
            default:
                ret = ErrorType.degrade;
                break;
        }
        return ret;
    }

    public void setSession(SpdySession session) {
        this.mSession = session;
    }

    public SpdySession getSession() {
        return mSession;
    }

    /**
     * retry() and redirect() both only call reset().
     */
    public void retry() {
        reset();
    }

    public void redirect() {
        reset();
    }

    /**
     * Sends the finish event with the current statusCode. It has no effect once bFinish is true.
     */
    public synchronized void doFinish() {
        TBSdkLog.i(TAG, this.getSeqNo(),"[doFinish]");
        sendOnFinishCallback(statusCode);
    }

    /**
     * Finishes with -5 as the event status.
     */
    protected synchronized void doCancel() {
        sendOnFinishCallback(-5);
    }

    /**
     * The request id is set before the check task is scheduled, so callbacks for this request
     * match from the start.
     */
    public void start(long startReqTime, Object requestId) {
        this.startReqTime = startReqTime;
        this.setRequestId(requestId);
        this.mStatistcs.onStarted();
        if (URLUtils.isMtopHost(this.mConfig.getHost())) {
            DelayTaskMgr.sendTaskDelayed(this.mCheckTask, 20000L);
        }
    }

    /**
     * The gzip buffer is closed first. Under the lock, the check task is removed and the finish
     * event goes to statistics and then mForward, only if bFinish is still false. bFinish is then
     * set to true in either case.
     */
    private void sendOnFinishCallback(int statusCode) {
        if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.InfoEnable)) {
            TBSdkLog.i(TAG, this.getSeqNo(),"[sendOnFinishCallback] bFinish:" + bFinish);
        }
        closeStream();
        synchronized (mFinishLock) {
            if (!bFinish) {
                DelayTaskMgr.removeTask(this.mCheckTask);
                DefaultFinishEvent event = new DefaultFinishEvent(statusCode, mStatistcs.getStatisticData());
                mStatistcs.onFinish(event, true);
                mForward.onFinish(event);
                // This tests the field, not the parameter. doCancel's -5 therefore still clears
                // the cache when the field holds a non-negative code.
                if (this.statusCode >= 0) {
                    DegradeHelper.clearDegradeCache(mConfig.getHost());
                }
                if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.InfoEnable)) {
                    TBSdkLog.i(TAG, this.getSeqNo(),"[sendOnFinishCallback] " + event);
                }
            }
            bFinish = true;
        }
    }

    /**
     * Clears per-attempt state. Setting the request id to null makes callbacks for the previous
     * stream no-ops until start() is called again.
     */
    private void reset() {
        mStreamId = 0;
        mtotalLenght = 0;
        mIndex = 0;
        bGzip = false;
        tmpStream = null;
        this.mCheckTask.cancel();
        this.setRequestId(null);
    }

    /**
     * Returns without action if the request has finished or a response was already received. With
     * no network it finishes with -10. Otherwise it tries a degrade with code -10 and finishes
     * with -10 if the degrade is refused. The degrade statistic is recorded in both outcomes of
     * that branch.
     */
    final void onTimeOutException(String timeoutType) {
        TBSdkLog.i(TAG,"[onTimeOutException]" + timeoutType);
        this.mStatistcs.onTimeoutException("20S");
        closeStream();
        if (bFinish || this.mStatistcs.isRequestResponsed) {
            return;
        }
        if (NetworkStatusHelper.getStatus() == NetworkStatus.NO) {
            statusCode = -10;
            doFinish();
        } else {
            if (mForward.onDegrade(-10, mConfig.getHost(), mConfig.getHostIp(), mConfig.getIntPort())) {
                bFinish = true;
            } else {
                statusCode = -10;
                doFinish();
            }
            this.mStatistcs.onDegrade();
            TBSdkLog.i(TAG, "请求已经完成");
        }
    }

    public void spdyRequestRecvCallback(SpdySession session, long streamId, Object userData) {

    }

    /**
     * Uses mSessionLock rather than the instance lock, so clearing the session is guarded only
     * against other code that also locks mSessionLock.
     */
    private void clearSession() {
        synchronized (mSessionLock) {
            mSession = null;
        }
    }

    /**
     * A submit error is handled through the same path as the 20-second timeout.
     */
    public void onSubmitRequestError() {
        this.mCheckTask.cancel();
        onTimeOutException("submitRequestError");
    }

    /**
     * Synchronized, like the read in isSameRequestId, so each sees the other's update to
     * requestId.
     */
    private synchronized void setRequestId(Object requestId) {
        this.requestId = requestId;
    }

    /**
     * Returns false when either id is null. Otherwise it compares with equals and logs a mismatch.
     */
    private boolean isSameRequestId(Object requestId) {
        boolean isSame = false;
        synchronized (this) {
            if (requestId != null && this.requestId != null) {
                isSame = requestId.equals(this.requestId);
            }
        }
        if (!isSame && TBSdkLog.isLogEnable(TBSdkLog.LogEnable.InfoEnable)) {
            TBSdkLog.i(TAG, this.getSeqNo(),"requestId not match. rId:" + requestId + " requestId:" + this.requestId);
        }
        return isSame;
    }

    /**
     * Returns null when no statistics object is set.
     */
    protected String getSeqNo() {
        return mStatistcs != null ? mStatistcs.getSeqNo() : null;
    }
}
