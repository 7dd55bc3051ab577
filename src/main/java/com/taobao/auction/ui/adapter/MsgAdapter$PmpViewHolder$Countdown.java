/*
 * Timer that startCountdown starts when fewer than 30 minutes remain before the target. Each tick,
 * about once a second, writes the remaining time as minutes and seconds into the holder's
 * countdown node, and on finish it writes a fixed zero reading.
 */
package com.taobao.auction.ui.adapter;

import android.os.CountDownTimer;

import java.text.SimpleDateFormat;
import java.util.Date;

class MsgAdapter$PmpViewHolder$Countdown extends CountDownTimer {

    final SimpleDateFormat timeFormat;
    final MsgAdapter$PmpViewHolder holder;

    @Override
    public void onFinish() {
        holder.countdownNode.text("00\u520600\u79D2");
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Only the minute and second fields of the pattern are shown, enough for the span of at
        // most 30 minutes this timer covers.
        String countdown = timeFormat.format(new Date(millisUntilFinished));
        holder.countdownNode.text(countdown);
    }

    MsgAdapter$PmpViewHolder$Countdown(MsgAdapter$PmpViewHolder pmpHolder, long millisInFuture, long countDownInterval, SimpleDateFormat format) {
        super(millisInFuture, countDownInterval);
        holder = pmpHolder;
        timeFormat = format;
    }
}
