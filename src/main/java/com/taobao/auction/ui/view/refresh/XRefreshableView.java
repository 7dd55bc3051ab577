/*
 * A pull-to-refresh container treats its first child as the content and moves it down by raising
 * its top margin, which reveals a header that a XTopHandler adds behind it. Touch moves go through
 * onInterceptTouchEvent and onTouchEvent into checkPullStart and applyPull. On release, onRelease
 * either animates to the handler's refresh offset and runs a RefreshTask, or animates back to
 * restMargin. All margin animation goes through the shared Scroller, which computeScroll applies
 * frame by frame, while status changes only along the steps setStatus allows and refreshId makes
 * older tasks drop their results.
 */
package com.taobao.auction.ui.view.refresh;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Scroller;

import com.taobao.auction.ui.view.webview.SwipeRefreshSupportWebView;

public class XRefreshableView extends RelativeLayout
{
	private static final String TAG = XRefreshableView.class.getSimpleName();
	/**
	 * Top margin of the content when nothing is pulled; pulls and scroll frames never set the
	 * margin below it.
	 */
	private int restMargin = 0;
	private int status = 1;
	private Scroller scroller;
	/**
	 * Ratio of vertical to horizontal travel a move must reach before it is intercepted; at 1, 10
	 * down and 10 across qualifies, 10 down and 11 across does not.
	 */
	private double slopRatio = 1;
	/**
	 * Scale from finger travel to margin change; canPull switches it between 0.5 and 0.3 before
	 * each applyPull.
	 */
	private float dampRatio = 0.5f;
	/**
	 * Stays 0, so any non-zero vertical offset passes the slop test in checkPullStart.
	 */
	private float dragSlop;
	private Context context;
	private View contentView;
	private float lastX;
	private float lastY;
	private float offsetX;
	private float offsetY;
	private RefreshListener refreshListener;
	XTopHandler topHandler;
	/**
	 * Raised by startRefresh and read by RefreshTask on its background thread; a task whose
	 * captured id is lower than the current one drops its result.
	 */
	volatile long refreshId = 0;

