/*
 * Routes each request either to an HTTP delegate or to the SPDY-capable ANetworkDelegate, and
 * re-sends it over HTTP when SPDY reports a degrade. asyncSend looks up DNS info, attaches it to
 * the request and then picks a path. SPDY sends wrap the caller's listener in a DegradableListener
 * whose onDegrade calls degrade. degrade records the error and re-sends over HTTP. The resulting
 * future goes into the same FutureResult the caller already holds. Persistent-link calls always go
 * to the ANetwork delegate.
 */
package anetwork.channel.degrade;

import android.content.Context;
import android.os.RemoteException;
import android.webkit.URLUtil;

import anetwork.channel.aidl.NetworkResponse;
import anetwork.channel.aidl.ParcelableFuture;
import anetwork.channel.aidl.ParcelableMsgListener;
import anetwork.channel.aidl.ParcelableNetworkListener;
import anetwork.channel.aidl.ParcelableRequest;
import anetwork.channel.aidl.RemoteNetwork$Stub;
import anetwork.channel.anet.ANetworkDelegate;
import anetwork.channel.degrade.util.DegradeHelper;
import anetwork.channel.dns.DnsMgr;
import anetwork.channel.dns.DnsMgr$DnsInfo;
import anetwork.channel.http.HttpNetworkDelegate;
import anetwork.channel.http.NetworkStatusHelper;
import anetwork.channel.policy.SpdyErrorCache;
import anetwork.channel.session.SessionUtil;
import anetwork.channel.ssl.constant.SslMode;

import java.net.URL;

import mtopsdk.common.util.TBSdkLog;

/**
 * RemoteNetwork的spdy降级http代理实现。
 * 代理模式
 */
public class DegradableNetworkDegate extends RemoteNetwork$Stub {
	protected static final String TAG = "ANet.DegradableNetworkDegate";
	
	// 当前代理delegate的下标
	int networkIndex = 0;
	/**
	 * Index 0 is the HTTP delegate and index 1 the ANetwork delegate; the getters below depend on
	 * this order.
	 */
	RemoteNetwork$Stub[] networks;

	public DegradableNetworkDegate(Context context){
		networks = new RemoteNetwork$Stub[2];
		// 传入context
		networks[0] = new HttpNetworkDelegate(context);
		networks[1] = new ANetworkDelegate(context);
	}

