/*
 * Runnable run on the UI thread that writes the current time as 24-hour hours and minutes, such as
 * 09:05, into the activity's time view.
 */
package com.taobao.auction.ui.activity;

import java.text.SimpleDateFormat;
import java.util.Date;


class NewLive4TwoActivity$TimeThread$1 implements Runnable {
    final NewLive4TwoActivity$TimeThread timeThread;

    NewLive4TwoActivity$TimeThread$1(NewLive4TwoActivity$TimeThread newLive4TwoActivity$TimeThread) {
        this.timeThread = newLive4TwoActivity$TimeThread;
    }

    @Override
    public void run() {
        Date date = new Date();
        NewLive4TwoActivity.getTimeView(this.timeThread.activity).setText(new SimpleDateFormat("HH:mm").format(date));
    }
}
