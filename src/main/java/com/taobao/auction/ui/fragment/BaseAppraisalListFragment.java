/*
 * Shows a paged list from a business object in a RecyclerView wrapped in a pull-to-refresh view,
 * with an empty/error view; subclasses supply the layout, adapter and business. onCreateView
 * inflates the layout and initViews wires the layout manager, adapter, empty view, refresh
 * listener and scroll listener; onActivityCreated then starts the first refresh or a cache load. A
 * refresh calls the business and waits on loadCondition until onDataLoaded or onRequestFailed
 * opens it, or 10 seconds pass. Scrolling to within five items of the end asks the business for
 * the next page unless it is busy.
 */
package com.taobao.auction.ui.fragment;

import android.os.Bundle;
import android.os.ConditionVariable;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.auction.R;
import com.taobao.auction.app.LoginListenerFragment;
import com.taobao.auction.business.AppraisalBusinessListener;
import com.taobao.auction.business.BaseAppraisaListBusiness;
import com.taobao.auction.ui.adapter.AppraisalRecyclerViewAdapter;
import com.taobao.auction.ui.view.AppraisalEmptyView;
import com.taobao.auction.ui.view.refresh.XRefreshableView;
import com.taobao.auction.ui.view.refresh.XTopHandlerOne;

import com.tonicartos.superslim.LayoutManager;

public abstract class BaseAppraisalListFragment extends LoginListenerFragment implements AppraisalBusinessListener {

