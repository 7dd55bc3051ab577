/*
 * Wraps one content view (an AbsListView, ScrollView or RecyclerView) so it can be dragged down at
 * its top to refresh, or pushed up at its bottom to load more. Dragging down raises the content's
 * top margin, which topHandler follows; pushing up shrinks the content's layout height so
 * bottomHandler's footer shows. onInterceptTouchEvent claims mostly vertical drags that a gate
 * allows, and onTouchEvent moves the content per event. release scrolls either to the refresh
 * offset, starting a RefreshTask, or back, and computeScroll applies each Scroller frame.
 * contentView and topHandler are used unchecked, so both must be set before touches arrive.
 */
package com.taobao.auction.ui.view.refresh.todo;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Scroller;

import com.taobao.auction.ui.view.refresh.XTopHandler;

@Deprecated
public class XRefreshableView extends RelativeLayout {

	static final String TAG = XRefreshableView.class.getSimpleName();
	private Context context;
	XRefreshableView$RefreshListener refreshListener;
	XRefreshableView$BottomLoadMoreListener bottomLoadMoreListener;
	private Scroller scroller;
	/**
	 * Movement summed since ACTION_DOWN; only the intercept step uses it, to judge the drag's
	 * direction.
	 */
	private float totalDeltaX, totalDeltaY;
	/**
	 * Last touch position; lastY carries over from intercept into onTouchEvent, so the first delta
	 * after the handoff is one event's step.
	 */
	private float lastX, lastY;
	/**
	 * Resting top margin; header drags and every scroll animation are clamped so the margin never
	 * goes below it.
	 */
	private int minTopMargin = 0;
	private int baseMargin = 0;
	/**
	 * Starts at 1 and changes only through setStatus; release and computeScroll read it to pick
	 * the next step.
	 */
	private int status = 1;
	XTopHandler topHandler;
	/**
	 * Zero after init, so any nonzero movement passes the slop tests.
	 */
	private float touchSlop;
	/**
	 * A drag's |dy|/|dx| must be at least this to be intercepted; 1.0 means at least as vertical
	 * as horizontal.
	 */
	private double maxVerticalRatio = 1.0d;
	/**
	 * Share of finger movement applied to the content; shouldDrag and canPullUpLoad set it just
	 * before each move uses it.
	 */
	private float dampRatio = 0.5f;
	View contentView;
	/**
	 * Full content height, captured on the first intercepted event while it is 0; footer drags
	 * shrink the content below it, and the load-more task restores it.
	 */
	int contentHeight;
	/**
	 * True while a BottomAsyncTask runs; checkLoadMore starts no task while it is set.
	 */
	boolean loadingMore;
	XBottomHandler bottomHandler;

	public XRefreshableView(Context context) {
		super(context);
		this.context = context;
		// The layout editor preview skips init, so no Scroller exists there.
		if (!isInEditMode()) {
			init();
		}
	}

