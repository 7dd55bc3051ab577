/*
 * Shows a short banner notice across the top of the current activity, below the status bar and
 * action bar, which closes itself after three seconds or when tapped. The static show methods take
 * the activity from CacheCenter and build a PopupNotice holding the message, type, arrow flag and
 * extras. showWindow then fills the shared view through createView before the window is shown. A
 * tap on the view reaches handleClick of whichever notice filled the view last, which opens a URI
 * chosen by type through UriHandler and then dismisses.
 */
package com.taobao.common.ui.view;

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

import com.taobao.common.R;
import com.taobao.common.util.UriHandler;
import com.taobao.pandora.lego.CacheCenter;

import taobao.auction.base.util.L;
import taobao.auction.base.util.StringUtil;

/**
 * Every notice shares one static PopupWindow and one content view, so showing a new notice
 * replaces the visible one instead of stacking. Both are let go when the notice is dismissed.
 */
public class PopupNotice {
    /**
     * Null before the first notice and after each dismiss; otherwise it is reused, with the shared
     * view set again as its content.
     */
    private static PopupWindow popupWindow;
    private static View noticeView;

    private String message;
    private int type;
    private boolean showArrow;
    /**
     * Read only by handleClick: key "url" for type 2 and key "id" for type 4; may be null.
     */
    private Bundle extras;

    private PopupNotice(String message, int type, boolean showArrow, Bundle extras) {
        this.message = message;
        this.type = type;
        this.showArrow = showArrow;
        this.extras = extras;
    }

    /**
     * createView runs first so the shared view already shows this notice's text and arrow state
     * when it becomes the content of a new or reused window.
     */
    private void showWindow(Activity activity) {
        View view = createView(activity);
        if (popupWindow == null) {
            // Full width, with height wrapped to the text.
            popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setAnimationStyle(R.style.common_notify_anim_style);
        } else {
            // The view is the shared noticeView of the notice still shown, so this cancels the
            // timer posted by that notice.
            view.removeCallbacks(dismissRunnable);
            if (popupWindow.isShowing()) {
                //dismissing
                popupWindow.dismiss();
            }
            popupWindow.setContentView(view);
        }

        // Anchored to the activity's content view with no gravity, so the window starts at the
        // left edge and getTopOffset pixels from the top.
        popupWindow.showAtLocation((View) activity.getWindow().findViewById(android.R.id.content), Gravity.NO_GRAVITY, 0, getTopOffset(activity));
        // Auto-dismiss after 3000 ms; dismissRunnable is one static instance, so the
        // removeCallbacks above matches it.
        view.postDelayed(dismissRunnable, 3000);
    }

