/*
 * Stand-in for garnevio's connection listener (not part of the app): ConnectionChangeReceiver
 * hands it the two names of the network it has changed to (NetworkUtil.getNetworkState).
 */
package org.garnevio.android.library.connection;

import android.content.Context;

public interface OnConnectionChangeListener {
    void onConnectionChange(Context context, String type, String extra);
}
