/*
 * Serves remote network calls by running each request as an ACCS-protocol task. syncSend is built
 * on asyncSend and blocks on its future.
 */
package anetwork.channel.accs;

import android.content.Context;

import anetwork.channel.aidl.NetworkResponse;
import anetwork.channel.aidl.ParcelableFuture;
import anetwork.channel.aidl.ParcelableNetworkListener;
import anetwork.channel.aidl.ParcelableRequest;
import anetwork.channel.aidl.RemoteNetwork$Stub;
import anetwork.channel.degrade.FutureResult;
import anetwork.channel.entity.RequestConfig;
import anetwork.channel.http.NetworkSdkSetting;

public class AccsDelegate extends RemoteNetwork$Stub {

    private static final String TAG = "ANet.AccsDelegate";

    /**
     * The SDK settings are initialised before any request can be served.
     */
    public AccsDelegate(Context context) {
        NetworkSdkSetting.init(context);
    }

    @Override
    public NetworkResponse syncSend(ParcelableRequest request) {
        NetworkResponse response = null;
        ParcelableFuture future = asyncSend(request, null);
        try {
            // Waits at most 20000 units of ParcelableFuture.get; on timeout or any exception the
            // stack trace is printed and null is returned.
            response = future.get(20000);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return response;
    }

    @Override
    public ParcelableFuture asyncSend(ParcelableRequest request, ParcelableNetworkListener listener) {
        // The parcelled request is tagged as ACCS, and the caller's listener, which may be null,
        // is passed to the task.
        RequestConfig config = new RequestConfig(request, RequestConfig.PROTOCOL_ACCS);
        AccsTask task = new AccsTask(config, null, null, listener);
        return new FutureResult(task.async());
    }
}
