package com.taobao.appraisal.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Only onTextChanged forwards anything, and it passes the full current text. The other two
 * TextWatcher callbacks do nothing.
 */
class TreasureForumStepOneCarActivity$$ViewBinder$7 implements TextWatcher {
  final TreasureForumStepOneCarActivity$$ViewBinder binder;
  final TreasureForumStepOneCarActivity target;

  TreasureForumStepOneCarActivity$$ViewBinder$7(TreasureForumStepOneCarActivity$$ViewBinder binder, TreasureForumStepOneCarActivity target)
  {
    this.binder = binder;
    this.target = target;
  }

  @Override
  public void afterTextChanged(Editable editable)
  {
  }

  @Override
  public void beforeTextChanged(CharSequence text, int start, int count, int after)
  {
  }

  @Override
  public void onTextChanged(CharSequence text, int start, int before, int count)
  {
    this.target.onTextChanged(text);
  }
}
