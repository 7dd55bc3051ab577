/*
 * Click handler for the speaker. It runs the same refusal checks as the video switch, except that
 * a not-yet-started auction is read from allLive.album.status == 0 rather than from isWaiting.
 * Sound is toggled only while video is showing, so a tap does nothing when video is off.
 */
package com.taobao.live.ui.activity;

import android.text.Html;
import android.view.View;

import com.taobao.live.R;

class NewLive4TwoActivity$16 implements View.OnClickListener {
    final NewLive4TwoActivity activity;

    NewLive4TwoActivity$16(NewLive4TwoActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if(this.activity.webcastView == null) {
            this.activity.showException("手机不支持现场直播\n请您更换设备后再试", R.mipmap.live_error_unsupport, new int[0]);
        }
        else if((this.activity.allLive != null) && (this.activity.allLive.album != null) && (this.activity.allLive.album.status == 0)) {
            this.activity.showException(Html.fromHtml("本场拍卖会尚未开拍<br><small>请开拍后再试</small>"), R.mipmap.live_icon_no_live, new int[0]);
        }
        else if(!this.activity.isAbleToCast) {
            this.activity.showException("本专场未提供直播", R.mipmap.live_error_hammer, new int[0]);
        }
        else if((!this.activity.hasDeposit) && (!this.activity.canView)) {
            this.activity.showException(Html.fromHtml(String.format("请先缴纳保证金参拍<br><small> %1$d 位参拍用户正在观看直播</small>", Integer.valueOf(this.activity.applyCount))), R.mipmap.live_error_unapply, new int[]{2000});
        }
        else if(this.activity.isVideoShowing) {
            // Ignore repeated toggles within one second
            if(System.currentTimeMillis() - this.activity.voiceLastClick > 1000L) {
                // Both the controller call and the icon change follow isVoiceOpen before it flips,
                // which keeps the speaker, the icon and the flag in step.
                if(this.activity.isVoiceOpen) {
                    this.activity.videoController.closeSpeaker();
                    this.activity.setVoiceIconDisabled();
                }
                else {
                    this.activity.videoController.openSpeaker();
                    this.activity.setVoiceIconEnabled();
                }
                // The flag is inverted after the switch so that the next tap takes the other
                // branch; voiceLastClick then restarts the one-second window.
                boolean voiceOpen = (this.activity.isVoiceOpen) ? false : true;
                this.activity.isVoiceOpen = voiceOpen;
                this.activity.voiceLastClick = System.currentTimeMillis();
            }
            else {
                this.activity.showException("您一定练过佛山无影手\n歇会喝口茶", R.mipmap.live_error_smile, new int[0]);
            }
        }
        return;
    }
}
