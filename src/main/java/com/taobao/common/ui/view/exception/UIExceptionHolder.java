/*
 * Holds at most one exception view at a time. show removes any earlier view, inflates a fresh one,
 * fills in the message, icon and retry button, and adds it to fill the container. The style and
 * the whole-view click listener are kept in fields, so they apply to every later show, and
 * setOnClickListener also updates a view already shown.
 */
package com.taobao.common.ui.view.exception;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.taobao.common.R;

/**
 * Shows the common_exception view (icon, message and retry button) inside a container and removes
 * it again. The type picks the message: 1 network error, 2 no data, 5 empty search, 6 empty
 * category, 7 empty list, 9 no notices, 10 no feed.
 */
public class UIExceptionHolder {

    private View mExceptionView;

    /**
     * Any non-zero value gives the default background; 1 is only the starting value.
     */
    private int mStyle = 1;

    private View.OnClickListener mOnClickListener;

    public void show(ViewGroup container, int type, View.OnClickListener listener, boolean withIcon) {
        // Hiding first means repeated show calls never stack views. With a null container the old
        // view is still removed and nothing new appears.
        hide();
        if (container == null) {
            return;
        }
        // Inflating against the container without attaching resolves the layout's root params; the
        // view is then added with MATCH_PARENT on both axes.
        mExceptionView = LayoutInflater.from(container.getContext()).inflate(R.layout.common_exception, container, false);
        if (mStyle != 0) {
            mExceptionView.setBackgroundResource(R.color.common_exception_default_background);
        }
        ((TextView) mExceptionView.findViewById(R.id.exception_message)).setText(getMessage(type));
        ImageView icon = (ImageView) mExceptionView.findViewById(R.id.exception_icon);
        icon.setVisibility(withIcon ? View.VISIBLE : View.GONE);
        View button = mExceptionView.findViewById(R.id.exception_button);
        // Without a retry listener the button is hidden, leaving only the message and the optional
        // icon.
        if (listener != null) {
            button.setVisibility(View.VISIBLE);
            button.setOnClickListener(listener);
        } else {
            button.setVisibility(View.GONE);
        }
        mExceptionView.setOnClickListener(mOnClickListener);
        container.addView(mExceptionView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void hide() {
        // The view is removed only if it still has a ViewGroup parent, but the reference is
        // dropped either way, so a later show starts fresh.
        if (mExceptionView != null && mExceptionView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mExceptionView.getParent()).removeView(mExceptionView);
        }
        mExceptionView = null;
    }

    /**
     * 0 leaves the exception view without a background, so the page under it shows through.
     */
    public void setStyle(int style) {
        mStyle = style;
    }

    /**
     * Listener for a click anywhere on the exception view.
     */
    public void setOnClickListener(View.OnClickListener listener) {
        mOnClickListener = listener;
        if (mExceptionView != null) {
            mExceptionView.setOnClickListener(listener);
        }
    }

    /**
     * Types 2 and 7, and any value not listed, fall through to the no-item message.
     */
    private static int getMessage(int type) {
        switch (type) {
            case 1:
                return R.string.common_exception_network;
            case 5:
                return R.string.common_exception_search_empty;
            case 6:
                return R.string.common_exception_no_item_after_filter;
            case 9:
                return R.string.common_exception_no_affiche;
            case 10:
                return R.string.common_exception_no_feed;
            default:
                return R.string.common_exception_no_item;
        }
    }
}
