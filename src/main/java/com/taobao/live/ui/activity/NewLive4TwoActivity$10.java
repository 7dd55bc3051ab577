/*
 * Runnable that renders one push message through renderPushInfo with source code 2, using the
 * message captured when the task was built.
 */
package com.taobao.live.ui.activity;

import com.taobao.live.model.live2.apush.PushInfoWrap;

class NewLive4TwoActivity$10 implements Runnable {
    final NewLive4TwoActivity activity;
    final PushInfoWrap pushInfo;

    NewLive4TwoActivity$10(NewLive4TwoActivity activity, PushInfoWrap pushInfo) {
        super();
        this.activity = activity;
        this.pushInfo = pushInfo;
    }

    @Override
    public void run() {
        this.activity.renderPushInfo(this.pushInfo, 2);
        return;
    }
}
