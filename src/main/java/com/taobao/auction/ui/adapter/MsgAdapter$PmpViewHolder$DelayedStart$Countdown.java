/*
 * Countdown started by DelayedStart when the 30-minute mark is reached. It reads the holder and
 * the format through the starter, writing the remaining minutes and seconds on each tick and a
 * fixed zero reading on finish.
 */
package com.taobao.auction.ui.adapter;

import android.os.CountDownTimer;

import java.util.Date;

class MsgAdapter$PmpViewHolder$DelayedStart$Countdown extends CountDownTimer {

    final MsgAdapter$PmpViewHolder$DelayedStart starter;

    @Override
    public void onFinish() {
        starter.holder.countdownNode.text("00\u520600\u79D2");
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Going through the starter gives this timer the same pattern that startCountdown passed
        // in.
        String countdown = starter.timeFormat.format(new Date(millisUntilFinished));
        starter.holder.countdownNode.text(countdown);
    }

    MsgAdapter$PmpViewHolder$DelayedStart$Countdown(MsgAdapter$PmpViewHolder$DelayedStart delayedStart, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        starter = delayedStart;
    }
}
