/*
 * Click action shown after a successful submission. It records the button click for statistics and
 * then opens AuthenticateReportActivity with argument 0.
 */
package com.taobao.auction.ui.activity;

import android.view.View;

import com.taobao.statistic.TBS.Page;

class TreasureSubmitResultActivity$2 implements View.OnClickListener {
    final TreasureSubmitResultActivity activity;

    TreasureSubmitResultActivity$2(TreasureSubmitResultActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        Page.buttonClicked("我的鉴宝");
        AuthenticateReportActivity.launch(activity, 0);
    }
}
