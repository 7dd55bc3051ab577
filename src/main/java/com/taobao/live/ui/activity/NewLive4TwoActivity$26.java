/*
 * Runnable that sets the video switch to the close icon, the counterpart of the open-icon task;
 * the bitmap is decoded from resources on each run.
 */
package com.taobao.live.ui.activity;

import android.graphics.BitmapFactory;

import com.taobao.live.R;

class NewLive4TwoActivity$26 implements Runnable {
    final NewLive4TwoActivity activity;

    NewLive4TwoActivity$26(NewLive4TwoActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.videoSwitch.setImageBitmap(BitmapFactory.decodeResource(this.activity.getResources(), R.mipmap.live_video_close));
        return;
    }
}
