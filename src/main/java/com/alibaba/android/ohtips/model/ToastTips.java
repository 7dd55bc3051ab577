/*
 * Data for a toast tip: placement through gravity and x and y offsets, an icon given either as a
 * drawable id or as a resource name, a message, and an optional image from a URL or a local path.
 */
package com.alibaba.android.ohtips.model;

import android.support.annotation.DrawableRes;

/**
 * Toast消息类型
 *
 */
public class ToastTips extends Tips {

    private static final long serialVersionUID = 7425434687014096299L;

    public int gravity;
    public int xOffset;
    public int yOffset;
    public long duration;
    public boolean cancelable;

    /**
     * 可选参数，图标
     */
    @DrawableRes
    public int iconRes;

    /**
     * 可选参数，icon
     */
    public String iconResName;

    public String message;

    /**
     * 可选，图片
     */
    public String imageUrl;
    public String imagePath;
    
    
    public ToastTips() {
        tipType = TIPS_TYPE_TOAST;
        // Starts not ready and not cancelable, overriding the Tips default.
        ready = false;
        cancelable = false;
        // Default duration of 2000.
        duration = 2000;
    }
}
