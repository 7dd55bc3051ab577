/*
 * Shows a seller's trend feed in a pull-to-refresh RecyclerView and pages it in with Task4Trends,
 * which passes a cursor to TreasureTrendsManager. onCreateView shows cached trends and then starts
 * a pull refresh, or, with no cache, starts a first-page task straight away. The scroll listener
 * loads further pages near the end, posts SellerTabEvent as the list leaves or returns to its
 * first item, and sizes the bottom state so a short list still fills the screen. The fields
 * loading, cursor, hasNextPage and footerRemoved are shared by the listener, the tasks, showTrends
 * and adjustFooter.
 */
package com.taobao.auction.ui.fragment;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.toolbox.NetworkImageView;
import com.taobao.auction.R;
import com.taobao.auction.app.AuctionFragment;
import com.taobao.auction.event.SellerInsideTabClickEvent;
import com.taobao.auction.event.SellerTabEvent;
import com.taobao.auction.model.sellerInfo.SellerInfo;
import com.taobao.auction.model.treasureTrends.TreasureTrendsData;
import com.taobao.auction.model.treasureTrends.TreasureTrendsManager;
import com.taobao.auction.ui.activity.SellerInfoActivity;
import com.taobao.auction.ui.adapter.TreasureTrendsAdapter;
import com.taobao.auction.ui.view.refresh.XRefreshableView;
import com.taobao.auction.ui.view.refresh.XTopHandlerOne;

import de.greenrobot.event.EventBus;

import taobao.auction.base.network.HttpResponse;
import taobao.auction.base.util.StringUtil;

public class TreasureTrendsFragment extends AuctionFragment {

    private static String TAG = TreasureTrendsFragment.class.getSimpleName();
    /**
     * Sent as the page size on every fetch, so a page holds at most this many trends if the server
     * keeps to it.
     */
    public static int PAGE_SIZE = 5;
    public XRefreshableView refreshableView;


