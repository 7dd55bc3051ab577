/*
 * Click handler for a TextIdListProperty selector row: it logs the click and opens
 * ListTextIdSelectorActivity for a result, passing a title, the section flag and the option list.
 * The request code it carries was registered by allocateRequestCode, so onActivityResult can map
 * the chosen text and id back to this property's key.
 */
package com.taobao.auction.ui.activity;

import android.content.Intent;
import android.view.View;

import com.taobao.auction.model.treasure.publish.property.AbstractProperty;
import com.taobao.auction.model.treasure.publish.property.TextIdListProperty;
import com.taobao.statistic.TBS;

import java.io.Serializable;

class TreasureForumStepOneCommonActivity$1 implements View.OnClickListener {
   final TreasureForumStepOneCommonActivity activity;
   final AbstractProperty property;
   final Integer requestCode;

   TreasureForumStepOneCommonActivity$1(TreasureForumStepOneCommonActivity activity, AbstractProperty property, Integer requestCode) {
      this.activity = activity;
      this.property = property;
      this.requestCode = requestCode;
   }

   @Override
   public void onClick(View view) {
      TBS.Page.buttonClicked("\u9009\u62e9\u8868\u5355\u9879");
      Intent intent = new Intent(this.activity, ListTextIdSelectorActivity.class);
      intent.putExtra("title", "请选择" + this.property.getShowTitle());
      // addSection creates this listener only for TextIdListProperty rows, so these casts hold.
      intent.putExtra("useSection", ((TextIdListProperty)this.property).useSection);
      intent.putExtra("toshow", (Serializable)((TextIdListProperty)this.property).getList());
      this.activity.startActivityForResult(intent, this.requestCode.intValue());
   }
}
