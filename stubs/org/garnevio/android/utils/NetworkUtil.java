/*
 * Stand-in for garnevio's network helper (not part of the app): reads the active network from
 * Android's ConnectivityManager.
 */
package org.garnevio.android.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtil {
    /** The type name and extra info (the Wi-Fi's SSID, the mobile APN) of the connected network; null when none is. */
    public static String[] getNetworkState(Context context) {
        NetworkInfo info = activeNetwork(context);
        if (info == null || !info.isConnected()) {
            return null;
        }
        return new String[] {nonNull(info.getTypeName()), nonNull(info.getExtraInfo())};
    }

    public static boolean isConnectInternet(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    private static NetworkInfo activeNetwork(Context context) {
        return ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
    }

    private static String nonNull(String name) {
        return name == null ? "" : name;
    }
}
