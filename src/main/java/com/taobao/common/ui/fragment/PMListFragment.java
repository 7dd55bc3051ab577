/*
 * A base fragment for a pull-to-refresh list, which a subclass completes by supplying a layout, an
 * adapter and a PMListBusiness data source. onCreateView inflates the layout and runs the setup
 * hooks in a fixed order; setupView wraps the subclass adapter in PMAdapterInner together with a
 * PMListEmptyView. Refresh and load-more requests from the list view go to the business object,
 * which reports back through the PMBusinessListener callbacks. onDataLoaded and onError release
 * the wait a refresh blocks on, then show or hide the empty view, or show an error view with a
 * retry. Unless lazy loading is chosen, onActivityCreated starts from the cache when it has data
 * and refreshes otherwise.
 */
package com.taobao.common.ui.fragment;

import android.os.Bundle;
import android.os.ConditionVariable;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.common.R;
import com.taobao.common.app.LoginListenerFragment;
import com.taobao.common.business.PMBusinessListener;
import com.taobao.common.business.PMListBusiness;
import com.taobao.common.ui.adapter.PMAdapterInner;
import com.taobao.common.ui.view.PMListEmptyView;
import com.taobao.common.ui.view.PMListView;

import taobao.auction.base.log.PMLog;

public abstract class PMListFragment extends LoginListenerFragment implements PMBusinessListener {

    public static final String TAG = "PMList";

    /**
     * Bound to the looper of the thread that constructs the fragment. It delays the error view in
     * onError.
     */
    private Handler             mBaseListHandler  = new Handler();
    PMListView mListView;

    /**
     * Closed when a refresh starts and opened by onDataLoaded or onError; onRefresh blocks on it.
     */
    ConditionVariable           mRefreshCondition = new ConditionVariable();

    @Nullable
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the layout root's own layout_ attributes are not resolved
        // against the container.
        View view = inflater.inflate(getLayoutResId(), null);

        // Hooks run in this order, so code in onSetupView and onSetupViewAfter can rely on
        // mListView and the empty view already existing.
        onSetupViewBefore(view, inflater);
        setupView(view, inflater);
        onSetupView(view, inflater);
        onSetupViewAfter(view, inflater);

