/*
 * Shows a seller's paged trend feed in a RecyclerView inside a pull-to-refresh container, fetching
 * pages through TreasureTrendsManager. On creation it either shows cached data and starts an auto
 * refresh, or puts the adapter into its loading state and fetches the first page. Task4Trends
 * requests a page using the shared cursor and applies it: an empty cursor replaces the adapter
 * data through setTrendsCache, and a non-empty one appends. The scroll listener loads further
 * pages near the end of the list, posts SellerTabEvent to show or hide the seller tab, and sizes a
 * blank filler so a short list fills the visible height. The fields cursor, nextPage, isLoading
 * and isBlankFixed are shared by all of these paths.
 */
package com.taobao.subscribe.ui.fragment;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.common.app.AuctionFragment;
import com.taobao.common.ui.view.refresh.XRefreshableView;
import com.taobao.common.ui.view.refresh.XTopHandlerOne;
import com.taobao.subscribe.R;
import com.taobao.subscribe.event.SellerInsideTabClickEvent;
import com.taobao.subscribe.event.SellerTabEvent;
import com.taobao.subscribe.model.sellerInfo.SellerInfo;
import com.taobao.subscribe.model.treasureTrends.TreasureTrendsData;
import com.taobao.subscribe.model.treasureTrends.TreasureTrendsManager;
import com.taobao.subscribe.model.treasureTrends.TreasureTrendsResult;
import com.taobao.subscribe.ui.activity.SellerInfoActivity;
import com.taobao.subscribe.ui.adapter.TreasureTrendsAdapter;

import de.greenrobot.event.EventBus;

import taobao.auction.base.network.HttpResponse;
import taobao.auction.base.util.StringUtil;
import taobao.auction.base.volley.NetworkImageView;

public class TreasureTrendsFragment extends AuctionFragment {
    private static String TAG = "TreasureTrendsFragment";
    private RecyclerView recyclerView;
    public TreasureTrendsAdapter treasureTrendsAdapter;
    /**
     * Paging cursor, where empty means the first page. requestTrends sets it before each request,
     * and a successful response replaces it with the next cursor.
     */
    String cursor;

