/*
 * Click handler for a BrandProperty selector row: it logs the click and opens
 * BrandSelectorActivity with the property's brand items as a parcelable list. When a brand comes
 * back, onActivityResult matches its selectedId against each BrandItem's brandId to pick that
 * brand's image list.
 */
package com.taobao.auction.ui.activity;

import android.content.Intent;
import android.view.View;

import com.taobao.auction.model.treasure.publish.property.AbstractProperty;
import com.taobao.auction.model.treasure.publish.property.BrandItem;
import com.taobao.auction.model.treasure.publish.property.BrandProperty;
import com.taobao.statistic.TBS;

import java.util.ArrayList;

class TreasureForumStepOneCommonActivity$4 implements View.OnClickListener {
   final TreasureForumStepOneCommonActivity activity;
   final AbstractProperty property;
   final Integer requestCode;

   TreasureForumStepOneCommonActivity$4(TreasureForumStepOneCommonActivity activity, AbstractProperty property, Integer requestCode) {
      this.activity = activity;
      this.property = property;
      this.requestCode = requestCode;
   }

   @Override
   public void onClick(View view) {
      TBS.Page.buttonClicked("\u9009\u62e9\u8868\u5355\u9879");
      BrandProperty brandProperty = (BrandProperty)this.property;
      ArrayList<BrandItem> items = brandProperty.getList_2();
      Intent intent = new Intent(this.activity, BrandSelectorActivity.class);
      // putParcelableArrayListExtra needs BrandItem to be Parcelable; the whole list is sent each
      // time the row is tapped.
      intent.putParcelableArrayListExtra("items", items);
      this.activity.startActivityForResult(intent, this.requestCode.intValue());
   }
}
