package com.taobao.appraisal.ui.activity;

import android.content.Intent;
import android.view.View;

import com.taobao.appraisal.model.treasure.publish.property.AbstractProperty;
import com.taobao.appraisal.model.treasure.publish.property.MonthListProperty;

import java.io.Serializable;
import java.util.ArrayList;

import taobao.auction.base.util.PMAnalytics;

/**
 * Opens the month picker with the property's years under "group" and their months under "child".
 */
class TreasureForumStepOneCommonActivity$2 implements View.OnClickListener {
    final AbstractProperty property;

    final TreasureForumStepOneCommonActivity activity;

    final Integer requestCode;

    TreasureForumStepOneCommonActivity$2(TreasureForumStepOneCommonActivity activity,
                                         AbstractProperty property, Integer requestCode) {
        this.activity = activity;
        this.property = property;
        this.requestCode = requestCode;
    }

    @Override
    public void onClick(View view) {
        PMAnalytics.trackButtonClick("选择表单项");
        MonthListProperty monthListProperty = (MonthListProperty) this.property;
        Intent intent = new Intent(this.activity, MonthSelectorActivity.class);
        // The raw cast skips the compile-time check, so getList() must actually hold strings.
        intent.putStringArrayListExtra("group", (ArrayList) monthListProperty.getList());
        intent.putExtra("child", (Serializable) monthListProperty.getChildList());
        this.activity.startActivityForResult(intent, this.requestCode.intValue());
    }
}
