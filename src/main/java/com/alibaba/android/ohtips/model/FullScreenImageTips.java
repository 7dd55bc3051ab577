/*
 * Data for a full-screen image tip taken from imageUrl or the local imagePath and shown for
 * duration.
 */
package com.alibaba.android.ohtips.model;

/**
 * 全屏图片类消息类型
 *
 */
public class FullScreenImageTips extends Tips {

    private static final long serialVersionUID = -1151025001856378520L;

    /**
     * 可选参数，图片URL
     */
    public String imageUrl;

    /**
     * 可选，本地图片文件的目录
     */
    public String imagePath;

    /**
     * 持续时间，默认8秒
     */
    public long duration;

    public FullScreenImageTips() {
        tipType = TIPS_TYPE_FULLSCREEN_IMAGE;
        // Starts not ready, overriding the Tips default.
        ready = false;
        // In milliseconds.
        duration = 8000L;
    }
}
