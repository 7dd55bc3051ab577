/*
 * Shows a one-line notice popup over an activity, driven entirely by static state. init must run
 * first with an Activity: it builds the shared window and the default offset. show and its
 * variants store the target class, action flag and type, then post a message to handler.
 * NoticeHandler decides from the current activity whether display runs. display fills and shows
 * the window and schedules a NoticeHideTask, which posts message 2 back to close it. The dismissed
 * flag keeps a notice that is already closed from being closed again.
 */
package com.taobao.auction.ui.view;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.taobao.auction.R;
import com.taobao.auction.app.AuctionActivity;
import com.taobao.auction.camera.util.Log;
import com.taobao.auction.ui.activity.AppraisalFeedActivity;
import com.taobao.auction.ui.activity.NewMainActivity;
import com.taobao.auction.ui.view.webview.urlfilter.FilterManager;
import com.taobao.auction.util.dp2px;

import java.util.Timer;
import java.util.TimerTask;

import taobao.auction.base.util.StringUtil;

public class Notice {

    /**
     * Read by NoticeHandler: plain notices (message 3) are displayed only while this is true.
     */
    static boolean visible = false;

    /**
     * Built by initView on each init and shared by display, dismiss, the click listener and the
     * handler.
     */
    static PopupWindow popupWindow;
    private static Context context;
    /**
     * Target from the last show, compared with the init context's class by simple name.
     */
    private static Class activityClass;

    private static View noticeView;
    private static View contentView;

    private static int actionType;

    /**
     * In milliseconds, handed to Timer.schedule; display puts it back to 3000 after each use.
     */
    private static int duration; // 显示持续的时间
    /**
     * Hide task of the latest display; while it is null, display skips closing a window that was
     * never shown.
     */
    private static TimerTask hideTask;

    private static int offsetY = 0;
    private static String actionUrl;
    private static boolean hasAction = false;
    /**
     * True after dismiss; show and init clear it, and NoticeHideTask and NoticeHandler skip
     * closing while it is set.
     */
    static boolean dismissed = false;

    static String getActivityName() {
        return context.getClass().getSimpleName();
    }

    private static String getTargetName() {
        return activityClass.getSimpleName();
    }

    /**
     * Names are compared without packages, so two activities with the same simple name both match.
     */
    static boolean isCurrentActivity() {
        return getActivityName().equals(getTargetName());
    }

    /**
     * ctx must be an Activity, because its window is read below; calling again with another
     * activity rebuilds the window and view for it.
     */
    public static void init(Context ctx) {
        context = ctx;
        dismissed = false;
        duration = 3000;
        // For example, a 63 px status bar plus 48 dp that dp2px.toPx turns into 144 px gives an
        // offset of 207 px.
        offsetY = getStatusBarHeight() + dp2px.toPx(48.0F);

        contentView = ((Activity) context).getWindow().findViewById(android.R.id.content);

        initView();
    }

    /**
     * 显示弹出提示
     *
     * @param text 提示内容
     * @param hasAction 有操作
     * @param type 操作描述
     */
    public static void show(Class<? extends AuctionActivity> activityClass, String text, boolean hasAction, int type) {

        Notice.activityClass = activityClass;
        Notice.hasAction = hasAction;
        actionType = type;
        // Message 1 marks an action notice, shown on any activity but NewMainActivity; message 3
        // marks a plain one, shown only on the target activity. The handler reads the static
        // fields when it runs, so a second show before then overrides the first one's class, flag
        // and type.
        Message msg = Message.obtain();
        msg.obj = text;
        if (hasAction) {
            msg.what = 1;
        } else {
            msg.what = 3;
        }
        handler.sendMessage(msg);
        dismissed = false;
    }

    public static void showWithDuration(Class<? extends AuctionActivity> activityClass, String text, boolean hasAction, int type, int duration) {

        // Lasts for the next display only, which resets it.
        Notice.duration = duration;
        show(activityClass, text, hasAction, type);
    }

