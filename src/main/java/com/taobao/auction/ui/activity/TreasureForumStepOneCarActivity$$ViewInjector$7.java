/*
 * Text watcher that the injector attaches to the form's edit text. Only onTextChanged does any
 * work: it passes the current text to the activity, which stores it as the mileage.
 */
package com.taobao.auction.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;

final class TreasureForumStepOneCarActivity$$ViewInjector$7 implements TextWatcher {
  final TreasureForumStepOneCarActivity activity;

  TreasureForumStepOneCarActivity$$ViewInjector$7(TreasureForumStepOneCarActivity activity) {
    this.activity = activity;
  }

  @Override
  public void afterTextChanged(Editable editable) {
  }

  @Override
  public void beforeTextChanged(CharSequence text, int start, int count, int after) {
  }

  @Override
  public void onTextChanged(CharSequence text, int start, int before, int count) {
    // This runs on every change and receives the whole current text, not just the edited range.
    this.activity.onTextChanged(text);
  }
}
