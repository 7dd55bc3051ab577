/*
 * Handler callback that reads the push manager's max id and requests push messages from the
 * activity for that id. For message.what 1, a failed first request is retried. For what 3,
 * compensation(3) is scheduled on uiHandler after loopTime.
 */
package com.taobao.live.ui.activity;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;


import taobao.auction.base.util.L;

class NewLive4TwoActivity$8 implements Handler.Callback {
    final NewLive4TwoActivity activity;

    NewLive4TwoActivity$8(NewLive4TwoActivity newLive4TwoActivity) {
        this.activity = newLive4TwoActivity;
    }

    @Override
    public boolean handleMessage(Message message) {
        L.e("buchang", "buchangIng-----------");
        long connect = this.activity.pushManager.getMaxId();
        // Retry up to three times, waiting a little longer before each attempt
        if (!this.activity.getPushMessageHttpResponse(connect).success && message.what == 1) {
            // Each check of the condition is a new request, and the sleep comes after a failed
            // check. With loopTime 1000, this makes up to three more requests and sleeps 1000,
            // 2000 and 3000 ms after each failure.
            for (int i = 0; i < 3 && !this.activity.getPushMessageHttpResponse(connect).success; i++) {
                SystemClock.sleep(this.activity.allLive.pushParam.loopTime * (i + 1));
            }
        }
        // The sleeps above block the thread this handler runs on. compensation is posted to
        // uiHandler so that it runs on that handler's thread.
        if (message.what == 3) {
            this.activity.uiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    NewLive4TwoActivity$8.this.activity.compensation(3);
                }
            }, this.activity.allLive.pushParam.loopTime);
        }
        return true;
    }
}
