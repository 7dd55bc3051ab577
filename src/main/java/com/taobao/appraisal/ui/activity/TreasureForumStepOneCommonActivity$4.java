package com.taobao.appraisal.ui.activity;

import android.content.Intent;
import android.view.View;

import com.taobao.appraisal.model.treasure.publish.property.AbstractProperty;
import com.taobao.appraisal.model.treasure.publish.property.BrandItem;
import com.taobao.appraisal.model.treasure.publish.property.BrandProperty;

import java.util.ArrayList;

import taobao.auction.base.util.PMAnalytics;

/**
 * Hands the brand list to BrandSelectorActivity; onActivityResult later matches the returned
 * selectedId against each BrandItem's brandId.
 */
class TreasureForumStepOneCommonActivity$4 implements View.OnClickListener {
    final AbstractProperty property;

    final TreasureForumStepOneCommonActivity activity;

    final Integer requestCode;

    TreasureForumStepOneCommonActivity$4(TreasureForumStepOneCommonActivity activity,
                                         AbstractProperty property, Integer requestCode) {
        this.activity = activity;
        this.property = property;
        this.requestCode = requestCode;
    }

    @Override
    public void onClick(View view) {
        PMAnalytics.trackButtonClick("选择表单项");
        ArrayList<BrandItem> brands = ((BrandProperty) this.property).getList();
        Intent intent = new Intent(this.activity, BrandSelectorActivity.class);
        // putParcelableArrayListExtra needs the list's element type to be Parcelable.
        intent.putParcelableArrayListExtra("items", brands);
        this.activity.startActivityForResult(intent, this.requestCode.intValue());
    }
}
