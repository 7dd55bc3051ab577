/*
 * A list widget that nests a RecyclerView in a pull-to-refresh XRefreshableView, with a
 * back-to-top button floating at the bottom right. One inner scroll listener forwards each event
 * to an optional outer listener. It then asks for more data while the last visible item is within
 * five of the end. A pull calls the OnRefreshListener, and the list scrolls back to the top when
 * the refresh completes. The layout type used for the end check is cached on the first scroll and
 * cleared by setLayoutManager.
 */
package com.taobao.common.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.superslim.LayoutManager;
import com.taobao.common.R;
import com.taobao.common.ui.adapter.PMAdapterInner;
import com.taobao.common.ui.view.fab.FloatingActionButton;
import com.taobao.common.ui.view.refresh.XRefreshableView;
import com.taobao.common.ui.view.refresh.XTopHandlerOne;
import com.taobao.common.util.DensityUtil;

import taobao.auction.base.util.PMAnalytics;

public final class PMListView
  extends FrameLayout
{
  /**
   * Null until the first scroll and again after setLayoutManager. The inner listener detects it
   * and stores it here.
   */
  volatile PMListView.LayoutManagerType layoutManagerType;
  /**
   * Checked on every scroll and switched by enableLoadMore and disableLoadMore.
   */
  boolean loadMoreEnabled = true;
  FloatingActionButton backTopButton;
  PMListView.OnLoadMoreListener loadMoreListener;
  /**
   * This is the one listener set on the RecyclerView. The outer listener and the load-more check
   * both run from it.
   */
  protected RecyclerView.OnScrollListener mOnScrollListenerInner;
  RecyclerView recyclerView;
  PMListView.OnRefreshListener refreshListener;
  private XRefreshableView refreshableView;
  /**
   * Kept here and called by the inner listener before the load-more check. It is never registered
   * on the RecyclerView directly.
   */
  RecyclerView.OnScrollListener scrollListener;
  
  public PMListView(Context context)
  {
    this(context, null);
  }
  
  public PMListView(Context context, AttributeSet attrs)
  {
    this(context, attrs, 0);
  }
  
  public PMListView(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);
    initViews(attrs);
  }
  
  private void initBackTop()
  {
    // The button stays hidden until enableBackTop.
    this.backTopButton.setVisibility(View.GONE);
    // A tap jumps to item 0 without animation and hides the button.
    this.backTopButton.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View view)
      {
        PMAnalytics.trackButtonClick("\u5feb\u901f\u8fd4\u56de(native)");
        if (getRecyclerView() != null)
        {
          getRecyclerView().scrollToPosition(0);
          backTopButton.hide();
        }
      }
    });
    this.backTopButton.setImageResource(R.drawable.to_top);
    this.backTopButton.setShadow(false);
    // Colour 0 is fully transparent, so only the drawable shows.
    this.backTopButton.setColorNormal(0);
    this.backTopButton.setColorPressed(0);
    this.backTopButton.setColorRipple(0);
  }
  
  private void initRefresh()
  {
    this.refreshableView.initHandler(new XTopHandlerOne());
    // This listener is the only link between a pull and refreshListener; disablePullRefresh
    // removes it.
    this.refreshableView.setRefreshListener(new XRefreshableView.RefreshListener()
    {
      public void onRefresh(XRefreshableView view)
      {
        if (refreshListener != null) {
          refreshListener.onRefresh();
        }
      }
      
      public void onRefreshComplete(XRefreshableView view)
      {
        try
        {
          // Any exception from the scroll is swallowed, so finishing a refresh never fails.
          recyclerView.smoothScrollToPosition(0);
        }
        catch (Exception e) {}
      }
    });
  }
  
  private void initScrollListener()
  {
    this.mOnScrollListenerInner = new RecyclerView.OnScrollListener()
    {
      // A per-span buffer for the staggered case, sized to the span count on first use.
      private int[] spanPositions;
      
      // Returns the largest of the per-span last positions. An empty array gives
      // Integer.MIN_VALUE.
      private int findMaxPosition(int[] positions)
      {
        int max = Integer.MIN_VALUE;
        int i = 0;
        while (i < positions.length)
        {
          int position = positions[i];
          if (position > max) {
            max = position;
          }
          i += 1;
        }
        return max;
      }
      
      public void onScrollStateChanged(RecyclerView view, int newState)
      {
        if (scrollListener != null) {
          scrollListener.onScrollStateChanged(view, newState);
        }
      }
      
      public void onScrolled(RecyclerView view, int dx, int dy)
      {
        super.onScrolled(view, dx, dy);
        if (scrollListener != null) {
          scrollListener.onScrolled(view, dx, dy);
        }
        RecyclerView.LayoutManager layoutManager = view.getLayoutManager();
        int itemCount = layoutManager.getItemCount();
        // The type is resolved on the first scroll and then kept until setLayoutManager replaces
        // the layout manager.
        if (layoutManagerType == null)
        {
          // GridLayoutManager is a subclass of LinearLayoutManager, so grids also resolve to
          // LINEAR here.
          if ((layoutManager instanceof LinearLayoutManager)) {
            layoutManagerType = PMListView.LayoutManagerType.LINEAR;
          } else if ((layoutManager instanceof GridLayoutManager)) {
            layoutManagerType = PMListView.LayoutManagerType.GRID;
          } else if ((layoutManager instanceof StaggeredGridLayoutManager)) {
            layoutManagerType = PMListView.LayoutManagerType.STAGGERED_GRID;
          } else if ((layoutManager instanceof LayoutManager)) {
            layoutManagerType = PMListView.LayoutManagerType.HEADER_STICKY_LINEAR;
          } else {
            throw new RuntimeException("Unsupported LayoutManager used. Valid ones are LinearLayoutManager, GridLayoutManager and StaggeredGridLayoutManager");
          }
        }
        // For example, with 40 items and last visible position 35, 40 - 35 = 5 triggers a load. A
        // value of -1 gives itemCount + 1, which triggers only with at most 4 items. onLoadMore is
        // called on every scroll event while in range, not just once.
        int lastVisiblePosition;
        switch (layoutManagerType)
        {
        case LINEAR: 
          lastVisiblePosition = ((LinearLayoutManager)layoutManager).findLastVisibleItemPosition();
          break;
        case GRID: 
          lastVisiblePosition = ((GridLayoutManager)layoutManager).findLastVisibleItemPosition();
          break;
        case STAGGERED_GRID: 
        {
          StaggeredGridLayoutManager staggeredLayoutManager = (StaggeredGridLayoutManager)layoutManager;
          if (this.spanPositions == null) {
            this.spanPositions = new int[staggeredLayoutManager.getSpanCount()];
          }
          staggeredLayoutManager.findLastVisibleItemPositions(this.spanPositions);
          lastVisiblePosition = findMaxPosition(this.spanPositions);
          break;
        }
        case HEADER_STICKY_LINEAR: 
          lastVisiblePosition = ((LayoutManager)layoutManager).d();
          break;
        default: 
          lastVisiblePosition = -1;
          break;
        }
        // 距离末尾不超过5项时加载更多
        if ((loadMoreEnabled) && (itemCount - lastVisiblePosition <= 5) && (loadMoreListener != null)) {
          loadMoreListener.onLoadMore();
        }
      }
    };
    // RecyclerView keeps a single listener through this setter, so a later call replaces this one.
    this.recyclerView.setOnScrollListener(this.mOnScrollListenerInner);
  }
  
  private void initViews(AttributeSet attrs)
  {
    this.refreshableView = new XRefreshableView(getContext());
    this.recyclerView = new RecyclerView(getContext());
    this.recyclerView.setBackgroundColor(Color.WHITE);
    this.refreshableView.addView(this.recyclerView, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
    addView(this.refreshableView, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
    this.backTopButton = new FloatingActionButton(getContext());
    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
    // The gravity matches the right and bottom margins.
    params.gravity = Gravity.BOTTOM | Gravity.RIGHT;
    params.rightMargin = DensityUtil.dipToPixels(16.0F);
    params.bottomMargin = DensityUtil.dipToPixels(16.0F);
    addView(this.backTopButton, params);
    // These run after recyclerView and backTopButton are created, because each of them uses those
    // views.
    initRefresh();
    initScrollListener();
    initBackTop();
  }
  
  /**
   * Hides the button and registers the inner listener directly on the RecyclerView again.
   */
  public void disableBackTop()
  {
    this.backTopButton.hide();
    this.recyclerView.setOnScrollListener(this.mOnScrollListenerInner);
  }
  
  public void disableLoadMore()
  {
    this.loadMoreEnabled = false;
  }
  
  public void disablePullRefresh()
  {
    this.refreshableView.setRefreshListener(null);
  }
  
  /**
   * The button becomes visible but is put in its hidden state without animation. It is then
   * attached to the list with a listener that passes both scroll callbacks on to the inner
   * listener.
   */
  public void enableBackTop()
  {
    this.backTopButton.setVisibility(View.VISIBLE);
    this.backTopButton.hide(false);
    this.backTopButton.attachToRecyclerView(this.recyclerView, null, new RecyclerView.OnScrollListener()
    {
      public void onScrollStateChanged(RecyclerView view, int newState)
      {
        mOnScrollListenerInner.onScrollStateChanged(view, newState);
      }
      
      public void onScrolled(RecyclerView view, int dx, int dy)
      {
        mOnScrollListenerInner.onScrolled(view, dx, dy);
      }
    });
  }
  
  public void enableLoadMore()
  {
    this.loadMoreEnabled = true;
  }
  
  public FloatingActionButton getBackTopView()
  {
    return this.backTopButton;
  }
  
  public RecyclerView.LayoutManager getLayoutManager()
  {
    return this.recyclerView.getLayoutManager();
  }
  
  public RecyclerView getRecyclerView()
  {
    return this.recyclerView;
  }
  
  public XRefreshableView getRefreshableView()
  {
    return this.refreshableView;
  }
  
  /**
   * A PMAdapterInner gets notifyAllDataChanged, and any other adapter gets notifyDataSetChanged.
   * Nothing happens when no adapter is set.
   */
  public void notifyAdapterDataSetChanged()
  {
    RecyclerView.Adapter adapter = getRecyclerView().getAdapter();
    if (adapter != null)
    {
      if ((adapter instanceof PMAdapterInner)) {
        ((PMAdapterInner)adapter).notifyAllDataChanged();
      } else {
        adapter.notifyDataSetChanged();
      }
    }
  }
  
  public void refresh()
  {
    this.refreshableView.autoRefresh();
  }
  
  public void setAdapter(RecyclerView.Adapter adapter)
  {
    this.recyclerView.setAdapter(adapter);
  }
  
  public void setHasFixedSize(boolean hasFixedSize)
  {
    this.recyclerView.setHasFixedSize(hasFixedSize);
  }
  
  public void setLayoutManager(RecyclerView.LayoutManager layoutManager)
  {
    // Cleared so the next scroll detects the type of the new manager. A stale type would cast the
    // new manager to the wrong class.
    this.layoutManagerType = null;
    this.recyclerView.setLayoutManager(layoutManager);
  }
  
  public void setOnLoadMoreListener(PMListView.OnLoadMoreListener listener)
  {
    this.loadMoreListener = listener;
  }
  
  public void setOnRefreshListener(PMListView.OnRefreshListener listener)
  {
    this.refreshListener = listener;
  }
  
  public void setOnScrollListener(RecyclerView.OnScrollListener listener)
  {
    this.scrollListener = listener;
  }
  
  /**
   * OnFadingActionBarScrollListener uses this enum as well. HEADER_STICKY_LINEAR stands for the
   * imported header-sticky LayoutManager.
   */
  public static enum LayoutManagerType
  {
    LINEAR,  GRID,  STAGGERED_GRID,  HEADER_STICKY_LINEAR;
    
    private LayoutManagerType() {}
  }
  
  public static abstract interface OnLoadMoreListener
  {
    public abstract void onLoadMore();
  }
  
  public static abstract interface OnRefreshListener
  {
    public abstract void onRefresh();
  }
}
