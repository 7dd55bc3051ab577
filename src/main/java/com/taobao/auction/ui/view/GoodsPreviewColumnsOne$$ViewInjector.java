/*
 * View binding for GoodsPreviewColumnsOne. inject looks up four required views in source by id and
 * assigns them to the target's fields, and reset sets those same fields back to null.
 */
package com.taobao.auction.ui.view;

import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.android.volley.toolbox.NetworkImageView;


public class GoodsPreviewColumnsOne$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, GoodsPreviewColumnsOne target, Object source) {
    // Each description string names the field, for the error raised when that view is absent.
    target.whole = ((LinearLayout) finder.findRequiredView(source, 2131755624, "field 'whole'"));
    target.title = ((TextView) finder.findRequiredView(source, 2131755210, "field 'title'"));
    target.subTitle = ((TextView) finder.findRequiredView(source, 2131755817, "field 'subTitle'"));
    target.logo = ((NetworkImageView) finder.findRequiredView(source, 2131755818, "field 'logo'"));
  }

  public static void reset(GoodsPreviewColumnsOne target) {
    target.whole = null;
    target.title = null;
    target.subTitle = null;
    target.logo = null;
  }
}
