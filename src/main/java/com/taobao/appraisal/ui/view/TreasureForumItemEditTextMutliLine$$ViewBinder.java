/*
 * Fills the showTitleView and editText fields of a TreasureForumItemEditTextMutliLine using the
 * showTitleMultiLine and editTextMultiLine ids. bind looks up each required view in source and
 * casts it to the field's type, and unbind sets both fields back to null.
 */
package com.taobao.appraisal.ui.view;

import android.view.View;

import butterfork.ButterFork;

import com.taobao.appraisal.R;

public class TreasureForumItemEditTextMutliLine$$ViewBinder<T extends TreasureForumItemEditTextMutliLine> implements ButterFork.ViewBinder<T> {
  @Override
  public void bind(final ButterFork.Finder finder, final T target, Object source) {
    target.showTitleView = finder.castView((View) finder.findRequiredView(source, R.id.showTitleMultiLine, "field 'showTitleView'"), R.id.showTitleMultiLine, "field 'showTitleView'");
    target.editText = finder.castView((View) finder.findRequiredView(source, R.id.editTextMultiLine, "field 'editText'"), R.id.editTextMultiLine, "field 'editText'");
  }

  @Override
  public void unbind(T target) {
    target.showTitleView = null;
    target.editText = null;
  }
}