	public XRefreshableView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		if (!isInEditMode()) {
			init();
		}
	}

	private void init() {
		touchSlop = 0; // Distance
		scroller = new Scroller(context);
	}

	/**
	 * Accepted pairs are 1 to 2 or 3, 2 or 3 to 4 or 7, 4 to 6, 6 to 1 and 7 to 1. Anything else,
	 * including re-setting the current value, leaves status unchanged; e.g. setStatus(6) while
	 * status is 2 does nothing.
	 */
	final void setStatus(int status) {
		// Only the known status transitions are accepted.
		boolean isMove = false;
		isMove = isMove || this.status == 4 && status == 6;
		isMove = isMove || this.status == 6 && status == 1; 
		isMove = isMove || this.status == 7 && status == 1;
		isMove = isMove || this.status == 1 && (status == 2 || status == 3);
		isMove = isMove || (this.status == 2 || this.status == 3) && 
				   (status == 4 || status == 7);
		if (isMove) {
			this.status = status;
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// The first intercepted event measures this layout and pins the content's params height to
		// it, so later footer drags shrink from a fixed value.
		if (contentHeight == 0) {
			contentHeight = getHeight();
			RelativeLayout.LayoutParams lpContent = (LayoutParams) contentView
					.getLayoutParams();
			lpContent.height = contentHeight;
		}

		float currentX = ev.getX(), currentY = ev.getY();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Sums restart on ACTION_DOWN so each gesture is judged from its own start.
			totalDeltaX = totalDeltaY = 0;
			lastX = currentX;
			lastY = currentY;
			break;
		case MotionEvent.ACTION_MOVE:
			Log.i(TAG, "onInterceptTouchEvent ACTION_MOVE");
			// Find out how much the touch moved in whole
			totalDeltaX += currentX - lastX;
			totalDeltaY += currentY - lastY;
			lastX = currentX;
			lastY = currentY;
			// Calculate the ratio for deltaY and deltaX
			double ratio = Math.abs(totalDeltaY) / Math.abs(totalDeltaX);
			// Only a mostly vertical move may be intercepted.
			if (!(ratio < maxVerticalRatio)) {
				// E.g. dx 10 and dy 25 give 2.5 and are checked, while dx 30 and dy 10 give 0.33
				// and fall through. dx 0 gives infinity and both 0 give NaN, and both of these
				// pass the negated test. Pull-down is tried first, and returning true routes the
				// rest of the gesture to onTouchEvent.
				if (canPullDownRefresh(totalDeltaY)) {
					return true;
				} else if (canPushUpLoad(totalDeltaY)) {
					return true;
				}
			}
			break;
		default:
			break;
		}
		return super.onInterceptTouchEvent(ev);
	}

	/**
	 * To check if the view meet for moving conditions.
	 * Is position restored already.
	 * Is the moving direction allowed.
	 */
	public boolean shouldDrag(float move) {
		RelativeLayout.LayoutParams lp = (LayoutParams) contentView
				.getLayoutParams();
		// Past the refresh offset the drag stiffens: a 40px move adds 12px at 0.3 instead of 20px
		// at 0.5. moveHeader uses whatever value is set here.
		if (topHandler != null
				&& lp.topMargin > topHandler.getRefreshOffset()) {
			dampRatio = 0.3f;
		} else {
			dampRatio = 0.5f;
		}
		Log.w(TAG, "dampRatio: "+dampRatio);
		// Refuses only an upward move while the content rests at minTopMargin; once it is pulled
		// down, moves either way are allowed so the user can push it back.
		return lp.topMargin > minTopMargin
				|| !(move < 0);
	}

	
	/**
	 * Check if it can pull down the view to refresh.
	 */
	private boolean canPullDownRefresh(float totalDelta) {
		boolean consumed = false;
        // Receives the gesture's summed delta from intercept and a single event's delta from
        // onTouchEvent.
        if (refreshListener != null
                && Math.abs(totalDelta) > touchSlop
                && isAtTop()
                && shouldDrag(totalDelta)) {
            // Accepted only from status 1, so repeated moves leave an existing 2 in place.
            setStatus(2);
            consumed = true;
        }
		return consumed;
	}
	
	/**
	 * Check if it can pull up the view to load more. The logic is similar to can pull down the view to refresh.
	 */
	private boolean canPullUpLoad(float move) {
		RelativeLayout.LayoutParams lp = (LayoutParams) contentView
				.getLayoutParams();
        dampRatio = 0.5f;
        Log.w(TAG, "dampRatio: "+dampRatio);
		// True once the content is shrunk below contentHeight, so it can be pushed back, or for an
		// upward or zero move.
		return lp.height < contentHeight 
				|| !(move > 0);

	}
	
	/**
	 * Check if it can push up to load more for resource.
	 */
	private boolean canPushUpLoad(float totalDelta) {
		boolean consumed = false;
        // Runs before the gate below, so load more may begin even when this returns false.
        checkLoadMore(totalDelta);
		if (bottomLoadMoreListener != null
				&& Math.abs(totalDelta) > touchSlop 
				&& isAtBottom() 
                && canPullUpLoad(totalDelta)) {
			// Accepted only from status 1.
			setStatus(3);
            consumed = true;
		} 
		return consumed;
	}
	public int dpToPx(float dp){
	    float density = context.getResources().getDisplayMetrics().density;
	    // Adding 0.5 before the cast rounds to nearest: 60dp at density 2.625 gives 157.5 + 0.5 =
	    // 158px, and at 1.5 gives 90.5, which truncates to 90.
	    int pxValue = (int)(dp * density + 0.5f);
	    return pxValue;
	}

    /**
     * Starts loading more when the content is scrolled close to its end.
     */
    private void checkLoadMore(float totalDelta) {
        // Runs only with a listener, no load running, and an upward or zero move.
        if(bottomLoadMoreListener != null && !loadingMore && !(totalDelta > 0 /* Move down */ )){
           Log.w(TAG,"loadMore----");
            // Starts from the handler's readiness; each branch below can only switch it on.
            boolean loadMore = bottomHandler!=null && bottomHandler.isLoadReady();
            // The 60dp margin lets loading begin just before the end is fully shown.
            int bottomSize = dpToPx(60);

            if(contentView instanceof AbsListView){
				AbsListView absListView = (AbsListView) this.contentView;
				int lastVisibleItemPosition  = (absListView.getCount() - 1);
				// E.g. at density 2 the margin is 120px: with a list 800px high, a last item
				// ending at 850 gives 730, which is within the list, so loading starts.
				if(absListView.getLastVisiblePosition() == lastVisibleItemPosition){
					View lastVisibleItemView = absListView.getChildAt(absListView.getLastVisiblePosition() - absListView.getFirstVisiblePosition());
					if(lastVisibleItemView != null && lastVisibleItemView.getBottom() - bottomSize <= absListView.getHeight()) {
						loadMore = true;
					}
				}
			}else if(contentView instanceof ScrollView){
				ScrollView scrollView = (ScrollView) this.contentView;
				View contentChildView = scrollView.getChildAt(0);
				if (contentChildView != null) {
					// The largest scroll offset; e.g. a child of 3000 in a view of 1000 gives
					// 2000, so scrollY 1900 plus 120 reaches it and loading starts.
					int lastVisibleItemPosition = contentChildView.getHeight() - scrollView.getHeight();
					if(scrollView.getScrollY() + bottomSize >=lastVisibleItemPosition + 0){
						loadMore = true;
					}

				}
			}else if(contentView instanceof RecyclerView){
				RecyclerView recyclerView = (RecyclerView) this.contentView;

				RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
				// findViewByPosition gives null unless the last item is laid out; its bottom is
				// compared with this layout's height, not the RecyclerView's.
				View lastVisibleItemView = manager.findViewByPosition(manager.getItemCount() - 1);
				if(lastVisibleItemView != null && (lastVisibleItemView.getBottom() - bottomSize <= getHeight())) {
                    Log.w(TAG,"bottom--------+++++++++++++++++++"+lastVisibleItemView.getBottom()+"---height:"+getHeight());
					loadMore = true;
				}

			}
           if(loadMore){
               // execute calls onPreExecute at once, setting loadingMore, so the next move cannot
               // start another task.
               new XRefreshableView$BottomAsyncTask(this).execute();
           }
       }
    }

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Stays true only for a move that passes a gate; every other action returns false.
		boolean consumed = true;
		float y = event.getY();
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_POINTER_DOWN:
			lastY = y;
			consumed = false;
			break;
		case MotionEvent.ACTION_MOVE:
			Log.i(TAG, "onTouchEvent ACTION_MOVE");
			// One event's step, not the summed delta used by intercept.
			float delta = y - lastY;
			lastY = y;
			// Refresh takes priority; moveHeader uses the damping that shouldDrag just set, and
			// moveFooter the 0.5 set by canPullUpLoad.
			if (canPullDownRefresh(delta)) {
				moveHeader(delta);
			} else if (canPushUpLoad(delta)) {
				moveFooter(delta);
			} else {
				consumed = false;
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			release();
			consumed = false;
			break;
		case MotionEvent.ACTION_UP:
			Log.i(TAG, "onTouchEvent ACTION_UP");
			release();
			consumed = false;
			break;
		case MotionEvent.ACTION_OUTSIDE:
			release();
			consumed = false;
			break;
		default:
			consumed = false;
			break;
		}
		return consumed;
	}

	private void release() {
		
		Log.w(TAG, "fling---status " + status);
		RelativeLayout.LayoutParams lp = (LayoutParams) contentView
				.getLayoutParams();
		Log.i(TAG, "fling()" + lp.topMargin);
		// topHandler decides from the current top margin whether the pull went far enough.
		if (topHandler.isReadyToRefresh(lp.topMargin)) {
			animateToRefreshPosition();
			// A new task starts only from status 1 or 2, so with status 4, set by a running
			// RefreshTask, the content only scrolls back to the offset.
			if (status == 1
					|| status == 2) {
				new XRefreshableView$RefreshTask(this).execute();
			}
		} else {
			// Accepted only from 2 or 3; computeScroll turns 7 into 1 once the content is back at
			// minTopMargin.
			setStatus(7);
			animateBack();
		}
	}

	final void animateBack() {
		RelativeLayout.LayoutParams lp = (LayoutParams) contentView
				.getLayoutParams();
		int offset = lp.topMargin;
		Log.w("TAG", "resetUI " + (minTopMargin - offset));
		// E.g. margin 180 and minimum 0 give a scroll of -180, which computeScroll applies frame
		// by frame.
		scroller.startScroll(0, offset, 0, minTopMargin - offset);
		postInvalidate();
	}

	private void animateToRefreshPosition() {
		RelativeLayout.LayoutParams lp = (LayoutParams) contentView
				.getLayoutParams();
		int curTopMargin = lp.topMargin;
		// Negative when pulled past the offset (e.g. 250 against 150 gives -100), positive when
		// short of it.
		scroller.startScroll(0, curTopMargin, 0, topHandler.getRefreshOffset()
				- curTopMargin);
		postInvalidate();
	}

	@Override
	public void computeScroll() {
		// True while the Scroller animation runs; postInvalidate below requests the next frame
		// until it ends.
		if (scroller.computeScrollOffset()) {
			int curY = scroller.getCurrY();
			RelativeLayout.LayoutParams lp = (LayoutParams) contentView
					.getLayoutParams();
			curY = Math.max(curY, minTopMargin);
			Log.w(TAG, "computeScroll" + curY);
			Log.w(TAG, "computeScroll---" + lp.topMargin);
			if (lp.topMargin == curY) {
				Log.w(TAG, "computeScroll*******" + curY);
			}
			lp.topMargin = curY;
			contentView.setLayoutParams(lp);
			postInvalidate();
			topHandler.onPositionChanged(curY, status);
			// When the scroll back ends at minTopMargin, status 6 or 7 returns to 1 so the next
			// pull can start.
			if ((status == 6
					|| status == 7)
					&& curY == minTopMargin) {
				setStatus(1);
			}
		}
	}

	private void moveHeader(float offsetY) {
		RelativeLayout.LayoutParams lp = (LayoutParams) contentView
				.getLayoutParams();
		// E.g. margin 100, move +30 and damping 0.3 give 109; a large upward move is clamped to
		// minTopMargin.
		lp.topMargin = (int) Math.max(offsetY * dampRatio + lp.topMargin, minTopMargin);
		contentView.setLayoutParams(lp);
		if (topHandler != null) {
			// The last argument tells the handler whether this step moved downward.
			topHandler.onMove(lp.topMargin, status, offsetY > 0);
		}

		Log.i(TAG, "lp.topMargin:" + lp.topMargin);
	}

	private void moveFooter(float offsetY) {
		RelativeLayout.LayoutParams lp = (LayoutParams) this.contentView
				.getLayoutParams();
		// Clamped between contentHeight minus the footer height and contentHeight. With 1000 and
		// 150, a height of 1000 and a move of -40 give 980, and further pushes stop at 850.
		int currentMarginY = (int)(lp.height + offsetY * dampRatio );
		if (currentMarginY>contentHeight) {
			currentMarginY = contentHeight;
		} else if(currentMarginY <= contentHeight - bottomHandler.getFooterHeight()){
			currentMarginY = contentHeight - bottomHandler.getFooterHeight();
		}
		lp.height = currentMarginY;
		this.contentView.setLayoutParams(lp);

		// Keeps the last item in view as the RecyclerView shrinks.
		if(this.contentView instanceof RecyclerView){
			RecyclerView recyclerView = (RecyclerView) this.contentView;
			RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
			if(recyclerView.getAdapter().getItemCount() > 0){
				manager.scrollToPosition(recyclerView.getAdapter().getItemCount() - 1);
			}
		}
		if (bottomHandler != null) {
			// How far the content is shrunk, e.g. 20 in the example above.
			bottomHandler.onFooterMove(contentHeight - lp.height, status);
		}

		Log.i(TAG, "lp.bottomMargin:" + (contentHeight - lp.height));
	}

	/**
	 * A null listener turns off pull-down, since canPullDownRefresh needs one.
	 */
	public void setRefreshListener(XRefreshableView$RefreshListener listener) {
		this.refreshListener = listener;
	}

	private boolean isAtTop() {
		// The handler may skip the child check and allow the pull at any scroll position.
		if (topHandler != null && topHandler.shouldSkipChildCheck()) {
			return true;
		}
		if (contentView instanceof AbsListView) {
			AbsListView absContentView = (AbsListView) contentView;
			// For an AbsListView, the first item must be shown with its top exactly at 0; an empty
			// list has no child and counts as not at top.
			if (absContentView.getFirstVisiblePosition() == 0) {
				View firstVisibleChild = absContentView.getChildAt(0);
				if (firstVisibleChild != null) {
					return firstVisibleChild.getTop() == 0;
				}
			}
		} else if (contentView instanceof ScrollView) {
			ScrollView scrollViewContent = (ScrollView) contentView;
			return scrollViewContent.getScrollY() == 0;
		} else if(contentView instanceof RecyclerView){
			RecyclerView recyclerView = (RecyclerView) contentView;
			RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
			// Only a LinearLayoutManager is checked, and others count as not at top; an empty list
			// gives position -1.
			if(manager instanceof LinearLayoutManager){
				LinearLayoutManager linearLayoutManager = (LinearLayoutManager) manager;
				int position = linearLayoutManager.findFirstVisibleItemPosition();
				if(position == 0 && recyclerView.getChildAt(position).getTop() == 0){
					return true;
				}
			}
		}
		return false;
	}

	private boolean isAtBottom() {
		// When the handler reports isLoadMoreEnabled, the child check is skipped and this returns
		// true.
		if(bottomHandler !=null && bottomHandler.isLoadMoreEnabled()){
            return true;
        }
        if (contentView instanceof AbsListView) {
			AbsListView absContentView = (AbsListView) contentView;
			int lastVisibleItemPosition  = (absContentView.getCount() - 1);
			// Same test as checkLoadMore, but without the 60dp margin.
			if(absContentView.getLastVisiblePosition() == lastVisibleItemPosition){
				View lastVisibleItemView = absContentView.getChildAt(absContentView.getLastVisiblePosition() - absContentView.getFirstVisiblePosition());
				if(lastVisibleItemView != null) {
					return lastVisibleItemView.getBottom() <= absContentView.getHeight();
				}
			}
		} else if (contentView instanceof ScrollView) {
			ScrollView scrollViewContent = (ScrollView) contentView;
			View contentChildView = scrollViewContent.getChildAt(0);
			if (contentChildView != null) {
				int lastVisibleItemPosition = contentChildView.getHeight() - scrollViewContent.getHeight();
				// Also true when the child is shorter than the ScrollView, since the limit is then
				// negative.
				return scrollViewContent.getScrollY() >=lastVisibleItemPosition + 0;
			}
		}else if(contentView instanceof RecyclerView){
			RecyclerView recyclerView = (RecyclerView) contentView;
			RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
			// Same RecyclerView test as checkLoadMore, but without the margin.
			View lastVisibleItemView = manager.findViewByPosition(manager.getItemCount() - 1);
			if(lastVisibleItemView != null) {
				if( (lastVisibleItemView.getBottom() <= getHeight())) {
                    Log.w(TAG,"bottom--------+++++++++++++++++++"+lastVisibleItemView.getBottom()+"---height:"+getHeight());
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * A null listener turns off push-up and load more.
	 */
	public void setBottomLoadMoreListener(XRefreshableView$BottomLoadMoreListener bottomLoadMoreListener) {
		this.bottomLoadMoreListener = bottomLoadMoreListener;
	}

}
