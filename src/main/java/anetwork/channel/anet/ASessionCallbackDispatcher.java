/*
 * Receives session-level events from the SPDY library and forwards them to every stream on that
 * session whose callback implements ISessionCallback. Ping, connect and failure events are wrapped
 * in an ASessionCallbackParam tagged with a MethodID, and a failure also cleans up the session
 * before it is forwarded. Close events only feed SessionStatistic, and SSL meta reads and writes
 * go through Utils under the session's domain. Custom control frame and bio ping callbacks do
 * nothing.
 */
package anetwork.channel.anet;

import anet.channel.GlobalAppRuntimeInfo;
import anet.channel.util.Utils;

import anetwork.channel.statist.SessionStatistic;

import mtopsdk.common.util.TBSdkLog;
import mtopsdk.common.util.TBSdkLog.LogEnable;

import org.android.spdy.SessionCb;
import org.android.spdy.SpdySession;
import org.android.spdy.SpdyStreamContext;
import org.android.spdy.Spdycb;
import org.android.spdy.SuperviseConnectInfo;

public class ASessionCallbackDispatcher implements SessionCb{
	private static final String TAG = "ANet.ASessionCallbackDispatcher";
	@Override
	public void spdyPingRecvCallback(SpdySession paramSpdySession,long paramLong, Object paramObject) {
		if (TBSdkLog.isLogEnable(LogEnable.DebugEnable)) {
			TBSdkLog.d(TAG, "[spdyPingRecvCallback]" + paramSpdySession);
		}
		// Only ping events fill unique_id and sessionUserData, and the ping statistic is recorded
		// after the streams have been notified.
		ASessionCallbackParam param = new ASessionCallbackParam();
		param.session = paramSpdySession;
		param.unique_id = paramLong;
		param.sessionUserData = paramObject;
		param.methodId = ASessionCallbackParam.MethodID.SPDYPINGRECVCALLBACK;
		dispatcherCallBack(paramSpdySession,param);
		SessionStatistic.onSpdyPingReceived(paramSpdySession);
	}

	@Override
	public void spdySessionConnectCB(SpdySession spdySession,SuperviseConnectInfo suConnectInfo) {
		if (TBSdkLog.isLogEnable(LogEnable.DebugEnable)) {
			TBSdkLog.d(TAG, "[spdySessionConnectCB]" + spdySession);
		}
		ASessionCallbackParam param = new ASessionCallbackParam();
		param.session = spdySession;
		param.data = suConnectInfo;
		param.methodId = ASessionCallbackParam.MethodID.SPDYSESSIONCONNECTCB;
		dispatcherCallBack(spdySession, param);
	}

	@Override
	public void spdySessionFailedError(SpdySession spdySession, int error,Object paramObject) {
		if (TBSdkLog.isLogEnable(LogEnable.DebugEnable)) {
			TBSdkLog.d(TAG, "[spdySessionFailedError] error =" + error);
		}
		ASessionCallbackParam param = new ASessionCallbackParam();
		param.session = spdySession;
		param.error = error;
		param.methodId = ASessionCallbackParam.MethodID.SPDYSESSIONFAILEDERROR;
		dispatcherCallBack(spdySession, param);
	}

	/**
	 * Close is not forwarded to streams, and statistics are recorded only when connect info is
	 * present.
	 */
	@Override
	public void spdySessionCloseCallback(SpdySession spdySession,Object paramObject, SuperviseConnectInfo connectInfo, int paramInt) {
		if (TBSdkLog.isLogEnable(LogEnable.DebugEnable)) {
			TBSdkLog.d(TAG, "[spdySessionCloseCallback]" + spdySession);
		}
		if (connectInfo != null) {
			SessionStatistic.onSessionClosed(spdySession, connectInfo);
		}
	}

	@Override
	public void spdyCustomControlFrameRecvCallback(SpdySession paramSpdySession,Object paramObject, int paramInt1, int paramInt2,int paramInt3, int paramInt4, byte[] paramArrayOfByte) {
		
	}

	@Override
	public void spdyCustomControlFrameFailCallback(SpdySession paramSpdySession,Object paramObject, int paramInt1, int paramInt2) {
		
	}

	@Override
	public void bioPingRecvCallback(SpdySession paramSpdySession, int paramInt) {
		
	}

	/**
	 * Returns the SSL meta stored for the session's domain, and session must not be null because
	 * its domain is read.
	 */
	@Override
	public byte[] getSSLMeta(SpdySession session) {
		if (TBSdkLog.isLogEnable(LogEnable.DebugEnable)) {
			TBSdkLog.d(TAG,null,"domain: " + session.getDomain());
		}
		return Utils.SecurityGuardGetSslTicket2(GlobalAppRuntimeInfo.getContext(), session.getDomain());
	}

	/**
	 * Stores the meta the library hands over under the session's domain and returns the code from
	 * Utils; meta must not be null when debug logging reads its length.
	 */
	@Override
	public int putSSLMeta(SpdySession session, byte[] meta) {
		if (TBSdkLog.isLogEnable(LogEnable.DebugEnable)) {
			TBSdkLog.d(TAG, null, "domain: " + session.getDomain() + " len: " + meta.length);
		}
		return Utils.SecurityGuardPutSslTicket2(GlobalAppRuntimeInfo.getContext(), session.getDomain(), meta);
	}
	
	/**
	 * A null session or param is logged and dropped, so no stream is notified.
	 */
	private void dispatcherCallBack(SpdySession session,ASessionCallbackParam param){
		if(session == null || param == null){
			TBSdkLog.w(TAG,"[dispatcherCallBack] session is null.");
			return ;
		}
		// The stream list is read before cleanUp runs on a failure, so the streams are collected
		// from the session as it was before cleanup.
		SpdyStreamContext[] cbs =session.getAllStreamCb();
		if (TBSdkLog.isLogEnable(LogEnable.DebugEnable)) {
			TBSdkLog.d(TAG,"[dispatcherCallBack] cb_size=" +(cbs == null ? 0 : cbs.length));
		}
		if(ASessionCallbackParam.MethodID.SPDYSESSIONFAILEDERROR == param.methodId){
			// An error from cleanUp is only logged, and forwarding to the streams still goes
			// ahead.
			try {
				session.cleanUp();
			} catch (Throwable e) {
				TBSdkLog.w(TAG,"[dispatcherCallBack]session close() error", e);
			}
		}
		if(cbs != null){
			for(int i=0;i < cbs.length;i++){
				Spdycb cb = cbs[i].callBack;
				// Stream callbacks of other Spdycb types are skipped and do not see session
				// events.
				if(cb != null && cb instanceof ISessionCallback){
					((ISessionCallback)cb).onSessionCallback(param);
				}
			}
		}
	}
}