    public TreasureTrendsAdapter adapter;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_seller_treasure_trens, container, false);

        adapter = new TreasureTrendsAdapter(getActivity(),this,null);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        refreshableView = (XRefreshableView) rootView.findViewById(R.id.pull_recycler);
        refreshableView.setTopHandler(new XTopHandlerOne());
        refreshableView.setRefreshListener(new RefreshListener(this));
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // While the top item is visible, if the last visible row's head image has no
                // bitmap, every row from 0 to that row is rebound so images load again; with last
                // visible position 4 this is notifyItemRangeChanged(0, 5).
                if(layoutManager.findFirstVisibleItemPosition() == 0) {
                    int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                    View lastVisibleView = layoutManager.findViewByPosition(lastVisibleItemPosition);
                    NetworkImageView ni = (NetworkImageView) (lastVisibleView.findViewById(R.id.im_head));
                    if(ni != null) {
                        BitmapDrawable drawable = (BitmapDrawable) ni.getDrawable();
                        if(drawable != null) {
                            if(drawable.getBitmap() == null) {
                                adapter.notifyItemRangeChanged(0,lastVisibleItemPosition + 1);
                            }
                        }
                    }
                }
                // Pages only while scrolling down, only when the last response said more pages
                // exist, and only if no fetch is already running.
                if (hasNextPage && !loading && dy > 0) {
                    int totalItem = layoutManager.getItemCount();
                    int lastItemIndex = layoutManager.findLastVisibleItemPosition();
                    //加载下一页
                    if (lastItemIndex >= totalItem - 2) {
                        // Set before execute so later scroll events start no second task;
                        // handleResponse clears it on both success and failure.
                        loading = true;
                        if (!footerRemoved) {
                            footerRemoved = true;
                            adapter.setBottomState(0);
                        }
                        // Passes the current cursor, so handleResponse sees a non-first cursor
                        // value and appends instead of replacing.
                        new Task4Trends().execute(new String[]{cursor}); // 加载数据
                    }

                }
                // Tells the host, through SellerTabEvent, that the list has moved past its first
                // item; the false event is sent only when back at item 0 and scrolling up.
                if(layoutManager.findFirstVisibleItemPosition() >= 1 && dy >= 0) {
                    SellerTabEvent event = new SellerTabEvent(true,0,0);
                    EventBus.getDefault().post(event);
                }
                else if(layoutManager.findFirstVisibleItemPosition() == 0 && dy < 0) {
                    SellerTabEvent event = new SellerTabEvent(false,0,0);
                    EventBus.getDefault().post(event);
                }

                // Until the filler is sized, waits for the second-last item, which must have type
                // 94, to become the last visible row.
                if (!footerRemoved) {
                    //底部尚未调整
                    int pos = adapter.getItems().size();
                    int lastIndex = layoutManager.findLastVisibleItemPosition();
                    if (lastIndex == pos - 2 &&
                            adapter.getItems().get(pos - 2).type == 94) {
                        footerRemoved = true;
                        if (SellerInfoActivity.headerShown) {
                            adapter.setBottomState(0);
                        } else {
                            View lastView = layoutManager.findViewByPosition(pos - 2);
                            View firstView = layoutManager.findViewByPosition(2);
                            // Example: screen 1800 and title bar 150 give height 1650; with item 2
                            // top at 300, the last row's top at 900 and its height 200,
                            // childHeight is 800 and the offset is 850. If item 2 is not laid out,
                            // childHeight equals height and the offset is 0.
                            int height = SellerInfoActivity.screenHeight - SellerInfoActivity.titleBarHeight;
                            int childHeight = firstView == null ? height
                                    : lastView.getTop() - firstView.getTop() + lastView.getHeight();
                            int offset = height - childHeight;
                            adapter.setBottomState(offset);
                        }
                    }
                }
            }
        });

        // Initial position: item 1 at the top when the header is shown, else item 0 pushed down by
        // headerHeight.
        if (SellerInfoActivity.headerShown) {
            layoutManager.scrollToPositionWithOffset(1, 0);
        } else {
            layoutManager.scrollToPositionWithOffset(0, SellerInfoActivity.headerHeight);
        }
        //进入页面自动刷新
        loading = true;
        adapter.setSellerInfo(sellerInfo);
        // With cached data the user sees it at once and the pull refresh then replaces it with
        // page one; without it a loading state is shown and a first page is fetched with an empty
        // cursor.
        TreasureTrendsData data = TreasureTrendsManager.getInstance().loadCachedTrends(sellerId);
        if (data != null) {
            showTrends(data);
            refreshableView.startRefresh();
        } else {
            adapter.resetLoading();
            new Task4Trends().execute(new String[]{""});
        }
        return rootView;
    }



    /**
     * Reacts only if the host activity is visible and the tapped tab is this one; it measures
     * child 0 the first time the tab is shown, child 1 afterwards, and posts that child's top as
     * the offset.
     */
    public void onEventMainThread(SellerInsideTabClickEvent event) {
        if (((SellerInfoActivity)getActivity()).isVisible && event.id == R.id.tv_seller_trens) {
            View firstVisibleItem;
            if (SellerInfoActivity.firstTabShown) {
                firstVisibleItem = layoutManager.getChildAt(0);
                SellerInfoActivity.firstTabShown = false;
            } else {
                firstVisibleItem = layoutManager.getChildAt(1);
            }
            int offset = firstVisibleItem.getTop();
            EventBus.getDefault().post(new SellerTabEvent(false, R.id.tv_seller_trens, offset));

        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // On becoming visible the header and item 2 are rebound, and the list is realigned to item
        // 1 below the header if it sits near the top or the header is collapsed.
        if (recyclerView != null && !hidden) {
            adapter.refreshHeader();
            adapter.notifyItemChanged(2);
            int pos = layoutManager.findFirstVisibleItemPosition();
            if (pos == 0 || pos == 1 || (!SellerInfoActivity.headerShown && pos > 1)) {
                layoutManager.scrollToPositionWithOffset(1, SellerInfoActivity.headerHeight);
            }
        }

        // Stops any fling so a hidden list does not keep scrolling or trigger paging.
        if (recyclerView != null && hidden) {
            recyclerView.stopScroll();
        }
    }

    /**
     * Holds one Task4Trends that is never executed; its fetchTrends and handleResponse are called
     * directly, so onRefresh must run before onRefreshComplete, which reads the stored response.
     */
    private static class RefreshListener implements XRefreshableView.RefreshListener {

        TreasureTrendsFragment fragment;
        Task4Trends task;

        HttpResponse<TreasureTrendsData> response;

        RefreshListener(TreasureTrendsFragment fragment) {
            this.fragment = fragment;
            task = fragment.new Task4Trends();
        }

        @Override
        public void onRefresh(XRefreshableView view) {
            // Marks a load in progress so the scroll listener starts no page fetch during the
            // refresh.
            fragment.loading = true;
            response = task.fetchTrends("");
        }

        @Override
        public void onRefreshComplete(XRefreshableView view) {
            // Puts cursor back to the empty value onRefresh fetched with before handleResponse
            // chooses between replacing and appending.
            fragment.cursor = "";
            task.handleResponse(response);
        }
    }

    /**
     * Acts only when the last item is visible: removes it from the items and sets bottom padding
     * to the screen height less the title bar and the distance from item 2 to that item. Example:
     * 1800 − 150 − 600 gives 1050; a negative result is clamped to 0.
     */
    public void adjustFooter() {
        int count = adapter.getItems().size();
        if (layoutManager.findLastVisibleItemPosition() == count - 1) {
            //底部操作提示显示了
            View footerView = layoutManager.findViewByPosition(count - 1);
            View firstView = layoutManager.findViewByPosition(2);
            View lastView = layoutManager.findViewByPosition(1);
            int diff;
            if (footerView == null || firstView == null) {
                diff = 0;
            } else {
                diff = footerView.getTop() - firstView.getTop();
            }
            int padding = SellerInfoActivity.screenHeight - SellerInfoActivity.titleBarHeight - diff;
            if (padding <= 0) {
                padding = 0;
            }
            adapter.getItems().remove(count - 1);
            if (padding > 0) {
                adapter.setBottomState(padding);
            } else {
                adapter.setBottomState(0);
            }
            footerRemoved = true;
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        if (bundle != null) {
            sellerId = bundle.getString("sellerId");
        }

        // Paired with unregister in onDestroy, so SellerInsideTabClickEvent reaches this fragment
        // for its whole life.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public static TreasureTrendsFragment newInstance(Activity activity, String sellerId) {
        TreasureTrendsFragment fragment = new TreasureTrendsFragment();

        // Without a sellerId no arguments are set and onCreate leaves sellerId null.
        if (sellerId != null) {
            Bundle bundle = new Bundle();
            bundle.putString("sellerId", sellerId);
            fragment.setArguments(bundle);
        }

        return fragment;
    }

    private SellerInfo sellerInfo;
    String sellerId;
    LinearLayoutManager layoutManager;
    /**
     * Cursor of the next page; empty marks a first-page load in handleResponse.
     */
    String cursor;
    private RecyclerView recyclerView;
    boolean loading;
    boolean footerRemoved;
    /**
     * Starts true so the first scroll can page before any response has arrived.
     */
    boolean hasNextPage = true;

    @Override
    protected ViewGroup getContentContainer() {
        return refreshableView;
    }

    /**
     * doInBackground runs fetchTrends off the main thread and onPostExecute hands its result to
     * handleResponse on the main thread.
     */
    private class Task4Trends extends AsyncTask {
        @Override
        protected Object doInBackground(Object[] params) {
            return fetchTrends((String[]) params);
        }

        @Override
        protected void onPostExecute(Object response) {
            handleResponse((HttpResponse<TreasureTrendsData>) response);
        }

        protected HttpResponse<TreasureTrendsData> fetchTrends(String... params) {
            // Stored so handleResponse can tell whether this was a first-page fetch.
            cursor = params[0];
            return TreasureTrendsManager.getInstance().fetchTrends(cursor, PAGE_SIZE, sellerId);
        }

        protected void handleResponse(HttpResponse<TreasureTrendsData> response) {
            super.onPostExecute(response);
            // On success, a first-page cursor replaces the list through showTrends and any other
            // appends; the cursor then moves to the response's. On failure, only a first-page load
            // whose item 2 is neither type 1 nor 2 stops paging and shows the refresh view.
            if (response.a && response.d != null) {
                hasNextPage = response.d.nextPage;

                if (StringUtil.a(cursor)) {
                    showTrends(response.d);
                } else {
                    adapter.appendData(response.d);
                }
                cursor = response.d.cursor;
            } else {
                int type = adapter.getItems().get(2).type;
                if (StringUtil.a(cursor) &&
                        !(type == 1 ||
                                type == 2)) {
                    hasNextPage = false;
                    adapter.showRefresh();
                }
            }

            loading = false;
        }
    }

    /**
     * Resets footerRemoved so the scroll listener and adjustFooter size the bottom filler again
     * for the new data.
     */
    public void showTrends(TreasureTrendsData data) {
        hasNextPage = data.nextPage;
        footerRemoved = false;
        adapter.setData(data);

        // Runs adjustFooter 20 ms later so the new rows have been laid out and findViewByPosition
        // can return them.
        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                adjustFooter();
            }
        }, 20);

        cursor = data.cursor;
    }

    public void setSellerInfo(SellerInfo info) {
        // Stores the clone returned by info.clone(); info must not be null.
        sellerInfo = (SellerInfo) info.clone();
    }

    public void loadData() {
        // Fetches page one with an empty cursor, so the result replaces the current list.
        new Task4Trends().execute(new String[]{""});
    }
}
