/*
 * Binds the title and selected-value text views of a TreasureForumItemSelector by id from the
 * given source, and reset sets both fields back to null.
 */
package com.taobao.auction.ui.view;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;

public class TreasureForumItemSelector$$ViewInjector {
  public static void inject(Finder finder, final com.taobao.auction.ui.view.TreasureForumItemSelector target, Object source) {
    View view;
    // Each lookup is required, so the source must contain both ids.
    view = finder.findRequiredView(source, 2131755154, "field 'showTitleView'");
    target.showTitleView = (TextView) view;
    view = finder.findRequiredView(source, 2131755900, "field 'selectedTextView'");
    target.selectedTextView = (TextView) view;
  }

  public static void reset(com.taobao.auction.ui.view.TreasureForumItemSelector target) {
    target.showTitleView = null;
    target.selectedTextView = null;
  }
}