	public XRefreshableView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		if (!isInEditMode()) {
			init();
		}
	}

	public XRefreshableView(Context context) {
		super(context);
		this.context = context;
		if (!isInEditMode()) {
			init();
		}
	}

	private void init() {
		dragSlop = 0;
		scroller = new Scroller(context);
	}

	/**
	 * Must run once the children exist: child 0 becomes the content view, which onMeasure and
	 * every touch and scroll path dereference. bringToFront keeps the content drawn over the
	 * header the handler adds.
	 */
	public void setTopHandler(XTopHandler handler) {
		contentView = getChildAt(0);
		topHandler = handler;
		if (topHandler != null) {
			topHandler.attachView(context, this);
		}
		contentView.bringToFront();
	}

	// only the listed status transitions are accepted, any other request is ignored
	final void setStatus(int status) {
		// Allowed steps are 1 to 2 or 3, 2 or 3 to 4 or 7, 4 to 6, and 6 or 7 to 1, so
		// startRefresh must go 4, 6, 1 before it may set 2.
		boolean canChange = false;
		canChange = canChange
				|| (this.status == 4 && status == 6);
		canChange = canChange
				|| (this.status == 6 && status == 1);
		canChange = canChange
				|| (this.status == 7 && status == 1);
		canChange = canChange
				|| (this.status == 1 && (status == 2 || status == 3));
		canChange = canChange
				|| ((this.status == 2 || this.status == 3) && (status == 4 || status == 7));

		if (canChange) {
			this.status = status;
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		return super.dispatchTouchEvent(event);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		float ex = ev.getX();
		float ey = ev.getY();

		// The gesture is taken from the content only when the travel since ACTION_DOWN is vertical
		// enough and a pull can start; with offsetX at 0 the ratio is infinite or NaN, and both
		// pass the negated test.
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			offsetX = 0;
			offsetY = 0;
			lastX = ex;
			lastY = ey;
			break;
		case MotionEvent.ACTION_MOVE:
			offsetX += ex - lastX;
			offsetY += ey - lastY;
			lastX = ex;
			lastY = ey;
			if (!(Math.abs(offsetY) / Math.abs(offsetX) < slopRatio)
					&& checkPullStart(offsetY)) {
				return true;
			}
		default:
			break;
		}

		return super.onInterceptTouchEvent(ev);
	}

	/**
	 * Also sets dampRatio for the next applyPull: 0.3 once the margin is past the refresh offset,
	 * so the drag stiffens, and 0.5 before that. Returns false only for an upward move while the
	 * content sits at restMargin, which leaves that scroll to the content.
	 */
	public boolean canPull(float move) {
		LayoutParams lp = (LayoutParams) contentView.getLayoutParams();
		if (topHandler != null && lp.topMargin > topHandler.getRefreshOffset()) {
			dampRatio = 0.3f;
		} else {
			dampRatio = 0.5f;
		}
		boolean canPull = (lp.topMargin > restMargin || !(move < 0));
		return canPull;
	}

	/**
	 * Needs a listener, a move beyond dragSlop and the content scrolled to its top; on success
	 * status moves from 1 to 2, and a repeat request while already at 2 is ignored.
	 */
	private boolean checkPullStart(float offset) {
		if (refreshListener != null && Math.abs(offset) > dragSlop
				&& isChildAtTop()) {
			if (canPull(offset)) {
				setStatus(2);
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		float y = event.getY();

		switch (action & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_POINTER_DOWN:
			// Resyncing lastY keeps a second finger's position from being read as a jump.
			lastY = y;
			break;
		case MotionEvent.ACTION_POINTER_UP:
			break;
		case MotionEvent.ACTION_MOVE:
			// Delta from the previous event, not from ACTION_DOWN, so each move adds only its own
			// step to the margin.
			float move = y - lastY;
			lastY = y;
			if (checkPullStart(move)) {
				applyPull(move);
				return true;
			}
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_OUTSIDE:
		case MotionEvent.ACTION_UP:
			onRelease();
			break;
		}
		return false;
	}

	/**
	 * Needs topHandler. Past the threshold a task starts only from status 1 or 2, so a release
	 * during a running refresh starts no second one; otherwise status goes to 7 and the content
	 * returns to restMargin.
	 */
	private void onRelease() {
		RelativeLayout.LayoutParams lp = (LayoutParams) contentView
				.getLayoutParams();
		if (topHandler.isReadyToRefresh(lp.topMargin)) {
			scrollToRefreshing();
			if (status == 1
					|| status == 2) {
				new RefreshTask().execute();
			}
		} else {
			setStatus(7);
			scrollBack();
		}
	}

	/**
	 * Raising refreshId first makes any running task discard its result. The task is posted so the
	 * scroll toward the refresh offset starts before onPreExecute runs, and new Handler() needs
	 * the calling thread to have a Looper.
	 */
	public void startRefresh() {
		refreshId++;
		if (status == 4) {
			// 先按回到0再刷新
			setStatus(6);
			topHandler.hideLoading();
			setStatus(1);
			RelativeLayout.LayoutParams lp = (LayoutParams) contentView
					.getLayoutParams();
			// Snaps the margin back without animation so the new scroll starts from restMargin.
			lp.topMargin = restMargin;
			contentView.setLayoutParams(lp);
		}
		setStatus(2);
		RelativeLayout.LayoutParams lp = (LayoutParams) contentView
				.getLayoutParams();
		int start = lp.topMargin;
		int dis = topHandler.getRefreshOffset() - start;
		scroller.startScroll(0, start, 0, dis);
		postInvalidate();
		new Handler().post(new Runnable() {
			
			@Override
			public void run() {
				new RefreshTask().execute();
			}
		});
	}

	/**
	 * computeScroll applies the frames of this scroll and returns status 6 or 7 to 1 on arrival.
	 */
	final void scrollBack() {
		RelativeLayout.LayoutParams lp = (LayoutParams) contentView
				.getLayoutParams();
		int start = lp.topMargin;
		int dis = restMargin - start;
		scroller.startScroll(0, start, 0, dis);
		postInvalidate();
	}

	private void scrollToRefreshing() {
		RelativeLayout.LayoutParams lp = (LayoutParams) contentView
				.getLayoutParams();
		int start = lp.topMargin;
		int dis = topHandler.getRefreshOffset() - start;
		scroller.startScroll(0, start, 0, dis);
		postInvalidate();
	}

	/**
	 * onPreExecute shows the loading header and captures refreshId, doInBackground calls the
	 * listener off the UI thread, and onPostExecute returns the content to rest on the UI thread
	 * if no newer refresh began.
	 */
	class RefreshTask extends AsyncTask<Void, Void, Long> {

		private Long startRefreshId;
		private long startTime;

		@Override
		protected Long doInBackground(Void... params) {
			// Superseded before it ran: the listener is skipped and the stale id returned, which
			// onPostExecute then ignores.
			if (startRefreshId < refreshId) {
				return startRefreshId;
			} else {
				long latestId = refreshId;
				if (refreshListener != null) {
					refreshListener.onRefresh(XRefreshableView.this);
				}
				// Pads the refresh to the handler's minimum; with a 500 ms minimum and 120 ms
				// spent, it sleeps 380 ms.
				long pastTime = System.currentTimeMillis() - startTime;
				long less = topHandler.getMinRefreshTime() - pastTime;
				if (less > 0) {
					SystemClock.sleep(less);
				}
				return latestId;
			}
		}

		@Override
		protected void onPostExecute(Long result) {
			super.onPostExecute(result);
			// Example: a task captured id 3 and startRefresh has since raised refreshId to 4, so 3
			// < 4 and this task leaves the header to the newer one.
			if (result >= refreshId) {
				topHandler.resetHeader();
				setStatus(6);
				scrollBack();

				if (refreshListener != null) {
					refreshListener.onRefreshComplete(XRefreshableView.this);
				}
			}

		}

		@Override
		protected void onPreExecute() {
			topHandler.animateHeaderIn();
			setStatus(4);
			super.onPreExecute();
			// Captured on the UI thread before doInBackground reads them.
			startTime = System.currentTimeMillis();
			startRefreshId = refreshId;
		}

	}

	@Override
	public void computeScroll() {
		if (isInEditMode())
			return;

		// Each frame copies the scroller's y into the content's top margin, clamped to restMargin,
		// and reposts until the scroll ends.
		if (scroller.computeScrollOffset()) {
			int nowY = scroller.getCurrY();

			RelativeLayout.LayoutParams lp = (LayoutParams) contentView
					.getLayoutParams();
			nowY = Math.max(nowY, restMargin);
			if (lp.topMargin == nowY) {
			}
			lp.topMargin = nowY;

			contentView.setLayoutParams(lp);
			postInvalidate();
			
			// The loading view is hidden only once a status 6 scroll reaches rest, so it stays
			// visible while the content slides back.
			if (status == 6
					&& nowY == restMargin) {
				topHandler.hideLoading();
			}
			// The handler sees the status from before the switch to 1 below.
			topHandler.onPositionChanged(nowY, status);
			if ((status == 6 || status == 7)
					&& nowY == restMargin) {
				setStatus(1);
			}
		}
	}

	/**
	 * Example: margin 100, move 20, dampRatio 0.5 gives 110; a move of -300 from 100 is clamped to
	 * restMargin.
	 */
	private void applyPull(float move) {
		LayoutParams lp = (LayoutParams) contentView
				.getLayoutParams();
		lp.topMargin = (int) Math.max(lp.topMargin + dampRatio * move,
				restMargin);
		contentView.setLayoutParams(lp);
		if (topHandler != null) {
			topHandler.onMove(lp.topMargin, status, move > 0);
		}
	}

	/**
	 * Adds the content's top margin to the height so the shifted content is not squeezed; 800 px
	 * with a 100 px margin measures with 900 px.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		RelativeLayout.LayoutParams lp = (LayoutParams) contentView
				.getLayoutParams();
		int height = MeasureSpec.getSize(heightMeasureSpec);
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height
				+ lp.topMargin, MeasureSpec.getMode(heightMeasureSpec)));
	}

	public interface RefreshListener {
		void onRefresh(XRefreshableView view);

		void onRefreshComplete(XRefreshableView view);
	}

	/**
	 * @param refreshListener
	 *            the refreshListener to set
	 */
	public void setRefreshListener(RefreshListener refreshListener) {
		this.refreshListener = refreshListener;
	}

	/**
	 * Types are checked in this order; a content type not listed counts as not at the top, which
	 * blocks pulling.
	 */
	private boolean isChildAtTop() {
		boolean isChildAtTop = false;
		if (topHandler != null && topHandler.shouldSkipChildCheck()) {
			isChildAtTop = true;
		} else if (contentView instanceof SwipeRefreshSupportWebView) {
			SwipeRefreshSupportWebView swipeRefreshSupportWebView = (SwipeRefreshSupportWebView) contentView;
			isChildAtTop = !swipeRefreshSupportWebView.canScrollUp();
		} else if (contentView instanceof ViewGroup
				&& ((ViewGroup) contentView).getChildCount() == 0) {
			// an empty container counts as being at the top
			isChildAtTop = true;
		} else if (contentView instanceof AbsListView) {
			AbsListView listView = (AbsListView) contentView;
			// At top only when the first item is shown and its top edge is at 0, not when it is
			// partly scrolled.
			if (listView.getFirstVisiblePosition() == 0) {
				View childView = listView.getChildAt(0);
				if (childView != null && childView.getTop() == 0) {
					isChildAtTop = true;
				}
			}
		} else if (contentView instanceof ScrollView) {
			ScrollView scrollView = (ScrollView) contentView;
			isChildAtTop = scrollView.getScrollY() == 0;
		} else if (contentView instanceof RecyclerView) {
			RecyclerView recyclerView = (RecyclerView) contentView;
			RecyclerView.LayoutManager layoutManager = recyclerView
					.getLayoutManager();
			// The child's top minus its own top margin is 0 only when the first item is
			// unscrolled.
			if (layoutManager instanceof LinearLayoutManager
					&& ((LinearLayoutManager) layoutManager)
							.findFirstVisibleItemPosition() == 0) {
				View childView = recyclerView.getChildAt(0);
				if (childView.getTop()
						- ((RecyclerView.LayoutParams) childView
								.getLayoutParams()).topMargin == 0) {
					isChildAtTop = true;
				}
			}
			if (layoutManager instanceof StaggeredGridLayoutManager) {
				StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
				// Only the first span's first visible position is checked.
				if (staggeredGridLayoutManager
						.findFirstVisibleItemPositions(new int[staggeredGridLayoutManager
								.getSpanCount()])[0] == 0) {
					View childView = recyclerView.getChildAt(0);
					if (childView.getTop()
							- ((RecyclerView.LayoutParams) childView
									.getLayoutParams()).topMargin == 0) {

						isChildAtTop = true;
					}
				}
			}
			if (layoutManager instanceof com.tonicartos.superslim.LayoutManager) {
				com.tonicartos.superslim.LayoutManager layoutManager2 = (com.tonicartos.superslim.LayoutManager) layoutManager;
				if (layoutManager2.b() == 0) {
					View childView = recyclerView.getChildAt(0);
					if (childView.getTop()
							- ((RecyclerView.LayoutParams) childView
									.getLayoutParams()).topMargin == 0) {

						isChildAtTop = true;
					}
				}
			}
		}
		return isChildAtTop;
	}
}
