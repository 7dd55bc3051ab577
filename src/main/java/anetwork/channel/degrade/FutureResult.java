/*
 * A ParcelableFuture that forwards every call to a replaceable inner future. The SPDY path creates
 * it and sets the SPDY future with setDelegate. On degradation it calls refreshDelegate with the
 * HTTP future, and get then sees the refresh flag and waits again on the new delegate instead of
 * returning the SPDY result.
 */
package anetwork.channel.degrade;

import android.os.RemoteException;

import anetwork.channel.aidl.NetworkResponse;
import anetwork.channel.aidl.ParcelableFuture;

import mtopsdk.common.util.TBSdkLog;

/**
 *
 * 可替换delegate的Future，delegate被refresh后get()会从新的delegate获取结果
 */
public class FutureResult extends ParcelableFuture.Stub {
    private static final String TAG = "ANet.FutureResult";

    /**
     * The current target of all forwarded calls; it may be null before setDelegate or after a
     * failed send.
     */
    public ParcelableFuture delegate;

    /**
     * Set by refreshDelegate and cleared by get once it has switched to the new delegate. It is
     * volatile so that a flag set on the callback thread is seen by a thread blocked in get.
     */
    volatile boolean delegateRefreshed = false;

    @SuppressWarnings("unused")
    private FutureResult() {

    }

    public FutureResult(ParcelableFuture delegate) {
        this.delegate = delegate;
    }

    public void setDelegate(ParcelableFuture delegate) {
        this.delegate = delegate;
    }


    /**
     * Unlike setDelegate, this also raises the refresh flag that get checks after each wait.
     */
    public void refreshDelegate(ParcelableFuture delegate) {
        TBSdkLog.i(TAG, "[refreshDelegate]");
        delegateRefreshed = true;
        this.setDelegate(delegate);
    }


    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        if (delegate != null) {
            try {
                return delegate.cancel(mayInterruptIfRunning);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        // Returns false when there is no delegate or the remote call failed.
        return false;
    }

    @Override
    public boolean isCancelled() {
        if (delegate != null) {
            try {
                return delegate.isCancelled();
            } catch (Exception e) {
            }
        }
        return false;
    }

    @Override
    public boolean isDone() {
        if (delegate != null) {
            try {
                return delegate.isDone();
            } catch (Exception e) {
            }
        }
        return false;
    }

    @Override
    public NetworkResponse get(long timeoutInMilliseconds) throws RemoteException {
        if (delegate == null) {
        	return null;
        }
        // Blocks on whichever delegate is current when the call starts.
        NetworkResponse response = delegate.get(timeoutInMilliseconds);
        if (delegateRefreshed) { // delegate已被替换，从新的delegate重新获取结果
        	delegateRefreshed = false;
            // Re-waits on the new delegate with the full timeout again, so each refresh can add up
            // to another timeoutInMilliseconds. For example, with 20000 ms and one degrade, get
            // may block for about 40 s in total.
            response = this.get(timeoutInMilliseconds);
        }
        return response;
    }

}
