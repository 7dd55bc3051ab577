/*
 * Shows one shared notice popup near the top of the screen, with all state kept in static fields.
 * init must run first with an Activity: it stores the context and builds the popup. A show call
 * then records the target activity class and the click settings, and posts a message to a static
 * Handler. The Handler decides whether the notice may appear. For message 1 (clickable) it shows
 * unless the current context's class is simply named NewMainActivity. For message 3 (plain) it
 * shows only on the target activity, and only while autoShow is true. showMessage fills the view,
 * shows it and arms a Timer that later posts message 2 to close it. It then resets the position
 * and the duration to their defaults.
 */
package com.taobao.common.ui.view;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.taobao.common.R;
import com.taobao.common.app.AuctionActivity;
import com.taobao.common.util.UriHandler;
import com.taobao.common.util.dp2px;

import java.lang.reflect.Field;
import java.util.Timer;
import java.util.TimerTask;

import taobao.auction.base.util.L;
import taobao.auction.base.util.StringUtil;

public class Notice {
    /**
     * A single popup is reused for every notice. It is created by initView, so init must run
     * before any show path reaches showMessage.
     */
    static PopupWindow popupWindow;
    private static View contentView;
    private static View noticeView;
    /**
     * This is the Activity given to init. Its class simple name is compared with the target class
     * to decide whether a notice may show.
     */
    private static Context context;
    private static Class activityClass;
    private static TimerTask hideTask;
    static boolean autoShow = false; //自动显示,默认手动显示
    private static int offsetY = 0; //弹出位置的y偏移量
    private static boolean hasAction = false; // 提示框是否要处理点击事件
    /**
     * Display time in milliseconds for the next notice. init and every showMessage set it back to
     * 3000, so a value from showWithDuration covers one notice only.
     */
    private static int duration;
    private static int actionType; // 点击后的跳转类型，见 handleAction
    /**
     * Only dismiss() sets this true; init and show clear it. The timer task, showMessage and the
     * handler read it and skip closing a notice that was already closed through dismiss().
     */
    static boolean dismissed = false;

    //当前页面是否为目标页面
    static boolean isCurrentActivity() {
        // Only simple names are compared, so two classes with the same simple name in different
        // packages count as a match.
        return getCurrentActivityName().equals(getActivityName());
    }

    static String getCurrentActivityName() {
        return context.getClass().getSimpleName();
    }

    private static String getActivityName() {
        return activityClass.getSimpleName();
    }

    //跳转h5页面使用
    private static String actionUrl;

    /**
     * Kept as the tag of noticeView, so showMessage reaches the text and arrow without looking
     * them up again.
     */
    static class ViewHolder {
        public TextView text;
        public ImageView arrow;
    }

    //初始化提示view和显示位置
    public static void init(Context context) {
        // The context must be an Activity, because init casts it to fetch the window's content
        // view.
        Notice.context = context;
        dismissed = false;
        duration = 3000;
        // The default position is the status bar height plus 48dp, counted from the top of the
        // window. For example, a 72px bar and 48dp converting to 144px give 216px.
        offsetY = getStatusBarHeight() + dp2px.dpToPx(48.0F);
        // This view only serves as the anchor for showAtLocation. The position itself comes from
        // the gravity and offsetY given there.
        contentView = ((Activity) Notice.context).getWindow().findViewById(android.R.id.content);
        initView();
    }

    public static void show(Class<? extends AuctionActivity> activityClass, String message, boolean hasAction, int actionType) {
        Notice.activityClass = activityClass;
        Notice.hasAction = hasAction;
        Notice.actionType = actionType;
        // The popup is not shown here but when the handler processes this message. The what code
        // picks the display rule: 1 for clickable notices and 3 for plain ones.
        Message msg = Message.obtain();
        msg.obj = message;
        if (hasAction) {
            msg.what = 1;
        } else {
            msg.what = 3;
        }
        handler.sendMessage(msg);
        // Cleared so that the hide timer of the coming notice is not skipped.
        dismissed = false;
    }

    public static void showWithDuration(Class<? extends AuctionActivity> activityClass, String message, boolean hasAction, int actionType,
                                        int duration) {
        // Stored before show posts the message. showMessage reads it when the message is handled
        // and then restores 3000.
        Notice.duration = duration;
        show(activityClass, message, hasAction, actionType);
    }

    /**
     * @param activityClass 当前页面
     * @param message 提示语
     * @param hasAction 是否有点击处理
     * @param actionType 点击后的跳转类型
     * @param duration 显示时长
     * @param offset 位置偏移量，状态栏以下起算
     */
    public static void showWithOffset(Class<? extends AuctionActivity> activityClass, String message, boolean hasAction, int actionType,
                                      int duration, int offset) {
        // The offset is counted from below the status bar. For example, offset 100 with a 60px bar
        // gives offsetY 160. showMessage restores the default after one notice.
        offsetY = getStatusBarHeight() + offset;
        showWithDuration(activityClass, message, hasAction, actionType, duration);
    }

    public static void dismiss() {
        // Any exception, such as popupWindow still being null before init, is caught and passed to
        // L.e. In that case dismissed stays unchanged.
        try {
            popupWindow.dismiss();
            dismissed = true;
        } catch (Exception e) {
            L.e("PopupNotice", "error:" + e.getMessage());
        }
    }

