/*
 * Holds a pmp feed row and drives its countdown. onBindViewHolder fills the views, sets targetTime
 * and phase, and then calls startCountdown. startCountdown either starts a per-second timer at
 * once or posts DelayedStart on the adapter's handler to start one 30 minutes before the target.
 * The live timer and the posted runnable are kept in countDownTimer and r1, so cancelTimers,
 * called from onViewRecycled, can stop both before the holder is reused.
 */
package com.taobao.auction.ui.adapter;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.taobao.auction.R;

import java.text.SimpleDateFormat;

import taobao.auction.base.tool.Node;

public class MsgAdapter$PmpViewHolder extends android.support.v7.widget.RecyclerView.ViewHolder {

    public TextView titleText;
    public Node phaseNode;
    public Node countdownNode;
    public Node picNode;
    public View itemView;
    public View separator;
    public ImageView statusIcon;
    public Node headNode;
    public Node nameNode;
    public Node timeNode;
    public View orgView;
    /**
     * Text in yyyy-MM-dd HH:mm:ss form, parsed with that pattern by startCountdown.
     */
    public String targetTime;
    /**
     * 0 counts down to startTime, 1 counts down to endTime, and 2 means ended. The phase label is
     * set only for 0 and 1.
     */
    public int phase;
    public boolean ended = false;
    CountDownTimer countDownTimer;
    private Runnable r1;
    final MsgAdapter adapter;

    /**
     * Static setter that lets DelayedStart store the timer it creates, so cancelTimers can reach
     * it.
     */
    static CountDownTimer setCountDownTimer(MsgAdapter$PmpViewHolder holder, CountDownTimer timer) {
        holder.countDownTimer = timer;
        return timer;
    }

    public MsgAdapter$PmpViewHolder(MsgAdapter msgadapter, View view) {
        super(view);
        adapter = msgadapter;

        MsgAdapter.shanksOf(msgadapter).attach(view);
        itemView = view.findViewById(R.id.pmp_item);
        titleText = (TextView) view.findViewById(R.id.pmp_title);
        titleText.setTypeface(MsgAdapter.typefaceOf(msgadapter));
        picNode = MsgAdapter.shanksOf(msgadapter).find(R.id.pmp_pic);
        phaseNode = MsgAdapter.shanksOf(msgadapter).find(R.id.pmp_phase);
        countdownNode = MsgAdapter.shanksOf(msgadapter).find(R.id.pmp_countdown);
        statusIcon = (ImageView) view.findViewById(R.id.pmp_status_icon);
        separator = view.findViewById(R.id.separator);
        orgView = view.findViewById(R.id.org_header);
        MsgAdapter.shanksOf(msgadapter).attach(orgView);
        headNode = MsgAdapter.shanksOf(msgadapter).find(R.id.head);
        nameNode = MsgAdapter.shanksOf(msgadapter).find(R.id.name);
        timeNode = MsgAdapter.shanksOf(msgadapter).find(R.id.time);
    }

    /**
     * Both are checked because either may be pending: the timer when started directly, or r1 while
     * it still waits on the handler. After DelayedStart has run, both may be set.
     */
    public void cancelTimers() {
        if (countDownTimer != null)
            countDownTimer.cancel();
        if (r1 != null)
            MsgAdapter.handlerOf(adapter).removeCallbacks(r1);
    }

    public void startCountdown() {
        long targetTimestamp;
        // One format is shared by both timer kinds.
        final SimpleDateFormat timeFormat = new SimpleDateFormat("mm\u5206ss\u79D2");
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            targetTimestamp = format.parse(targetTime).getTime();
        } catch (Exception e) {
            e.printStackTrace();
            // An unparseable time becomes Long.MAX_VALUE, which makes duration positive, so the
            // else branch posts DelayedStart instead of starting a timer.
            targetTimestamp = 0x7fffffffffffffffL;
        }
        // time left until the last 30 minutes begin
        long duration = targetTimestamp - 0x1b7740L - MsgAdapter.serverTimeOf(adapter);
        // Example: target 10:20:00 and server time 10:00:00 give 1,200,000 - 1,800,000 = -600,000,
        // so a 20-minute timer starts now. With server time 09:30:00, duration is 1,200,000, and
        // DelayedStart is posted for 20 minutes later.
        if (duration < 0L) {
            if (phase == 0) {
                phaseNode.text("\u8DDD\u5F00\u59CB");
            } else if (phase == 1) {
                phaseNode.text("\u8DDD\u7ED3\u675F");
            }
            countDownTimer = new MsgAdapter$PmpViewHolder$Countdown(this,
                    targetTimestamp - MsgAdapter.serverTimeOf(adapter), 1000L, timeFormat);
            countDownTimer.start();
        } else {
            // r1 is kept so cancelTimers can remove it from the handler if the row is recycled
            // before it runs.
            r1 = new MsgAdapter$PmpViewHolder$DelayedStart(this, timeFormat);
            MsgAdapter.handlerOf(adapter).postDelayed(r1, duration);
        }
    }
}
