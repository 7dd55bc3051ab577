/*
 * Routes each network request over plain HTTP or over SPDY, and moves a SPDY request onto HTTP
 * when the SPDY side reports a degradable failure. asyncSend resolves DNS for the URL, then picks
 * HTTP when DegradeHelper, a proxy or the SPDY switch rules SPDY out. SPDY sends return a
 * FutureResult whose listener calls degrade on failure. degrade records the error, resends over
 * HTTP and swaps the HTTP future into that same FutureResult, so the caller's handle keeps
 * working. syncSend is asyncSend followed by a bounded wait.
 */
package anetwork.channel.degrade;

import android.content.Context;
import android.webkit.URLUtil;

import anetwork.channel.aidl.NetworkResponse;
import anetwork.channel.aidl.ParcelableFuture;
import anetwork.channel.aidl.ParcelableNetworkListener;
import anetwork.channel.aidl.ParcelableRequest;
import anetwork.channel.aidl.RemoteNetwork;
import anetwork.channel.anet.ANetworkDelegate;
import anetwork.channel.degrade.util.DegradeHelper;
import anetwork.channel.dns.DnsMgr;
import anetwork.channel.dns.DnsMgr.DnsInfo;
import anetwork.channel.http.HttpNetworkDelegate;
import anetwork.channel.http.NetworkStatusHelper;
import anetwork.channel.policy.SpdyErrorCache;
import anetwork.channel.session.SessionUtil;
import anetwork.channel.util.CommonNetworkListener;
import anetwork.channel.util.URLUtils;

import mtopsdk.common.util.TBSdkLog;

/**
 * 支持网络降级处理的RemoteNewwork的实现
 */
public  class DegradableNetworkDelegate extends RemoteNetwork.Stub {

    protected static final String TAG = "ANet.DegradableNetworkDegate";

    /**
     * Fixed slots filled by the constructor: index 0 holds the HTTP delegate and index 1 the SPDY
     * one, read back through getHttpNetwork and getANetwork.
     */
    RemoteNetwork.Stub[]   networks      = new RemoteNetwork.Stub[2];


    public DegradableNetworkDelegate(Context context) {
        networks[0] = new HttpNetworkDelegate(context);
        networks[1] = new ANetworkDelegate(context);
    }
    
    @Override
    public NetworkResponse syncSend(ParcelableRequest req) {
    	NetworkResponse response = null;
    	// With no listener, the result arrives only through the returned future.
    	ParcelableFuture future = asyncSend(req, null);
    	try {
			// Waits up to 20000 ms (20 s). A timeout, a remote error, or a null future from a
			// failed HTTP send all end in the catch and yield a null response.
			response = future.get(20000L);
		} catch (Exception e) {
			e.printStackTrace();
		}
    	return response;
    }
    
    @Override
    public ParcelableFuture asyncSend(ParcelableRequest request, ParcelableNetworkListener listener) {
    	ParcelableFuture fr = null;
        String url = request.getURL().toString();
        boolean ssl = URLUtils.isHttpsUrl(url);
        DnsInfo dns = DnsMgr.getDnsInfo(url);
        // The DNS result is attached to the request and is also fed to the degrade check below.
        request.setDnsInfo(dns);
        //spdy降级处理
        if (DegradeHelper.isSpdyNeedDegrade(request.getURL(), ssl, dns)) {
            TBSdkLog.i(TAG, request.getSeqNo(), "[asyncSend]SPDY to HTTP");
            fr = sendByHttp(request, listener);
        } else if (NetworkStatusHelper.isProxy() || !SessionUtil.getIsSpdyEnable()) {
            TBSdkLog.i(TAG, request.getSeqNo(), "[asyncSend]当前网络存在Proxy或spdy开关被关闭, 直接走HTTP");
            fr = sendByHttp(request, listener);
        } else { //spdy
            fr = sendBySpdy(request, listener, ssl);
        }
        return fr;
    }

    private ParcelableFuture sendByHttp(ParcelableRequest request, ParcelableNetworkListener listener) {
		ParcelableFuture f = null;
        try {
            // Any failure is logged and yields a null future, which callers must tolerate.
            f = getHttpNetwork().asyncSend(request, listener);
        } catch (Throwable e) {
            TBSdkLog.w(TAG, "http asyncSend failed:", e);
        }
        return f;
	}

