package com.taobao.auction.ui.receiver;

// 定义接口，提供网络状态回调
public interface NetworkStatusReceiver$NetChangeLister {

    // 切换到手机网络
    void onSwitchedToMobile();
    // 切换到 wifi 网络
    void onSwitchedToWifi();
    // 断网
    void onAllDisconnected();

}