        return view;
    }

    protected void setupView(View view, LayoutInflater inflater) {
        // The layout must contain a PMListView with the id android.R.id.list, or the calls below
        // fail.
        mListView = (PMListView) view.findViewById(android.R.id.list);
        mListView.setOnRefreshListener(new PMListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Closed before the load starts, so an answer that comes back at once still opens
                // it. Waits up to 10 seconds for onDataLoaded or onError to open the condition.
                mRefreshCondition.close();
                onSetupData(true);
                mRefreshCondition.block(10000);
            }
        });
        mListView.setOnLoadMoreListener(new PMListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Skipped when there is no business object or a load-more is already running, so
                // repeated scroll triggers do not stack requests.
                if (getListBusiness() != null) {
                    if (!getListBusiness().isLoadingMore()) {
                        getListBusiness().loadMore();
                    }
                }
            }
        });
        // The layout manager is set before the wrapper is created, and setRecyclerView runs before
        // setAdapter, so makeFullSpan can see a staggered grid when the first extra rows are
        // built.
        mListView.setLayoutManager(getLayoutManager());
        PMAdapterInner wrapperAdapter = new PMAdapterInner(getActivity(), getAdapter());
        wrapperAdapter.setRecyclerView(mListView.getRecyclerView());
        mListView.setAdapter(wrapperAdapter);
        // setEmptyText and setEmptyIcon depend on this view and have no null check, so they work
        // only after onCreateView.
        mEmptyView = new PMListEmptyView(getActivity());
        wrapperAdapter.setEmptyView(mEmptyView);

        mUIExceptionRootView = (ViewGroup) view.findViewById(R.id.ui_exception_root);
        // Falls back to the whole inflated view when the layout has no ui_exception_root.
        if (mUIExceptionRootView == null) {
            mUIExceptionRootView = (ViewGroup) view;
        }
    }

    protected void onSetupViewBefore(View view, LayoutInflater inflater) {
    }

    protected void onSetupView(View view, LayoutInflater inflater) {
    }

    protected void onSetupViewAfter(View view, LayoutInflater inflater) {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (!isLazyLoadData()) {
            // loadFromCache reports whether cached data existed, and a refresh runs only when it
            // did not. Without caching, a refresh always runs.
            if (getListBusiness() != null && getListBusiness().isCacheEnabled()) {
                boolean isHasCache = getListBusiness().loadFromCache();
                if (!isHasCache) {
                    mListView.refresh();
                }
            } else {
                mListView.refresh();
            }
        }
    }

    /**
     * 加载数据：isRefresh 为 true 时刷新，否则加载更多
     */
    public void onSetupData(boolean isRefresh) {
        // Does nothing when the subclass returns no business object.
        if (getListBusiness() != null) {
            if (isRefresh) {
                getListBusiness().refresh();
            } else {
                getListBusiness().loadMore();
            }
        }
    }

    protected abstract RecyclerView.Adapter getAdapter();

    protected RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(getActivity());
    }

    protected abstract int getLayoutResId();

    protected boolean isLazyLoadData() {
        return false;
    }

    public void disablePullRefresh() {
        mListView.disablePullRefresh();
    }

    protected abstract PMListBusiness getListBusiness();

    @Override
    public void onDestroy() {
        if (getListBusiness() != null) {
            getListBusiness().release();
        }
        getAdapter().onDetachedFromRecyclerView(mListView.getRecyclerView());
        super.onDestroy();
    }

    @Override
    public void onStartLoad() {
    }

    @Override
    public void onDataLoaded() {
        // Releases a refresh blocked in onRefresh before the list is redrawn.
        mRefreshCondition.open();
        getListView().notifyAdapterDataSetChanged();
        if (getListBusiness() != null) {
            // The empty view shows when the business holds zero items and hides otherwise; it is
            // left unchanged when there is no business object.
            if (getListBusiness().getDataCount() == 0) {
                mEmptyView.show();
            } else {
                mEmptyView.hide();
            }
        }
    }

    @Override
    public void onLoadFinish() {
    }

    @Override
    public void onError(String errCode, String errMsg) {
        mRefreshCondition.open();
        if (getListBusiness() != null) {
            // The error view appears only when there is nothing to list, 400 ms later. With items
            // already shown, the error is only logged.
            if (getListBusiness().getDataCount() == 0) {
                mBaseListHandler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        performError();
                    }

                }, 400);
            }
        }
        PMLog.error(TAG, "errCode=" + errCode + ",errMsg=" + errMsg);
    }

    protected void performError() {
        // The retry listener runs a full list refresh again.
        showException(1, mOnRefreshListener);
    }

    private View.OnClickListener mOnRefreshListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            mListView.refresh();
        }
    };

    private PMListEmptyView mEmptyView;

    private ViewGroup mUIExceptionRootView;

    public void setEmptyText(int resId) {
        mEmptyView.setEmptyText(resId);
    }

    public void setEmptyText(String text) {
        mEmptyView.setEmptyText(text);
    }

    public void setEmptyIcon(int resId) {
        mEmptyView.setEmptyIcon(resId);
    }

    public void showEmptyView() {
        if (mEmptyView != null) {
            mEmptyView.show();
        }
    }

    public void hideEmptyView() {
        if (mEmptyView != null) {
            mEmptyView.hide();
        }
    }

    public PMListEmptyView getEmptyView() {
        return mEmptyView;
    }

    @Override
    public void loginIn() {

    }

    @Override
    public void loginOut() {
        // Clears the cache only when caching is enabled, so a later onActivityCreated finds
        // nothing cached and refreshes.
        if (getListBusiness() != null && getListBusiness().isCacheEnabled()) {
            getListBusiness().clearCache();
        }
    }

    @Override
    protected ViewGroup getExceptionContainer() {
        return mUIExceptionRootView;
    }

    public void setOnScrollListener(RecyclerView.OnScrollListener listener) {
        mListView.setOnScrollListener(listener);
    }

    public PMListView getListView() {
        return mListView;
    }
}
