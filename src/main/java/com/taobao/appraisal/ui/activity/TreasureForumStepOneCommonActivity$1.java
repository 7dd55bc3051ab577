package com.taobao.appraisal.ui.activity;

import android.content.Intent;
import android.view.View;

import com.taobao.appraisal.model.treasure.publish.property.AbstractProperty;
import com.taobao.appraisal.model.treasure.publish.property.TextIdListProperty;

import java.io.Serializable;

import taobao.auction.base.util.PMAnalytics;

/**
 * Opens the text/id picker for a TextIdListProperty row. The result comes back under requestCode,
 * which the activity maps back to this property's key.
 */
class TreasureForumStepOneCommonActivity$1 implements View.OnClickListener {
    final AbstractProperty property;

    final TreasureForumStepOneCommonActivity activity;

    final Integer requestCode;

    TreasureForumStepOneCommonActivity$1(TreasureForumStepOneCommonActivity activity,
                                         AbstractProperty property, Integer requestCode) {
        this.activity = activity;
        this.property = property;
        this.requestCode = requestCode;
    }

    @Override
    public void onClick(View view) {
        PMAnalytics.trackButtonClick("选择表单项");
        Intent intent = new Intent(this.activity, ListTextIdSelectorActivity.class);
        intent.putExtra("title", "请选择" + this.property.getShowTitle());
        // The cast holds because only TextIdListProperty rows get this listener.
        intent.putExtra("useSection", ((TextIdListProperty) this.property).useSection);
        // The list object must be Serializable at runtime, or this cast throws.
        intent.putExtra("toshow", (Serializable) ((TextIdListProperty) this.property).getList());
        this.activity.startActivityForResult(intent, this.requestCode.intValue());
    }
}
