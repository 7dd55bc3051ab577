/*
 * Click handler for a MonthListProperty selector row: it logs the click and opens
 * ListTextIdSelectorActivity with the property's group list and child list instead of a title and
 * flat list. It uses a request code that onActivityResult maps back to the property's key.
 */
package com.taobao.auction.ui.activity;

import android.content.Intent;
import android.view.View;

import com.taobao.auction.model.treasure.publish.property.AbstractProperty;
import com.taobao.auction.model.treasure.publish.property.MonthListProperty;
import com.taobao.statistic.TBS;

import java.io.Serializable;
import java.util.ArrayList;

class TreasureForumStepOneCommonActivity$2 implements View.OnClickListener {
   final TreasureForumStepOneCommonActivity activity;
   final AbstractProperty property;
   final Integer requestCode;

   TreasureForumStepOneCommonActivity$2(TreasureForumStepOneCommonActivity activity, AbstractProperty property, Integer requestCode) {
      this.activity = activity;
      this.property = property;
      this.requestCode = requestCode;
   }

   @Override
   public void onClick(View view) {
      TBS.Page.buttonClicked("\u9009\u62e9\u8868\u5355\u9879");
      MonthListProperty monthProperty = (MonthListProperty)this.property;
      Intent intent = new Intent(this.activity, ListTextIdSelectorActivity.class);
      // The cast to ArrayList requires getList() to return an ArrayList instance; the child list
      // only has to be Serializable.
      intent.putStringArrayListExtra("group", (ArrayList)monthProperty.getList());
      intent.putExtra("child", (Serializable)monthProperty.getChildList());
      this.activity.startActivityForResult(intent, this.requestCode.intValue());
   }
}
