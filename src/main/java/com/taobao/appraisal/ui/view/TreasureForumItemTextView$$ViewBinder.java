/*
 * Links the forum_text view inside a TreasureForumItemTextView to its text field on bind, failing
 * if that view is missing, and clears the field on unbind.
 */
package com.taobao.appraisal.ui.view;

import android.view.View;

import butterfork.ButterFork;

import com.taobao.appraisal.R;

public class TreasureForumItemTextView$$ViewBinder<T extends TreasureForumItemTextView> implements ButterFork.ViewBinder<T> {
  @Override public void bind(final ButterFork.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.forum_text, "field 'text'");
    target.text = finder.castView(view, R.id.forum_text, "field 'text'");
  }

  @Override public void unbind(T target) {
    // Dropping the reference lets the unbound view be released while the target object lives on.
    target.text = null;
  }
}
