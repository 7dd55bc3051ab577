/*
 * Clock thread. Each pass posts a time update to the UI thread and then sleeps until the next
 * minute. The loop ends only when a sleep returns with the thread interrupted.
 */
package com.taobao.auction.ui.activity;

import android.os.SystemClock;
import android.text.format.DateFormat;


public class NewLive4TwoActivity$TimeThread extends Thread {
    final NewLive4TwoActivity activity;

    public NewLive4TwoActivity$TimeThread(NewLive4TwoActivity newLive4TwoActivity) {
        this.activity = newLive4TwoActivity;
    }

    @Override
    public void run() {
        do {
            this.activity.runOnUiThread(new NewLive4TwoActivity$TimeThread$1(this));
            if (NewLive4TwoActivity.isMinuteAligned(this.activity)) {
                SystemClock.sleep(60000L);
            } else {
                // Sleep until the next full minute, then tick once per minute
                SystemClock.sleep((long) (1000 * (60 - Integer.parseInt(DateFormat.format("ss",
                    System.currentTimeMillis()).toString(), 10))));
                // From here on, each pass sleeps a flat 60 s, so ticks stay near the minute
                // boundary.
                NewLive4TwoActivity.setMinuteAligned(this.activity, true);
            }
        } while (!Thread.currentThread().isInterrupted());
    }
}
