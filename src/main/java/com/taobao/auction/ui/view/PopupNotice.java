/*
 * Shows a short notice at the top of the current activity and runs a navigation action when it is
 * tapped. Each static show call builds one instance holding its text, action type, clickable flag
 * and extras. showPopup writes these into the shared view, shows the shared window below the
 * status bar and posts dismissTask to run 3 seconds later. A tap runs the action of the notice
 * last written into the view's holder, then dismisses. dismiss cancels the pending task, closes
 * the window and clears both static references, so the next show rebuilds them for whichever
 * activity is current.
 */
package com.taobao.auction.ui.view;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.taobao.auction.R;
import com.taobao.auction.app.ActivityLifeCycleUtil;
import com.taobao.auction.camera.util.Log;
import com.taobao.auction.ui.activity.AppraisalFeedActivity;
import com.taobao.auction.ui.activity.AuthenticateReportActivity;
import com.taobao.auction.ui.activity.NewMainActivity;
import com.taobao.auction.ui.activity.SellerInfoActivity;
import com.taobao.auction.ui.view.webview.urlfilter.FilterManager;

import taobao.auction.base.util.StringUtil;

/**
 * Each show builds a new PopupNotice holding its own text and action, but all of them share one
 * window and one content view. The newest notice replaces the shown one. Both are let go when the
 * notice is dismissed.
 */
public class PopupNotice {

    /**
     * Null until the first show, and again after each dismiss.
     */
    private static PopupWindow popupWindow;
    private static View holderView;
    /**
     * -1 means not yet computed; the first computed value is kept for the rest of the process.
     */
    private static int statusBarOffset = -1;
    /**
     * A single shared instance, so removeCallbacks on the view can cancel an earlier notice's
     * pending auto dismiss.
     */
    static Runnable dismissTask = new PopupNoticeDismissTask();

    private String text;
    private int actionType;
    /**
     * When false the view is not clickable, so handleAction is never reached.
     */
    private boolean clickable;
    /**
     * May be null; type 2 reads "url" and type 4 reads "id" from it.
     */
    private Bundle extras;

    private PopupNotice(String text, int actionType, boolean clickable, Bundle extras) {
        this.text = text;
        this.actionType = actionType;
        this.clickable = clickable;
        this.extras = extras;
    }

    /**
     * Until dismiss, createView returns the shared holderView, so callbacks posted on it are
     * removed through the new view as well.
     */
    private void showPopup(Activity activity) {
        View view = createView(activity);

        if (popupWindow == null) {
            popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setAnimationStyle(R.style.PopupBelowAnimation);
        } else {
            // Without this, the earlier notice's timer would close this one before its 3 seconds
            // end.
            view.removeCallbacks(dismissTask);
            if (popupWindow.isShowing()) {
                // Closed first because setContentView has no effect while the window is showing.
                popupWindow.dismiss();
            }
            popupWindow.setContentView(view);
        }

        // NO_GRAVITY makes the offset count from the window's top-left corner, so x is 0 and y is
        // the cached status bar offset.
        popupWindow.showAtLocation(activity.getWindow().findViewById(android.R.id.content), Gravity.NO_GRAVITY, 0, getOffset(activity));
        // After 3000 ms, dismissTask runs PopupNotice.dismiss.
        view.postDelayed(dismissTask, 3000L);
    }

    /**
     * Dispatches on actionType. Types 2 and 4 fall back to the type 1 launch when their extra is
     * missing or empty, and types outside 1 to 5 do nothing.
     */
    void handleAction(View v) {
        switch (actionType) {
            case 1:
                NewMainActivity.launch(v.getContext(), 3);
                break;
            case 2:
                String url = extras == null ? null : extras.getString("url");
                if (!StringUtil.isEmpty(url)) {
                    FilterManager.open(v.getContext(), url);
                } else {
                    NewMainActivity.launch(v.getContext(), 3);
                }
                break;
            case 3:
                AppraisalFeedActivity.launch(v.getContext(), -1L);
                break;
            case 4:
                String sellerId = extras == null ? null : extras.getString("id");
                if (!StringUtil.isEmpty(sellerId)) {
                    SellerInfoActivity.start2(v.getContext(), extras.getString("id"), null);
                } else {
                    NewMainActivity.launch(v.getContext(), 3);
                }
                break;
            case 5:
                AuthenticateReportActivity.launch(v.getContext(), 0);
        }
    }

    /**
     * Inflated once and reused until dismiss. The listener is built with the first notice only, but
     * clicks act on holder.notice.
     */
    private View createView(Context context) {
        PopupNoticeHolder holder;
        if (holderView == null) {
            holderView = LayoutInflater.from(context).inflate(R.layout.pop_notice, null);
            holderView.setOnClickListener(new PopupNoticeClickListener(this));
            holder = new PopupNoticeHolder();
            holder.title = (TextView) holderView.findViewById(R.id.title);
            holder.icon = (ImageView) holderView.findViewById(R.id.noticeicon);
            holderView.setTag(holder);
        } else {
            holder = (PopupNoticeHolder) holderView.getTag();
        }

        // Set on every show because the view is shared; it also overrides the clickability that
        // setOnClickListener gives.
        holderView.setClickable(clickable);
        holder.title.setText(text);
        if (clickable) {
            holder.title.setGravity(Gravity.CENTER_VERTICAL);
            holder.icon.setVisibility(View.VISIBLE);
        } else {
            holder.title.setGravity(Gravity.CENTER);
            holder.icon.setVisibility(View.GONE);
        }
        // Points the shared holder at the newest notice, which the click listener reads.
        holder.notice = this;
        return holderView;
    }

    /**
     * show the notice which can be clicked
     */
    public static void show(String text, int actionType, Bundle extras) {
        showWithClickable(text, actionType, true, extras);
    }

    /**
     * show the notice, clickable or not depending on the given flag
     */
    public static void showWithClickable(String text, int actionType, boolean clickable, Bundle extras) {
        // With no current activity, the notice is dropped without error.
        Activity activity = ActivityLifeCycleUtil.getCurrentActivity();
        if (activity != null) {
            PopupNotice notice = new PopupNotice(text, actionType, clickable, extras);
            notice.showPopup(activity);
        }
    }

    public static void dismiss() {
        // When nothing is showing, only the references below are cleared.
        if (popupWindow != null && popupWindow.isShowing()) {
            try {
                if (holderView != null) {
                    // Stops a pending auto dismiss after a click or a direct dismiss.
                    holderView.removeCallbacks(dismissTask);
                }
                popupWindow.dismiss();
            } catch (Exception e) {
                Log.e("PopupNotice", "error:" + e.getMessage());
            }
        }
        // Both were built from the activity that showed the notice; the next notice builds them
        // again, so no finished activity stays referenced here.
        popupWindow = null;
        holderView = null;
    }

    /**
     * For example, a 63 px status bar plus a 144 px pop_notice_default_offset gives 207, computed
     * on the first call and reused after that.
     */
    private static int getOffset(Context context) {
        if (statusBarOffset < 0) {
            statusBarOffset = getStatusBarHeight(context) + context.getResources().getDimensionPixelSize(R.dimen.pop_notice_default_offset);
        }
        return statusBarOffset;
    }

    /**
     * Reads the internal status_bar_height dimension by reflection; any failure returns 0.
     */
    private static int getStatusBarHeight(Context context) {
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
}
