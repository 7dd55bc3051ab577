/*
 * Waits three seconds off the UI thread, then logs on the UI thread whether the webcast is
 * running. If it is not running, it shows a status with the failed icon and a message saying the
 * broadcast has not started yet.
 */
package com.taobao.auction.ui.activity;

import android.os.AsyncTask;
import android.os.SystemClock;

import com.taobao.auction.R;


import taobao.auction.base.util.LogUtil;

class NewLive4TwoActivity$Sleeper extends AsyncTask<Void, Object, Void> {
    final NewLive4TwoActivity activity;

    NewLive4TwoActivity$Sleeper(NewLive4TwoActivity newLive4TwoActivity) {
        this.activity = newLive4TwoActivity;
    }

    protected Void delay(Void... params) {
        SystemClock.sleep(3000);
        return null;
    }

    protected void showNotStartedToast(Void result) {
        LogUtil.d("webcast", "webcast running: " + NewLive4TwoActivity.isWebcastRunning(this.activity));
        // The flag is read only after the delay, so a webcast that starts within three seconds
        // shows no message.
        if (!NewLive4TwoActivity.isWebcastRunning(this.activity)) {
            NewLive4TwoActivity.showWebcastStatus(this.activity, R.drawable.ic_danmu_tip_failed, "直播尚未开始，请稍后再试");
        }
    }

    @Override
    protected Void doInBackground(Void... params) {
        return delay(params);
    }

    @Override
    protected void onPostExecute(Void result) {
        showNotStartedToast(result);
    }
}
