/*
 * Loads the live page's full data off the UI thread. The first Long given to execute is the id
 * passed to the LiveInitManager singleton. The response is then handed back to the activity on the
 * UI thread.
 */
package com.taobao.auction.ui.activity;

import android.os.AsyncTask;

import com.taobao.auction.model.live2.AllLive;
import com.taobao.auction.model.live2.LiveInitManager;


import taobao.auction.base.network.HttpResponse;

class NewLive4TwoActivity$InitTask extends AsyncTask<Long, Object, HttpResponse<AllLive>> {
    final NewLive4TwoActivity activity;

    NewLive4TwoActivity$InitTask(NewLive4TwoActivity newLive4TwoActivity) {
        this.activity = newLive4TwoActivity;
    }

    protected HttpResponse<AllLive> fetchLiveInfo(Long... params) {
        return LiveInitManager.getInstance().loadAllLive(params[0].longValue());
    }

    protected void onInitResult(HttpResponse<AllLive> result) {
        super.onPostExecute(result);
        // Failed responses reach handleLiveResponse too; nothing is filtered here.
        NewLive4TwoActivity.handleLiveResponse(this.activity, result);
    }

    @Override
    protected HttpResponse<AllLive> doInBackground(Long... params) {
        return fetchLiveInfo(params);
    }

    @Override
    protected void onPostExecute(HttpResponse<AllLive> result) {
        onInitResult(result);
    }
}
