/*
 * Turns connectivity broadcasts into three callbacks on the listener passed in. After dropping the
 * first CONNECTIVITY_ACTION it receives, it reads the current Wi-Fi and mobile states and reports
 * mobile, Wi-Fi or no network.
 */
package com.taobao.live.ui.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;


public class NetworkStatusReceiver extends BroadcastReceiver{

    // 定义接口，提供网络状态回调
    public interface NetChangeLister {

        // 切换到手机网络
        void change2Mobile();
        // 切换到 wifi 网络
        void change2Wifi();
        // 断网
        void change2No();

    }

    // 定义一个接口实体，用来回调网络切换
    private NetChangeLister listener;

    /**
     * The listener is called without a null check, so it must be non-null before any second
     * broadcast arrives.
     */
    public NetworkStatusReceiver(NetChangeLister listener) {
        this.listener = listener;
    }

    // 定义 wifi 状态
    private State wifiState = null;
    // 定义手机网络状态
    private State mobileState = null;

    /**
     * Stays 0 until the first broadcast, then stays 1 for the life of this instance.
     */
    private int eventCount;

    @Override
    public void onReceive(Context context, Intent intent) {
        // 检测网络连接变化广播
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            if (eventCount == 0) {
                //Discard the first time to listen for network switching broadcast;
                eventCount = 1;
            } else {
                ConnectivityManager manager = (ConnectivityManager)context
                        .getSystemService(Context.CONNECTIVITY_SERVICE);

                // A missing NetworkInfo counts as DISCONNECTED, so neither state is null when the
                // checks below run.
                NetworkInfo wifiInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                wifiState = wifiInfo != null ? wifiInfo.getState() : State.DISCONNECTED;
                NetworkInfo mobileInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                mobileState = mobileInfo != null ? mobileInfo.getState() : State.DISCONNECTED;

                // Only CONNECTED counts as connected; states such as CONNECTING fall on the
                // not-connected side. When both Wi-Fi and mobile are CONNECTED, no branch matches
                // and no callback fires.
                if (null != wifiState && null != mobileState
                        && State.CONNECTED != wifiState
                        && State.CONNECTED == mobileState) {
                    // 手机网络连接
                    listener.change2Mobile();

                } else if (null != wifiState && null != mobileState
                        && State.CONNECTED == wifiState
                        && State.CONNECTED != mobileState) {
                    // 无线网络连接
                    listener.change2Wifi();

                } else if (null != wifiState && null != mobileState
                        && State.CONNECTED != wifiState
                        && State.CONNECTED != mobileState) {

                    // 手机没有任何的网络
                    listener.change2No();

                }
            }
        }
    }
}
