/*
 * Click handler for the video switch. It checks, in order, device support (webcastView),
 * isWaiting, isAbleToCast and whether hasDeposit or canView holds. The first failing check is
 * reported through showException and stops the handler. Video is toggled only when every check
 * passes.
 */
package com.taobao.live.ui.activity;

import android.text.Html;
import android.view.View;

import com.taobao.live.R;

class NewLive4TwoActivity$15 implements View.OnClickListener {
    final NewLive4TwoActivity activity;

    NewLive4TwoActivity$15(NewLive4TwoActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        boolean showVideo = true;
        if(this.activity.webcastView == null) {
            this.activity.showException("手机不支持现场直播\n请您更换设备后再试", R.mipmap.live_error_unsupport, new int[0]);
        }
        else if(this.activity.isWaiting) {
            this.activity.showException(Html.fromHtml("本场拍卖会尚未开拍<br><small>请开拍后再试</small>"), R.mipmap.live_icon_no_live, new int[0]);
        }
        else if(!this.activity.isAbleToCast) {
            this.activity.showException("本专场未提供直播", R.mipmap.live_error_hammer, new int[0]);
        }
        else if((!this.activity.hasDeposit) && (!this.activity.canView)) {
            // applyCount fills the %1$d slot; this is the only message in this handler that passes
            // an extra int array, holding 2000.
            this.activity.showException(Html.fromHtml(String.format("请先缴纳保证金参拍<br><small> %1$d 位参拍用户正在观看直播</small>", Integer.valueOf(this.activity.applyCount))), R.mipmap.live_error_unapply, new int[]{2000});
        }
        else {
            // The mobile-network notice is shown once, because needShowNotice is cleared here, and
            // it does not block the toggle below.
            if((this.activity.isUsingMobileNetwork) && (this.activity.needShowNotice)) {
                this.activity.needShowNotice = false;
                this.activity.showException(Html.fromHtml("您正使用移动网络观看直播<br><small>(一小时仅需约40M流量)</small>"), R.mipmap.live_icon_no_live, new int[0]);
            }
            // Ignore repeated toggles within one second
            if(System.currentTimeMillis() - this.activity.videoLastClick > 1000L) {
                if(this.activity.isVideoShowing) {
                    this.activity.closeVideo();
                }
                else {
                    this.activity.openVideo();
                }
                // openVideo and closeVideo run before the flag flips, so they see the old
                // isVideoShowing; the flag is then inverted, for example from true to false.
                NewLive4TwoActivity owner = this.activity;
                if(this.activity.isVideoShowing) {
                    showVideo = false;
                }
                owner.isVideoShowing = showVideo;
                this.activity.videoLastClick = System.currentTimeMillis();
            }
            else {
                this.activity.showException("您一定练过佛山无影手\n歇会喝口茶", R.mipmap.live_error_smile, new int[0]);
            }
        }
        return;
    }
}
