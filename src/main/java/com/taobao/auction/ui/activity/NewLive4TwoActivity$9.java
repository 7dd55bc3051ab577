/*
 * Handler callback that catches up on push messages. It reads the latest id known to the push
 * manager and fetches messages from that id, retrying only when a fetch fails and the message's
 * what is 1. For what 3 it also schedules a delayed runnable that sets push state 3.
 */
package com.taobao.auction.ui.activity;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

import com.taobao.auction.util.ShanksLog;


class NewLive4TwoActivity$9 implements Handler.Callback {
    final NewLive4TwoActivity activity;

    NewLive4TwoActivity$9(NewLive4TwoActivity newLive4TwoActivity) {
        this.activity = newLive4TwoActivity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        ShanksLog.logError("buchang", "buchangIng-----------");
        long buId = NewLive4TwoActivity.getPushManager(this.activity).getLatestId();
        // The first fetch always runs. Each retry fetches from the same id, and each failure
        // sleeps on the handler's thread; with loopTime 1000 the sleeps are 1000, 2000 and 3000
        // ms.
        if (!NewLive4TwoActivity.fetchPushMessages(this.activity, buId).success && msg.what == 1) {
            // Retry the catch-up fetch up to three times until it succeeds
            for (int i = 0; i < 3 && !NewLive4TwoActivity.fetchPushMessages(this.activity, buId).success; i++) {
                SystemClock.sleep((long) (NewLive4TwoActivity.getAllLive(this.activity).pushParam.loopTime * (i + 1)));
            }
        }
        if (msg.what == 3) {
            NewLive4TwoActivity.getHandler(this.activity).postDelayed(new NewLive4TwoActivity$9$1(this), (long) NewLive4TwoActivity.getAllLive(this.activity).pushParam.loopTime);
        }
        // Returning true tells Handler the message is fully handled.
        return true;
    }
}
