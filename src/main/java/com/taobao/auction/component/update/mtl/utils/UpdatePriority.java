/*
 * Each constant carries its code as a string, so callers compare text rather than numbers;
 * getValue exposes the code, and nothing here maps a code back to a constant.
 */
package com.taobao.auction.component.update.mtl.utils;

/**
 * 更新优先级，取值为服务端返回的 pri 字段
 */
public enum UpdatePriority {
    PRI_NORMAL_TYPE("0"),       // 提示更新
    FORCE_TYPE("1"),            // 强制更新
    NOT_DISTURB_A_TYPE("2"),    // 勿扰模式A：不主动提醒，可手动检测
    NOT_DISTURB_B_TYPE("3"),    // 勿扰模式B：仅wifi下提醒
    SILENT_TYPE("4"),           // 静默更新C：不区分网络
    SILENT_A_TYPE("5"),         // 静默更新A：只wifi下静默更新
    SILENT_B_TYPE("6"),         // 静默更新B：wifi下静默更新，非wifi下提示更新
    FORCE_WHEN_WIFI_TYPE("7");  // wifi下强制更新

    private final String value;

    UpdatePriority(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
