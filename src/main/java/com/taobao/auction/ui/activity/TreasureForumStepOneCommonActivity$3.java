/*
 * Click handler for a CityProperty selector row: it logs the click and opens CitySelectActivity
 * with no extras. Only the request code ties the result back to the property's key in
 * onActivityResult.
 */
package com.taobao.auction.ui.activity;

import android.content.Intent;
import android.view.View;

import com.taobao.statistic.TBS;

class TreasureForumStepOneCommonActivity$3 implements View.OnClickListener {
   final TreasureForumStepOneCommonActivity activity;
   final Integer requestCode;

   TreasureForumStepOneCommonActivity$3(TreasureForumStepOneCommonActivity activity, Integer requestCode) {
      this.activity = activity;
      this.requestCode = requestCode;
   }

   @Override
   public void onClick(View view) {
      TBS.Page.buttonClicked("\u9009\u62e9\u8868\u5355\u9879");
      Intent intent = new Intent(this.activity, CitySelectActivity.class);
      this.activity.startActivityForResult(intent, this.requestCode.intValue());
   }
}
