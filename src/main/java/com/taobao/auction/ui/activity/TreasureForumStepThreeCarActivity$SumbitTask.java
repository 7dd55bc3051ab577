/*
 * Submits the activity's car form in the background and opens the result screen with the outcome.
 * A tagged progress alert is shown before the request and dismissed once it finishes.
 */
package com.taobao.auction.ui.activity;

import android.os.AsyncTask;

import com.taobao.auction.model.treasure.forum.SubmitUserTreasureManager;
import com.taobao.auction.model.treasure.forum.SubmitUserTreasureResult;
import com.taobao.auction.model.treasure.forum.TreasureForumBase;

class TreasureForumStepThreeCarActivity$SumbitTask extends AsyncTask<TreasureForumBase, Void, SubmitUserTreasureResult> {
        final TreasureForumStepThreeCarActivity activity;

        TreasureForumStepThreeCarActivity$SumbitTask(TreasureForumStepThreeCarActivity activity) {
            this.activity = activity;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The alert is tagged with this task so that onPostExecute can dismiss exactly this
            // alert.
            activity.showTaggedAlert(this, "请求处理中");
        }

        @Override
        protected SubmitUserTreasureResult doInBackground(TreasureForumBase... params) {
            // The varargs parameter is not read. The form is taken from activity.carForum, which
            // getSubject assembles before calling execute.
            return SubmitUserTreasureManager.getInstance().submitTreasure(activity.carForum);
        }

        @Override
        protected void onPostExecute(SubmitUserTreasureResult result) {
            activity.dismissAlert(this);

            // The success flag, failure code and description are passed on as they are, to become
            // the result screen's intent extras.
            TreasureSubmitResultActivity.start(activity,
                    result.isSubmitOK, result.failedCode, result.failedDescription);
        }
    }
