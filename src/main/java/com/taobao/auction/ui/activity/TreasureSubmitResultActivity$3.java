/*
 * Click action shown after a failed submission. It records the click and opens
 * AuthenticateReportActivity, passing 1 when the saved error code is TREASURE_NUM_LIMITED and 2
 * for any other code, including null.
 */
package com.taobao.auction.ui.activity;

import android.view.View;

import com.taobao.statistic.TBS.Page;

class TreasureSubmitResultActivity$3 implements View.OnClickListener {
    final String errorCode;
    final TreasureSubmitResultActivity activity;

    TreasureSubmitResultActivity$3(TreasureSubmitResultActivity activity, String errorCode)
    {
        this.activity = activity;
        this.errorCode = errorCode;
    }

    @Override
    public void onClick(View v)
    {
        Page.buttonClicked("重新提交");

        if ("TREASURE_NUM_LIMITED".equals(this.errorCode))
            AuthenticateReportActivity.launch(activity, 1);
        else
            AuthenticateReportActivity.launch(activity, 2);
    }
}
