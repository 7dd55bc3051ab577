/*
 * Binds the submit view from the source when injected and clears the reference on reset, so it is
 * unusable after reset.
 */
package com.taobao.auction.ui.activity;

import butterknife.ButterKnife;

public class TreasureForumStepOneActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final TreasureForumStepOneActivity target, Object source) {
    target.submit = finder.findRequiredView(source, 2131755895, "field 'submit'");
  }

  public static void reset(TreasureForumStepOneActivity target) {
    target.submit = null;
  }
}
