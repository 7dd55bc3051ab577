/*
 * Passes a click on to onSingleClick only when more than 1000 ms have passed since the last click
 * it passed on. Clicks in between are dropped.
 */
package com.taobao.common.util;

import android.view.View;

import java.util.Calendar;

abstract public class NoDoubleClickListener implements View.OnClickListener {
    public abstract void onSingleClick(View v);

    private long lastClickTime = 0;

    @Override
    public void onClick(View v) {
        long currentTime = Calendar.getInstance().getTimeInMillis();

        // lastClickTime starts at 0, so the first click always passes. Dropped clicks do not reset
        // the window.
        if (currentTime - lastClickTime > 1000) {
            lastClickTime = currentTime;
            onSingleClick(v);
        }
    }
}