	public NetworkResponse syncSend(ParcelableRequest request) {
		NetworkResponse result = null;
		
		// No listener is passed, so the result comes only from the future.
		ParcelableFuture future = asyncSend(request, null);
		try {
			// Waits with a timeout of 20 * 1000 = 20000; if asyncSend returned null, the
			// NullPointerException is caught below and null is returned.
			result = future.get(20 * 1000);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	@Override
	public ParcelableFuture asyncSend(ParcelableRequest request, final ParcelableNetworkListener listener) {
		TBSdkLog.i(TAG, "[asyncSend]");
		
		final ParcelableRequest finalRequest = request;
		final ParcelableFuture result;
		
		boolean isSsl = false;
		// isSsl is true only when an SSL callback exists and reports the SSL_0_RTT mode; errors
		// reading it leave it false.
		if (request.getParcelableSslCallback() != null) {
			try {
				isSsl = SslMode.SSL_0_RTT.intValue() == request.getParcelableSslCallback().getSslMode();
			} catch (Throwable throwable) {
				TBSdkLog.w("ANet.DegradableNetworkDegate", "getParcelableSslCallback failed:", throwable);
			}
		}
		
        DnsMgr$DnsInfo dnsInfo = DnsMgr.getDnsInfo(request.getURL().getHost());
        // DNS info must be set on the request before the degrade check, which also takes it as an
        // argument.
        request.setDnsInfo(dnsInfo);

		// Checks run in order: a required degrade goes to HTTP first, then a proxy or a disabled
		// SPDY switch, and only otherwise SPDY.
		if(DegradeHelper.isSpdyNeedDegrade(request.getURL(), isSsl, dnsInfo)) {
			TBSdkLog.i(TAG, "SPDY to HTTP");

			result = sendByHttp(finalRequest, listener);
        } else if(NetworkStatusHelper.isProxy() || !SessionUtil.getIsSpdyEnable()) {
			//当前网络存在Proxy 或者spdy开关被关闭, 直接走HTTP
			TBSdkLog.i(TAG, "当前网络存在Proxy或spdy开关被关闭, 直接走HTTP");
			result = sendByHttp(finalRequest, listener);
		} else {
			result = sendBySpdy(finalRequest, listener, isSsl);
		}
		return result;
	}

	private ParcelableFuture sendByHttp(ParcelableRequest finalRequest, ParcelableNetworkListener listener) {
		TBSdkLog.i(TAG, "NetworkType=HTTP");
		ParcelableFuture delegateFuture = null;
		try {
			// Any throwable is logged and null is returned, so callers may get a null future.
			delegateFuture = getHttpNetwork().asyncSend(finalRequest, listener);
		} catch (Throwable e) {
			TBSdkLog.w("ANet.DegradableNetworkDegate", "http asyncSend failed:", e);
		}
		return delegateFuture;
	}

	private FutureResult sendBySpdy(final ParcelableRequest finalRequest, final ParcelableNetworkListener listener, final boolean isSsl) {
		ParcelableFuture delegateFuture = null;
		if (TBSdkLog.isPrintLog()) {
			TBSdkLog.i(TAG, "NetworkType=SPDY; isSsl=" + isSsl);
		}
		// Created before the listener so the anonymous onDegrade can hand this same object to
		// degrade for a later HTTP future.
		final FutureResult result = new FutureResult(null);
		DegradableListener degradableListener = new DegradableListener(listener) {
			@Override
			public boolean onDegrade(int errorCode,	String host, String ip, int port) {
				TBSdkLog.i(TAG, "onDegrade errorCode=" + errorCode);
				// Runs on the SPDY delegate's callback; its return value tells that delegate the
				// degrade was taken over.
				return degrade(errorCode, host, ip, port, finalRequest, listener, result);
			}
		};

		try {
			delegateFuture = getANetwork().asyncSend(finalRequest, degradableListener);
		} catch (Throwable throwable) {
			TBSdkLog.w("ANet.DegradableNetworkDegate", "spdy asyncSend failed:", throwable);
		}
		// Set even when the SPDY send threw, in which case the delegate is null.
		result.setDelegate(delegateFuture);
		return result;
	}

	/**
	 * spdy降级http：记录错误并改用http重新请求，
	 * 降级次数超限时标记该host的ip不可用
	 * @param errorCode
	 */
	final boolean degrade(int errorCode, String host, String ip, int port, 
			ParcelableRequest finalRequest, ParcelableNetworkListener listener, FutureResult result) {
		// Logs the error code, IP, port and URL of the failed SPDY request.
		new TBSdkLog("ANet.DegradableNetworkDegate").append("执行降级逻辑，errorCode=").append(Integer.valueOf(errorCode)).
		append(", ip=").append(ip).
		append(", port=").append(Integer.valueOf(port)).
		append(", url=").append(finalRequest.getURL()).i();

        final URL currentUrl = finalRequest.getURL();
        final boolean isHttps = URLUtil.isHttpsUrl(currentUrl.toString());
		// The error is recorded against the host before the HTTP retry starts.
		SpdyErrorCache.setError(host, errorCode);

		// 执行spdy->http降级
		degradeSpdyToHttp(finalRequest, listener, result, host, ip, port, isHttps, errorCode);

		// Checked after the retry is issued; once the URL's degrade count is exceeded, this host's
		// IP is reported to DnsMgr as failing.
		if (DegradeHelper.isDegradeCountExceed(currentUrl)) {
			DnsMgr.setErrorHostIp(host, ip);
		}
		
		// Always reports the degrade as handled.
		return true;
	}
	
	private void degradeSpdyToHttp(final ParcelableRequest finalRequest, final ParcelableNetworkListener listener, final FutureResult result,
								   final String host, final String ip, final int port, final boolean isHttps, final int errorCode) {
		TBSdkLog.i(TAG, "SPDY降级到HTTP请求");

		// 特定错误码下SPDY直接降级，不允许恢复
		boolean degradeBySpdyErrorCode = errorCode == -2030 || errorCode == -2031;
		if (degradeBySpdyErrorCode) {
			TBSdkLog.i(TAG, "SPDY直接降级，不允许恢复");
			DegradeHelper.saveSpdyDegradeCache(host);
			DegradeHelper.setSpdyDegradeSwitch(true);
		}

		// 重新执行Http请求
		finalRequest.setIsRequestDegrade(true);

		// For a permanent degrade the caller's listener receives HTTP events directly; otherwise
		// the listener is wrapped together with the host.
		ParcelableNetworkListener proxy = null;
		if (degradeBySpdyErrorCode) {
			proxy = listener;
		} else {
			proxy = new DegradableNetworkDegate$2(this, listener, host);
		}
		
		ParcelableFuture delegateFuture = sendByHttp(finalRequest, proxy);
		// The caller's FutureResult now points at the HTTP future, which may be null if the HTTP
		// send failed.
		result.refreshDelegate(delegateFuture);
	}

	private RemoteNetwork$Stub getHttpNetwork(){
		return networks[0];
	}

	private RemoteNetwork$Stub getANetwork() {
		return networks[1];
	}

    @Override
    public void initPersistentRequest(ParcelableRequest request) throws RemoteException {
        // Persistent requests are never sent to the HTTP delegate from here.
        getANetwork().initPersistentRequest(request);
    }

    @Override
    public void registerPersistentLinkListener(ParcelableMsgListener listener,String taskId) throws RemoteException {
        getANetwork().registerPersistentLinkListener(listener, taskId);
    }

    @Override
    public void unRegisterPersistentLinkListener(ParcelableMsgListener listener)throws RemoteException {
        getANetwork().unRegisterPersistentLinkListener(listener);
    }
}
