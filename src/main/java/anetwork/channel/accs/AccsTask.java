/*
 * Runs one request over a session from SessionCenter and reports the result either to a blocking
 * SyncAccsTaskFuture or, for async callers, through the inherited repeater callbacks. async()
 * picks the future, arms a 20 s timeout and submits doRequest() to the ACCS thread pool.
 * doRequest() obtains a session, builds the method and header map, and hands sendRequest a
 * RequestCb whose callbacks update the shared fields below. Every exit path (session failure, last
 * data chunk, callback error, timeout or cancel) funnels into onFinish, which sets isFinish so
 * that later callbacks are ignored.
 */
package anetwork.channel.accs;

import android.os.Handler;

import anet.channel.NoAvailStrategyException;
import anet.channel.NoNetworkException;
import anet.channel.RequestCb;
import anet.channel.Session;
import anet.channel.Session.Method;
import anet.channel.SessionCenter;

import anetwork.channel.Response;
import anetwork.channel.aidl.DefaultFinishEvent;
import anetwork.channel.aidl.ParcelableFuture;
import anetwork.channel.aidl.ParcelableNetworkListener;
import anetwork.channel.aidl.ParcelableObject;
import anetwork.channel.aidl.adapter.ParcelableFutureResponse;
import anetwork.channel.anet.ErrorFutureResponse;
import anetwork.channel.anet.ResponseHelper;
import anetwork.channel.entity.RequestConfig;
import anetwork.channel.entity.Task;
import anetwork.channel.http.NetworkStatusHelper;
import anetwork.channel.http.ThreadPoolExecutorFactory;
import anetwork.channel.task.DelayTaskMgr;
import anetwork.channel.util.ByteArray;
import anetwork.channel.util.URLUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.ConnectException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Future;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicBoolean;

import mtopsdk.common.util.TBSdkLog;

import org.apache.http.Header;

public class AccsTask extends Task {

    private static final String TAG = "ANet.AccsTask";

    /**
     * Set in onResponseCode when the response is content-encoded; body chunks then go into
     * gizpStream and are unzipped only once the last chunk arrives.
     */
    boolean bGZip = false;
    ByteArrayOutputStream gizpStream = null;
    /**
     * Response trace buffer created on the first chunk and passed back to statistcs with each
     * chunk and again at conclusion.
     */
    ByteArrayOutputStream traceStream = null;

    /**
     * Count of chunks handled so far; zero marks the first chunk, which starts first-byte
     * statistics and the trace stream.
     */
    int dataChunkIndex = 0;
    /**
     * Body length parsed from the response headers, passed unchanged with each chunk to the
     * repeater.
     */
    int contentLength = 0;
    int dataReceived = 0;
    /**
     * Holds the HTTP code once headers arrive, or the negative error code set by tryGetSession
     * when no session is obtained; doRequest then finishes with it.
     */
    int statusCode = 0;

    /**
     * Flips to true at the first finish; callbacks check it so headers, data and errors arriving
     * after a timeout, cancel or earlier finish are dropped.
     */
    AtomicBoolean isFinish = new AtomicBoolean(false);
    final String seqNum;

    /**
     * Handle of the doRequest job on the ACCS pool; stays null when the network was unavailable.
     */
    Future<?> taskFuture;
    /**
     * Future handed back to the caller: ErrorFutureResponse when offline, otherwise
     * SyncAccsTaskFuture or AccsTaskFuture chosen by isSync; callbacks cast it to the type that
     * matches isSync.
     */
    Future<Response> futureResponse = null;

    /**
     * Delayed job from commitTimeoutTask, removed again by onFinish.
     */
    private anetwork.channel.task.Task timeoutTask;
    boolean isSync = false;

    public AccsTask(RequestConfig request, ParcelableObject mRealObject, Handler handler, ParcelableNetworkListener listener) {
        super(request, mRealObject, handler, listener);
        // seqNum tags every log line and is shared with statistcs and repeater so their records
        // line up with this task.
        seqNum = appendSeqNo(request.getSeqNo(), "AccsTask");
        this.statistcs.setSeqNo(seqNum);
        this.repeater.setSeqNo(seqNum);

        try {
            // Sync mode applies when there is no listener or the low five bits of its state are
            // all zero; e.g. state 0x20 gives 0x20 & 0x1f = 0 and sync, while state 0x01 gives
            // async. If reading the state throws, isSync stays false.
            if (listener == null || (listener.getListenerState() & 0x1f) == 0) {
                isSync = true;
            }
        } catch (Exception e) {
            // ignore
        }
    }