	private FutureResult sendBySpdy(final ParcelableRequest request, final ParcelableNetworkListener listener, boolean ssl) {
        TBSdkLog.i(TAG, request.getSeqNo(), "send request by SPDY. isSsl=" + ssl);
        // Created empty because the SPDY future does not exist yet; the degrade listener needs
        // this object up front so it can refresh it later.
        final FutureResult result = new FutureResult(null);
    	ParcelableNetworkListener degradeListener = new CommonNetworkListener(listener) {
			@Override
			protected void initState() {
				super.initState();
				// Adds bit 8 to the state that CommonNetworkListener sets up.
				state |= 8;
			}
			
			@Override
			public boolean onDegrade(int errorCode, String host, String ip, int port) {
                TBSdkLog.i(DegradableNetworkDelegate.TAG, "[sendBySpdy]onDegrade errorCode=" + errorCode);
				// Passes the caller's original listener, not this wrapper, so the HTTP retry
				// reports back to the caller.
				return degrade(errorCode, host, ip, port, request, listener, result);
			}
		};
        ParcelableFuture f = null;
        try {
            f = getANetwork().asyncSend(request, degradeListener);
        } catch (Throwable e) {
            TBSdkLog.w(TAG, "[sendBySpdy]spdy asyncSend failed:", e);
        }
        // If the SPDY send threw, the delegate is null, and the result reports not done and
        // returns null from get until a degrade refreshes it.
        result.setDelegate(f);
        return result;
    }
    
    /**
     * Records the error against the host in SpdyErrorCache and resends over HTTP, then always
     * returns true.
     */
    final boolean degrade(int errorCode, final String host, String ip, int port, final ParcelableRequest request, final ParcelableNetworkListener listener, final FutureResult result) {
        String simpleUrl = String.valueOf(request.getURL());
        TBSdkLog.i(TAG, request.getSeqNo(), "执行降级逻辑，errorCode=" + errorCode + ", ip=" + ip + ", port=" + port + ", url=" + simpleUrl);
    	boolean ssl = URLUtil.isHttpsUrl(request.getURL().toString());
        SpdyErrorCache.setError(host, errorCode);
        degradeSpdyToHttp(request, listener, result, host, ip, port, ssl, errorCode);
        return true;
    }
    
    private void degradeSpdyToHttp(ParcelableRequest request, ParcelableNetworkListener listener
                                                                     , FutureResult result
                                                                     , String host
                                                                     , String ip, int port
                                                                     , boolean ssl
                                                                     , int errorCode) {
        TBSdkLog.i(TAG, request.getSeqNo(), "SPDY => HTTP");
        boolean recoverable = true;
        // Error codes -2030 and -2031 are treated as permanent; every other code counts as
        // recoverable.
        if (errorCode == -2030 || errorCode == -2031) {
        	recoverable = false;
        }
        if (!recoverable) { //不可恢复的错误，直接降级同时设置spdy降级开关
        	TBSdkLog.i(TAG, "SPDY直接降级，不允许恢复");
        	// For permanent errors, DegradeHelper saves the host to the degrade cache and turns on
        	// the global SPDY degrade switch, so the effect reaches beyond this single request.
        	DegradeHelper.saveSpdyDegradeCache(host);
        	DegradeHelper.setSpdyDegradeSwitch(true);
        }
        //标记网络请求已经被降级了
        request.setIsRequestDegrade(true);
        // Recoverable errors send through a fresh CommonNetworkListener that wraps the caller's
        // listener; permanent ones pass the caller's listener directly.
        ParcelableFuture future = sendByHttp(request, recoverable == true ? new CommonNetworkListener(listener) {
        } : listener);
        // Swapping in the HTTP future marks the FutureResult as refreshed, so a caller blocked in
        // get goes on to wait for the HTTP answer.
        result.refreshDelegate(future);
	}

	private RemoteNetwork.Stub getHttpNetwork() {
        return networks[0];
    }
    
    private RemoteNetwork.Stub getANetwork() {
        return networks[1];
    }


}
