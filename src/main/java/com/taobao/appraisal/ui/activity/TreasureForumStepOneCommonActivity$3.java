package com.taobao.appraisal.ui.activity;

import android.content.Intent;
import android.view.View;


import taobao.auction.base.util.PMAnalytics;

/**
 * City rows pass no property data. The picked city reaches the right row only through requestCode.
 */
class TreasureForumStepOneCommonActivity$3 implements View.OnClickListener {
    final TreasureForumStepOneCommonActivity activity;

    final Integer requestCode;

    TreasureForumStepOneCommonActivity$3(TreasureForumStepOneCommonActivity activity,
                                         Integer requestCode) {
        this.activity = activity;
        this.requestCode = requestCode;
    }

    @Override
    public void onClick(View view) {
        PMAnalytics.trackButtonClick("选择表单项");
        Intent intent = new Intent(this.activity, CitySelectActivity.class);
        this.activity.startActivityForResult(intent, this.requestCode.intValue());
    }
}
