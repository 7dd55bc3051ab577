/*
 * A Runnable that downloads one resource and passes its body and headers to a listener, together
 * with a lock object. run tries the registered network proxy when it claims the URL. It falls back
 * to a plain HTTP request when the proxy gives no response or a status other than 200 or 304.
 * Timing, status and headers go to the performance monitor if one is set. A failed direct request
 * sets the lock object's result to -1.
 */
package android.taobao.windvane.cache;

import android.taobao.windvane.config.GlobalConfig;
import android.taobao.windvane.connect.HttpConnector;
import android.taobao.windvane.connect.HttpRequest;
import android.taobao.windvane.connect.HttpResponse;
import android.taobao.windvane.connect.IResponse;
import android.taobao.windvane.connect.WVNetWorkProxy;
import android.taobao.windvane.connect.WebListenerEx;
import android.taobao.windvane.monitor.WVMonitorService;
import android.taobao.windvane.monitor.WVPerformanceMonitorInterface;
import android.taobao.windvane.thread.LockObject;
import android.taobao.windvane.util.TaoLog;

import java.util.Map;

public class WVResDownloader implements Runnable {
	
	private static String TAG = "WVResDownloader";
	/**
	 * Static, so callbacks from all downloader instances run one at a time.
	 */
	private static Object LOCK = new Object();
	private WebListenerEx listener;
	private String url;
	private Map<String, String> headers;
	private LockObject lockObject;
	
	public WVResDownloader(String url, Map<String, String> headers, WebListenerEx listener, LockObject lockObject, String body){
		this.listener = listener;
		this.url = url;
		this.headers = headers;
		this.lockObject = lockObject;
	}

	@Override
	public void run() {
		long start = System.currentTimeMillis();
		ResponseData response = new ResponseData();
		// canHandle decides per URL. Without a registered handler every request goes direct.
		if(WVNetWorkProxy.getInstance().getNetworkHandler() != null && WVNetWorkProxy.getInstance().getNetworkHandler().canHandle(GlobalConfig.context, url)){
			response = fetchViaProxy(url);
		} else {
			response = fetchDirect(url);
		}
		long end = System.currentTimeMillis();
		long usedTime = end - start;
		if(WVMonitorService.getPerformanceMonitor() != null){
			WVMonitorService.getPerformanceMonitor().onResourceStart(url, start);
			WVMonitorService.getPerformanceMonitor().onResourceFinish(url, end);
			WVMonitorService.getPerformanceMonitor().onResourceLoaded(url, response.statusCode, 1, response.headers, response.netStat, 0L);
		}
		synchronized (LOCK) {
			if(listener != null){
				listener.callback(response.body, response.headers, 1, lockObject);
			}
		}
		// Dropped after the call, so each instance calls back at most once.
		listener = null;
		// "Spdy" only when the proxy answered 200 or 304. Any fallback to fetchDirect leaves
		// useHttp true.
		String netWorkType = "Spdy";
		if(response.useHttp){
			netWorkType = "Http";
		}
		if (TaoLog.isLogEnabled()){
			TaoLog.debug(TAG,  "NetWorkType: " + netWorkType + "   url ：" + url + "   cost time: " + usedTime);
		}
	}
	
	class ResponseData{
		byte[] body = null;
		/**
		 * Stays -1 when no response arrived, which the status check treats as failure.
		 */
		int statusCode = -1;
		Map<String, String> headers = null;
		WVPerformanceMonitorInterface.NetStat netStat = null;
		boolean useHttp = true;
	}
	
	private ResponseData fetchDirect(String url) {
		ResponseData resData = new ResponseData();
        HttpRequest request = new HttpRequest(url);
        request.setHeaders(headers);
        request.setRedirect(true);
        HttpConnector httpConnector = new HttpConnector();
        HttpResponse response = httpConnector.syncConnect(request);
        if (response != null) {
        		resData.headers = response.getHeaders();
        		resData.headers.put("url", url);
        		resData.statusCode = response.getHttpCode();
        }
        // Also covers a null response: statusCode is still -1, so the body stays null and the lock
        // is marked failed.
        if (resData.statusCode != 200 && resData.statusCode != 304) {
        		if (lockObject != null) {
        			lockObject.result = -1;
        		}
        		TaoLog.debug(TAG, "http error url : " + url + "httpCode:" + resData.statusCode + "\n Header:" + resData.headers);
        } else {
        		resData.headers.put("response-code", String.valueOf(resData.statusCode));
        		resData.body = response.getData();
        }
        return resData;
    }
	
	private ResponseData fetchViaProxy(String url){
		ResponseData resData = new ResponseData();
        IResponse response = WVNetWorkProxy.getInstance().getNetworkHandler().syncRequest(GlobalConfig.context, url, headers, true, false, 1);
		if (response != null) {
			resData.statusCode = response.getStatusCode();
			resData.headers = response.getHeaders();
			resData.headers.put("url", url);
			if(resData.statusCode == 200 || resData.statusCode == 304){
				resData.headers.put("response-code", String.valueOf(resData.statusCode));
				resData.body = response.getData();
				resData.netStat = response.netStat;
				resData.useHttp = false;
			}else       {
				// The proxy's status and headers are discarded. Only the direct result, including
				// its failure marking, is returned.
				resData = fetchDirect(url);
			}
		}else {
			resData = fetchDirect(url);
		}
		return resData;
	}
}