    /**
     * Static and public, so assigning it changes the page size for every instance.
     */
    public static int pageSize = 5;
    /**
     * Set to false once the server reports no more pages, or when a first-page load fails, which
     * stops scroll-triggered loading.
     */
    boolean nextPage = true;
    /**
     * Guards against overlapping loads. It is set before each load and cleared at the end of
     * handleResponse.
     */
    boolean isLoading;
    /**
     * While false, the scroll listener keeps recomputing the blank filler height. setTrendsCache
     * resets it to false.
     */
    boolean isBlankFixed;
    LinearLayoutManager layoutManager;
    public XRefreshableView refreshContainer;
    private String mSellerId;
    private SellerInfo mSellerInfo;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.subscribe_fragment_seller, container, false);
        this.treasureTrendsAdapter = new TreasureTrendsAdapter(getActivity(), this, null);
        recyclerView = (RecyclerView) view.findViewById(R.id.seller_list);
        refreshContainer = (XRefreshableView) view.findViewById(R.id.refreshContainer);
        refreshContainer.initHandler(new XTopHandlerOne());
        // onRefresh calls requestTrends directly, not through execute, and keeps the response.
        // onRefreshComplete resets cursor to empty so handleResponse treats the response as a
        // first page and replaces the data instead of appending it.
        refreshContainer.setRefreshListener(new XRefreshableView.RefreshListener() {
            HttpResponse<TreasureTrendsData> lastResponse;
            Task4Trends task = new Task4Trends();

            @Override
            public void onRefresh(final XRefreshableView refreshableView) {
                isLoading = true;
                lastResponse = task.requestTrends("");
            }

            @Override
            public void onRefreshComplete(XRefreshableView refreshableView) {
                cursor = "";
                task.handleResponse(lastResponse);
            }
        });

        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(treasureTrendsAdapter);
        recyclerView.setItemAnimator(null);
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // When the top of the list is visible and the view at the last visible position
                // has a drawable without a bitmap, rebinds items 0 through that position so their
                // images load again.
                if (layoutManager.findFirstVisibleItemPosition() == 0) {
                    View topView = layoutManager.findViewByPosition(layoutManager.findLastVisibleItemPosition());
                    NetworkImageView netImgView = (NetworkImageView) topView.findViewById(R.id.item_pic_img);
                    if(netImgView != null && netImgView.getDrawable() !=null && ((BitmapDrawable)netImgView.getDrawable()).getBitmap() == null){
                        treasureTrendsAdapter.notifyItemRangeChanged(0, layoutManager.findLastVisibleItemPosition() + 1);
                    }
                }

                // Loads the next page only on downward scrolling, when more pages exist and
                // nothing is loading, and the last visible position is within the last three
                // items. For example, with 10 items, a last visible position of 7 satisfies 7 >=
                // 7. Before loading, the filler is collapsed to 0 and fixed.
                if (nextPage && !isLoading &&dy > 0 && layoutManager.findLastVisibleItemPosition() >= layoutManager.getItemCount() - 3) {
                    isLoading = true;
                    if (!isBlankFixed) {
                        isBlankFixed = true;
                        treasureTrendsAdapter.updateBlankHeight(0);
                    }
                    new Task4Trends().execute(cursor);
                }

                // dy >= 0 includes a zero scroll, so layout passes past position 0 also post the
                // show event. Scrolling up while position 0 is visible posts the hide event.
                if (layoutManager.findFirstVisibleItemPosition() >= 1 && dy >= 0) {
                    SellerTabEvent sellerTabEvent = new SellerTabEvent(true, 0 ,0);
                    EventBus.getDefault().post(sellerTabEvent);
                }else if ( layoutManager.findFirstVisibleItemPosition() == 0 && dy < 0 ) {
                    SellerTabEvent sellerTabEvent = new SellerTabEvent(false, 0 ,0);
                    EventBus.getDefault().post(sellerTabEvent);
                }

                // Runs only when the second-to-last result is visible and has type 94. Example:
                // visible height 1800, position 2 top 300, last view top 900 with height 400, so
                // the content is 1000 and the filler is 800. If position 2 has no view, the filler
                // is 0.
                if (!isBlankFixed) {
                    //特殊处理只有一个宝贝信息的商家首页
                    int len = treasureTrendsAdapter.getResults().size();
                    //前提：卖家下发的商品信息不够一页
                    if (layoutManager.findLastVisibleItemPosition() == len - 2 && treasureTrendsAdapter.getResults().get(len -2).type == 94) {
                        isBlankFixed = true;
                        // 如果店内菜单tab已经显示
                        if (SellerInfoActivity.isTabshow) {
                            treasureTrendsAdapter.updateBlankHeight(0);
                        //如果店内菜单tab还未显示-也就是说，宝贝信息及一张大图还没有占满一页时，需要计算此时是否需要显示填充高度
                        }else {
                            View viewLast = layoutManager.findViewByPosition(len -2);
                            View viewOne = layoutManager.findViewByPosition(2);
                            int visibleRecyclerViewHeight = SellerInfoActivity.SCREEN_HEIGHT - SellerInfoActivity.TAB_TITLE_HEIGHT;
                            int paddingBottom = viewOne == null ? 0 : visibleRecyclerViewHeight - (viewLast.getTop() - viewOne.getTop() + viewLast.getHeight());
                            treasureTrendsAdapter.updateBlankHeight(paddingBottom);
                        }
                    }
                }
            }
        });
        // Matches the activity's tab state: position 1 at the top when the tab is shown, otherwise
        // position 0 offset by positionTabTop.
        if(SellerInfoActivity.isTabshow){
            layoutManager.scrollToPositionWithOffset(1, 0);
        }else {
            layoutManager.scrollToPositionWithOffset(0, SellerInfoActivity.positionTabTop);
        }
        // Set before the initial load so that scroll events during it cannot start a second
        // request.
        isLoading = true;
        treasureTrendsAdapter.setSellerInfo(mSellerInfo);
        TreasureTrendsData cached = TreasureTrendsManager.getInstance().getCachedTreasureTrends(mSellerId);
        if (cached != null) {
            setTrendsCache(cached);
            refreshContainer.autoRefresh();
        } else {
            treasureTrendsAdapter.resetToLoading();
            new Task4Trends().execute("");
        }
        return view;
    }

    /**
     * The child index counts attached views, not adapter positions. The first tab change measures
     * child 0 and clears the flag; later changes measure child 1. The measured top is then posted
     * with the tab id.
     */
    public void onEventMainThread(SellerInsideTabClickEvent tabClickEvent) {
        SellerInfoActivity activity = (SellerInfoActivity) getActivity();
        if (activity.isThisFront) {
            if (tabClickEvent.id == R.id.tab_two_text_ll) {
                View view ;
                if (SellerInfoActivity.isFirstChangeTab) {
                    view = layoutManager.getChildAt(0);
                    SellerInfoActivity.isFirstChangeTab = false;
                }else {
                    view = layoutManager.getChildAt(1);
                }
                int tabPosition = view.getTop();
                SellerTabEvent sellerTabEvent = new SellerTabEvent(false, R.id.tab_two_text_ll, tabPosition);
                EventBus.getDefault().post(sellerTabEvent);
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When shown again, rebinds item 2 with refreshed seller info. If the list is at position
        // 0 or 1, or the tab is hidden while scrolled further, it realigns position 1 at
        // positionTabTop.
        if (recyclerView != null && !hidden) {
            treasureTrendsAdapter.refreshSellerInfo();
            treasureTrendsAdapter.notifyItemChanged(2);
            int first = layoutManager.findFirstVisibleItemPosition();
            if (first == 0 || first == 1 || (!SellerInfoActivity.isTabshow && first > 1)) {
                layoutManager.scrollToPositionWithOffset(1, SellerInfoActivity.positionTabTop);
            }
        }
        if (recyclerView != null && hidden) {
            recyclerView.stopScroll();
        }
    }


    /**
     * Keeps the clone rather than the caller's object. It must be called before onCreateView,
     * which passes mSellerInfo to the adapter.
     */
    public void setSellerInfo(SellerInfo sel) {
       mSellerInfo = (SellerInfo) sel.clone();
    }

    /**
     * Starts a first-page load without setting isLoading.
     */
    public void setLoadPage(){
        new Task4Trends().execute("");
    }

    /**
     *  处理只有一页不满，且Adapter中没有占位的情况
     */
    public void setPaddingBottom () {
        // Acts only when the last result is visible. The content height is the top of the last
        // view minus the top of position 2, or 0 if either view is missing. The filler is the
        // visible height minus that, floored at 0. Example: 1800 - 1100 = 700, while 1800 - 2000
        // gives 0. The last result is removed before the filler is set.
        int len = treasureTrendsAdapter.getResults().size();
        //前提：卖家下发的商品信息不够一页
        if (layoutManager.findLastVisibleItemPosition() == len - 1 ) {
            View viewLast = layoutManager.findViewByPosition(len - 1);
            View viewOne = layoutManager.findViewByPosition(2);
            View viewSecond = layoutManager.findViewByPosition(1);
            int contentHight = 0;
            if (viewLast != null && viewOne != null) {
                contentHight = viewLast.getTop() - viewOne.getTop();
            }
            int visibleRecyclerViewHeight = SellerInfoActivity.SCREEN_HEIGHT - SellerInfoActivity.TAB_TITLE_HEIGHT;
            int paddingBottom =  visibleRecyclerViewHeight - contentHight;
            paddingBottom =  paddingBottom <= 0 ? 0 : paddingBottom;
            treasureTrendsAdapter.getResults().remove(len - 1);
            if(paddingBottom > 0) {
                treasureTrendsAdapter.updateBlankHeight(paddingBottom);
            }else {
                treasureTrendsAdapter.updateBlankHeight(0);
            }
            isBlankFixed = true;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mSellerId stays null when startFragment was given a null sellerId, because no arguments
        // are set then.
        Bundle args = getArguments();
        if (args != null) {
            mSellerId = args.getString("sellerId");
        }
        // Registration here is paired with unregistration in onDestroy, and keeps
        // onEventMainThread receiving tab clicks for the fragment's whole life, hidden or not.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public static TreasureTrendsFragment startFragment(Activity activity, String sellerId) {

        TreasureTrendsFragment treasureTrendsFragment = new TreasureTrendsFragment();
        // Arguments are attached only for a non-null id. onCreate reads the same "sellerId" key
        // back.
        if(sellerId != null){
            Bundle bundle = new Bundle();
            bundle.putString("sellerId", sellerId);
            treasureTrendsFragment.setArguments(bundle);
        }
        return treasureTrendsFragment;

    }

    @Override
    protected ViewGroup getExceptionContainer() {
        return refreshContainer;
    }

    /**
     * doInBackground runs the request off the main thread and onPostExecute applies it on the main
     * thread. The refresh listener reuses requestTrends and handleResponse directly.
     */
    class Task4Trends extends AsyncTask<String, Integer, HttpResponse<TreasureTrendsData>> {
        @Override
        protected HttpResponse<TreasureTrendsData> doInBackground(String... params) {
            return requestTrends(params);
        }

        @Override
        protected void onPostExecute(HttpResponse<TreasureTrendsData> response) {
            handleResponse(response);
        }

        protected HttpResponse<TreasureTrendsData> requestTrends(String... params) {
            // Writing the shared cursor here lets handleResponse decide between replacing and
            // appending by checking whether it is empty.
            cursor = params[0];
            return TreasureTrendsManager.getInstance().getTreasureTrends(cursor, pageSize, mSellerId);
        }

        protected void handleResponse(HttpResponse<TreasureTrendsData> response) {
            super.onPostExecute(response);

            // On failure, paging stops and the adapter shows its refresh state only for a
            // first-page request, and only when the result at index 2 has a type other than 1 or
            // 2. On success, a first page replaces the data, a later page appends, and the cursor
            // advances.
            if (!response.success || response.data == null) {
                TreasureTrendsResult treasureTrendsResult = treasureTrendsAdapter.getResults().get(2);
                int type = treasureTrendsResult.type;
                if (StringUtil.isEmpty(cursor) && type != 1 && type != 2) {
                    nextPage = false;
                    treasureTrendsAdapter.showRefresh();
                }
            } else {
                nextPage = response.data.nextPage;
                if (StringUtil.isEmpty(cursor)) {
                    setTrendsCache(response.data);
                } else {
                    treasureTrendsAdapter.appendItems(response.data);
                }
                cursor = response.data.cursor;
            }
            // Cleared on every outcome so that scroll paging can resume.
            isLoading = false;
        }
    }

    public void setTrendsCache(final TreasureTrendsData treasureTrendsData) {
        // Resetting isBlankFixed lets the scroll listener recompute the filler for the new data.
        nextPage = treasureTrendsData.nextPage;
        isBlankFixed = false;
        treasureTrendsAdapter.setData(treasureTrendsData);
        // setPaddingBottom reads the positions of laid-out children, so it runs 20 ms later on the
        // view's queue rather than right after setData.
        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                setPaddingBottom();
            }
        }, 20);
        cursor = treasureTrendsData.cursor;
    }

}