    public static void showWithOffset(Class<? extends AuctionActivity> activityClass, String text, boolean hasAction, int type,
                                      int duration, int offsetY) {
        // Measured below the status bar: offsetY 50 with a 63 px status bar places the notice at
        // 113 px.
        Notice.offsetY = getStatusBarHeight() + offsetY;
        showWithDuration(activityClass, text, hasAction, type, duration);
    }

    public static void dismiss() {
        try {
            popupWindow.dismiss();
            dismissed = true;
        } catch (Exception e) {
            Log.e("PopupNotice", "error:" + e.getMessage());
        }
    }

    static void display(String text) {
        // A notice still up is closed and its pending hide cancelled first, so the old timer
        // cannot close the new notice early.
        if (popupWindow != null && hideTask != null && !dismissed) {
            popupWindow.dismiss();
            cancelTimer();
        }

        ((NoticeViewHolder) noticeView.getTag()).title.setText(text);
        ((NoticeViewHolder) noticeView.getTag()).icon.setVisibility(View.VISIBLE);
        if (!hasAction) {
            ((NoticeViewHolder) noticeView.getTag()).icon.setVisibility(View.GONE);
            ((NoticeViewHolder) noticeView.getTag()).title.setGravity(Gravity.CENTER);
        }

        popupWindow.showAtLocation(contentView, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, offsetY);
        scheduleHide(duration);

        // Restores the defaults so overrides from showWithDuration and showWithOffset last for one
        // notice.
        offsetY = getStatusBarHeight() + dp2px.toPx(48.0F);
        duration = 3000;
    }

    private static void initView() {

        NoticeViewHolder holder = new NoticeViewHolder();
        noticeView = LayoutInflater.from(context).inflate(R.layout.pop_notice, null);
        noticeView.setOnClickListener(new NoticeClickListener());

        holder.title = (TextView) noticeView.findViewById(R.id.title);
        holder.icon = (ImageView) noticeView.findViewById(R.id.noticeicon);

        noticeView.setTag(holder);

        popupWindow = new PopupWindow(noticeView, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setAnimationStyle(R.style.PopupBelowAnimation);
    }

    /**
     * Only notices shown with an action react; types other than 1 to 3 do nothing.
     */
    static void handleAction() {
        if (!hasAction) {
            return;
        }

        switch (actionType) {
            case 1:
                NewMainActivity.launch(context, 3);
                break;
            case 2:
                if (!StringUtil.isEmpty(actionUrl)) {
                    FilterManager.open(context, actionUrl);
                } else {
                    NewMainActivity.launch(context, 3);
                }
                break;
            case 3:
                AppraisalFeedActivity.launch(context, -1L);
                break;
        }
    }

    private static void scheduleHide(int duration) {
        // A daemon timer per display; the task keeps a reference to it so it can cancel its own
        // thread after firing.
        Timer mTimer = new Timer(true);
        hideTask = new NoticeHideTask(mTimer);
        mTimer.schedule(hideTask, duration);
    }

    private static void cancelTimer() {
        if (hideTask != null) {
            hideTask.cancel();
        }
    }

    /**
     * Looks up the internal status_bar_height dimension by reflection and resolves it with the
     * init context; any failure leaves the result 0.
     */
    private static int getStatusBarHeight() {
        Class<?> c = null;
        Object obj = null;
        java.lang.reflect.Field field = null;
        int x = 0, statusBarHeight = 0;
        try {
            c = Class.forName("com.android.internal.R$dimen");
            obj = c.newInstance();
            field = c.getField("status_bar_height");
            x = Integer.parseInt(field.get(obj).toString());
            statusBarHeight = context.getResources().getDimensionPixelSize(x);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return statusBarHeight;
    }

    /**
     * Created when Notice is first loaded, on that thread's looper; display and dismiss run on
     * that thread.
     */
    static Handler handler = new NoticeHandler();

}
