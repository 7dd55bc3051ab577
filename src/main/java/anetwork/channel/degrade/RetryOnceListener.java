/*
 * Passes data, finish, response-code and degrade-redirect callbacks to a wrapped listener,
 * ignoring them when that listener is null. It never takes part in degrading: onDegrade always
 * returns false and the listener state is always 0, so the DEGRADE bit that DegradableListener
 * sets is never reported here.
 */
package anetwork.channel.degrade;

import android.os.RemoteException;

import anetwork.channel.aidl.DefaultFinishEvent;
import anetwork.channel.aidl.DefaultProgressEvent;
import anetwork.channel.aidl.ParcelableHeader;
import anetwork.channel.aidl.ParcelableNetworkListener;
import anetwork.channel.aidl.ParcelableNetworkListener$Stub;
import anetwork.channel.aidl.ParcelableObject;

class RetryOnceListener extends ParcelableNetworkListener$Stub {
	private static final String TAG = "ANet.HttpRetryListener";
	ParcelableNetworkListener listener;
	
	public RetryOnceListener(ParcelableNetworkListener listener) {
		this.listener = listener;
	}
	
	@Override
	public void onDataReceived(DefaultProgressEvent arg0, ParcelableObject arg1)
	throws RemoteException {
		if (listener != null) {
			listener.onDataReceived(arg0, arg1);
		}
	}
	@Override
	public void onFinished(DefaultFinishEvent arg0, ParcelableObject arg1)
	throws RemoteException {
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
		return false;
	}
	@Override
	public boolean onDegrade(int errorCode,	String host, String ip, int port){
		// Returning false tells the caller that no degrade is handled here.
		return false;
	}

	@Override
	public byte getListenerState() {
		// Reports no state bits, and does not ask the wrapped listener for its state.
		return 0;
	}
	@Override
	public boolean onDegradeRedirect() throws RemoteException {
		if (listener != null) {
			return listener.onDegradeRedirect();
		}
		return false;
	}
}
