/*
 * Binder stub that answers remote getRetryUrl calls by asking a local IRetryCallback for its URL.
 */
package anetwork.channel.aidl.adapter;

import anetwork.channel.aidl.ParcelablePersistentRetryHandler$Stub;
import anetwork.channel.persistent.IRetryCallback;

import mtopsdk.common.util.TBSdkLog;

public class ParcelablePersistentRetryCallbackWrapper
extends ParcelablePersistentRetryHandler$Stub {
    private static final String TAG = "ANet.ParcelablePersistentRetryCallbackWrapper";
    private IRetryCallback retryCallback;

    public ParcelablePersistentRetryCallbackWrapper(IRetryCallback retryCallback) {
        this.retryCallback = retryCallback;
    }

    @Override
    public String getRetryUrl() {
        String result = null;
        // With no callback, the method logs and returns null, which the stub sends back as a null
        // string.
        if (this.retryCallback != null) {
            result = this.retryCallback.getRetryURL();
        } else {
            TBSdkLog.i(TAG, "retrycallback:" + this.retryCallback);
        }
        return result;
    }
}
