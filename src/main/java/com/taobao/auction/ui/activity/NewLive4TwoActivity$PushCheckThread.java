/*
 * Background watchdog for the push connection. Every 20 seconds it compares the push manager's
 * latest message id with the id saved at the start of the interval. If the flag says connected but
 * no new id arrived, it fetches messages from the saved id. When that fetch succeeds and the
 * latest id has since grown, push is treated as broken: the flag is cleared and state 2 is set.
 */
package com.taobao.auction.ui.activity;

import android.os.SystemClock;

import com.alibaba.fastjson.JSON;
import com.taobao.auction.model.live2.apush.PushMessage;
import com.taobao.auction.util.ShanksLog;


import taobao.auction.base.network.HttpResponse;

public class NewLive4TwoActivity$PushCheckThread extends Thread {
    final NewLive4TwoActivity activity;

    public NewLive4TwoActivity$PushCheckThread(NewLive4TwoActivity newLive4TwoActivity) {
        this.activity = newLive4TwoActivity;
    }

    @Override
    public void run() {
        do {
            NewLive4TwoActivity.setCurrentId(this.activity, NewLive4TwoActivity.getPushManager(this.activity).getLatestId());
            ShanksLog.logError("curId", NewLive4TwoActivity.getCurrentId(this.activity) + "");
            SystemClock.sleep(20000);
            // No new push arrived in the interval: ask the server whether messages were missed
            if (NewLive4TwoActivity.isPushConnected(this.activity) && NewLive4TwoActivity.getCurrentId(this.activity) == NewLive4TwoActivity.getPushManager(this.activity).getLatestId()) {
                HttpResponse<PushMessage> response = NewLive4TwoActivity.fetchPushMessages(this.activity, NewLive4TwoActivity.getCurrentId(this.activity));
                if (response.success && NewLive4TwoActivity.getPushManager(this.activity).getLatestId() > NewLive4TwoActivity.getCurrentId(this.activity)) {
                    ShanksLog.logError("curId", NewLive4TwoActivity.getCurrentId(this.activity) + "--2");
                    ShanksLog.logError("curId", NewLive4TwoActivity.getPushManager(this.activity).getLatestId() + "-+-2");
                    ShanksLog.logError("curId", JSON.toJSONString(((PushMessage) response.data).list));
                    NewLive4TwoActivity.setPushConnected(this.activity, false);
                    NewLive4TwoActivity.updatePushState(this.activity, 2);
                }
            }
            // State 2 is set again on every cycle while the flag is false, whatever code cleared
            // it.
            if (!NewLive4TwoActivity.isPushConnected(this.activity)) {
                NewLive4TwoActivity.updatePushState(this.activity, 2);
            }
        } while (!Thread.currentThread().isInterrupted());
    }
}
