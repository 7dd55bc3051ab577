/*
 * Callbacks that MonitorDelegate invokes on each registered listener when network quality or
 * status changes.
 */
package anetwork.channel.monitor;

import anetwork.channel.http.NetworkStatusHelper$NetworkStatus;

public interface INetworkStatusListener {
    /**
     * Network quality changed
     */
    void onNetworkQualityChanged();

    /**
     * Network Status changed
     */
    void onNetworkStatusChanged(NetworkStatusHelper$NetworkStatus status);
}
