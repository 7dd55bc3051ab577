/*
 * When run, sets the activity's time view to the current local time in 24-hour HH:mm form, for
 * example 09:05.
 */
package com.taobao.live.ui.activity;


import java.text.SimpleDateFormat;
import java.util.Date;

class NewLive4TwoActivity$TimeThread$1 implements Runnable {
    final NewLive4TwoActivity.TimeThread thread;

    NewLive4TwoActivity$TimeThread$1(NewLive4TwoActivity.TimeThread timeThread) {
        this.thread = timeThread;
    }

    @Override
    public void run() {
        this.thread.activity.time.setText(new SimpleDateFormat("HH:mm").format(new Date()));
    }
}