    @Override
    public ParcelableFuture async() {
        String url = config.getOrigUrl().toString();
        if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.InfoEnable)) {
            TBSdkLog.i(TAG, seqNum, "[async] accs request. Url=" + url);
        }

        // Offline requests fail at once with code -2: no timeout is armed and nothing is
        // submitted, so the returned future carries only the error.
        if (!NetworkStatusHelper.isNetworkAvailable()) {
            if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.InfoEnable)) {
                TBSdkLog.i(TAG, seqNum, "network unavailable " + NetworkStatusHelper.getNetworkDetail());
            }
            this.futureResponse = new ErrorFutureResponse(-2, this.repeater, this.statistcs);
        } else {
            // Paths that URLUtils reports as background APIs run at background priority, all
            // others at normal.
            this.setPriority(URLUtils.isBackgroundApi(config.getOrigUrl().getPath()) ? TaskPriority.background : TaskPriority.normal);

            // The future and the 20 s timeout are set before the request is queued, so a request
            // that ends at once finds both.
            if (isSync) {
                this.futureResponse = new SyncAccsTaskFuture(this);
            } else {
                this.futureResponse = new AccsTaskFuture(this);
            }
            commitTimeoutTask();
            this.taskFuture = ThreadPoolExecutorFactory.getAccsThreadPoolExecutor().submit(
                    new Runnable() {
                        @Override
                        public void run() {
                            doRequest();
                        }
                    }
            );
        }

        // Both the offline error and the live future go back through the same wrapper, so callers
        // handle one return type.
        return new ParcelableFutureResponse(this.futureResponse);

    }

    /**
     * Runs on the ACCS pool thread. Only a missing session ends the task here; otherwise finishing
     * is left to the callbacks in sendRequest or to the timeout job.
     */
    final void doRequest() {
        if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.InfoEnable)) {
            TBSdkLog.i(TAG, seqNum, "[doRequest]");
        }
        statistcs.onStarted();
        Session session = tryGetSession();
        if (session == null) {
            //没有session 直接回调
            onFinish(statusCode);
        } else {
            // Only GET maps to GET, case-insensitively; any other method string, such as PUT or
            // HEAD, is sent as POST.
            Method method = config.getMethod().equalsIgnoreCase("GET") ? Method.GET : Method.POST;

            Map<String, String> headersMap = new HashMap<String, String>();
            // Headers with repeated names collapse to the last value, since the map keeps one
            // entry per name.
            for (Header header : config.getHeaders()) {
                headersMap.put(header.getName(), header.getValue());
            }
            if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.InfoEnable)) {
                TBSdkLog.i(TAG, seqNum, "[connect] request heads: " + headersMap.toString());
            }
            sendRequest(session, method, headersMap);
            TBSdkLog.i(TAG, seqNum, "[connect] send request. ");
        }
    }

    /**
     * Blocks up to the configured connect timeout for a session. On success it records the connect
     * time. On failure it stores an error code in statusCode and returns null: no network gives
     * -2, timeout -16, a connect failure or no available strategy -14, and anything else -17.
     */
    private Session tryGetSession() {
        try {
            long start = System.nanoTime();
            Session session = SessionCenter.getInstance().getThrowsException(config.getOrigUrl().toString(), config.getConnectTimeout());
            if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.DebugEnable)) {
                // Elapsed nanoseconds divided by 1,000,000 gives milliseconds, e.g. 35,000,000 ns
                // logs 35.
                TBSdkLog.d(TAG, seqNum, "[connect] get session cost: " + (System.nanoTime() - start) / 1000000);
            }
            statistcs.onConnected();
            return session;
        } catch (NoNetworkException e) {
            statusCode = -2;
            statistcs.onException(statusCode, "NO NET", e);
            TBSdkLog.e(TAG, seqNum, "[connect]NO Network");
        } catch (TimeoutException e) {
            statusCode = -16;
            statistcs.onException(statusCode, "ACCS Timeout Exception", e);
            if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.ErrorEnable)) {
                TBSdkLog.e(TAG, seqNum, "[connect]ACCS TimeoutException" + NetworkStatusHelper.getNetworkDetail(), e);
            }
        } catch (ConnectException e) {
            statusCode = -14;
            statistcs.onException(statusCode, "ACCS Connect Exception", e);
            if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.ErrorEnable)) {
                TBSdkLog.e(TAG, seqNum, "[connect]ACCS ConnectException" + NetworkStatusHelper.getNetworkDetail(), e);
            }
        } catch (NoAvailStrategyException e) {
            statusCode = -14;
            statistcs.onException(statusCode, "ACCS No Available Strategy Exception", e);
            if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.ErrorEnable)) {
                TBSdkLog.e(TAG, seqNum, "[connect]no available strategy", e);
            }
        } catch (Exception e) {
            statusCode = -17;
            statistcs.onException(statusCode, "ACCS Exception", e);
            TBSdkLog.e(TAG, seqNum, "[connect]error happened", e);
        }
        return null;
    }

    private void sendRequest(Session session, Method method, Map<String, String> headersMap) {
        if (session != null) {
            // Tracing records the IP and port of the chosen session alongside the request.
            if (statistcs.isNeedTrace()) {
                statistcs.onTraceRequest(config, session.getIp(), String.valueOf(session.getPort()));
            }
            // Each callback below checks isFinish first, so a request already ended by timeout or
            // cancel delivers nothing more.
            session.request(config.getOrigUrl(), method, headersMap, config.getRequestBody(), new RequestCb() {
                                @Override
                                public void onResponseCode(int respcode, Map<String, List<String>> header) {
                                    if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.InfoEnable)) {
                                        StringBuilder sb = new StringBuilder(128);
                                        sb.append("[onResponseCode]").append("responseCode:").append(respcode).append(", header:").append(header.toString());
                                        TBSdkLog.i(TAG, seqNum, sb.toString());
                                    }
                                    if (!isFinish.get()) {
                                        ResponseHelper.storeCookies(config.getOrigUrl().toString(), header, seqNum);
                                        statusCode = respcode;
                                        // Sync mode keeps the headers in the future for the final
                                        // response; async mode forwards code and headers to the
                                        // listener at once.
                                        if (isSync) {
                                            ((SyncAccsTaskFuture) futureResponse).setHeader(header);
                                        } else {
                                            repeater.onResponseCode(statusCode, header);
                                        }

                                        // A content-encoded response switches chunk handling to
                                        // buffering, starting with a 1024-byte buffer that grows
                                        // as needed.
                                        if (ResponseHelper.parseContentEncoding(header)) {
                                            bGZip = true;
                                            gizpStream = new ByteArrayOutputStream(1024);
                                        }
                                        contentLength = ResponseHelper.parseBodyLength(header);

                                        statistcs.onResponseCode(statusCode, header);
                                        statistcs.onTraceResponse(statusCode, header);
                                    }

                                }

                                @Override
                                public void onDataReceive(byte[] buf, long offset, boolean finish) {
                                    if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.DebugEnable)) {
                                        TBSdkLog.d(TAG, seqNum, "[onDataReceive] fin=" + finish + ", data:" + new String(buf, 0, (int) offset));
                                    }

                                    // Non-final chunks pass only while the task is unfinished.
                                    // getAndSet lets a final chunk through only if nothing has
                                    // finished the task yet, and marks it finished in the same
                                    // step, so a second final chunk, or one arriving after a
                                    // timeout, is dropped.
                                    if (finish || !isFinish.get()) {
                                        if (!finish || !isFinish.getAndSet(true)) {
                                            try {
                                                if (dataChunkIndex == 0) {
                                                    statistcs.onDataFirstReceived();
                                                    traceStream = statistcs.createResponseTraceStream();
                                                }
                                                // offset is used as the number of valid bytes in
                                                // buf, e.g. offset 512 writes buf[0..511].
                                                int size = (int) offset;
                                                dataChunkIndex++;
                                                dataReceived += size;
                                                // Compressed chunks are only buffered; the listener
                                                // or sync buffer sees no data until the full body is
                                                // unzipped below.
                                                if (bGZip) {
                                                    gizpStream.write(buf, 0, size);
                                                } else {
                                                    if (isSync) {
                                                        ((SyncAccsTaskFuture) futureResponse).writeData(buf, size);
                                                    } else {
                                                        // Async mode streams each plain chunk to the
                                                        // listener with its 1-based index and the length
                                                        // from the headers.
                                                        repeater.onDataReceiveSize(dataChunkIndex, contentLength, new ByteArray(buf, size));
                                                    }
                                                }
                                                statistcs.traceResponseData(traceStream, buf, size);
                                                if (finish) {

                                                    if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.InfoEnable)) {
                                                        TBSdkLog.i(TAG, seqNum, "[onDataReceive] all data receive. length=" + dataReceived);
                                                    }
                                                    if (bGZip) {
                                                        // The whole compressed body is unzipped once and
                                                        // delivered as a single block tagged with the final
                                                        // chunk count; e.g. three gzip chunks yield one
                                                        // delivery with index 3.
                                                        byte[] data = ResponseHelper.unGZip(gizpStream.toByteArray());
                                                        if (isSync) {
                                                            ((SyncAccsTaskFuture) futureResponse).writeData(data, data.length);
                                                        } else {
                                                            repeater.onDataReceiveSize(dataChunkIndex, contentLength, new ByteArray(data));
                                                        }

                                                        try {
                                                            gizpStream.close();
                                                        } catch (IOException e) {
                                                            // ignore
                                                        }
                                                    }
                                                    statistcs.onDataFinished(dataReceived);
                                                    statistcs.concludeTraceResponse(traceStream);
                                                    // Finishing reports the HTTP code saved in
                                                    // onResponseCode, or 0 if headers never arrived.
                                                    onFinish(statusCode);
                                                }
                                            } catch (Exception e) {
                                                // Any failure while writing, unzipping or tracing a
                                                // chunk ends the task with -15.
                                                TBSdkLog.w(TAG, seqNum, "[onDataReceive] error.", e);
                                                statistcs.onException(-15, "ACCS Receive Data Error", e);
                                                onFinish(-15);
                                            }
                                        }
                                    }
                                }

                                @Override
                                public void onException(int errorId, String exceptionDetail) {
                                    if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.WarnEnable)) {
                                        TBSdkLog.w(TAG, seqNum, "[onException] errorId:" + errorId + " detail:" + exceptionDetail);
                                    }
                                    // Errors after finish are ignored. Otherwise the session's
                                    // errorId goes only to statistics, while the task itself
                                    // finishes with -15.
                                    if (!isFinish.get()) {
                                        String msg = String.format("ACCS Exception Detail: %s", exceptionDetail);
                                        statistcs.onException(errorId, msg, null);
                                        onFinish(-15);
                                    }
                                }
                            }
            );
        }
    }

    /**
     * Arms a 20000 ms (20 × 1000) delayed job that ends the request with the timeout code if it
     * has not finished by then.
     */
    private void commitTimeoutTask() {
        timeoutTask = new anetwork.channel.task.Task(new Runnable() {
            @Override
            public void run() {
                // Sync and async futures are checked differently because only the sync future
                // keeps its own done flag; the async one is checked by isFinish, as its isDone
                // throws.
                if (isSync) {
                    if (!((SyncAccsTaskFuture) futureResponse).isDone()) {
                        onFinish(ANetworkConstant.ERROR_CODE_REQUEST_TIMEOUT);
                    }
                } else {
                    if (!(((AccsTaskFuture) futureResponse).isCancelled() || isFinish.get())) {
                        onFinish(ANetworkConstant.ERROR_CODE_REQUEST_TIMEOUT);
                    }
                }
            }
        });
        DelayTaskMgr.sendTaskDelayed(timeoutTask, 20 * 1000);// 本次请求的超时时间
    }

    void onFinish(int code) {
        // isFinish is set first so callbacks arriving during or after this method drop their data,
        // and the timeout job is removed so it cannot end the request a second time.
        isFinish.set(true);
        DelayTaskMgr.removeTask(timeoutTask);
        DefaultFinishEvent finishEvent = new DefaultFinishEvent(code, statistcs.getStatisticData());

        /**
         * monitor点，网络请求结束
         */
        statistcs.onFinish(finishEvent, false);

        // In sync mode the code is stored before the future's onFinish releases its latch, so a
        // waiting getResponse sees the final code; async mode reports through the repeater
        // instead.
        if (isSync) {
            ((SyncAccsTaskFuture) futureResponse).setHttpCode(code);
            ((SyncAccsTaskFuture) futureResponse).onFinish(statistcs.getStatisticData());
        } else {
            repeater.onFinish(finishEvent);
        }
        if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.InfoEnable)) {
            TBSdkLog.d(TAG, seqNum, "[onFinish] statusCode: " + code);
        }
    }
}
