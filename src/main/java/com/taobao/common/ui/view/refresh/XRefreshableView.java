/*
 * Pull-to-refresh container whose first child, the content view, is moved down by changing its
 * topMargin while an XTopHandler shows the header and decides the refresh offset.
 * onInterceptTouchEvent takes a mostly vertical drag once the content is scrolled to its top,
 * onTouchEvent moves the margin with resistance, and release either animates to the refresh offset
 * and starts a RefreshTask or animates back. computeScroll applies each Scroller frame to the
 * margin and advances the status machine guarded by setStatus. initHandler must run after the
 * child exists and before measuring or touch, since contentView is used throughout.
 */
package com.taobao.common.ui.view.refresh;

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

import com.superslim.LayoutManager;

public class XRefreshableView extends RelativeLayout {
	private static final String tag = XRefreshableView.class.getSimpleName();

	/** 基准线Margin */
	private int baseTopMargin = 0;
	/** Scroller对象 */
	private Scroller scroller;
	/** 阻尼系数 */
	private float resistance;
	/** tanθ 阈值 */
	private double angleTan;

	/** 刷新监听迭代器 */
	private RefreshListener refreshListener;

	private Context context;

	/**
	 * Must be set through initHandler before a drag is released or a refresh starts, as release,
	 * autoRefresh, RefreshTask and computeScroll call it directly.
	 */
	private XTopHandler topHandler;
	/** 触发下拉的最小拖动距离 */
	private float dragThreshold;
	/** 内容view */
	private View contentView;
	/** 是否处于fling状态 */
	public static final int STATUS_NORMAL = 1, STATUS_TOP_MOVE = 2, STATUS_BOTTOM_MOVE = 3,
			/** 刚触发刷新动作*/
			STATUS_START_FLING = 4,
			/** 刷新完成*/
			STATUS_END_FLING = 6,
			/** 松开手时无刷新动作*/
			STATUS_INVALID_FLING = 7;
	/**
	 * Current step of the pull cycle; changed only through setStatus.
	 */
	private int status;

	public XRefreshableView(Context context) {
		this(context, null);
	}

	public XRefreshableView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.status = STATUS_NORMAL;
		this.resistance = 0.5f;

		// A tangent of 1 means a drag must be at least 45 degrees from horizontal to count as a
		// pull.
		this.angleTan = 1;
		refreshId = 0l;
		this.context = context;