    static void showMessage(String message) {
        //上一次显示的消息没有被消除，消除上一次
        if (popupWindow != null && hideTask != null
          && !dismissed) {
            popupWindow.dismiss();
            cancelHide();
        }

        ((ViewHolder) noticeView.getTag()).text.setText(message);
        ((ViewHolder) noticeView.getTag()).arrow.setVisibility(View.VISIBLE);
        // The arrow is made visible first and hidden again only for plain notices. That way the
        // one reused view ends in the right state for either kind.
        if (!hasAction) {
            ((ViewHolder) noticeView.getTag()).arrow.setVisibility(View.GONE);
            ((ViewHolder) noticeView.getTag()).text.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        }

        // Centred horizontally and placed offsetY pixels below the top of the window.
        popupWindow.showAtLocation(contentView, Gravity.CENTER_HORIZONTAL | Gravity.TOP, 0, offsetY);

        // The hide is scheduled with the current duration before both fields go back to their
        // defaults. This way the overrides from showWithDuration or showWithOffset apply to this
        // notice only.
        scheduleHide(duration);
        offsetY = getStatusBarHeight() + dp2px.dpToPx(48.0F);
        duration = 3000;
    }

    private static void initView() {
        ViewHolder holder = new ViewHolder();
        // Inflated without a parent, because the PopupWindow hosts it rather than the activity
        // layout.
        noticeView = LayoutInflater.from(context).inflate(R.layout.common_view_notify_dialog, null);
        // A tap runs handleAction, which does nothing when hasAction is false, and then always
        // closes the popup.
        noticeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleAction();
                popupWindow.dismiss();
            }
        });
        holder.text = (TextView) noticeView.findViewById(R.id.info);
        holder.arrow = (ImageView) noticeView.findViewById(R.id.notify_arrow);
        noticeView.setTag(holder);
        // Full window width, with the height taken from the content.
        popupWindow =
          new PopupWindow(noticeView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        popupWindow.setAnimationStyle(R.style.common_notify_anim_style);
    }

    /**
     * Uses the hasAction and actionType of the latest show call. Type 1 opens a fixed in-app URI.
     * Type 2 opens actionUrl, or the same fixed URI when actionUrl is empty. Type 3 opens another
     * fixed URI, and any other type does nothing.
     */
    static void handleAction() {
        //默认没有点击事件
        if (hasAction) {
            switch (actionType) {

                case 1:
                    UriHandler.openUri(context, "auction://com.taobao.auction/ui/activity/NewMainActivity?tab=3", null);
                    break;
                case 2:
                    if (!StringUtil.isEmpty(actionUrl)) {
                        UriHandler.openUri(context, actionUrl, null);
                    } else {
                        UriHandler.openUri(context, "auction://com.taobao.auction/ui/activity/NewMainActivity?tab=3", null);
                    }
                    break;
                case 3:
                    UriHandler.openUri(context, "auction://com.taobao.appraisal/ui/activity/AppraisalFeedActivity?carCategoryId=-1", null);

                default:
                    break;
            }
        }
    }

    //到时后隐藏提示框
    private static void scheduleHide(final int duration) {
        // A daemon Timer, so a pending hide does not keep the process from exiting. Each notice
        // gets its own Timer, which the task cancels once it has run.
        final Timer timer = new Timer(true);
        hideTask = new TimerTask() {
            @Override
            public void run() {
                // The timer thread never touches the view itself; it posts message 2 so the
                // handler closes the popup. If dismiss() already ran, the task only stops its
                // timer.
                if (!dismissed) {
                    handler.sendEmptyMessage(2);
                    timer.cancel();
                } else {
                    timer.cancel();
                    cancel();
                }
            }
        };
        // The duration is in milliseconds, and a negative value makes Timer.schedule throw
        // IllegalArgumentException.
        timer.schedule(hideTask, duration);
    }

    private static void cancelHide() {
        if (hideTask != null) {
            hideTask.cancel();
        }
    }

    /**
     * Reads the platform's internal status_bar_height dimension id through reflection. Any failure
     * leaves the result at 0, so offsets then start at the very top of the window.
     */
    private static int getStatusBarHeight() {
        int statusBarHeight = 0;
        try {
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            Field field = c.getField("status_bar_height");
            int x = Integer.parseInt(field.get(obj).toString());
            statusBarHeight = context.getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return statusBarHeight;
    }

    /**
     * All popup work runs here. Message 1 and message 3 show a notice under the rules set by show,
     * and message 2 comes from the hide timer.
     */
    static Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case 1:
                    if (!getCurrentActivityName().equals("NewMainActivity")) {
                        Notice.showMessage(msg.obj.toString());
                    }
                    break;

                case 2:
                    // Skipped when dismiss() has already closed the notice.
                    if (!dismissed) {
                        popupWindow.dismiss();
                    }
                    break;
                case 3:
                    //仅在目标页面且开启自动显示时展示
                    if (isCurrentActivity() && autoShow) {
                        Notice.showMessage(msg.obj.toString());
                    }
                    break;

                default:
                    break;
            }
        }
    };
}
