/*
 * Data for a floating button tip with an image, a second title and text, and an action with data;
 * it starts not ready, not cancelable and at 20 by 20.
 */
package com.alibaba.android.ohtips.model;

/**
 * 悬浮球类型
 */
public class FloatingActionButtonTips extends Tips {

    private static final long serialVersionUID = 3533548672714399818L;

    public boolean cancelable;

    public int width;
    public int height;

    public String imagePath;

    public String title2;
    public String text2;

    public String action;
    public String data;

    public FloatingActionButtonTips(){
        tipType = TIPS_TYPE_FLOATING_ACTION_BUTTON;

        ready = false;
        action = "";
        data = "";
        cancelable = false;
        width = 20;
        height = 20;
    }
}
