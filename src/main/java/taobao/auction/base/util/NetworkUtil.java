/*
 * Answers connectivity questions through the ConnectivityManager of AppEnv's context.
 * hasConnectedNetwork is the gate that the other three methods call first, requiring some network
 * in the CONNECTED state. They then inspect Wi-Fi and mobile info: isOnlineNetwork treats slow
 * mobile subtypes as offline, and getNetworkType turns the state into a report label.
 */
package taobao.auction.base.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import taobao.auction.base.env.AppEnv;

public class NetworkUtil {

    public static boolean isOnlineNetwork() {
        // Needs a fully CONNECTED network first, so a Wi-Fi network that is only CONNECTING passes
        // the later check only while some other network is connected.
        if (!hasConnectedNetwork(AppEnv.getContext())) {
            return false;
        }
        NetworkInfo netWorkInfo;
        ConnectivityManager conn = (ConnectivityManager) AppEnv.getContext().getSystemService(
                Context.CONNECTIVITY_SERVICE);
        NetworkInfo infoWifi = conn.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo infoMobile = conn.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        // Wi-Fi counts when connected or still connecting, and skips the subtype check.
        if (infoWifi.getState() == NetworkInfo.State.CONNECTED
                || infoWifi.getState() == NetworkInfo.State.CONNECTING) {
            return true;
        } else if (infoMobile != null && (infoMobile.getState() == NetworkInfo.State.CONNECTED
                || infoMobile.getState() == NetworkInfo.State.CONNECTING)) {
            netWorkInfo = infoMobile;
        } else {
            return false;
        }
        // CDMA, EDGE and GPRS count as not online; any other mobile subtype, such as LTE, returns
        // true.
        switch (netWorkInfo.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_EDGE:
                return false;
            case TelephonyManager.NETWORK_TYPE_GPRS:
                return false;
            default:
                break;
        }
        return true;
    }

    /**
     * 是否是Wifi网络？ <br/>
     * 无网络 返回false
     * <br/>
     *
     * @return true: wifi 否则返回false
     */
    public final static boolean isWifiConnected() {
        if (!hasConnectedNetwork(AppEnv.getContext())) {
            return false;
        }
        ConnectivityManager conn = (ConnectivityManager) AppEnv.getContext().getSystemService(
                Context.CONNECTIVITY_SERVICE);
        NetworkInfo infoWifi = conn.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if ((infoWifi.getState() == NetworkInfo.State.CONNECTED)
                || (infoWifi.getState() == NetworkInfo.State.CONNECTING)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * @return 检查当前网络状态
     */
    public static boolean hasConnectedNetwork(Context context) {
        boolean result = false;
        ConnectivityManager conn = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conn != null) {
            NetworkInfo[] infoAll = conn.getAllNetworkInfo();
            if (infoAll != null) {
                for (int i = 0; i < infoAll.length; i++) {
                    // Only CONNECTED counts here, not CONNECTING; a null manager or null list
                    // yields false.
                    if (infoAll[i].getState() == NetworkInfo.State.CONNECTED) {
                        result = true;
                        break;
                    }
                }
            }
        }
        return result;
    }

    /**
     * The kind of the connected network for reports: "wifi", the mobile subtype's name, or "none".
     */
    public static String getNetworkType() {
        if (!hasConnectedNetwork(AppEnv.getContext())) {
            return "none";
        }
        // A Wi-Fi network that is only connecting still reports wifi, as long as some network is
        // connected.
        if (isWifiConnected()) {
            return "wifi";
        }
        ConnectivityManager conn = (ConnectivityManager) AppEnv.getContext().getSystemService(
                Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = conn.getActiveNetworkInfo();
        // Otherwise the active network's subtype name, such as LTE, is returned unchanged.
        return info == null ? "none" : info.getSubtypeName();
    }
}
