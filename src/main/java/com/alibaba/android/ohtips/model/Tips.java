/*
 * Base data for every kind of tip: identity, type code, text, scheduling values and the per-tip
 * callbacks. Subclasses set tipType in their constructors and add the fields their view needs, and
 * subclasses such as DialogTips and ToastTips set ready back to false. Tips order by priority and
 * then creation time, so a sorted collection puts the tip to show first at the front. The class is
 * Serializable, but the listener fields are transient and come back null after deserialization.
 */
package com.alibaba.android.ohtips.model;

import android.view.ViewDebug;

import com.alibaba.android.ohtips.Ohtips;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 消息的基类
 *
 */
public abstract class Tips implements Serializable, Comparable {

    private static final long serialVersionUID = -8836549843036072343L;

    public static final int TIPS_TYPE_NOTIFICATION = 0; // 通知栏

    /**
     * Type codes for tipType; each subclass constructor assigns one.
     */
    public static final int TIPS_TYPE_TOAST = 1001;
    public static final int TIPS_TYPE_FULLSCREEN_IMAGE = 1002;
    public static final int TIPS_TYPE_FLOATING_ACTION_BUTTON = 1003;
    public static final int TIPS_TYPE_DIALOG = 1004;
    public static final int TIPS_TYPE_DIALOG_IMAGE = 1005;

    /**
     * Values for NotificationTips.style; 0 is also its default.
     */
    public static final int STYLE_NOTIFICATION_SINGLE_LINE = 0; // 单行文字
    public static final int STYLE_NOTIFICATION_MUTLI_LINE = 3001; // 多行文字
    public static final int STYLE_NOTIFICATION_MESSAGE_LIST = 3002; // 消息列表
    public static final int STYLE_NOTIFICATION_IMAGE = 3003; // 通知带图片
    public static final int STYLE_NOTIFICATION_REMOTE_VIEW = 3004; // 自定义布局
    public static final int STYLE_NOTIFICATION_ACTION_BUTTON = 3005; // 带按钮
    public static final int STYLE_NOTIFICATION_CLEAR_ALL = 3099;

    /**
     * 唯一ID
     */
    public String tipId;

    /**
     * 消息类别
     */
    public String category;

    /**
     * 消息类型，详见上面常量
     */
    @ViewDebug.ExportedProperty(mapping = {
            @ViewDebug.IntToString(from = TIPS_TYPE_NOTIFICATION, to = "TYPE_NOTIFICATION"),
            @ViewDebug.IntToString(from = TIPS_TYPE_TOAST, to = "TYPE_TOAST"),
            @ViewDebug.IntToString(from = TIPS_TYPE_FULLSCREEN_IMAGE, to = "TYPE_FULLSCREEN_IMAGE"),
            @ViewDebug.IntToString(from = TIPS_TYPE_FLOATING_ACTION_BUTTON, to = "TYPE_FLOATING_ACTION_BUTTON"),
            @ViewDebug.IntToString(from = TIPS_TYPE_DIALOG, to = "TYPE_DIALOG"),
            @ViewDebug.IntToString(from = TIPS_TYPE_DIALOG_IMAGE, to = "TYPE_DIALOG_IMAGE"), })
    public int tipType;

    /**
     * 主文案字段
     */
    public String title;
    public String text;

    /**
     * 消息名字
     */
    public String name;

    /**
     * Transient, so these callbacks are not serialized and must be set again on a deserialized
     * tip.
     */
    public transient Ohtips.OnPrepareTips prepareListener;
    public transient Ohtips.OnPrepareTipsDone prepareDoneListener;
    public transient Ohtips.OnShowTipsBefore showBeforeListener;
    public transient Ohtips.OnShowTipsAfter showAfterListener;
    public transient Ohtips.OnClickTips clickListener;

    /**
     * 优先级：多条消息同时生效时，按照优先级展示，大的优先，相同则按照创建时间显示（都是大的优先显示）。
     */
    public int priority;

    /**
     * 这条消息还将持续的屏幕数，默认为1
     */
    public int repeatCount;

    /**
     * 实际展示次数
     */
    public int displayCount;

    /**
     * 创建时间
     */
    public long createTime;
    public long updateTime;

    /**
     * 过期时间，默认为创建后4小时
     */
    public long expireTime;

    /**
     * 页面过滤器
     */
    public String pageFilter;

    /**
     * 展示所需的最低环境，大于当前环境时不展示，默认为0
     */
    public int env;

    /**
     * 扩展字段
     */
    public Map<String, String> extras = new HashMap<>();

    /**
     * 当前是否可以立即使用
     */
    public boolean ready;

    @Deprecated
    public String legacyAction;

    public String defaultAction;

    public Tips() {
        displayCount = 0;
        // Default priority is 100, so a tip with a larger value shows ahead of a default one.
        priority = 100;
        repeatCount = 1;
        createTime = System.currentTimeMillis();
        // Read from the clock a second time, so it may differ from createTime by a millisecond.
        updateTime = System.currentTimeMillis();
        // 4 * 3600 * 1000 = 14,400,000 ms, added to createTime as a long.
        expireTime = createTime + 4 * 3600 * 1000;
        pageFilter = "*";

        // Subclasses that need preparation set this back to false in their own constructors.
        ready = true;
    }

    @Override
    public int compareTo(Object another) {
        // Casts the argument, so comparing with an object that is not a Tips throws
        // ClassCastException.
        return compareWith((Tips) another);
    }

    /**
     * 根据优先级排序
     */
    public int compareWith(Tips another) {
        // Returns a positive value, so this tip sorts after a null one.
        if (another == null) {
            return 1;
        }
        // The higher priority gives a negative result and sorts first: this at 200 against another
        // at 100 returns 100 - 200 = -100.
        if (priority != another.priority) {
            return another.priority - priority;
        }

        // With equal priority the newer tip comes first: this created at 5000 against another at
        // 3000 returns 3000 - 5000 = -2000.
        return new Long(another.createTime - createTime).intValue();
    }

    @Override
    public String toString() {
        // The conditional covers everything after the type, so a ready tip prints only its type
        // and "ready", and only a tip that is not ready adds its title, text and id.
        return tipType + " " + ((ready) ? "ready" : "notReady " + title + "[" + text + "] id is " + tipId);
    }
}
