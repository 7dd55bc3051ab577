/*
 * Text watcher attached to each editor row. After every change it sends the field's full current
 * text to the activity's trackPage under the property key it was created with, which stores it in
 * the form data; the before and during callbacks do nothing.
 */
package com.taobao.auction.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;

class TreasureForumStepOneCommonActivity$MyTextWatcher implements TextWatcher {
   String key;
   final TreasureForumStepOneCommonActivity activity;

   TreasureForumStepOneCommonActivity$MyTextWatcher(TreasureForumStepOneCommonActivity activity, String key) {
      this.activity = activity;
      this.key = key;
   }

   @Override
   public void afterTextChanged(Editable editable) {
      this.activity.trackPage(this.key, editable.toString());
   }

   @Override
   public void beforeTextChanged(CharSequence s, int start, int count, int after) {
   }

   @Override
   public void onTextChanged(CharSequence s, int start, int before, int count) {
   }
}
