/*
 * Turns the scroll position of a list's first item into a fade fraction for an action bar, and
 * reports when the list crosses that header. The constructor fixes the layout kind once from the
 * layout manager. Each onScrolled finds the first visible position for that kind, works out the
 * fraction and passes it to onFade. It then calls onScrolledPastHeader or onReturnedToHeader only
 * when the pinned state flips. Subclasses supply the three callbacks.
 */
package com.taobao.common.ui.view;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

import com.superslim.LayoutManager;

public abstract class OnFadingActionBarScrollListener
  extends RecyclerView.OnScrollListener
{
  private int actionBarHeight;
  private RecyclerView.LayoutManager layoutManager;
  /**
   * A per-span buffer for the staggered layout, created at span-count size on first use and then
   * reused.
   */
  private int[] lastPositions;
  private PMListView.LayoutManagerType layoutManagerType;
  /**
   * The last reported header state. It starts false, so the first scroll past the header fires
   * onScrolledPastHeader.
   */
  private volatile boolean pinned;
  
  public OnFadingActionBarScrollListener(int actionBarHeight, RecyclerView.LayoutManager layoutManager)
  {
    this.actionBarHeight = actionBarHeight;
    this.layoutManager = layoutManager;
    // GridLayoutManager is a subclass of LinearLayoutManager, so grids take this branch too. Both
    // find the first visible position in the same way.
    if ((layoutManager instanceof LinearLayoutManager))
    {
      this.layoutManagerType = PMListView.LayoutManagerType.LINEAR;
      return;
    }
    if ((layoutManager instanceof GridLayoutManager))
    {
      this.layoutManagerType = PMListView.LayoutManagerType.GRID;
      return;
    }
    if ((layoutManager instanceof StaggeredGridLayoutManager))
    {
      this.layoutManagerType = PMListView.LayoutManagerType.STAGGERED_GRID;
      return;
    }
    if ((layoutManager instanceof LayoutManager))
    {
      this.layoutManagerType = PMListView.LayoutManagerType.HEADER_STICKY_LINEAR;
      return;
    }
    // Any other layout manager fails at construction rather than during scrolling.
    throw new RuntimeException("Unsupported LayoutManager used. Valid ones are LinearLayoutManager, GridLayoutManager and StaggeredGridLayoutManager");
  }
  
  /**
   * Returns the smallest of the per-span first positions, which is the topmost item across all
   * columns. An empty array gives Integer.MAX_VALUE.
   */
  private int findMinPosition(int[] positions)
  {
    int min = Integer.MAX_VALUE;
    int i = 0;
    while (i < positions.length)
    {
      int position = positions[i];
      if (position < min) {
        min = position;
      }
      i += 1;
    }
    return min;
  }
  
  /**
   * The fraction runs from 0, with the header fully in view, to 1, once it has scrolled up by
   * actionBarHeight or more.
   */
  public abstract void onFade(float fraction, int dy, int firstVisiblePosition);
  
  public void onScrolled(RecyclerView view, int dx, int dy)
  {
    int firstVisiblePosition;
    switch (this.layoutManagerType)
    {
    case LINEAR: 
      firstVisiblePosition = ((LinearLayoutManager)this.layoutManager).findFirstVisibleItemPosition();
      break;
    case GRID: 
      firstVisiblePosition = ((GridLayoutManager)this.layoutManager).findFirstVisibleItemPosition();
      break;
    case STAGGERED_GRID: 
    {
      StaggeredGridLayoutManager staggeredLayoutManager = (StaggeredGridLayoutManager)this.layoutManager;
      if (this.lastPositions == null) {
        this.lastPositions = new int[staggeredLayoutManager.getSpanCount()];
      }
      staggeredLayoutManager.findFirstVisibleItemPositions(this.lastPositions);
      firstVisiblePosition = findMinPosition(this.lastPositions);
      break;
    }
    case HEADER_STICKY_LINEAR: 
      firstVisiblePosition = ((LayoutManager)this.layoutManager).b();
      break;
    default: 
      firstVisiblePosition = -1;
      break;
    }
    boolean pastHeader;
    // The header's scroll can only be measured while item 0 is the first visible item. Any other
    // position, including -1 when nothing is visible, counts as fully past.
    if (firstVisiblePosition == 0)
    {
      int top = view.findViewHolderForPosition(firstVisiblePosition).itemView.getTop();
      pastHeader = top <= -this.actionBarHeight;
      // For example, actionBarHeight 150 and top -60 give max(0, 90) / 150 = 0.6, so the fraction
      // is 0.4. A top of -150 or lower gives 1 and sets pastHeader.
      onFade(1.0F - (float)Math.max(0, this.actionBarHeight + top) / this.actionBarHeight, dy, firstVisiblePosition);
    }
    else
    {
      onFade(1.0F, dy, firstVisiblePosition);
      pastHeader = true;
    }
    // 只在状态切换时回调
    if (this.pinned != pastHeader)
    {
      this.pinned = pastHeader;
      if (pastHeader) {
        onScrolledPastHeader();
      } else {
        onReturnedToHeader();
      }
    }
  }
  
  public abstract void onReturnedToHeader();
  
  public abstract void onScrolledPastHeader();
}
