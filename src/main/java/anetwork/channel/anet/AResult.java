/*
 * Collects the response body in memory and exposes it as a NetworkResponse for callers that block
 * on get. Data callbacks append chunks to a buffer until data finishes or the stream closes with
 * code 0, and then the bytes are copied into the response once. Cancel, stream close and session
 * failure callbacks map library codes onto the response status. get waits on the latch up to its
 * timeout, runs doFinish, marks the result done and attaches statistics, and each callback checks
 * bDone so it leaves the response unchanged once done.
 */
package anetwork.channel.anet;

import anetwork.channel.Response;
import anetwork.channel.aidl.NetworkResponse;
import anetwork.channel.entity.Repeater;
import anetwork.channel.entity.RequestConfig;
import anetwork.channel.statist.Statistics;

import java.io.ByteArrayOutputStream;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import mtopsdk.common.util.TBSdkLog;

public class AResult extends AsyncResult {
	private static final String TAG = "ANet.AResult";
	/**
	 * Starts at -10, the same code doFinish reports when no status was ever set.
	 */
	private NetworkResponse mResponse = new NetworkResponse(-10);
	protected ByteArrayOutputStream mOutStream = new ByteArrayOutputStream();
	public AResult(RequestConfig config,Repeater repeater,Statistics statist) {
		super(config,repeater,statist);
	}

	@Override
	public boolean cancel(boolean mayInterruptIfRunning) {
		// Cancelling before completion reports -5.
		if(!bDone){
			mResponse.setStatusCode(-5);
		}
		return super.cancel(mayInterruptIfRunning);
	}
	@Override
	public Response get(long timeout, TimeUnit unit)
			throws InterruptedException {
		if (bDone) {
			mResponse.setStatisticData(mStatistcs.getStatisticData());
			return mResponse;
		}
		// Returns when the latch reaches zero or the timeout passes; in both cases doFinish runs,
		// and a status still at -1 becomes -10.
		mCountDownLatch.await(timeout, unit);
		doFinish();
		bDone = true;
		mResponse.setStatisticData(mStatistcs.getStatisticData());
		return mResponse;
	}
	
	@Override
	public Response get() {
		Response resp = null;
		try {
			// Waits 20 seconds, and any exception, such as an interrupt, is swallowed so null is
			// returned.
			resp = get(20, TimeUnit.SECONDS);
		} catch (Exception e) {
		}
		return resp;
	}
	@Override
	public void onDataReceiveSize(int totalLength, int arg1, int arg2, byte[] data) {
		if (!bDone) {
			// arg1 is used as the number of valid bytes in data for this chunk.
			mOutStream.write(data, 0, arg1);
		}	
		super.onDataReceiveSize(totalLength, arg1, arg2, data);
	}
	@Override
	public void onDataFinished() {
		writeToResponse();
		super.onDataFinished();
	}
	
	private void writeToResponse() {
		// Setting mOutStream to null makes later calls skip the copy; three chunks of 100 bytes
		// give byte data of 300 and mtotalLenght 300.
		if (!bDone && mOutStream != null) {
			final byte[] data = mOutStream.toByteArray();
			mResponse.setBytedata(data);
			mtotalLenght = data.length;
			try {
				mOutStream.close();
				mOutStream = null;
			} catch (Exception e) {
			}
		}
	}
	
	@Override
	public void onResponseCode(int responseCode, Map<String, List<String>> headers) {		
		// The superclass runs first so this.statusCode already holds the new code when it is
		// copied.
		super.onResponseCode(responseCode,headers);
		if (!bDone) {
			mResponse.setConnHeadFields(headers);
			mResponse.setStatusCode(this.statusCode);
		}
	}
	
	@Override
	public void onStreamCloseCallback(int statusCode) {
		if (!bDone) {
			TBSdkLog.i(TAG, this.getSeqNo(),"statusCode:" + statusCode);
			// 0 means the data was read completely and flushes the buffer, -2005 maps to -5 as for
			// cancel, and any other code maps to -9.
			switch(statusCode){
			case 0:
				//数据读取完毕
				writeToResponse();
				break;
			case -2005:
				mResponse.setStatusCode(-5);
				break;	
			default:
				mResponse.setStatusCode(-9);
				break;
			}
		}
		
		super.onStreamCloseCallback(statusCode);
	}
	
	@Override
	public void onSessionFailed(int error) {
		if (!bDone) {
			// -3500 maps to -13, -2005 to -5 and anything else to -11; storing it in
			// this.statusCode keeps doFinish from overwriting it with -10.
			if(error == -3500){
				this.statusCode = -13;
			}else if (error == -2005) {
				this.statusCode = -5;
			} else {
				this.statusCode = -11;
			}
			mResponse.setStatusCode(this.statusCode);
		}
		super.onSessionFailed(error);
	}
	
	@Override 
	public void doFinish(){
		TBSdkLog.i(TAG, this.getSeqNo(),"[doFinish]");
		if (!bDone) {
			if (this.statusCode == -1) {
				this.statusCode = -10;
			}
			mResponse.setStatusCode(this.statusCode);
		}
		super.doFinish();
	}
}
