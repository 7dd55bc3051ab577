/*
 * Posted by startCountdown for 30 minutes before the target time. When it runs, it sets the phase
 * label for phase 0 or 1 and starts a 30-minute countdown with one-second ticks. The countdown is
 * stored on the holder so cancelTimers can stop it.
 */
package com.taobao.auction.ui.adapter;

import java.text.SimpleDateFormat;

class MsgAdapter$PmpViewHolder$DelayedStart implements Runnable {

    final SimpleDateFormat timeFormat;
    final MsgAdapter$PmpViewHolder holder;

    @Override
    public void run() {
        if (holder.phase == 0) {
            holder.phaseNode.text("\u8DDD\u5F00\u59CB");
        } else if (holder.phase == 1) {
            holder.phaseNode.text("\u8DDD\u7ED3\u675F");
        }
        MsgAdapter$PmpViewHolder.setCountDownTimer(holder,
                new MsgAdapter$PmpViewHolder$DelayedStart$Countdown(this, 0x1b7740L, 1000L).start());
    }

    MsgAdapter$PmpViewHolder$DelayedStart(MsgAdapter$PmpViewHolder pmpHolder, SimpleDateFormat format) {
        holder = pmpHolder;
        timeFormat = format;
    }
}
