/*
 * Sends user feedback text in the background: sendFeedback starts an AsyncTask that wraps the text
 * in an MtlFeedbackRequest and passes it to HttpHelper.send.
 */
package com.taobao.auction.model.feedback;

import android.os.AsyncTask;

import com.taobao.auction.camera.util.Log;


import taobao.auction.base.network.HttpHelper;

public class MtlFeedbackManager {

    private static MtlFeedbackManager instance;

    private MtlFeedbackManager() {
    }

    public static MtlFeedbackManager getInstance() {
        if (instance == null)
            instance = new MtlFeedbackManager();
        return instance;
    }

    /**
     * Returns at once, and the outcome of the send is not reported back. The catch only logs
     * errors thrown while creating or starting the task; errors inside doInBackground happen on
     * another thread.
     */
    public void sendFeedback(String contents) {
        try {
            new AsyncTask<String, Void, Void>() {

                @Override
                protected Void doInBackground(String... params) {
                    final MtlFeedbackRequest request = new MtlFeedbackRequest();
                    request.content = params[0];
                    HttpHelper.send(request);
                    return null;
                }
            }.execute(contents);
        } catch (Exception exception) {
            Log.e("MtlFeedbackManager", "send feedback exception.", exception);
        }
    }
}
