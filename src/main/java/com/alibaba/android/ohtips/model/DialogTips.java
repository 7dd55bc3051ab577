/*
 * Data for a two-button dialog bound by OhtipsDialog.bindTips: title and text fill the header,
 * leftText and rightText label the buttons, and each button's action and data build the intent
 * dispatched on its click.
 */
package com.alibaba.android.ohtips.model;

/**
 * 对话框消息
 *
 */
public class DialogTips extends Tips {

    private static final long serialVersionUID = 5462923059020708718L;

    public String imageUrl;

    public String imagePath;

    /**
     * 弹窗布局类型
     */
    public int layout;

    public String detail;

    /**
     * 左边按钮链接
     */
    public String leftAction;
    public String leftData;
    public String leftText;

    /**
     * 右边按钮链接
     */
    public String rightAction;
    public String rightData;
    public String rightText;

    /**
     * 是否能点击边缘关闭对话框
     */
    public boolean cancelable;

    /**
     * 可选参数，icon
     */
    public String iconResName;

    public DialogTips() {
        tipType = TIPS_TYPE_DIALOG;
        ready = false;
        layout = 0;
        // If the left pair and the right pair all stay empty, the dialog hides its left button.
        leftAction = "";
        leftData = "";
        // defaultAction is read before any caller can set it, so the right pair starts null until
        // the caller assigns them.
        rightAction = defaultAction;
        rightData = defaultAction;
        cancelable = true;
    }
}
