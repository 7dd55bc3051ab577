/*
 * Drives the countdown tick. Each message reads the remaining time from the view, shows it and
 * reposts itself 150 ms later, until getTime returns null; then it notifies the listener once and
 * shows zeros in the current format.
 */
package com.taobao.auction.ui.view;

import android.os.Handler;
import android.os.Message;


class AppraisalCountdownView$1 extends Handler {
    final AppraisalCountdownView countdownView;

    AppraisalCountdownView$1(AppraisalCountdownView countdownView) {
        super();
        this.countdownView = countdownView;
    }


    @Override
    public void handleMessage(Message msg) {
        String time = countdownView.getTime();
        if (time == null) {
            if (countdownView.countdownListener != null) {
                countdownView.countdownListener.onCountdownFinished();
            }
            if (countdownView.timeFormat == AppraisalCountdownView$TimeFormat.Hour) {
                countdownView.setText("00:00:00");
            } else {
                countdownView.setText("00:00");
            }
        } else {
            countdownView.setText(time);
            // The tick is always message 0, so setTime and cancelCountdown can remove pending
            // ticks by that code.
            sendEmptyMessageDelayed(0, 150);
        }
    }
}
