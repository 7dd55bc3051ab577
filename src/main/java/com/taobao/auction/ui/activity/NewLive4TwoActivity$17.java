/*
 * Click handler for the webcast play/pause control, with the same session, live and
 * paid-or-authenticated checks and tips as the live toggle. When those checks pass it acts only
 * while the activity is playing. Taps within one second of the last webcast tap are rejected with
 * a tip; otherwise the player is resumed or paused and the icons are updated.
 */
package com.taobao.auction.ui.activity;

import android.text.Html;
import android.view.View;


class NewLive4TwoActivity$17 implements View.OnClickListener {
    final NewLive4TwoActivity activity;

    NewLive4TwoActivity$17(NewLive4TwoActivity activity) {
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
            // If nothing is playing, a tap that passes every check does nothing.
            if (NewLive4TwoActivity.isPlaying(activity)) {
                // ignore taps within one second of the last toggle
                if (System.currentTimeMillis() - NewLive4TwoActivity.getLastWebcastTapTime(activity) > 1000) {
                    if (NewLive4TwoActivity.isPaused(activity)) {
                        NewLive4TwoActivity.getPlayer(activity).resume();
                        NewLive4TwoActivity.updatePauseIcon(activity);
                    } else {
                        NewLive4TwoActivity.getPlayer(activity).pause();
                        NewLive4TwoActivity.updatePlayIcon(activity);
                    }
                    // updateWebcastIcon receives the state after the toggle, which is true once
                    // playback has resumed.
                    NewLive4TwoActivity.updateWebcastIcon(activity, !NewLive4TwoActivity.isPaused(activity));
                    activity.webcastStartTime = System.currentTimeMillis();
                } else {
                    NewLive4TwoActivity.showTip(activity, "您一定练过佛山无影手\n歇会喝口茶", 2130837779, new int[0]);
                }
            }
        }
    }
}