    /**
     * Types 1, 3 and 5 open fixed URIs. Type 2 opens the extras url and type 4 the seller page for
     * the extras id, both falling back to the tab=3 main page when the value is null or empty. Any
     * other type does nothing. For example, type 4 with id "42" opens the sellerInfo URI ending in
     * sellerId=42.
     */
    private void handleClick(View view) {
        switch (type) {
            case 1:
                UriHandler.openUri(view.getContext(), "auction://com.taobao.auction/ui/activity/NewMainActivity?tab=3", null);
                break;
            case 4:
                // A null bundle counts as a missing id.
                String id = extras == null ? null : extras.getString("id");
                if (StringUtil.isEmpty(id)) {
                    UriHandler.openUri(view.getContext(), "auction://com.taobao.auction/ui/activity/NewMainActivity?tab=3", null);
                } else {
                    // extras is non-null here because the id read from it was non-empty.
                    UriHandler.openUri(view.getContext(), "auction://com.taobao.subscribe/sellerInfo?sellerId=" + extras.getString("id"), null);
                }
                break;
            case 5:
                UriHandler.openUri(view.getContext(), "auction://com.taobao.appraisal/ui/activity/AuthenticateReportActivity?tabIndex=0", null);
                break;
            case 3:
                UriHandler.openUri(view.getContext(), "auction://com.taobao.appraisal/ui/activity/AppraisalFeedActivity?carCategoryId=-1", null);
                break;
            case 2:
                String url = extras == null ? null : extras.getString("url");
                if (StringUtil.isEmpty(url)) {
                    UriHandler.openUri(view.getContext(), "auction://com.taobao.auction/ui/activity/NewMainActivity?tab=3", null);
                } else {
                    UriHandler.openUri(view.getContext(), url, null);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Inflates the layout only once; later calls reuse noticeView and its Holder tag, overwriting
     * the text, gravity, arrow and clickability.
     */
    private View createView(Context context) {
        Holder holder;
        if (noticeView == null) {
            View view = LayoutInflater.from(context).inflate(R.layout.common_view_notify_dialog, null);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Looks the notice up through the tag instead of capturing one, so the
                    // listener set on the first inflate still serves every later notice.
                    PopupNotice.Holder holder = (PopupNotice.Holder) v.getTag();
                    holder.notice.handleClick(v);
                    // Dismisses at once, which also clears both static fields.
                    dismissRunnable.run();
                }
            });
            holder = new Holder();
            holder.text = (TextView) view.findViewById(R.id.info);
            holder.arrow = (ImageView) view.findViewById(R.id.notify_arrow);
            view.setTag(holder);
            noticeView = view;
        } else {
            holder = (Holder) noticeView.getTag();
        }
        // Clickable only when the arrow shows, so without it taps do not reach handleClick; this
        // has to follow setOnClickListener, which makes the view clickable.
        noticeView.setClickable(showArrow);

        holder.text.setText(message);
        if (showArrow) {
            holder.text.setGravity(Gravity.CENTER_VERTICAL);
            holder.arrow.setVisibility(View.VISIBLE);
        } else {
            holder.text.setGravity(Gravity.CENTER);
            holder.arrow.setVisibility(View.GONE);
        }

        // Points the shared view at the newest notice, so a tap uses this notice's type and
        // extras.
        holder.notice = this;
        return noticeView;
    }

    /**
     * Shows the arrow, and so makes the notice tappable, by default.
     */
    public static void show(String msg, int type, Bundle bundle) {
        show(msg, type, true, bundle);
    }

    public static void show(String msg, int type, boolean showArrow, Bundle bundle) {
        // Without a current activity nothing is shown and the call just returns.
        Activity activity = CacheCenter.getActivity();
        if (activity != null) {
            PopupNotice popupNotice = new PopupNotice(msg, type, showArrow, bundle);
            popupNotice.showWindow(activity);
        }
    }

    /**
     * Errors from dismissing are only logged under the PopupNotice tag; the static fields are
     * cleared either way, and a call with nothing shown just clears them.
     */
    public static void dismiss() {
        if (popupWindow != null && popupWindow.isShowing()) {
            try {
                popupWindow.dismiss();
            } catch (Exception e) {
                L.e("PopupNotice", "error:" + e.getMessage());
            }
        }
        // Both were built from the activity that showed the notice; the next notice builds them
        // again, so no finished activity stays referenced here.
        popupWindow = null;
        noticeView = null;
    }

    /**
     * Stored as noticeView's tag; notice is rewritten on every createView.
     */
    static class Holder {
        public TextView text;
        public ImageView arrow;
        public PopupNotice notice;
    }

    /**
     * -1 marks the value as not yet computed. The first show stores status bar height plus the
     * action bar dimension, e.g. 72 + 144 = 216 px, and every later notice reuses it.
     */
    private static int topOffset = -1;

    private static int getTopOffset(Context context) {
        if (topOffset < 0) {
            topOffset = getStatusBarHeight(context) + (context.getResources().getDimensionPixelSize(R.dimen.common_actionbar_height));
        }
        return topOffset;
    }

    /**
     * get statusBarHeight
     */
    private static int getStatusBarHeight(Context context) {
        // Reads the platform's internal status_bar_height resource id by reflection and converts
        // it to pixels. Any failure along the way is printed and yields 0, leaving the offset as
        // the action bar height alone.
        int statusBarHeight = 0;
        try {
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object o = c.newInstance();
            // The field value is a resource id, parsed from its string form before it is resolved.
            int x = Integer.parseInt(c.getField("status_bar_height").get(o).toString());
            statusBarHeight = context.getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return statusBarHeight;
    }

    /**
     * Shared by all notices, so a single removeCallbacks cancels whichever timer is pending on the
     * view.
     */
    static Runnable dismissRunnable = new Runnable() {
        @Override
        public void run() {
            dismiss();
        }
    };
}
