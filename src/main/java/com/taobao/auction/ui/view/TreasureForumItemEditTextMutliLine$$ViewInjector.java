/*
 * Fills the title and edit fields of a TreasureForumItemEditTextMutliLine by looking up two
 * required views by id in the given source, and reset clears both fields again.
 */
package com.taobao.auction.ui.view;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;

public class TreasureForumItemEditTextMutliLine$$ViewInjector {
  public static void inject(Finder finder, final com.taobao.auction.ui.view.TreasureForumItemEditTextMutliLine target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131755897, "field 'showTitleView'");
    target.showTitleView = (TextView) view;
    view = finder.findRequiredView(source, 2131755899, "field 'editText'");
    target.editText = (EditText) view;
  }

  /**
   * After reset, the target's fields stay null until inject runs again.
   */
  public static void reset(com.taobao.auction.ui.view.TreasureForumItemEditTextMutliLine target) {
    target.showTitleView = null;
    target.editText = null;
  }
}
