package com.taobao.auction.ui.view;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

import com.taobao.auction.ui.fragment.BaseAppraisalListFragment;
import com.tonicartos.superslim.LayoutManager;

/**
 * Base class for custom OnScrollListeners dealing with scroll animations of
 * Headers. It captures scroll position and triggers 3 types of events:
 * progress, complete, reverse. <br/> <br/> The scroll position is monitored
 * against the <b>headerHeight</b> supplied.
 * 类 onFadingActionBarScrollListener 侦听并处理滚动动画的基类
 */
public abstract class OnFadingActionBarScrollListener extends RecyclerView.OnScrollListener {

	/**
	 * Resolved once in the constructor and selects how the first visible position is read.
	 */
	private BaseAppraisalListFragment.LayoutManagerType layoutManagerType;

	private int headerHeight;
	/**
	 * Starts false, so the first scroll with the header already passed fires onFadeComplete.
	 */
	private volatile boolean stuck;
	/**
	 * Buffer sized by span count on the first staggered scroll and reused afterwards.
	 */
	private int[] firstVisibleItems;
	private RecyclerView.LayoutManager layoutManager;

	/**
	 * headerHeight must be positive, since it divides the fade progress. Any layout manager not
	 * listed throws here.
	 */
	public OnFadingActionBarScrollListener(int headerHeight, RecyclerView.LayoutManager layoutManager) {

		this.headerHeight = headerHeight;
		this.layoutManager = layoutManager;
		if (layoutManager instanceof LinearLayoutManager) {
			layoutManagerType = BaseAppraisalListFragment.LayoutManagerType.LINEAR;

		} else if (layoutManager instanceof GridLayoutManager) {
			layoutManagerType = BaseAppraisalListFragment.LayoutManagerType.GRID;

		} else if (layoutManager instanceof StaggeredGridLayoutManager) {
			layoutManagerType = BaseAppraisalListFragment.LayoutManagerType.STAGGERED_GRID;
		} else if (layoutManager instanceof LayoutManager) {
			layoutManagerType = BaseAppraisalListFragment.LayoutManagerType.HEADER_STICKY_LINEAR;
		} else {
			throw new RuntimeException(
					"Unsupported LayoutManager used. Valid ones are LinearLayoutManager, GridLayoutManager and StaggeredGridLayoutManager");
		}
	}

	@Override
	public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

		// An empty list reports -1, which is not 0, so progress becomes 1 and the header counts as
		// stuck.
		int firstVisibleItem = -1;

		switch (layoutManagerType) {

			case LINEAR:
				firstVisibleItem = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
				break;
			case GRID:
				firstVisibleItem = ((GridLayoutManager) layoutManager).findFirstVisibleItemPosition();
				break;
			case STAGGERED_GRID:
				StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
				if (firstVisibleItems == null)
					firstVisibleItems = new int[staggeredGridLayoutManager.getSpanCount()];
				staggeredGridLayoutManager.findFirstVisibleItemPositions(firstVisibleItems);
				// Staggered grids report one position per span, and the smallest stands for the
				// whole list.
				firstVisibleItem = findMinimum(firstVisibleItems);
				break;
			case HEADER_STICKY_LINEAR:
				firstVisibleItem = ((LayoutManager) layoutManager).b();
		}

		boolean toStuck = true;
		// Only item 0's top tells how far the header has scrolled. Any later first item means it
		// has fully passed.
		if (firstVisibleItem == 0) {
			int top = recyclerView.findViewHolderForPosition(firstVisibleItem).itemView.getTop();
			// Stuck once item 0's top is at or above minus headerHeight.
			toStuck = top <= -headerHeight;

			// grows from 0 towards 1 as the first item scrolls past the header height
			float alpha = 1f - (float) Math.max(0, headerHeight + top) / headerHeight;

			// With headerHeight 200 and top -50, this gives 1 - 150/200 = 0.25. A top of -200 or
			// lower gives 1, and a top of 0 gives 0.
			onFadeProgress(alpha, dy, firstVisibleItem);
		} else {
			onFadeProgress(1f, dy, firstVisibleItem);
		}

		// check if it's stuck now
		if (stuck != toStuck) {
			// if stuck setting was changed
			stuck = toStuck;
			if (stuck) {
				onFadeComplete();
			} else {
				onFadeReverse();
			}
		}
	}

	/**
	 * An empty array returns Integer.MAX_VALUE.
	 */
	private int findMinimum(int[] arr) {
		int min = Integer.MAX_VALUE;
		for (int value : arr) {
			if (value < min) {
				min = value;
			}
		}
		return min;
	}

	/**
	 * Called when the header becomes stuck, i.e. the first item has scrolled past the header height.
	 */
	public abstract void onFadeComplete();

	/**
	 * Called on every scroll with the current fading progress.
	 * <p/>
	 *
	 * @param f           fading progress, 1 once the first item has scrolled past the header
	 * @param dy          vertical scroll amount
	 * @param firstRowVIV position of the first visible item
	 */
	public abstract void onFadeProgress(float f, int dy, int firstRowVIV);

	/**
	 * Called when the header is no longer stuck.
	 */
	public abstract void onFadeReverse();
}