    RecyclerView recyclerView;
    XRefreshableView refreshableView;
    private RecyclerView.LayoutManager layoutManager;
    LayoutManagerType layoutManagerType;
    private AppraisalEmptyView emptyView;
    private ViewGroup containerView;
    RecyclerView.OnScrollListener scrollListener;
    private Handler handler = new Handler();
    /**
     * Closed when a refresh starts and opened by onDataLoaded or onRequestFailed, so onRefresh
     * does not return until the load ends or the timeout passes.
     */
    ConditionVariable loadCondition = new ConditionVariable();
    /**
     * Retry action handed to the error view; it restarts a pull-to-refresh.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            refreshableView.startRefresh();
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A null root means the layout's own root layout params are not applied against the
        // container.
        View view = inflater.inflate(getLayoutId(), null);
        initViews(view, inflater);
        onViewInflated(view, inflater);
        return view;
    }

    protected abstract int getLayoutId();

    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(getActivity());
    }

    /**
     * The layout must hold a RecyclerView with android.R.id.list and an XRefreshableView with
     * R.id.refreshable_view, and getAdapter() must be non-null here because setEmptyView is called
     * on it directly.
     */
    protected void initViews(View view, LayoutInflater inflater) {
        this.recyclerView = (RecyclerView) view.findViewById(android.R.id.list);
        layoutManager = createLayoutManager();
        recyclerView.setLayoutManager(layoutManager);
        if (getAdapter() != null) {
            getAdapter().setRecyclerView(recyclerView);
        }
        recyclerView.setAdapter(getAdapter());

        emptyView = new AppraisalEmptyView(getActivity());
        getAdapter().setEmptyView(emptyView);

        refreshableView = (XRefreshableView) view.findViewById(R.id.refreshable_view);
        refreshableView.setTopHandler(new XTopHandlerOne());
        refreshableView.setRefreshListener(new XRefreshableView.RefreshListener() {
            @Override
            public void onRefresh(XRefreshableView refreshableView) {
                setLoading(true);
                // Closing first keeps an earlier open() from letting block return at once; block
                // gives up after 10 * 1000 ms, that is 10 seconds.
                loadCondition.close();
                loadCondition.block(10 * 1000);
            }

            @Override
            public void onRefreshComplete(XRefreshableView refreshableView) {
                recyclerView.smoothScrollToPosition(0);
            }
        });

        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {

            // Reused buffer for the staggered grid, sized once to the span count.
            private int[] lastPositions;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (scrollListener != null) {
                    scrollListener.onScrollStateChanged(recyclerView, newState);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                if (scrollListener != null) {
                    scrollListener.onScrolled(recyclerView, dx, dy);
                }

                // Skips the end-of-list check while a load is running, so scrolling does not queue
                // duplicate loadMore calls.
                if (getBusiness() == null || getBusiness().isBusy()) {
                    return;
                }

                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                int lastPos = layoutManager.getItemCount();
                int lastVisiblePos;
                // The type is worked out on the first scroll and cached. GridLayoutManager extends
                // LinearLayoutManager, so a grid manager passes the first test and is cached as
                // LINEAR; findLastVisibleItemPosition works the same through either cast.
                if (layoutManagerType == null) {
                    if (layoutManager instanceof LinearLayoutManager) {
                        layoutManagerType = LayoutManagerType.LINEAR;
                    } else if (layoutManager instanceof GridLayoutManager) {
                        layoutManagerType = LayoutManagerType.GRID;
                    } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                        layoutManagerType = LayoutManagerType.STAGGERED_GRID;
                    } else if (layoutManager instanceof LayoutManager) {
                        layoutManagerType = LayoutManagerType.HEADER_STICKY_LINEAR;
                    } else {
                        throw new RuntimeException(
                                "Unsupported LayoutManager used. Valid ones are LinearLayoutManager, GridLayoutManager and StaggeredGridLayoutManager");
                    }
                }

                switch (layoutManagerType) {
                    case LINEAR:
                        lastVisiblePos = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                        break;
                    case GRID:
                        lastVisiblePos = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
                        break;
                    case STAGGERED_GRID:
                        StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
                        if (lastPositions == null) {
                            lastPositions = new int[staggeredGridLayoutManager.getSpanCount()];
                        }
                        staggeredGridLayoutManager.findLastVisibleItemPositions(lastPositions);
                        lastVisiblePos = findMaxPosition(lastPositions);
                        break;
                    case HEADER_STICKY_LINEAR:
                        lastVisiblePos = ((LayoutManager) layoutManager).d();
                        break;
                    default:
                        lastVisiblePos = -1;
                        break;
                }

                // load the next page when the end of the list is near
                if ((lastPos - lastVisiblePos) <= 5) {
                    // lastPos is the item count: with 40 items and last visible position 36, 40 -
                    // 36 = 4 <= 5 and the next page is requested; at position 30 the gap is 10 and
                    // nothing happens.
                    getBusiness().loadMore();
                }
            }

            // Each span of a staggered grid reports its own last visible item, and the largest one
            // counts: {17, 19} gives 19.
            private int findMaxPosition(int[] positions) {
                int max = Integer.MIN_VALUE;
                for (int value : positions) {
                    if (value > max) {
                        max = value;
                    }
                }
                return max;
            }
        });

        // Falls back to the root view when the layout has no container_view; getContentContainer
        // returns this.
        containerView = (ViewGroup) view.findViewById(R.id.container_view);
        if (containerView == null) {
            containerView = (ViewGroup) view;
        }
    }

    protected abstract AppraisalRecyclerViewAdapter getAdapter();

    protected void onViewInflated(View view, LayoutInflater inflater) {

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // With isAutoRefresh false (the default) a refresh always starts. When it is true,
        // something happens only if caching is enabled: the cache is tried first and a refresh
        // starts only if loadFromCache returns false; with no business or caching off, nothing is
        // loaded here.
        if (!isAutoRefresh()) {
            refreshableView.startRefresh();
        } else {
            if (getBusiness() != null && getBusiness().isCacheEnabled()) {
                if (getBusiness().loadFromCache()) {
                    return;
                }
                refreshableView.startRefresh();
            }
        }
    }
    /**
     * true maps to a full refresh and false to the next page; without a business it does nothing.
     */
    protected void setLoading(boolean isRefresh){
        if (getBusiness() != null) {
            if (isRefresh) {
                getBusiness().refresh();
            } else {
                getBusiness().loadMore();
            }
        }
    }
    protected RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public XRefreshableView getRefreshableView(){
         return refreshableView;
    }

    protected boolean isAutoRefresh() {
        return false;
    }

    protected void clearRefreshListener(){
        refreshableView.setRefreshListener(null);
    }

    protected abstract BaseAppraisaListBusiness getBusiness();

    @Override
    public void onDestroy() {
        // The business is released before the adapter is detached; getAdapter() must still return
        // non-null here.
        if (getBusiness() != null) {
            getBusiness().release();
        }
        getAdapter().onDetachedFromRecyclerView(getRecyclerView());
        super.onDestroy();
    }

    @Override
    public void onRequestStart() {

    }

    @Override
    public void onDataLoaded() {
        // Opening first releases a waiting onRefresh; the empty view then follows the business
        // item count, shown at 0 and hidden otherwise.
        loadCondition.open();
        getAdapter().refreshAll();
        if (getBusiness() != null) {
            if (getBusiness().getItemCount() == 0) {
                emptyView.show();
            } else {
                emptyView.hide();
            }
        }
    }

    @Override
    public void onRequestComplete() {
    }

    @Override
    public void onRequestFailed(String errorKey, String errorMessage) {
        // Failures also release the waiting refresh. The error view appears only when the list is
        // empty, 400 ms later through the handler, and its click listener starts a new refresh.
        loadCondition.open();
        if (getBusiness() != null && getBusiness().getItemCount() == 0) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showErrorWithListener(1, clickListener);
                }
            }, 400);
        }

    }

    /**
     * Unlike showEmpty and hideEmpty, the setters here do no null check and need initViews to have
     * run.
     */
    public void setEmptyTextResId(int resId) {
        emptyView.setEmptyText(resId);
    }
    public void setEmptyText2(String emptyText2){
        emptyView.setEmptyText(emptyText2);
    }

    public void setEmptyIconResId(int resId) {
        emptyView.setEmptyIcon(resId);
    }

    public void showEmpty() {
        if (emptyView != null) {
            emptyView.show();
        }
    }

    public void hideEmpty() {
        if (emptyView != null) {
            emptyView.hide();
        }
    }

    public AppraisalEmptyView getEmptyView() {
        return emptyView;
    }

    @Override
    public void onLoggedOut() {

    }

    @Override
    public void onLoggedIn() {
        // With caching enabled, login calls onCleared on the business.
        if (getBusiness() != null && getBusiness().isCacheEnabled()) {
            getBusiness().onCleared();
        }
    }

    @Override
    protected ViewGroup getContentContainer() {
        return containerView;
    }

    /**
     * The inner scroll listener forwards each event to this listener before its own end-of-list
     * check.
     */
    public void setScrollListener(RecyclerView.OnScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    /**
     * Cached by the scroll listener to pick how the last visible position is read.
     */
    public enum LayoutManagerType {
        LINEAR, GRID, STAGGERED_GRID, HEADER_STICKY_LINEAR
    }

}
