/*
 * Click listener that forwards a click to onDebouncedClick only when more than one second has
 * passed since the last forwarded click; clicks at 0, 500 and 1200 ms forward the first and third.
 */
package com.taobao.auction.util;

import android.view.View;

import java.util.Calendar;

public abstract class NoDoubleClickListener implements View.OnClickListener {

    private long lastClickTime = 0;

    @Override
    public void onClick(View v) {
        final long time = Calendar.getInstance().getTimeInMillis();
        if (time - lastClickTime > 1 * 1000) {
            lastClickTime = time;
            onDebouncedClick(v);
        }
    }

    public abstract void onDebouncedClick(View v);
}
