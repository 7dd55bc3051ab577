/*
 * A RelativeLayout that answers whether its content can still scroll up by asking a child that
 * implements CanPullUp, so an enclosing swipe-refresh layout can decide whether to start a
 * refresh.
 */
package com.taobao.auction.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;


public class SwipeRefreshContainer extends RelativeLayout {

	CanPullUp mTarget;

	public SwipeRefreshContainer(Context context) {
		super(context);
	}

	public SwipeRefreshContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SwipeRefreshContainer(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	/**
	 * The loop keeps the last matching child and caches it; with no such child it returns true and
	 * searches again on the next call.
	 */
	public boolean canPullUp() {
		if (mTarget == null) {
			int childCount = getChildCount();
			for (int i = 0; i < childCount; i++) {
				View childAt = getChildAt(i);
				if (childAt instanceof CanPullUp) {
					mTarget = (CanPullUp) childAt;
				}
			}
			if (mTarget == null) {
				return true;
			}
		}
		return mTarget.canScrollUp();
	}


	/**
	 * Implemented by the child that reports its scroll state to the container.
	 */
	public interface CanPullUp {

		boolean canScrollUp();
	}
}
