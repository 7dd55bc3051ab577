/*
 * Data for a dialog that shows one large image: OhtipsDialogImage prefers the local imagePath over
 * imageUrl when both are set, and a tap on the image builds an intent from action and data.
 */
package com.alibaba.android.ohtips.model;

/**
 * 对话框提示，自带图片
 *
 */
public class DialogImageTips extends Tips {

    private static final long serialVersionUID = 5462923059020708719L;

    /**
     * 可选参数，图片URL
     */
    public String imageUrl;

    /**
     * 可选，本地图片文件的目录。同时指定网络图和本地图的情况下，优先使用本地图显示
     */
    public String imagePath;

    /**
     * 窗口进出效果：无=noAnim，原生体验=simpleAnim或空，也可以填写style的名字
     */
    public String animStyle;

    /**
     * 跳转链接
     */
    public String action;
    public String data;

    /**
     * 是否能点击边缘关闭对话框
     */
    public boolean cancelable;

    public DialogImageTips() {
        tipType = TIPS_TYPE_DIALOG_IMAGE;
        // Starts not ready, which overrides the Tips default of true.
        ready = false;
        // Empty strings rather than null, so the image click always has defined values to build
        // its intent from.
        action = "";
        data = "";
        cancelable = true;
    }
}
