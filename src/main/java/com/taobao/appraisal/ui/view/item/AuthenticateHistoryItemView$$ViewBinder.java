/*
 * Connects a history row's views to AuthenticateHistoryItemView. It fills seven view fields plus
 * tellayout, and routes clicks on tellayout and on the cell view to the row's OnClickTelLayout and
 * OnClickCellLayout. Each click listener holds the target and calls its method from doClick.
 * unbind clears only the fields.
 */
package com.taobao.appraisal.ui.view.item;

import android.view.View;

import butterfork.ButterFork;
import butterfork.internal.DebouncingOnClickListener;

import com.taobao.appraisal.R;

public class AuthenticateHistoryItemView$$ViewBinder<T extends AuthenticateHistoryItemView> implements ButterFork.ViewBinder<T> {
  @Override public void bind(ButterFork.Finder finder, final T target, Object source) {
    target.pic = finder.castView((View) finder.findRequiredView(source, R.id.pic, "field 'pic'"), R.id.pic, "field 'pic'");
    target.title = finder.castView((View) finder.findRequiredView(source, R.id.title, "field 'title'"), R.id.title, "field 'title'");
    target.imageViewOne = finder.castView((View) finder.findRequiredView(source, R.id.imageViewOne, "field 'imageViewOne'"), R.id.imageViewOne, "field 'imageViewOne'");
    target.imageViewTwo = finder.castView((View) finder.findRequiredView(source, R.id.imageViewTwo, "field 'imageViewTwo'"), R.id.imageViewTwo, "field 'imageViewTwo'");
    target.time = finder.castView((View) finder.findRequiredView(source, R.id.time, "field 'time'"), R.id.time, "field 'time'");
    target.tel = finder.castView((View) finder.findRequiredView(source, R.id.tel, "field 'tel'"), R.id.tel, "field 'tel'");
    target.praise = finder.castView((View) finder.findRequiredView(source, R.id.praise, "field 'praise'"), R.id.praise, "field 'praise'");
    View view;
    // tellayout is looked up once and used both as a field and as a click source, which is why the
    // message names both uses.
    view = (View) finder.findRequiredView(source, R.id.tellayout, "field 'tellayout' and method 'OnClickTelLayout'");
    target.tellayout = finder.castView(view, R.id.tellayout, "field 'tellayout'");
    view.setOnClickListener(new TelLayoutClickListener(this, target));
    // The cell view gets a listener but is kept in no field, so unbind has nothing to clear for
    // it.
    view = (View) finder.findRequiredView(source, R.id.cell, "method 'OnClickCellLayout'");
    view.setOnClickListener(new CellClickListener(this, target));
  }

  /**
   * The listeners set in bind remain on the views; only the field references are nulled.
   */
  @Override public void unbind(T target) {
    target.pic = null;
    target.title = null;
    target.imageViewOne = null;
    target.imageViewTwo = null;
    target.time = null;
    target.tel = null;
    target.praise = null;
    target.tellayout = null;
  }

  /**
   * Forwards a click on tellayout to the row through DebouncingOnClickListener's doClick.
   */
  private static class TelLayoutClickListener extends DebouncingOnClickListener {
    final AuthenticateHistoryItemView$$ViewBinder binder;
    final AuthenticateHistoryItemView owner;

    TelLayoutClickListener(AuthenticateHistoryItemView$$ViewBinder binder,
        AuthenticateHistoryItemView view) {
      this.binder = binder;
      this.owner = view;
    }

    @Override
    public void doClick(View view) {
      this.owner.OnClickTelLayout();
    }
  }

  /**
   * Does the same forwarding for a click on the cell view.
   */
  private static class CellClickListener extends DebouncingOnClickListener {
    final AuthenticateHistoryItemView$$ViewBinder binder;
    final AuthenticateHistoryItemView owner;

    CellClickListener(AuthenticateHistoryItemView$$ViewBinder binder,
        AuthenticateHistoryItemView view) {
      this.binder = binder;
      this.owner = view;
    }

    @Override
    public void doClick(View view) {
      this.owner.OnClickCellLayout();
    }
  }
}
