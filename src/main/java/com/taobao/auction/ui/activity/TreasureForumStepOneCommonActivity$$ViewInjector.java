/*
 * Binds TreasureForumStepOneCommonActivity's views: inject first runs the parent activity's
 * injector, then looks up the form container and attaches the submit click listener; reset undoes
 * the parent binding and clears container.
 */
package com.taobao.auction.ui.activity;

import android.widget.LinearLayout;

import butterknife.ButterKnife.Finder;

public class TreasureForumStepOneCommonActivity$$ViewInjector {
   public TreasureForumStepOneCommonActivity$$ViewInjector() {
   }

   public static void inject(Finder finder, TreasureForumStepOneCommonActivity activity, Object source) {
      TreasureForumStepOneActivity$$ViewInjector.inject(finder, activity, source);
      // findRequiredView fails when the id is absent, so inject has to run after setContentView,
      // as onCreate does.
      activity.container = (LinearLayout)finder.findRequiredView(source, 2131755263, "field 'container'");
      finder.findRequiredView(source, 2131755895, "method 'submit'").setOnClickListener(new TreasureForumStepOneCommonActivity$$ViewInjector$1(activity));
   }

   public static void reset(TreasureForumStepOneCommonActivity activity) {
      TreasureForumStepOneActivity$$ViewInjector.reset(activity);
      activity.container = null;
   }
}
