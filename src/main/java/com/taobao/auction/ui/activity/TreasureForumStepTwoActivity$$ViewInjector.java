/*
 * Assigns the activity's grid, submit and tips fields from required views looked up in the source
 * through the ButterKnife Finder. reset sets the same three fields back to null.
 */
package com.taobao.auction.ui.activity;

import android.widget.GridView;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;

public class TreasureForumStepTwoActivity$$ViewInjector
{
  public static void inject(Finder finder, TreasureForumStepTwoActivity activity, Object source)
  {
    activity.gridView = ((GridView)finder.findRequiredView(source, 2131755292, "field 'gridView'"));
    activity.submit = ((TextView)finder.findRequiredView(source, 2131755895, "field 'submit'"));
    activity.tips = ((TextView)finder.findRequiredView(source, 2131755447, "field 'tips'"));
  }

  public static void reset(TreasureForumStepTwoActivity activity)
  {
    activity.gridView = null;
    activity.submit = null;
    activity.tips = null;
  }
}
