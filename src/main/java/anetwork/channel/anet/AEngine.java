/*
 * Builds a SPDY request from a RequestConfig and submits it on the priority thread pool, returning
 * the same AsyncResult at once so the caller can wait on it or receive its callbacks. The
 * background task prefers the IP URL over the original URL, sends POST only for a case-insensitive
 * "post" and GET otherwise, and attaches the headers and body. It then reuses a session the agent
 * already holds or asks the agent to open one with the given session callback, SSL context and
 * connection type. The result is started before submission and is given the session afterwards,
 * and the session is registered with SessionAliveKeeper under the host and SSL flag.
 */
package anetwork.channel.anet;

import anetwork.channel.entity.RequestConfig;
import anetwork.channel.http.NetworkSdkSetting;
import anetwork.channel.http.ThreadPoolExecutorFactory;
import anetwork.channel.session.SessionAliveKeeper;
import anetwork.channel.statist.StatisticsUtil;

import java.net.URL;
import java.util.Map;

import mtopsdk.common.ut.util.UTAdapterUtil;
import mtopsdk.common.util.TBSdkLog;
import mtopsdk.common.util.TBSdkLog.LogEnable;

import org.android.spdy.RequestPriority;
import org.android.spdy.SessionCb;
import org.android.spdy.SpdyAgent;
import org.android.spdy.SpdyDataProvider;
import org.android.spdy.SpdyRequest;
import org.android.spdy.SpdySession;
import org.android.spdy.SpdySessionKind;
import org.android.spdy.SpdyVersion;

/**
 * ANET请求引擎
 */
public class AEngine {
	private static final String TAG = "ANet.AEngine";
	
