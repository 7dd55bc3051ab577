/*
 * Data for a system notification tip, where style picks one of the STYLE_NOTIFICATION constants
 * from Tips and the remaining fields hold its texts, icons, message list, picture, button and
 * custom layout name.
 */
package com.alibaba.android.ohtips.model;

import android.support.annotation.DrawableRes;
import android.view.ViewDebug;

import java.util.ArrayList;

/**
 * 通知栏类型
 *
 */
public class NotificationTips extends Tips {

    private static final long serialVersionUID = 3788099670601434450L;

    /**
     * 可选参数，icon
     */
    @DrawableRes
    public int iconRes;

    public boolean showWhen;
    public boolean clearable;

    public String title3;
    public String text3;

    public String subtitle;

    public String bigText;

    /**
     * Lines for the message-list style; it starts null.
     */
    public ArrayList<String> messages;

    public String contentInfo;

    public String summary;

    /**
     * 可选参数，右边的小icon图片URL
     */
    public String largeIconUrl;

    /**
     * 可选参数，右边的小icon本地路径
     */
    public String largeIconPath;

    /**
     * 可选参数，大图片的URL
     */
    public String picture;

    public boolean autoCancel;

    /**
     * 按钮区域
     */
    public String actionName;
    public String actionTitle;
    public String actionData;

    public String group;
    public String channelId;

    public boolean ongoing;

    /**
     * 自定义remoteView的布局
     */
    public String remoteLayout;

    /**
     * Pairs each style value with its constant name for ViewDebug export, so a new style constant
     * needs its own entry here to appear by name.
     */
    @ViewDebug.ExportedProperty(mapping = {
            @ViewDebug.IntToString(from = Tips.STYLE_NOTIFICATION_SINGLE_LINE, to = "STYLE_NOTIFICATION_SINGLE_LINE"),
            @ViewDebug.IntToString(from = STYLE_NOTIFICATION_MUTLI_LINE, to = "STYLE_NOTIFICATION_MUTLI_LINE"),
            @ViewDebug.IntToString(from = STYLE_NOTIFICATION_MESSAGE_LIST, to = "STYLE_NOTIFICATION_MESSAGE_LIST"),
            @ViewDebug.IntToString(from = STYLE_NOTIFICATION_IMAGE, to = "STYLE_NOTIFICATION_IMAGE"),
            @ViewDebug.IntToString(from = STYLE_NOTIFICATION_REMOTE_VIEW, to = "STYLE_NOTIFICATION_REMOTE_VIEW"),
            @ViewDebug.IntToString(from = STYLE_NOTIFICATION_ACTION_BUTTON, to = "STYLE_NOTIFICATION_ACTION_BUTTON"),
            @ViewDebug.IntToString(from = Tips.STYLE_NOTIFICATION_CLEAR_ALL, to = "STYLE_NOTIFICATION_CLEAR_ALL"), })
    public int style;

    public NotificationTips() {
        // Unlike the dialog, toast, floating and image tips, this constructor does not clear
        // ready, so a new notification tip stays ready from Tips.
        tipType = TIPS_TYPE_NOTIFICATION;
        style = STYLE_NOTIFICATION_SINGLE_LINE;
        // Starts not clearable and in the single-line style, which is 0.
        clearable = false;
    }
}
