/*
 * Binds the single text view of a TreasureForumItemTextView by id from the given source, and reset
 * sets it back to null.
 */
package com.taobao.auction.ui.view;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;

public class TreasureForumItemTextView$$ViewInjector {
  public static void inject(Finder finder, final com.taobao.auction.ui.view.TreasureForumItemTextView target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131755901, "field 'text'");
    target.text = (TextView) view;
  }

  public static void reset(com.taobao.auction.ui.view.TreasureForumItemTextView target) {
    target.text = null;
  }
}