		if (!isInEditMode()) {
			initView();
		}

	}

	/**
	 * Incremented by each autoRefresh; a RefreshTask compares its captured value with this to
	 * learn whether a newer refresh replaced it. volatile because doInBackground reads it on a
	 * pool thread.
	 */
	private volatile long refreshId;

	private void initView() {
		this.dragThreshold = 0;
		scroller = new Scroller(context);
	}

	public void initHandler(XTopHandler topHandler) {
		// The first child is the content; bringToFront keeps it drawn above whatever the handler's
		// init adds.
		contentView = this.getChildAt(0);

		this.topHandler = topHandler;
		if (topHandler != null) {
			topHandler.init(context, this);
		}

		contentView.bringToFront();
	}

	/**
	 * Accepts only NORMAL to TOP_MOVE or BOTTOM_MOVE, a move state to START_FLING or
	 * INVALID_FLING, START_FLING to END_FLING, and END_FLING or INVALID_FLING to NORMAL; any other
	 * request is silently ignored and the status stays.
	 */
	private void setStatus(int status) {

		// 异常状态移动
		boolean valid = true;
		if (this.status == STATUS_START_FLING && status == STATUS_END_FLING) {
			//刷新中
		} else if (this.status == STATUS_END_FLING && status == STATUS_NORMAL) {
			//刷新完成恢复初始
		} else if (this.status == STATUS_INVALID_FLING && status == STATUS_NORMAL) {
			//拉动高度不够
		} else if (this.status == STATUS_NORMAL && (status == STATUS_TOP_MOVE || status == STATUS_BOTTOM_MOVE)) {
			//初始移动但未达到刷新状态
		} else if ((this.status == STATUS_TOP_MOVE || this.status == STATUS_BOTTOM_MOVE)
				&& (status == STATUS_START_FLING || status == STATUS_INVALID_FLING)) {
			//移动达到触发刷新或回弹为正常状态
		} else
			valid = false;

		if (valid)
			this.status = status;
	}

	/**
	 * Set the minimum angle, in degrees from the horizontal, at which a drag
	 * is taken as a pull of the page.
	 * 
	 * @param angle
	 *            between 0 and 90 inclusive
	 */
	public void responseAngle(int angle) {
		if (angle < 0 || angle > 90) {
			throw new RuntimeException("check whether 0=<angle<=90");
		}

		// e.g. 45 gives 1.0, so a drag qualifies once its vertical distance is at least its
		// horizontal distance.
		this.angleTan = Math.tan(angle / 180d * Math.PI);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		return super.dispatchTouchEvent(ev);
	}

	private float lastX, lastY, totalDeltaX, totalDeltaY;

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		float _touchX = ev.getX(), _touchY = ev.getY();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			totalDeltaX = totalDeltaY = 0;
			lastX = _touchX;
			lastY = _touchY;
			break;
		case MotionEvent.ACTION_MOVE:
			float deltaX = _touchX - lastX, deltaY = _touchY - lastY;
			totalDeltaX += deltaX;
			totalDeltaY += deltaY;
			lastX = _touchX;
			lastY = _touchY;
			// With no horizontal movement the float division gives infinity, so a purely vertical
			// drag always passes.
			if (Math.abs(totalDeltaY) / Math.abs(totalDeltaX) < angleTan) {
				break;
			}

			// The accumulated total is passed, so the sign reflects the direction since the finger
			// went down.
			if (shouldStartPull(totalDeltaY))
				return true;
			break;
		default:
			break;
		}
		return super.onInterceptTouchEvent(ev);
	}

	public boolean filterTop(float deltaY) {
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) contentView.getLayoutParams();

		// Past the refresh offset the factor drops to 0.3, so the content follows the finger more
		// slowly.
		if (topHandler != null && layoutParams.topMargin > topHandler.getRefreshOffset()) {
			resistance = 0.3f;
		} else {
			resistance = 0.5f;
		}

		// True when the content is already pulled below its base, or when the move is not upward;
		// an upward drag at rest is left to the content so it can scroll.
		return layoutParams.topMargin > baseTopMargin || !(deltaY < 0);
	}

	private boolean shouldStartPull(float Y) {
		// dragThreshold is 0, so any non-zero movement qualifies once a listener is set and the
		// content is at its top.
		if (refreshListener != null && Math.abs(Y) > dragThreshold && isAtTop()) {
			if (filterTop(Y)) {
				this.setStatus(STATUS_TOP_MOVE);
				return true;
			}
		}
		return false;
	}

	public int dip2px(float dpValue) {
		final float scale = this.context.getResources().getDisplayMetrics().density;
		// Adding 0.5 rounds to nearest, e.g. 3 dp at density 1.5 gives 4.5 + 0.5 = 5 px.
		return (int) (dpValue * scale + 0.5f);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		float _touchY = ev.getY();
		float deltaY;

		switch (ev.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_POINTER_DOWN:
			lastY = _touchY;
			break;
		case MotionEvent.ACTION_MOVE:
			// Unlike the intercept path, this is the step since the previous event, so each move
			// adds only its own distance.
			deltaY = _touchY - lastY;
			lastY = _touchY;
			if (shouldStartPull(deltaY)) {
				movePull(deltaY);
				return true;
			}
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_OUTSIDE:
			release();
			break;
		}
		return false;
	}

	/**
	 * 手指拖动的拉力释放后 “回弹”效果
	 */
	private void release() {
		LayoutParams layoutParams = (LayoutParams) contentView.getLayoutParams();
		// Enough pull animates to the refresh offset; a task starts only when no refresh is
		// running, so releasing during START_FLING just settles at the offset.
		if (topHandler.canRefresh(layoutParams.topMargin)) {
			scrollToRefresh();
			if (status == STATUS_NORMAL || status == STATUS_TOP_MOVE) {
				new RefreshTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			}
		} else {
			// Takes effect only from a move state; computeScroll returns to NORMAL once the margin
			// reaches base.
			setStatus(STATUS_INVALID_FLING);
			scrollToTop();
		}
	}

	/**
	 * 自动执行刷新
	 */
	public void autoRefresh() {
		// Bumping first makes any running RefreshTask stale, so its onPostExecute skips the finish
		// steps.
		refreshId++;

		// A running refresh is ended at once through END_FLING and NORMAL, both valid transitions,
		// and the margin snapped to base, so the TOP_MOVE request below is accepted.
		if (status == STATUS_START_FLING) {
			// 结束刷新
			setStatus(STATUS_END_FLING);
			topHandler.onRefreshEnd();
			setStatus(STATUS_NORMAL);
			android.widget.RelativeLayout.LayoutParams layoutParams = (android.widget.RelativeLayout.LayoutParams) contentView
					.getLayoutParams();
			layoutParams.topMargin = baseTopMargin;
			contentView.setLayoutParams(layoutParams);
		}

		setStatus(STATUS_TOP_MOVE);
		// 显示刷新头
		int fy = ((LayoutParams) contentView.getLayoutParams()).topMargin;
		int dY = topHandler.getRefreshOffset();
		// e.g. margin 0 and offset 120 scroll by 120.
		scroller.startScroll(0, fy, 0, dY - fy);
		postInvalidate();
		// The task starts after the current message; its onPreExecute moves TOP_MOVE to
		// START_FLING. new Handler() needs a Looper on the calling thread, normally the main
		// thread.
		new Handler().post(new Runnable() {
			public void run() {
				// start刷新
				new RefreshTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			}
		});
	}

	/**
	 * 滚动到初始状态<br/>
	 * <br/>
	 */
	private void scrollToTop() {
		int fy = ((LayoutParams) contentView.getLayoutParams()).topMargin;
		int dy = baseTopMargin - fy;
		scroller.startScroll(0, fy, 0, dy);
		postInvalidate();
	}

	/**
	 * 滚动到刷新位置<br/>
	 * <br/>
	 */
	private void scrollToRefresh() {
		int fy = ((LayoutParams) contentView.getLayoutParams()).topMargin;
		int dy = topHandler.getRefreshOffset() - fy;
		scroller.startScroll(0, fy, 0, dy);
		postInvalidate();
	}

	/**
	 * 下拉刷新异步任务
	 */
	class RefreshTask extends AsyncTask<Void, Void, Long> {
		private Long startCount;
		private long startTime;

		@Override
		protected void onPreExecute() {
			topHandler.onRefreshStart();
			// Valid only from a move state; from NORMAL the status is left unchanged.
			setStatus(STATUS_START_FLING);
			super.onPreExecute();
			startTime = System.currentTimeMillis();
			startCount = refreshId;
		}

		@Override
		protected Long doInBackground(Void... params) {
			// An autoRefresh since onPreExecute makes this task stale: the listener is skipped and
			// the old id returned so onPostExecute does nothing.
			if (startCount < refreshId) {
				return startCount;
			} else {
				// Captured before onRefresh, so an autoRefresh during onRefresh also leaves this
				// task stale.
				long currentId = refreshId;
				if (refreshListener != null) {
					refreshListener.onRefresh(XRefreshableView.this);
				}

				// 执行完成刷新动画执行完毕后执行
				long left = topHandler.getMinRefreshTime() - (System.currentTimeMillis() - startTime);
				if (left > 0) {
					SystemClock.sleep(left);
				}
				return currentId;
			}
		}

		@Override
		protected void onPostExecute(Long result) {
			super.onPostExecute(result);
			// Only a task whose id still equals refreshId finishes the cycle.
			if (result >= refreshId) {
				topHandler.onRefreshFinish();
				setStatus(STATUS_END_FLING);
				scrollToTop();
				// 回调
				if (refreshListener != null) {
					refreshListener.onRefreshComplete(XRefreshableView.this);
				}
			}
		}
	};

	@Override
	public void computeScroll() {
		if (isInEditMode())
			return;

		// True while the Scroller animates; each frame copies its Y into the margin and
		// postInvalidate requests the next frame.
		if (scroller.computeScrollOffset()) {
			int startY = scroller.getCurrY();

			LayoutParams layoutParams = (LayoutParams) contentView.getLayoutParams();
			// The margin never goes above the content's base position, whatever the Scroller
			// reports.
			int top = Math.max(startY, baseTopMargin);
			if (layoutParams.topMargin == top) {

			}
			layoutParams.topMargin = top;
			contentView.setLayoutParams(layoutParams);
			postInvalidate();

			// 结束刷新
			if (status == STATUS_END_FLING && top == baseTopMargin) {
				topHandler.onRefreshEnd();
			}

			// 视图滚动
			topHandler.onScrollStatus(top, this.status);

			// 状态转换
			if ((status == STATUS_END_FLING || status == STATUS_INVALID_FLING) && top == baseTopMargin) {
				setStatus(STATUS_NORMAL);
			}

		}
	}

	/**
	 * 手指拖动的拉力作用下，跟随移动刷新headerView
	 * 
	 * @param deltaY
	 */
	private void movePull(float deltaY) {
		int headerTopMargin;
		LayoutParams layoutParams = (LayoutParams) contentView.getLayoutParams();
		// e.g. margin 40, resistance 0.5 and deltaY 20 give 50; never below base.
		headerTopMargin = (int) Math.max(layoutParams.topMargin + resistance * deltaY, baseTopMargin);
		layoutParams.topMargin = headerTopMargin;
		contentView.setLayoutParams(layoutParams);
		if (topHandler != null) {
			// The last argument is true when the finger moved down.
			topHandler.onPull(headerTopMargin, this.status, deltaY > 0);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		LayoutParams layoutParams = (LayoutParams) contentView.getLayoutParams();

		int topMargin = layoutParams.topMargin;
		int size = MeasureSpec.getSize(heightMeasureSpec);
		// The margin is added to the height so the content keeps its full height while pushed
		// down, e.g. 800 plus 120 measures as 920.
		heightMeasureSpec = MeasureSpec.makeMeasureSpec(size + topMargin, MeasureSpec.getMode(heightMeasureSpec));

		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	/**
	 * 设置刷新监听迭代器
	 * 
	 * @param refreshListener
	 */
	public void setRefreshListener(RefreshListener refreshListener) {
		this.refreshListener = refreshListener;
	}

	/**
	 * onRefresh is called on a background thread from doInBackground; onRefreshComplete on the
	 * main thread after the scroll back starts.
	 */
	public static interface RefreshListener {
		public void onRefresh(XRefreshableView view);

		public void onRefreshComplete(XRefreshableView view);
	}

	/**
	 * if contentView is at top of listview
	 * 
	 * @return
	 */
	private boolean isAtTop() {

		// The handler's TopTake is cached once non-null; when present its canPull alone decides.
		if (topHandler != null && topTake == null) {
			topTake = topHandler.getTopTake();
		}
		// 判断处理有拦截器时使用拦截器拦截
		if (topHandler != null && topTake != null) {
			return topTake.canPull();
		}

		// An empty ViewGroup counts as being at its top.
		if (contentView instanceof ViewGroup) {
			int childCount = ((ViewGroup) contentView).getChildCount();
			if (childCount == 0) {
				return true;
			}
		}

		if (contentView instanceof AbsListView) {
			AbsListView lv = (AbsListView) contentView;
			if (lv.getFirstVisiblePosition() == 0) {
				View topChildView = lv.getChildAt(0);
				// A list is at its top when item 0 is visible and its top edge sits at 0.
				if (topChildView != null && topChildView.getTop() == 0) {
					return true;
				}
			}
		} else if (contentView instanceof ScrollView) {
			ScrollView sv = (ScrollView) contentView;
			return sv.getScrollY() == 0;
		} else if (contentView instanceof RecyclerView) {
			RecyclerView sv = (RecyclerView) contentView;
			RecyclerView.LayoutManager layoutManager = sv.getLayoutManager();
			if (layoutManager instanceof LinearLayoutManager) {
				if (((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition() == 0) {
					View topChildView = sv.getChildAt(0);
					int topMargin = ((RecyclerView.LayoutParams) topChildView.getLayoutParams()).topMargin;
					// The first child's own top margin is subtracted so a decorated first item
					// still counts as at the top.
					if ((topChildView.getTop() - topMargin) == 0) {
						return true;
					}
				}
			}
			if (layoutManager instanceof StaggeredGridLayoutManager) {

				int[] firstVisibleItemPositions = new int[((StaggeredGridLayoutManager) layoutManager).getSpanCount()];
				((StaggeredGridLayoutManager) layoutManager).findFirstVisibleItemPositions(firstVisibleItemPositions);

				// Only the first span's position is checked.
				if (firstVisibleItemPositions[0] == 0) {
					View topChildView = sv.getChildAt(0);
					int topMargin = ((RecyclerView.LayoutParams) topChildView.getLayoutParams()).topMargin;
					if ((topChildView.getTop() - topMargin) == 0) {
						return true;
					}
				}
			}
			if (layoutManager instanceof LayoutManager) {
				if (((LayoutManager) layoutManager).b() == 0) {
					View topChildView = sv.getChildAt(0);
					int topMargin = ((RecyclerView.LayoutParams) topChildView.getLayoutParams()).topMargin;
					if ((topChildView.getTop() - topMargin) == 0) {
						return true;
					}
				}
			}

		}
		// Other content types never count as at their top, so pulling needs a TopTake from the
		// handler.
		return false;
	}

	private XTopHandler.TopTake topTake;

}
