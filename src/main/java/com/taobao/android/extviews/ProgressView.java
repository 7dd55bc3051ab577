/*
 * A ViewAnimator that holds three children at fixed indices (a subclass-supplied content view, a
 * large progress bar and a text error view) and shows one at a time. onProgress switches to the
 * bar and sets its value, while onFinish shows the content on success or the error view on
 * failure.
 */
package com.taobao.android.extviews;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewAnimator;

public abstract class ProgressView<T extends View> extends ViewAnimator {
	public static final int INDEX_CONTENT = 0;
	public static final int INDEX_PROGRESS_BAR = 1;
	public static final int INDEX_ERROR = 2;

	protected ProgressBar mProgressBar;
	protected T mContentView;
	protected View mErrorView;

	public ProgressView(Context context) {
		super(context);
		// init runs from the superclass constructor, so the abstract getContentView is called
		// before a subclass's own fields are initialized.
		init(null);
	}

	public ProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(attrs);
	}

	protected void init(AttributeSet attrs) {
		// Clearing children first keeps the indices 0, 1 and 2 in line with the INDEX constants.
		removeAllViews();

		mContentView = getContentView(attrs);
		addView(mContentView, INDEX_CONTENT, new ViewAnimator.LayoutParams(ViewAnimator.LayoutParams.MATCH_PARENT,
				ViewAnimator.LayoutParams.MATCH_PARENT, Gravity.CENTER));
		addView(getProgressBar(attrs), INDEX_PROGRESS_BAR, new ViewAnimator.LayoutParams(
				ViewAnimator.LayoutParams.MATCH_PARENT, ViewAnimator.LayoutParams.MATCH_PARENT, Gravity.BOTTOM));
		addView(getErrorView(attrs), INDEX_ERROR, new ViewAnimator.LayoutParams(ViewAnimator.LayoutParams.MATCH_PARENT,
				ViewAnimator.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
	}

	public void onProgress(int value) {
		if (getDisplayedChild() != INDEX_PROGRESS_BAR) {
			setDisplayedChild(INDEX_PROGRESS_BAR);
		}

		// Relies on getProgressBar having assigned mProgressBar during init.
		mProgressBar.setProgress(value);
	}

	public void onFinish(boolean status) {
		setDisplayedChild(status ? INDEX_CONTENT : INDEX_ERROR);
	}

	protected abstract T getContentView(AttributeSet attrs);

	protected ProgressBar getProgressBar(AttributeSet attrs) {
		if (mProgressBar == null) {
			mProgressBar = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleLarge);
		}

		return mProgressBar;
	}

	protected View getErrorView(AttributeSet attrs) {
		if (mErrorView == null) {
			// The error TextView receives the whole view's attrs, so text attributes given in XML
			// apply to it.
			mErrorView = new TextView(getContext(), attrs);
			mErrorView.setBackgroundColor(Color.TRANSPARENT);
		}

		return mErrorView;
	}
}
