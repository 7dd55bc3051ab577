/*
 * Forwards the SDK's cache split request to the business listener when that listener implements
 * CacheResponseSplitListener, and returns its list of split cache items.
 */
package com.taobao.tao.remotebusiness.listener;

import com.taobao.tao.remotebusiness.RemoteBusiness;

import java.util.List;

import mtopsdk.common.util.TBSdkLog;
import mtopsdk.mtop.cache.CacheResponseSplitListener;
import mtopsdk.mtop.cache.SplitedCacheItem;
import mtopsdk.mtop.common.MtopListener;
import mtopsdk.mtop.domain.MtopResponse;

class MtopCacheSplitListenerImpl extends MtopBaseListener implements CacheResponseSplitListener {

	private static final String TAG = "mtopsdk.rb-CacheSplitListener";

	public MtopCacheSplitListenerImpl(RemoteBusiness remoteBusiness, MtopListener remoteListener) {
		super(remoteBusiness, remoteListener);
	}

	@Override
	public List<SplitedCacheItem> onSplit(MtopResponse mtopResponse) {
		TBSdkLog.i(TAG, "Mtop onSplit event received.");

		List<SplitedCacheItem> ret = null;

		// Each early exit returns null, which is also the result when the listener lacks the split
		// interface.
		if (remoteBusiness.isTaskCanceled()) {
			TBSdkLog.d(TAG, "The request of RemoteBusiness is canceled.");
			return ret;
		}

		if (listener == null) {
			TBSdkLog.d(TAG, "The listener of RemoteBusiness is null.");
			return ret;
		}

		if(listener instanceof CacheResponseSplitListener){
			TBSdkLog.d(TAG, "doing bussiness onSplit method.");
			// A throwing callback is logged and swallowed, so the result stays null instead of
			// propagating into the SDK.
			try{
				ret = ((CacheResponseSplitListener)listener).onSplit(mtopResponse);
			}catch(Throwable e){
				TBSdkLog.e(TAG, "listener onSplit callback error.", e);
			}
		}else{
			TBSdkLog.d(TAG, "The CacheResponseSplitListener is null.");
		}
		return ret;
	}
}
