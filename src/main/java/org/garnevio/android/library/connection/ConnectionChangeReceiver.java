/*
 * Keeps a set of connection listeners and notifies them with the two-string network state read
 * from NetworkUtil. init takes a first reading and notifies every listener unconditionally;
 * onReceive notifies only while NetworkUtil reports an internet connection and the new reading
 * differs from the last one.
 */
package org.garnevio.android.library.connection;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Vector;

import org.garnevio.android.utils.NetworkUtil;

public class ConnectionChangeReceiver extends BroadcastReceiver {
    private Vector<OnConnectionChangeListener> listeners = new Vector<>();
    private String[] lastNetworkState = null;

    /**
     * Rejects null and duplicates, so a listener is not called twice for one change; returns this
     * for chaining.
     */
    public ConnectionChangeReceiver addListener(OnConnectionChangeListener listener) {
        if (listener != null && !listeners.contains(listener))
            listeners.add(listener);
        return this;
    }

    public void removeListener(OnConnectionChangeListener listener) {
        if (listeners.contains(listener))
            listeners.remove(listener);
    }

    public void init(Context context) {
        if (context != null) {
            lastNetworkState = NetworkUtil.getNetworkState(context);
            if (lastNetworkState != null) {
                for (OnConnectionChangeListener listener : listeners) {
                    listener.onConnectionChange(context, lastNetworkState[0], lastNetworkState[1]);
                }
            }
        }
    }

    @Override
    public synchronized void onReceive(Context context, Intent intent) {
        try {
            if (context != null && NetworkUtil.isConnectInternet(context)) {
                String[] networkState = NetworkUtil.getNetworkState(context);
                // Example: last {"a","b"} and new {"a","c"} differ in element 1, so listeners
                // fire. Broadcasts while disconnected read nothing, so reconnecting to an
                // unchanged state stays silent.
                if (networkState != null && (lastNetworkState == null || !lastNetworkState[0].equals(networkState[0]) || !lastNetworkState[1].equals(networkState[1]))) {
                    for (OnConnectionChangeListener listener : listeners) {
                        listener.onConnectionChange(context, networkState[0], networkState[1]);
                    }
                    // Set after the loop: if a listener throws, the empty catch swallows it, later
                    // listeners are skipped and the next broadcast tries again.
                    lastNetworkState = networkState;
                }
            }
        } catch (Exception e) {

        }
    }
}
