/*
 * Wires the five @Bind fields of a draft row to their views in the inflated layout, and clears
 * them again on unbind.
 */
package com.taobao.appraisal.ui.view.item;

import android.view.View;

import butterfork.ButterFork;

import com.taobao.appraisal.R;

public class AuthenticateDraftItemView$$ViewBinder<T extends AuthenticateDraftItemView> implements ButterFork.ViewBinder<T> {
  /**
   * Each view is looked up as required and cast to the field's type. The quoted text names the
   * field, so a failed lookup or cast can point at it.
   */
  @Override public void bind(ButterFork.Finder finder, final T target, Object source) {
    target.pic = finder.castView((View) finder.findRequiredView(source, R.id.pic, "field 'pic'"), R.id.pic, "field 'pic'");
    target.title = finder.castView((View) finder.findRequiredView(source, R.id.title, "field 'title'"), R.id.title, "field 'title'");
    target.submittime = finder.castView((View) finder.findRequiredView(source, R.id.submittime, "field 'submittime'"), R.id.submittime, "field 'submittime'");
    target.editbutton = finder.castView((View) finder.findRequiredView(source, R.id.editbutton, "field 'editbutton'"), R.id.editbutton, "field 'editbutton'");
    target.deletebutton = finder.castView((View) finder.findRequiredView(source, R.id.deletebutton, "field 'deletebutton'"), R.id.deletebutton, "field 'deletebutton'");
  }

  /**
   * Only the field references are dropped here. Listeners that the item view set on these views
   * stay attached.
   */
  @Override public void unbind(T target) {
    target.pic = null;
    target.title = null;
    target.submittime = null;
    target.editbutton = null;
    target.deletebutton = null;
  }
}
