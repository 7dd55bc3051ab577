/*
 * Handles a cached mtop response for a RemoteBusiness. The callback is dropped if the task is
 * canceled or no listener is set. Otherwise the cached response is converted into the business
 * output class, cache timing statistics are recorded, and the result is posted through HandlerMgr
 * as message 4. Afterwards the business is flagged as served from cache.
 */
package com.taobao.tao.remotebusiness.listener;

import com.taobao.tao.remotebusiness.RemoteBusiness;
import com.taobao.tao.remotebusiness.handler.HandlerMgr;
import com.taobao.tao.remotebusiness.handler.HandlerParam;

import mtopsdk.common.util.TBSdkLog;
import mtopsdk.mtop.common.MtopCacheEvent;
import mtopsdk.mtop.common.MtopCallback;
import mtopsdk.mtop.common.MtopListener;
import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.util.MtopConvert;
import mtopsdk.mtop.util.MtopStatistics;

class MtopCacheListenerImpl extends MtopBaseListener implements MtopCallback.MtopCacheListener {

	private static final String TAG = "mtopsdk.rb-CacheListener";

	public MtopCacheListenerImpl(RemoteBusiness remoteBusiness, MtopListener remoteListener) {
		super(remoteBusiness, remoteListener);
	}

	@Override
	public void onCached(MtopCacheEvent mtopCacheEvent, Object obj) {
		if(TBSdkLog.isLogEnable(TBSdkLog.LogEnable.InfoEnable)){
			TBSdkLog.i(TAG, remoteBusiness.getSeqNo(), "Mtop onCached event received. api=["
					+ remoteBusiness.request.getApiName() + "]");
		}

		// Checked before the listener, so a canceled task never reaches the handler and isCached
		// stays unchanged.
		if (remoteBusiness.isTaskCanceled()) {
			TBSdkLog.d(TAG, remoteBusiness.getSeqNo(),  "The request of RemoteBusiness is canceled.");
			return;
		}

		if (listener == null) {
			TBSdkLog.d(TAG,remoteBusiness.getSeqNo(), "The listener of RemoteBusiness is null.");
			return;
		}

		long startTime  = System.currentTimeMillis();
		BaseOutDo cacheOutputDO = null;
		MtopResponse mtopResponse = null;
		// With a null event or response nothing is parsed, but a message is still posted carrying
		// a null outDo and response.
		if (mtopCacheEvent != null && (mtopResponse = mtopCacheEvent.getMtopResponse()) != null) {
			long parseStartTime = System.currentTimeMillis();
			cacheOutputDO = MtopConvert.mtopResponseToOutputDO(mtopResponse, remoteBusiness.clazz);
			long parseEndTime = System.currentTimeMillis();
			// Ensures a statistics object exists before its rb data is read below.
			if (mtopResponse.getMtopStat() == null) {
				mtopResponse.setMtopStat(new MtopStatistics());
			}
			remoteBusiness.onBgFinishTime = System.currentTimeMillis();

			MtopStatistics.RbStatisticData rbStatisticData = mtopResponse.getMtopStat().getRbStatData();
			rbStatisticData.jsonParseTime = parseEndTime - parseStartTime;
			rbStatisticData.jsonTime = rbStatisticData.jsonParseTime;
			rbStatisticData.isCache = 1;
			// Example: reqStartTime 1000, sendStartTime 1040, start 1100 and onBgFinishTime 1260
			// give mtopReqTime 60, and rbReqTime and totalTime 260.
			rbStatisticData.mtopReqTime = startTime - remoteBusiness.sendStartTime;
			rbStatisticData.rbReqTime = remoteBusiness.onBgFinishTime - remoteBusiness.reqStartTime;
			rbStatisticData.totalTime = rbStatisticData.rbReqTime;
		}
		HandlerParam handlerParam = HandlerMgr.createParam(this.listener, mtopCacheEvent, this.remoteBusiness);
		handlerParam.outDo = cacheOutputDO;
		handlerParam.mtopResponse = mtopResponse;
		// message 4: deliver the cached response
		HandlerMgr.instance().obtainMessage(4, handlerParam).sendToTarget();

		// Set only after the message is posted, and never on the early returns above.
		remoteBusiness.isCached = true;
	}

}
