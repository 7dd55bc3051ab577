/*
 * Click handler for the live playback toggle, which runs a chain of checks before it acts. A
 * missing live session, no live stream, or a user who has neither paid nor been authenticated each
 * stops the chain with its own tip. Otherwise it may warn once about mobile data, then toggles
 * play or pause with a one-second debounce and records the tap time.
 */
package com.taobao.auction.ui.activity;

import android.text.Html;
import android.view.View;


class NewLive4TwoActivity$16 implements View.OnClickListener {
    final NewLive4TwoActivity activity;

    NewLive4TwoActivity$16(NewLive4TwoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (NewLive4TwoActivity.getLiveSession(activity) == null) {
            NewLive4TwoActivity.showTip(activity, "手机不支持现场直播\n请您更换设备后再试", 2130837781, new int[0]);
        } else if (!NewLive4TwoActivity.hasLive(activity)) {
            NewLive4TwoActivity.showTip(activity, "本专场未提供直播", 2130837777, new int[0]);
        } else if (!NewLive4TwoActivity.isPaid(activity) && !NewLive4TwoActivity.isAuthenticated(activity)) {
            String message = String.format("请先缴纳保证金参拍" +
                    "<br><small> %1$d 位参拍用户正在观看直播</small>", NewLive4TwoActivity.getWatcherCount(activity));
            NewLive4TwoActivity.showTip(activity, Html.fromHtml(message), 2130837780, new int[]{2 * 1000});
        } else {
            if (NewLive4TwoActivity.isOnMobileNetwork(activity) && NewLive4TwoActivity.isMobileTipShown(activity)) {
                // The flag is cleared before the mobile-network tip is shown, so the warning
                // appears at most once until something sets it again.
                NewLive4TwoActivity.setMobileTipShown(activity, false);
                NewLive4TwoActivity.showTip(activity, Html.fromHtml("您正使用移动网络观看直播<br><small>(一小时仅需约40M流量)</small>"), 2130837898, new int[0]);
            }

            // ignore taps within one second of the last toggle
            if (System.currentTimeMillis() - NewLive4TwoActivity.getLastTapTime(activity) > 1000) {
                if (NewLive4TwoActivity.isPlaying(activity)) {
                    NewLive4TwoActivity.pauseLiveUi(activity);
                } else {
                    NewLive4TwoActivity.playLiveUi(activity);
                }
                // The event is posted after the toggle, so it carries the new state: true when
                // playback is now paused.
                NewLive4TwoActivity.postPauseEvent(activity, !NewLive4TwoActivity.isPlaying(activity));
                NewLive4TwoActivity.setLastTapTime(activity, System.currentTimeMillis());
            } else {
                NewLive4TwoActivity.showTip(activity, "您一定练过佛山无影手\n歇会喝口茶", 2130837779, new int[0]);
            }
        }
    }
}
