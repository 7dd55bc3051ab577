/*
 * Adapts a local NetworkCallBack$MessageListener to the ParcelableMsgListener binder, so it can
 * receive messages from another process. onMsg and release share one lock. Once release returns,
 * no further message reaches the wrapped listener, and a message already in flight finishes first.
 */
package anetwork.channel.aidl.adapter;

import anetwork.channel.NetworkCallBack$MessageListener;
import anetwork.channel.aidl.ParcelableMsgListener;
import anetwork.channel.aidl.ParcelableMsgListener$Stub;

import mtopsdk.common.util.TBSdkLog;

public class ParcelableMsgListenerWrapper extends ParcelableMsgListener$Stub {
    private static final String TAG = "ANet.ParcelableMsgListenerWrapper";
    private NetworkCallBack$MessageListener listener;
    private Boolean isUnRegister;
    /**
     * Guards listener between onMsg and release.
     */
    private Object lock;

    public ParcelableMsgListenerWrapper(NetworkCallBack$MessageListener listener) {
        this.isUnRegister = false;
        this.lock = new Object();
        this.listener = listener;
    }

    @Override
    public void onMsg(String msg) {
        // The lock is held while calling out, so release waits until a running onMsg returns.
        synchronized (this.lock) {
            if (this.listener != null) {
                this.listener.onMsg(msg);
            }
        }
    }

    @Override
    public boolean equalListener(ParcelableMsgListener listener) {
        if (this == listener) {
            return true;
        }
        if (listener == null) {
            return false;
        }
        // Proxies and other subclasses fail this check, so only wrappers in the same process can
        // compare equal.
        if (this.getClass() != listener.getClass()) {
            return false;
        }
        final ParcelableMsgListenerWrapper other = (ParcelableMsgListenerWrapper)listener;
        TBSdkLog.e("ANet.ParcelableMsgListenerWrapper", "listener:" + this.listener + " " + other.listener);
        // Two wrappers match when both hold null or when their listeners are equal, so a released
        // wrapper matches only another released one.
        if (this.listener == null) {
            if (other.listener != null) {
                return false;
            }
        }
        else if (!this.listener.equals(other.listener)) {
            return false;
        }
        return true;
    }

    public void release() {
        synchronized (this.lock) {
            if (this.listener != null) {
                this.listener = null;
            }
        }
    }

}
