/*
 * Generated binder: bind looks up the required view with id submit and stores it in the target's
 * submit field, and unbind sets that field back to null.
 */
package com.taobao.appraisal.ui.activity;

import android.view.View;

import butterfork.ButterFork;

import com.taobao.appraisal.R;

/**
 * GENERATED FILE. DO NOT MODIFY. ANY CHANGES WILL BE OVERWRITTEN.
 */
public class TreasureForumStepOneActivity$$ViewBinder<T extends TreasureForumStepOneActivity> implements ButterFork.ViewBinder<T> {
  @Override
  public void bind(final ButterFork.Finder finder, final T target, Object source) {
    target.submit = (View) finder.findRequiredView(source, R.id.submit, "field 'submit'");
  }

  @Override
  public void unbind(T target) {
    target.submit = null;
  }
}
