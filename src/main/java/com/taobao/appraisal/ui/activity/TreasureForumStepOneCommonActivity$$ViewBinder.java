/*
 * Binds the common step-one activity's views after the parent binder has bound its own. It assigns
 * the required container layout to the activity and wires the submit view to the activity's submit
 * method through a debouncing click listener; unbind clears container again.
 */
package com.taobao.appraisal.ui.activity;

import android.view.View;
import android.widget.LinearLayout;

import butterfork.ButterFork;
import butterfork.internal.DebouncingOnClickListener;

import com.taobao.appraisal.R;

public class TreasureForumStepOneCommonActivity$$ViewBinder<T extends TreasureForumStepOneCommonActivity>
  extends TreasureForumStepOneActivity$$ViewBinder<T>
{
  @Override
  public void bind(ButterFork.Finder finder, T activity, Object source)
  {
    // Parent binding runs first so inherited fields are set before this class adds its own, and
    // unbind likewise calls the parent before clearing container.
    super.bind(finder, activity, source);
    activity.container = ((LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.container, "field 'container'"), R.id.container, "field 'container'"));
    ((View)finder.findRequiredView(source, R.id.submit, "method 'submit'")).setOnClickListener(new SubmitClickListener(this, activity));
  }

  @Override
  public void unbind(T activity)
  {
    super.unbind(activity);
    activity.container = null;
  }

  /**
   * Forwards clicks on the submit view, after the debouncing base class has filtered them, to the
   * activity's submit method.
   */
  private static class SubmitClickListener extends DebouncingOnClickListener {
    final TreasureForumStepOneCommonActivity$$ViewBinder binder;

    final TreasureForumStepOneCommonActivity activity;

    SubmitClickListener(TreasureForumStepOneCommonActivity$$ViewBinder binder, TreasureForumStepOneCommonActivity activity)
    {
      this.binder = binder;
      this.activity = activity;
    }

    @Override
    public void doClick(View view)
    {
      this.activity.submit();
    }
  }
}