	/**
	 * Delegates to the two-argument sendSocket, which supplies a new ASessionCallbackDispatcher
	 * for session events.
	 */
	public static AsyncResult send(RequestConfig config,AsyncResult response){
		return sendSocket(config, response);
	}
	/**
	 * socket请求
	 * @param config 请求
	 * @param response 异步请求结果返回
	 * @param sessionCb socket实现接口
	 * @return
	 */
	public static AsyncResult sendSocket(final RequestConfig config,final AsyncResult response,final SessionCb sessionCb){
		// The sequence number is read on the caller thread so every log line from the worker
		// carries it, which means response must not be null when this is called.
		final String seqNo = response.mStatistcs.getSeqNo();
		Runnable runnable = new Runnable(){
			@Override
			public void run() {
				TBSdkLog.i(TAG, seqNo, "[sendSocket]");
				SpdyAgent agent = SpdyAgent.getInstance(NetworkSdkSetting.context,
						SpdyVersion.SPDY3, SpdySessionKind.NONE_SESSION);
				long time = System.currentTimeMillis();

				// startTime is the same instant as time, boxed as a Long, and it is passed both to
				// response.start and to whichever submit call runs.
				Long startTime = time;
				String method = "GET";
				// A null method or any value other than "post" in any case goes out as GET, so
				// "PUT" is sent as GET while "Post" becomes POST.
				if("post".equalsIgnoreCase(config.getMethod())){
					method ="POST";
				}
				SpdyRequest spdyRequest = null;
				// When no IP URL was resolved, the original URL is used; setDomain below still
				// sets the config host as the request domain.
				URL reqURL = config.getIpUrl();
				if (reqURL == null) {
					reqURL = config.getOrigUrl();
				}
				spdyRequest = new SpdyRequest(reqURL, method,
						RequestPriority.DEFAULT_PRIORITY, config.getReadTimeout(),
						config.getConnectTimeout());
				spdyRequest.setDomain(config.getHost());
				Map<String, String> headers = ResponseHelper.headerListToMap(config.getHeaders());
				spdyRequest.addHeaders(headers);
				byte[] bodyBytes = config.getRequestBody();
				SpdyDataProvider spdyDataProvider = new SpdyDataProvider(bodyBytes);
				SpdySession session = null;

				try{
					//获取spdy session链接
					session = agent.getSession(spdyRequest);
					// Timing starts before submission so the measurement covers the submit and all
					// later callbacks, and the request trace runs only when statistics ask for it.
					if (response != null) {
						response.start(time, startTime);
						if(response.mStatistcs.isNeedTrace()){
							response.mStatistcs.onTraceRequest(config);
						}
					}
					// A session the agent already holds takes the request directly; otherwise the
					// agent opens a session with sessionCb, the SSL context and the connection
					// type, and returns it.
					if (session != null) {
						//submit spdy异步请求
						session.submitRequest(spdyRequest, spdyDataProvider,
								startTime, response);
					} else {
						//submit spdy异步请求
						session = agent.submitRequest(spdyRequest, spdyDataProvider,
								new Object(), startTime, response, sessionCb,config.getSslContext(response),
								config.getConnStrategy().getConnType().getTnetConType());
					}
				}catch(Throwable e){
					// Any throwable from getting a session or submitting is logged and committed
					// as an exception statistic carrying the host.
					TBSdkLog.w(TAG, seqNo, "[sendSocket]SpdyEngine.submitRequest() error ",
							 e);
					Map<String, String> _statistics = StatisticsUtil
						.getArgsMap("Spdy SubmitRequest Error.", e, config);
					UTAdapterUtil.commit("Page_Net_Exception", 65114, -221, "rt", config.getHost(), _statistics);
					// spdyRequest is always assigned before the try, so this branch reports
					// onSubmitRequestError on every submit failure.
					if(spdyRequest != null){
							//request error回调
							response.onSubmitRequestError();
					}
				}
				// After a failure, session is either null or the one obtained before the
				// exception, and it is still stored on the result and offered to
				// SessionAliveKeeper.
				if (response != null) {
					//记录session
					response.setSession(session);
				}
				SessionAliveKeeper.tryPutSession(config.getHost(),config.isSsl(), session);
				
				//日志调试工作
				if (TBSdkLog.isLogEnable(LogEnable.DebugEnable)) {
					// The debug dump runs only with debug logging enabled, and any error while
					// building it is swallowed so logging cannot affect the request.
					try {
						StringBuilder sb = new StringBuilder("[sendSocket]");
						sb.append("**************SPDY-START*******************")
								.append("\n");
						sb.append("REQUEST_URL:" + reqURL).append("\n");
						sb.append("REQUEST_CONNECTTIMEOUT:"
								+ config.getConnectTimeout()).append("\n");
						sb.append(
								"REQUEST_READTIMEOUT:" + config.getReadTimeout()).append(
								"\n");
						sb.append("REQUEST_METHOD:" + method).append("\n");
						sb.append("REQUEST_HEADER:" + headers).append("\n");
						sb.append("REQUEST_BODY:"
								+ (bodyBytes == null ? "" : new String(bodyBytes)))
								.append("\n");
						sb.append("REQUEST_SSLMODE:" + config.isSsl()).append("\n");
						sb.append(
								"FINISH THREAD NAME: "
										+ Thread.currentThread().getName() + " session :"
										+ session).append("\n");
						sb.append("****************SPDY-END*****************");
						TBSdkLog.d(TAG, seqNo, sb.toString());
					} catch (Throwable e) {

					}
				}
			}
		};
		// If the pool throws on submit, the error is only logged and the response is still
		// returned; this method does nothing further to complete it.
		try {
			ThreadPoolExecutorFactory.getPriorityThreadPoolExecutor().submit(runnable);
		} catch (Exception e) {
			TBSdkLog.e(TAG, seqNo, "[sendSocket]submit spdy request error ---"
					+ e.toString());
		}
		return response;
	}
	/**
	 * Each call creates a new dispatcher instance for session callbacks.
	 */
	public static AsyncResult sendSocket(final RequestConfig config,final AsyncResult response){
		return sendSocket(config, response, new ASessionCallbackDispatcher());
	}
}
