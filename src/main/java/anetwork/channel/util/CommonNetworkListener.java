/*
 * Wraps a possibly null ParcelableNetworkListener in a binder stub and forwards each event
 * callback to it unchanged. With no wrapped listener, void callbacks do nothing and boolean ones
 * return false. The listener state is fetched from the wrapped listener once, at construction, and
 * cached in state.
 */
package anetwork.channel.util;

import android.os.RemoteException;

import anetwork.channel.aidl.DefaultFinishEvent;
import anetwork.channel.aidl.DefaultProgressEvent;
import anetwork.channel.aidl.ParcelableHeader;
import anetwork.channel.aidl.ParcelableInputStream;
import anetwork.channel.aidl.ParcelableNetworkListener;
import anetwork.channel.aidl.ParcelableObject;

public class CommonNetworkListener extends ParcelableNetworkListener.Stub {
    private static final String TAG = "ANet.CommonNetworkListener";
    ParcelableNetworkListener listener;
    /**
     * Public and mutable, so whatever a caller stores here is what getListenerState reports.
     */
    public byte state = 0;

    public CommonNetworkListener(ParcelableNetworkListener listener) {
        this.listener = listener;
        initState();
    }

    /**
     * ORs the remote state into state, so bits only accumulate across calls. A RemoteException
     * leaves state unchanged, which is 0 when called from the constructor.
     */
    public void initState(){
        if (listener != null){
            try {
                state |= listener.getListenerState();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onDataReceived(DefaultProgressEvent event, ParcelableObject ext) throws RemoteException {
        if (listener != null) {
            listener.onDataReceived(event, ext);
        }
    }

    @Override
    public void onFinished(DefaultFinishEvent event, ParcelableObject ext) throws RemoteException {
        if (listener != null) {
            listener.onFinished(event, ext);
        }
    }

    @Override
    public boolean onResponseCode(int code, ParcelableHeader header, ParcelableObject ext) throws RemoteException {
        return listener != null ? listener.onResponseCode(code, header, ext) : false;
    }

    @Override
    public void onInputStreamGet(ParcelableInputStream stream, ParcelableObject ext) throws RemoteException {
        if (listener != null) {
            listener.onInputStreamGet(stream, ext);
        }
    }

    @Override
    public boolean onDegrade(int code, String message,String url, int port) throws RemoteException {
        return listener != null ? listener.onDegrade(code, message,url, port) : false;
    }

    /**
     * Returns the cached value without a remote call; later changes in the wrapped listener are
     * not seen unless initState runs again.
     */
    @Override
    public byte getListenerState() {
        return state;
    }

	@Override
	public boolean onDegradeRedirect() throws RemoteException {
		return listener != null ? listener.onDegradeRedirect() : false;
	}
}
