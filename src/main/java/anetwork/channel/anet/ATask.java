/*
 * Runs the request described by a RequestConfig through AEngine, either handing back a parcelable
 * future or blocking on it. The constructor derives one sequence number and sets it on both the
 * statistics and the repeater so their logs match. async uses a plain AsyncResult when the
 * listener's state ANDed with 0x17 is nonzero, and otherwise an AResult that buffers the body for
 * get. With no network available, it returns an ErrorFutureResponse with code -2 instead of
 * sending anything.
 */
package anetwork.channel.anet;

import android.os.Handler;
import android.os.RemoteException;

import anetwork.channel.Response;
import anetwork.channel.aidl.NetworkResponse;
import anetwork.channel.aidl.ParcelableFuture;
import anetwork.channel.aidl.ParcelableNetworkListener;
import anetwork.channel.aidl.ParcelableObject;
import anetwork.channel.aidl.adapter.ParcelableFutureResponse;
import anetwork.channel.entity.RequestConfig;
import anetwork.channel.entity.Task;
import anetwork.channel.http.NetworkStatusHelper;

import java.util.concurrent.Future;

import mtopsdk.common.util.TBSdkLog;
import mtopsdk.common.util.TBSdkLog.LogEnable;

public class ATask extends Task {
	private final String seqNum ;
	private static final String TAG = "ANet.ATask";
	private ParcelableNetworkListener listener;
	public ATask(RequestConfig requestConfig,ParcelableObject handler,Handler tcb,ParcelableNetworkListener cb){
		super(requestConfig,handler,tcb,cb);
		seqNum = appendSeqNo(requestConfig.getSeqNo(),"ATask");
		statistcs.setSeqNo(seqNum);
		repeater.setSeqNo(seqNum);
		this.listener = cb;
	}
	
	public Response sync(){
		ParcelableFuture future = this.async();
		NetworkResponse response = null;
		try{
			// Waits on the future with a limit of 20000, and any exception, including a timeout,
			// is printed and null is returned.
			response = (NetworkResponse) future.get(20000); 
		}catch(Exception e){
			e.printStackTrace();
		}
		return response;
	}
	
	public ParcelableFuture async(){
		AsyncResult asyncResult = null;
		Future<Response> future = null;
		// The AResult branch also covers a null listener and a listener whose state could not be
		// read.
		if(this.checkListener(listener)){
			asyncResult = new AsyncResult(config, repeater, statistcs);
		}else{
			asyncResult = new AResult(config, repeater, statistcs);
		}
		if(!NetworkStatusHelper.isNetworkAvailable()){
			if(TBSdkLog.isLogEnable(LogEnable.InfoEnable)){
				TBSdkLog.i(TAG, seqNum, "network unavailable " + NetworkStatusHelper.getNetworkDetail());
			}
			future = new ErrorFutureResponse(-2,repeater,statistcs);
		}else{
			future = AEngine.send(config,asyncResult);
		}
		ParcelableFutureResponse futureResponse = new ParcelableFutureResponse(future);
		return futureResponse;
	}
	
	private boolean checkListener(ParcelableNetworkListener listener){
		boolean state = false;
		try {
			// For example, a state of 0x08 gives 0x08 & 0x17 = 0 and so false, while 0x01 gives
			// true; a RemoteException leaves the result false.
			if(listener != null && (listener.getListenerState() & 0x17) != 0){
				state = true;
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return state;
	}
}
