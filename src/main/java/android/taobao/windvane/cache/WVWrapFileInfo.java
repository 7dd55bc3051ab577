/*
 * Cached-file metadata plus the open stream and size used to build a WebView response.
 * loadWrapInfo asks the cache manager for a stored copy. HTML is served from the cache while a
 * background update runs, and other resources are fetched from the network on a miss. Each cache
 * hit is reported to the performance monitor when one is set.
 */
package android.taobao.windvane.cache;

import android.taobao.windvane.connect.WVNetWorkProxy;
import android.taobao.windvane.monitor.WVMonitorService;
import android.taobao.windvane.util.StorageMgr;
import android.taobao.windvane.util.TaoLog;
import android.taobao.windvane.util.WVUrlUtil;
import android.taobao.windvane.webview.WVWebView;
import android.text.TextUtils;
import android.webkit.WebView;

import java.io.InputStream;

public class WVWrapFileInfo extends WVFileInfo {
	private static String TAG = "WVWrapFileInfo";

	public long size;
	public InputStream stream;
	
	
	/**
	 * Copies the metadata only: size stays 0 and stream stays null. A null source yields an empty
	 * object.
	 */
	public static WVWrapFileInfo copyOf(WVFileInfo fileInfo) {
		WVWrapFileInfo ret = new WVWrapFileInfo();
		if (fileInfo != null) {
			ret.etag = fileInfo.etag;
			ret.expireTime = fileInfo.expireTime;
			ret.lastModified = fileInfo.lastModified;
			ret.fileName = fileInfo.fileName;
			ret.mimeType = fileInfo.mimeType;
			ret.encoding = fileInfo.encoding;
		}
		return ret;
	}
	
	public static WVWrapFileInfo loadWrapInfo(WebView webView, String url, String resourceUrl){
		WVWrapFileInfo fileInfo = WVCacheManager.getInstance().getCachedFileInfo(url);
		
		if (WVUrlUtil.isHtml(url)){
			if (TaoLog.isLogEnabled()) {
				TaoLog.debug(TAG, "debuginfo Wrap response is html, check and update in background. url: " + url);
			}
			// Started for every HTML URL, hit or miss. On a miss this method then returns null
			// instead of loading synchronously.
			WVCacheManager.getInstance().asyncUpdate(url, fileInfo, resourceUrl);
			
			if (fileInfo != null) {
				if (TaoLog.isLogEnabled()) {
					TaoLog.debug(TAG, "debuginfo Wrap response is html, hit cache. url: " + url);
				}
				if(WVMonitorService.getPerformanceMonitor() != null){
					// A request for the page itself counts as a page load. HTML loaded for a
					// different resource URL counts as a resource load.
					if(url.equals(resourceUrl)){
						WVMonitorService.getPerformanceMonitor().onPageLoaded(url, 200, 2, "", "", null, null);
					} else {
						WVMonitorService.getPerformanceMonitor().onResourceLoaded(url, 200, 2, null, null, 0L);
					}
				}
				
				return fileInfo;
			}
		}
		else {
			if (fileInfo != null) {
				if (TaoLog.isLogEnabled()) {
					TaoLog.debug(TAG, "debuginfo Wrap response hit cache. url: " + url);	
				}
				if(WVMonitorService.getPerformanceMonitor() != null){
					WVMonitorService.getPerformanceMonitor().onResourceLoaded(url, 200, 2, null, null, 0L);
				}
				if(WVNetWorkProxy.getInstance().getNetworkHandler() != null){
					WVNetWorkProxy.getInstance().getNetworkHandler().notifyCacheHit(url);
				}
				return fileInfo;
			}
			
			if (TaoLog.isLogEnabled()) {
				TaoLog.debug(TAG, "debuginfo Wrap response cache not exist or expired, sync from network. url: "+url);
			}
			// Skips the network when the cache needs external storage that is unavailable. The
			// WebView must be a WVWebView because its handler is passed on. A result without a
			// MIME type is dropped.
			if (!WVCacheManager.getInstance().needsExternalStorage() || StorageMgr.isStorageAvailable()) {
				fileInfo = WVCacheManager.getInstance().loadFromNetwork(url, fileInfo, resourceUrl, ((WVWebView)webView).getWVHandler());
				if (fileInfo != null && !TextUtils.isEmpty(fileInfo.mimeType)) {
					return fileInfo;
				}
			}
		}
		
		return null;
	}
}
