/*
 * ViewPager whose touch interception catches any exception thrown by the standard ViewPager
 * interception, logs it and declines to intercept.
 */
package com.taobao.auction.ui.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

/**
 * 拦截触摸事件时忽略异常的Pager
 */
public class HackyViewPager extends ViewPager {

    public HackyViewPager(Context context) {
        super(context);
    }

    public HackyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        try {
            return super.onInterceptTouchEvent(event);
        } catch (Exception e) {
            Log.v("HackyViewPager", "pointer exception occur");
            // Not intercepting leaves the event to the child view.
            return false;
        }
    }
}
