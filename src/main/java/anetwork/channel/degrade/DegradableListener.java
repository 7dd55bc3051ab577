/*
 * Wraps a network listener for SPDY requests so that a failure can be turned into an HTTP retry.
 * Progress, finish, response-code and redirect callbacks pass straight to the wrapped listener
 * when it is non-null. Subclasses supply onDegrade; DegradableNetworkDegate creates one per SPDY
 * send. The reported listener state is the wrapped listener's state with the DEGRADE bit added.
 */
package anetwork.channel.degrade;

import android.os.RemoteException;

import anetwork.channel.aidl.DefaultFinishEvent;
import anetwork.channel.aidl.DefaultProgressEvent;
import anetwork.channel.aidl.ParcelableHeader;
import anetwork.channel.aidl.ParcelableNetworkListener;
import anetwork.channel.aidl.ParcelableNetworkListener$Stub;
import anetwork.channel.aidl.ParcelableObject;

import mtopsdk.common.util.TBSdkLog;

/**
 * 对listener进行包装以支持spdy降级
 */
public abstract class DegradableListener extends ParcelableNetworkListener$Stub {

	private static final String TAG = "ANet.DegradableListener";
	/**
	 * Bit value ORed into state to mark the listener as degradable.
	 */
	private byte DEGRADE = 0x8;
	ParcelableNetworkListener listener;
	/**
	 * Set once in the constructor and only read through getListenerState.
	 */
	private byte state = 0;
	
	public DegradableListener(ParcelableNetworkListener listener) {
		this.listener = listener;
		
		// 合并原listener的状态
		if (listener != null) {
			try {
				// Keeps the wrapped listener's bits, e.g. 0x1 from it gives 0x9 once DEGRADE is
				// added.
				state |= listener.getListenerState();
			} catch (RemoteException e) {
				// On a remote failure the wrapped bits are lost and state ends up as just 0x8.
				e.printStackTrace();
			}
		}
		// 拼上Degrade标识
		state |= DEGRADE;
	}
	
	@Override
	public void onDataReceived(DefaultProgressEvent arg0, ParcelableObject arg1)
	throws RemoteException {
		TBSdkLog.d(TAG, "[onDataReceived]"+arg0);
		
		if (listener != null) {
			listener.onDataReceived(arg0, arg1);
		}
	}
	@Override
	public void onFinished(DefaultFinishEvent arg0, ParcelableObject arg1)
	throws RemoteException {
		TBSdkLog.i(TAG, "[onFinished]"+arg0);
		
		if (listener != null) {
			listener.onFinished(arg0, arg1);
		}
	}
	@Override
	public boolean onResponseCode(int arg0, ParcelableHeader arg1,
			ParcelableObject arg2) throws RemoteException {
		if (listener != null) {
			return listener.onResponseCode(arg0, arg1, arg2);
		}
		// With no wrapped listener the response code is reported as not handled.
		return false;
	}
	@Override
	public abstract boolean onDegrade(int errorCode, String host, String ip, int port);

	@Override
	public byte getListenerState() {
		// Holds at least the 0x8 bit, even when the wrapped listener is null.
		return state;
	}
	@Override
	public boolean onDegradeRedirect() throws RemoteException {
		if (listener != null) {
			return listener.onDegradeRedirect();
		}
		return false;
	}
}
