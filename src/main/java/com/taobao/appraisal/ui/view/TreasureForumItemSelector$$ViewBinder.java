/*
 * Fills the showTitleView and selectedTextView fields of a TreasureForumItemSelector from its
 * inflated layout. bind looks up each required id in source and casts it to the field's type, and
 * unbind sets both fields back to null.
 */
package com.taobao.appraisal.ui.view;

import android.view.View;

import butterfork.ButterFork;

import com.taobao.appraisal.R;

public class TreasureForumItemSelector$$ViewBinder<T extends TreasureForumItemSelector> implements ButterFork.ViewBinder<T> {
  @Override
  public void bind(final ButterFork.Finder finder, final T target, Object source) {
    target.showTitleView = finder.castView((View) finder.findRequiredView(source, R.id.showTitle, "field 'showTitleView'"), R.id.showTitle, "field 'showTitleView'");
    target.selectedTextView = finder.castView((View) finder.findRequiredView(source, R.id.selectedText, "field 'selectedTextView'"), R.id.selectedText, "field 'selectedTextView'");
  }

  @Override
  public void unbind(T target) {
    target.showTitleView = null;
    target.selectedTextView = null;
  }
}
