/*
 * Wires TreasureSubmitResultActivity to its layout. bind casts four required views into the
 * activity's fields and gives the back_home view a debounced click listener that calls backToHome.
 * unbind clears only those four fields.
 */
package com.taobao.appraisal.ui.activity;

import android.view.View;

import butterfork.ButterFork;
import butterfork.internal.DebouncingOnClickListener;

import com.taobao.appraisal.R;

public class TreasureSubmitResultActivity$$ViewBinder<T extends TreasureSubmitResultActivity> implements ButterFork.ViewBinder<T> {
  @Override public void bind(final ButterFork.Finder finder, final T target, Object source) {
    target.submitLogo = finder.castView(finder.findRequiredView(source, R.id.submit_logo, "field 'submitLogo'"), R.id.submit_logo, "field 'submitLogo'");
    target.submitResult = finder.castView(finder.findRequiredView(source, R.id.submit_result, "field 'submitResult'"), R.id.submit_result, "field 'submitResult'");
    target.submitDetail = finder.castView(finder.findRequiredView(source, R.id.submit_detail, "field 'submitDetail'"), R.id.submit_detail, "field 'submitDetail'");
    target.todo = finder.castView(finder.findRequiredView(source, R.id.todo, "field 'todo'"), R.id.todo, "field 'todo'");
    View view;
    // back_home has no field, so this view is looked up only to attach the listener, and unbind
    // has nothing to clear for it; rapid repeat clicks are filtered by the debouncing listener.
    view = finder.findRequiredView(source, R.id.back_home, "method 'backToHome'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.backToHome();
      }
    });
  }

  @Override public void unbind(T target) {
    target.submitLogo = null;
    target.submitResult = null;
    target.submitDetail = null;
    target.todo = null;
  }
}
