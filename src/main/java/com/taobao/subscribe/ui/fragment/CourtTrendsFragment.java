/*
 * Shows one seller's trends in a RecyclerView inside a pull-to-refresh container and pages through
 * them by cursor. Task4Trends fetches a page for a cursor: an empty cursor means the first page,
 * which replaces the list through setTrendsCache, while any other cursor appends. The fields
 * cursor, isLoading, nextPage and isBlankFixed are shared by the scroll listener, the refresh
 * listener and the task, and isLoading keeps a scroll from starting a second load while one is in
 * flight. A blank item's height is set from measured row positions, and SellerTabEvent posts tell
 * the host activity whether its tab bar should show.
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
import com.taobao.subscribe.model.courtTrends.CourtTrendsData;
import com.taobao.subscribe.model.courtTrends.CourtTrendsManager;
import com.taobao.subscribe.model.sellerInfo.SellerInfo;
import com.taobao.subscribe.ui.activity.SellerInfoActivity;
import com.taobao.subscribe.ui.adapter.CourtTrendsAdapter;

import de.greenrobot.event.EventBus;

import taobao.auction.base.network.HttpResponse;
import taobao.auction.base.util.StringUtil;
import taobao.auction.base.volley.NetworkImageView;

public class CourtTrendsFragment extends AuctionFragment {

    private static String TAG = "CourtTrendsFragment";

    private RecyclerView recyclerView;

    public CourtTrendsAdapter trendsAdapter;

    private SellerInfo mSellerInfo;

    String cursor;

    boolean isLoading;

    /**
     * Cleared by setTrendsCache after each first-page reset and set once the blank height has been
     * decided for that reset.
     */
    boolean isBlankFixed;

    /**
     * Number of items asked for in each fetch, passed to CourtTrendsManager.fetchTrends.
     */
    public static int pageSize = 5;

    private String mSellerId;

    /**
     * Copied from each successful response and cleared when a first-page load fails;
     * scroll-triggered loads stop while it is false.
     */
    boolean nextPage = true;

    public XRefreshableView refreshContainer;

    LinearLayoutManager layoutManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.subscribe_fragment_seller, container, false);

        trendsAdapter = new CourtTrendsAdapter(getActivity(), this, null);

        recyclerView = (RecyclerView) view.findViewById(R.id.seller_list);
        refreshContainer = (XRefreshableView) view.findViewById(R.id.refreshContainer);
        refreshContainer.initHandler(new XTopHandlerOne());
        refreshContainer.setRefreshListener(new XRefreshableView.RefreshListener() {

            // This one task is never executed: its fetchTrends and handleResult are called
            // directly, and the response field carries the result from onRefresh to
            // onRefreshComplete.
            Task4Trends task = new Task4Trends();

            @Override
            public void onRefresh(XRefreshableView xRefreshableView) {
                isLoading = true;
                response = task.fetchTrends("");
            }

            HttpResponse<CourtTrendsData> response;

            @Override
            public void onRefreshComplete(XRefreshableView xRefreshableView) {
                // An empty cursor makes handleResult take the replace branch rather than append
                // the refreshed first page.
                cursor = "";
                task.handleResult(response);
            }
        });
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(trendsAdapter);
        recyclerView.setItemAnimator(null);
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // While the list is at its top, a last visible row whose image drawable has no
                // bitmap causes rows 0 to lastPosition to be rebound; with lastPosition 4 that
                // rebinds 5 rows.
                if (layoutManager.findFirstVisibleItemPosition() == 0) {
                    int lastPosition = layoutManager.findLastVisibleItemPosition();
                    NetworkImageView imageView = (NetworkImageView) layoutManager.findViewByPosition(lastPosition).findViewById(R.id.item_pic_img);

                    if (imageView != null) {
                        BitmapDrawable bitmapDrawable = (BitmapDrawable) imageView.getDrawable();
                        if (bitmapDrawable != null && bitmapDrawable.getBitmap() == null) {
                            trendsAdapter.notifyItemRangeChanged(0, lastPosition + 1);
                        }
                    }
                }

                // Loads the next page when scrolling down within three rows of the end; with 10
                // items, it fires once the last visible position reaches 7.
                if (nextPage && !isLoading && dy > 0 && layoutManager.findLastVisibleItemPosition() >= layoutManager.getItemCount() - 3) {
                    isLoading = true;
                    // The first paged load fixes the blank height at 0, so the blank no longer
                    // pads the list once more rows arrive.
                    if (!isBlankFixed) {
                        isBlankFixed = true;
                        trendsAdapter.setBlankHeight(0);
                    }

                    new Task4Trends().execute(cursor);
                }
                // Scrolling down, or staying still, past the first row reports the tab as shown;
                // scrolling up while the first row is visible reports it hidden.
                if (layoutManager.findFirstVisibleItemPosition() >= 1 && dy >= 0) {
                    SellerTabEvent sellerTabEvent_test = new SellerTabEvent(true, 0, 0);
                    EventBus.getDefault().post(sellerTabEvent_test);
                } else if (layoutManager.findFirstVisibleItemPosition() == 0 && dy < 0) {
                    SellerTabEvent sellerTabEvent_test = new SellerTabEvent(false, 0, 0);
                    EventBus.getDefault().post(sellerTabEvent_test);
                }

                if (!isBlankFixed) {
                    int size = trendsAdapter.getResults().size();

                    // When the second-to-last item, of type 94, comes into view, the blank is
                    // sized once. It is 0 when the activity already shows its tab. Otherwise it
                    // fills the screen below the tab title, less the span from row 2's top to that
                    // item's bottom; for example, 1920 − 150 − (900 − 300 + 200) gives 970.
                    if (layoutManager.findLastVisibleItemPosition() == size - 2 && trendsAdapter.getResults().get(size - 2).type == 94) {
                        isBlankFixed = true;
                        if (SellerInfoActivity.isTabshow) {
                            trendsAdapter.setBlankHeight(0);
                        } else {
                            View lastView = layoutManager.findViewByPosition(size - 2);
                            View firstView = layoutManager.findViewByPosition(2);
                            int deltaY = firstView == null ? 0 : SellerInfoActivity.SCREEN_HEIGHT - SellerInfoActivity.TAB_TITLE_HEIGHT - (lastView.getTop() - firstView.getTop() + lastView.getHeight());
                            trendsAdapter.setBlankHeight(deltaY);
                        }

                    }
                }
            }
        });

        // The starting scroll follows the activity's tab state, so this list lines up with the tab
        // position shown in the activity.
        if (SellerInfoActivity.isTabshow) {
            layoutManager.scrollToPositionWithOffset(1, 0);
        } else {
            layoutManager.scrollToPositionWithOffset(0, SellerInfoActivity.positionTabTop);
        }

        // Marked as loading before the first fetch, so early scroll events cannot start a paged
        // load alongside it.
        isLoading = true;
        trendsAdapter.setSellerInfo(mSellerInfo);
        CourtTrendsData data = CourtTrendsManager.getInstance().getCachedTrends(mSellerId);
        // Cached trends are shown at once, and an automatic refresh then replaces them with a
        // fresh first page; with no cache, a loading item shows while the first page is fetched.
        if (data != null) {
            setTrendsCache(data);
            refreshContainer.autoRefresh();
        } else {
            trendsAdapter.resetWithLoading();
            new Task4Trends().execute("");
        }
        return view;
    }


    public void onEventMainThread(SellerInsideTabClickEvent sellerInsideTabClickEvent) {

        // Acts only while the host activity, which is assumed to be a SellerInfoActivity, reports
        // itself in front. It sends the top of child 0 on the first tab change and of child 1
        // afterwards.
        if (((SellerInfoActivity) getActivity()).isThisFront) {

            if (sellerInsideTabClickEvent.id == R.id.tab_two_text_ll) {
                View items;
                if (SellerInfoActivity.isFirstChangeTab) {
                    items = layoutManager.getChildAt(0);
                    SellerInfoActivity.isFirstChangeTab = false;
                } else {
                    items = layoutManager.getChildAt(1);
                }
                int top = items.getTop();

                SellerTabEvent sellerTabEvent_test = new SellerTabEvent(false, R.id.tab_two_text_ll, top);
                EventBus.getDefault().post(sellerTabEvent_test);
            }
        }
    }

    class Task4Trends extends AsyncTask<String, Integer, HttpResponse<CourtTrendsData>> {

        @Override
        protected HttpResponse<CourtTrendsData> doInBackground(String... strings) {
            return fetchTrends(strings);
        }

        @Override
        protected void onPostExecute(HttpResponse<CourtTrendsData> s) {
            handleResult(s);
        }

        /**
         * Stores the requested cursor in the shared field, so that handleResult can tell a first
         * page from a later one.
         */
        protected HttpResponse<CourtTrendsData> fetchTrends(String... strings) {
            cursor = strings[0];
            return CourtTrendsManager.getInstance().fetchTrends(cursor, mSellerId, pageSize);
        }

        protected void handleResult(HttpResponse<CourtTrendsData> result) {
            super.onPostExecute(result);
            // On success it updates nextPage, replaces or appends the items, and advances the
            // cursor. A failure stops paging and shows the refresh item only for a first-page
            // request whose item at position 2 is not of type 3 or 4. isLoading is cleared in
            // every case.
            if (result.success && result.data != null) {
                nextPage = result.data.nextPage;
                if (StringUtil.isEmpty(cursor)) {
                    setTrendsCache(result.data);
                } else {
                    trendsAdapter.appendItems(result.data);
                }
                cursor = result.data.cursor;
            } else {
                int lastType = trendsAdapter.getResults().get(2).type;
                if (StringUtil.isEmpty(cursor)
                        && lastType != 3
                        && lastType != 4) {
                    nextPage = false;
                    trendsAdapter.showRefreshItem();
                }
            }
            isLoading = false;

        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // On being shown, it rebinds item 2 and the first item. It moves back to item 1 at the tab
        // offset when the first visible position is 0 or 1, or at any position while the
        // activity's tab is not shown. On being hidden, it halts any fling.
        if (recyclerView != null && !hidden) {
            trendsAdapter.notifyItemChanged(2);
            trendsAdapter.notifyFirstItemChanged();
            int position = layoutManager.findFirstVisibleItemPosition();
            if(position== 0 || position== 1 || (!SellerInfoActivity.isTabshow && position> 1)) {
                layoutManager.scrollToPositionWithOffset(1, SellerInfoActivity.positionTabTop);
            }
        }
        if (recyclerView != null && hidden) {
            recyclerView.stopScroll();
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            mSellerId = bundle.getString("sellerId");
        }
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Keeps a clone of the seller info; the adapter receives it only in onCreateView, so this must
     * be called before the view is created.
     */
    public void setSellerInfo(SellerInfo sellerInfo) {
        mSellerInfo = (SellerInfo) sellerInfo.clone();

    }

    public void setLoadPage() {
        new Task4Trends().execute("");
    }

    /**
     * Acts only when the last row is visible. It measures from row 2's top to the last row's top,
     * removes the last entry from the adapter's results, and sets the blank to the rest of the
     * screen below the tab title. For example, 1920 − 150 − 600 gives 1170, and any result at or
     * below 0 becomes 0.
     */
    public void setPaddingBottom() {

        int size = trendsAdapter.getResults().size();
        if (layoutManager.findLastVisibleItemPosition() == size - 1) {
            View viewLast = layoutManager.findViewByPosition(size - 1);
            View viewFirst = layoutManager.findViewByPosition(2);
            View viewTab = layoutManager.findViewByPosition(1);
            int deltaY = 0;
            if (viewLast != null && viewFirst != null) {
                deltaY = viewLast.getTop() - viewFirst.getTop();
            }
            int pad = SellerInfoActivity.SCREEN_HEIGHT - SellerInfoActivity.TAB_TITLE_HEIGHT - deltaY;
            if (pad <= 0) {
                pad = 0;
            }
            trendsAdapter.getResults().remove(size - 1);
            if (pad > 0) {
                trendsAdapter.setBlankHeight(pad);
            } else {
                trendsAdapter.setBlankHeight(0);
            }
            isBlankFixed = true;
        }

    }

    /**
     * With a null sellerId no arguments are set, so mSellerId stays null.
     */
    public static CourtTrendsFragment startFragment(Activity activity, String sellerId) {
        CourtTrendsFragment fragment = new CourtTrendsFragment();
        if (sellerId != null) {
            Bundle bundle = new Bundle();
            bundle.putString("sellerId", sellerId);
            fragment.setArguments(bundle);
        }
        return fragment;
    }

    @Override
    protected ViewGroup getExceptionContainer() {
        return refreshContainer;
    }

    /**
     * Replaces the adapter's items with a first page and resets the blank-height state. The
     * padding is measured 20 ms later, so the positions it reads come from laying out the new
     * items.
     */
    public void setTrendsCache(CourtTrendsData trendsCache) {
        nextPage = trendsCache.nextPage;
        isBlankFixed = false;
        trendsAdapter.resetItems(trendsCache);
        recyclerView.postDelayed(new Runnable() {
            public void run() {
                setPaddingBottom();
            }

        }, 20);
        cursor = trendsCache.cursor;

    }

}
