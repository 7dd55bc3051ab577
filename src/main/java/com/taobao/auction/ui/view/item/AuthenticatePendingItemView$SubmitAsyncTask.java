/*
 * Submits one draft report off the main thread and reports the outcome. doInBackground delegates
 * to sendRequest, which builds an AuthenticateSubmitDraftRequest from the report's treasureId and
 * runs it through HttpHelper. onPostExecute runs on the main thread and passes the response to
 * onResult. onResult re-enables the button, posts the report on the default EventBus when the
 * result is true, and opens the submit-result screen in either case. The button passed in is the
 * one submit disabled before starting this task.
 */
package com.taobao.auction.ui.view.item;

import android.os.AsyncTask;
import android.widget.ImageButton;

import com.taobao.auction.model.appraisal.AuthenticateReport;
import com.taobao.auction.model.appraisal.AuthenticateSubmitDraftRequest;
import com.taobao.auction.model.appraisal.AuthenticateSubmitDraftResponse;
import com.taobao.auction.ui.activity.TreasureSubmitResultActivity;

import de.greenrobot.event.EventBus;


import taobao.auction.base.network.HttpHelper;
import taobao.auction.base.network.HttpResponse;
import taobao.auction.base.util.Log;

class AuthenticatePendingItemView$SubmitAsyncTask extends AsyncTask<Void, Void, HttpResponse<AuthenticateSubmitDraftResponse>> {

    final AuthenticatePendingItemView pendingItemView;
    private ImageButton button;
    private AuthenticateReport report;

    public AuthenticatePendingItemView$SubmitAsyncTask(AuthenticatePendingItemView pendingItemView, ImageButton button,
            AuthenticateReport report) {
        this.pendingItemView = pendingItemView;
        this.button = button;
        this.report = report;
    }

    @Override
    protected HttpResponse<AuthenticateSubmitDraftResponse> doInBackground(Void... params) {
        return sendRequest(params);
    }

    protected HttpResponse<AuthenticateSubmitDraftResponse> sendRequest(Void... params) {
        AuthenticateSubmitDraftRequest submitReq = new AuthenticateSubmitDraftRequest();
        // The id stays -1 when treasureId does not parse, for example null or "abc". The failure
        // is only logged and the request still goes out with -1.
        long treasureId = -1;
        try {
            treasureId = Long.parseLong(report.treasureId);
        } catch (Exception e) {
            Log.d(AuthenticatePendingItemView.class.getSimpleName(), e.toString() + "");
        }
        submitReq.setTreasureId(treasureId);
        HttpResponse<AuthenticateSubmitDraftResponse> response = HttpHelper
                .execute(submitReq, AuthenticateSubmitDraftResponse.class);
        return response;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected void onPostExecute(HttpResponse<AuthenticateSubmitDraftResponse> response) {
        onResult(response);
    }

    protected void onResult(HttpResponse<AuthenticateSubmitDraftResponse> response) {
        super.onPostExecute(response);

        // The button is re-enabled before anything else, so a retry is possible whatever the
        // outcome.
        button.setEnabled(true);
        // result is a string. Boolean.parseBoolean returns true only for "true", ignoring case, so
        // null or any other text counts as failure.
        if (Boolean.parseBoolean(response.data.result)) {
            // Subscribers receive the same report object that was submitted.
            EventBus.getDefault().post(report);
        }
        // The result screen receives the parsed success flag along with the response code and
        // message.
        TreasureSubmitResultActivity.start(pendingItemView.getContext(), Boolean.parseBoolean(response.data.result), response.code, response.message);
    }
}
