/*
 * Runnable posted from the push message callback. It renders the parsed message on the UI thread
 * with source code 3 and reaches the activity through the callback's field.
 */
package com.taobao.live.ui.activity;

import com.taobao.live.model.live2.apush.PushInfoWrap;

class NewLive4TwoActivity$5$1 implements Runnable {
    final NewLive4TwoActivity$5 callback;
    final PushInfoWrap pushInfo;

    NewLive4TwoActivity$5$1(NewLive4TwoActivity$5 callback, PushInfoWrap pushInfo) {
        super();
        this.callback = callback;
        this.pushInfo = pushInfo;
    }

    @Override
    public void run() {
        this.callback.activity.renderPushInfo(this.pushInfo, 3);
        return;
    }
}
