/*
 * A SwipeRefreshLayout that hands its scroll-up check to a SwipeRefreshContainer placed as its
 * first child; a true answer keeps the pull-to-refresh gesture from starting.
 */
package com.taobao.auction.ui.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.View;

public class SwipeRefreshView extends SwipeRefreshLayout {

	private View child;

	public SwipeRefreshView(Context context) {
		super(context);
	}

	public SwipeRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean canChildScrollUp() {
		if (child == null) {
			// Cached on the first call; while there are no children it stays null and is looked up
			// again.
			child = getChildAt(0);
		}
		if (child instanceof SwipeRefreshContainer) {
			return ((SwipeRefreshContainer) child).canPullUp();
		}
		return super.canChildScrollUp();
	}
}
