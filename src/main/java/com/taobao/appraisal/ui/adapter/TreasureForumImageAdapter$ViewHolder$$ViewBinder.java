/*
 * Wires a TreasureForumImageAdapter.ViewHolder to its row's views: bind looks up each of five ids
 * in source and assigns the view to the matching field, and unbind sets the same fields back to
 * null.
 */
package com.taobao.appraisal.ui.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterfork.ButterFork;

import com.taobao.appraisal.R;
import com.taobao.common.ui.view.ProgressNetImageSupport;

public class TreasureForumImageAdapter$ViewHolder$$ViewBinder<T extends TreasureForumImageAdapter.ViewHolder> implements ButterFork.ViewBinder<T> {
  @Override
  public void bind(ButterFork.Finder f, final T target, Object source) {
    // findRequiredView reports the quoted field description when the id is absent, and castView
    // then converts the view to the field's declared type.
    target.imageArea = (FrameLayout) f.castView((View) f.findRequiredView(source, R.id.image_area, "field 'imageArea'"), R.id.image_area, "field 'imageArea'");
    target.image = (ProgressNetImageSupport) f.castView((View) f.findRequiredView(source, R.id.image, "field 'image'"), R.id.image, "field 'image'");
    target.imageSampleTip = (TextView) f.castView((View) f.findRequiredView(source, R.id.image_sample_tip, "field 'imageSampleTip'"), R.id.image_sample_tip, "field 'imageSampleTip'");
    // There is no cast step here, since the field is declared as a plain View.
    target.imageUploadCancel = (View) f.findRequiredView(source, R.id.image_upload_cancel, "field 'imageUploadCancel'");
    target.itemText = (TextView) f.castView((View) f.findRequiredView(source, R.id.itemText, "field 'itemText'"), R.id.itemText, "field 'itemText'");
  }

  @Override
  public void unbind(T target) {
    target.imageArea = null;
    target.image = null;
    target.imageSampleTip = null;
    target.imageUploadCancel = null;
    target.itemText = null;
  }
}
