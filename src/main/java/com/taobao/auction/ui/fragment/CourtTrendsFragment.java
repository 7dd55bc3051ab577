/*
 * Fragment that lists one seller's trends in a RecyclerView inside a pull-to-refresh view. On
 * creation it shows any cached data for the seller and then refreshes. With no cache it shows only
 * the header rows and starts a first-page load; later pages come from the scroll listener through
 * Task4Trends. The loading, hasMore, footerShown and cursor fields are package state shared with
 * those helpers. It answers inside-tab clicks on EventBus with the list's scroll offset, and
 * re-aligns its scroll position with the seller header whenever it is shown again.
 */
package com.taobao.auction.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.auction.R;
import com.taobao.auction.app.AuctionFragment;
import com.taobao.auction.event.SellerInsideTabClickEvent;
import com.taobao.auction.event.SellerTabEvent;
import com.taobao.auction.model.courtTrends.CourtTrendsData;
import com.taobao.auction.model.courtTrends.CourtTrendsManager;
import com.taobao.auction.model.sellerInfo.SellerInfo;
import com.taobao.auction.ui.activity.SellerInfoActivity;
import com.taobao.auction.ui.adapter.CourtTrendsAdapter;
import com.taobao.auction.ui.view.refresh.XRefreshableView;
import com.taobao.auction.ui.view.refresh.XTopHandlerOne;

import de.greenrobot.event.EventBus;

public class CourtTrendsFragment extends AuctionFragment {
    private static String TAG = "CourtTrendsFragment";
    LinearLayoutManager layoutManager;
    String sellerId;
    /**
     * True while a page request is in flight; it keeps the scroll listener from starting a second
     * one.
     */
    boolean loading;
    /**
     * Whether the blank tail at the end of the list has been sized for the current data; showData
     * resets it.
     */
    boolean footerShown;
    /**
     * Taken from the last response's nextPage; once it is false, no further pages are requested.
     */
    boolean hasMore = true;
    public static int PAGE_SIZE = 5;

    /**
     * Paging cursor: empty means the first page; otherwise it holds the value from the last
     * response, to pass for the next page.
     */
    String cursor;

    private RecyclerView lv;
    public CourtTrendsAdapter adapter;
    private SellerInfo sellerInfo;
    public XRefreshableView refreshView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_court_trends, container, false);
        adapter = new CourtTrendsAdapter(getActivity(), this, null);
        lv = (RecyclerView) v.findViewById(R.id.courttrends_lv);
        refreshView = (XRefreshableView) v.findViewById(R.id.refresh_root);
        refreshView.setTopHandler(new XTopHandlerOne());
        refreshView.setRefreshListener(new CourtTrendsFragment$1(this));
        layoutManager = new LinearLayoutManager(getActivity());
        lv.setLayoutManager(layoutManager);
        lv.setAdapter(adapter);
        lv.setOnScrollListener(new CourtTrendsFragment$2(this));
        // Starts at position 1 when the seller header is already shown; otherwise at position 0,
        // offset by the header height.
        if(SellerInfoActivity.headerShown){
            layoutManager.scrollToPositionWithOffset(1,0);
        }
        else {
            layoutManager.scrollToPositionWithOffset(0,SellerInfoActivity.headerHeight);
        }
        // Set before either load path, so scrolling cannot trigger a next-page request in the
        // meantime.
        loading = true;
        // The adapter receives whatever setSellerInfo stored, so that value needs to be set before
        // the view is created.
        adapter.setSellerInfo(sellerInfo);
        CourtTrendsData trendsData = CourtTrendsManager.getInstance().loadCachedCourtTrends(sellerId);
        // Cached data is shown at once and a refresh then fetches fresh data. With no cache, the
        // list shows the header rows and loads the first page.
        if (trendsData != null) {
            showData(trendsData);
            refreshView.startRefresh();
        } else {
            adapter.resetWithHeader();
            new CourtTrendsFragment$Task4Trends(this).execute("");
        }
        return v;
    }

    /**
     * Acts only on tab_tl2 clicks while the activity is visible. It posts the top of child 0 the
     * first time firstTabShown is set (and clears it), and the top of child 1 otherwise.
     */
    public void onEventMainThread(SellerInsideTabClickEvent event) {
        if (((SellerInfoActivity) getActivity()).isVisible && event.id == R.id.tab_tl2) {
            View firstChild;
            if (SellerInfoActivity.firstTabShown) {
                firstChild = layoutManager.getChildAt(0);
                SellerInfoActivity.firstTabShown = false;
            } else {
                firstChild = layoutManager.getChildAt(1);
            }
            int top = firstChild.getTop();
            SellerTabEvent sellerTabEvent = new SellerTabEvent(false, R.id.tab_tl2, top);
            EventBus.getDefault().post(sellerTabEvent);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When shown again, item 2 is rebound and the adapter is told. The list moves to position
        // 1, offset by the header height, if it sits at 0 or 1, or beyond 1 while the header is
        // hidden.
        if(null != lv && !hidden){
            adapter.notifyItemChanged(2);
            adapter.onShown();
            int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
            if(0 != firstVisibleItem && 1 != firstVisibleItem && !SellerInfoActivity.headerShown && firstVisibleItem > 1){
                layoutManager.scrollToPositionWithOffset(1, SellerInfoActivity.headerHeight);
            }
            else if(0 == firstVisibleItem || 1 == firstVisibleItem){
                layoutManager.scrollToPositionWithOffset(1, SellerInfoActivity.headerHeight);
            }
        }
        if(null != lv && hidden){
            // Stopping the scroll on hide ends any fling, so the scroll listener stops posting
            // events.
            lv.stopScroll();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Bundle mArgs = this.getArguments();
        if (mArgs != null) {
            sellerId = mArgs.getString("sellerId");
        }
        // Registration lasts until the matching unregister in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void setSellerInfo(SellerInfo sellerInfo) {
        this.sellerInfo = (SellerInfo) sellerInfo.clone();
    }

    public void loadTrends() {
        // Starts a first-page load with an empty cursor, which makes handleResult replace the
        // list.
        new CourtTrendsFragment$Task4Trends(this).execute("");
    }

    // When the last item is on screen, drop it and pad the list with blank space instead
    public void adjustTailSpacing() {
        int dataSize = adapter.getResults().size();
        int lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
        // Acts only when the final item is on screen.
        if (lastVisiblePosition == dataSize - 1) {
            View lastChild = layoutManager.findViewByPosition(dataSize - 1);
            View headerChild = layoutManager.findViewByPosition(2);
            View footerChild = layoutManager.findViewByPosition(1);
            int contentHeight;
            // If either view is off screen, the content height counts as 0, so the blank becomes
            // the full screen minus the title bar.
            if(null == lastChild || null == headerChild){
                contentHeight = 0;
            }
            else {
                contentHeight = lastChild.getTop() - headerChild.getTop();
            }
            // Example: screen 1800, title bar 150 and content 1200 give 450. A negative result
            // clamps to 0.
            int blankHeight = SellerInfoActivity.screenHeight - SellerInfoActivity.titleBarHeight  - contentHeight;
            blankHeight = blankHeight > 0 ? blankHeight : 0;
            // The last result is removed from the adapter's list, and the blank height takes its
            // place.
            adapter.getResults().remove(dataSize - 1);
            if (blankHeight > 0) {
                adapter.setBlankHeight(blankHeight);
            } else {
                adapter.setBlankHeight(0);
            }
            // Marked as shown so that the scroll listener does not resize the tail for this data.
            footerShown = true;
        }
    }

    public static CourtTrendsFragment newInstance(Activity ctx, String sellerId) {
        CourtTrendsFragment frag = new CourtTrendsFragment();
        // A null id leaves the fragment without arguments, so onCreate leaves sellerId null.
        if (sellerId != null) {
            Bundle bundle = new Bundle();
            bundle.putString("sellerId", sellerId);
            frag.setArguments(bundle);
        }
        return frag;
    }

    @Override
    protected ViewGroup getContentContainer() {
        return refreshView;
    }

    /**
     * Replaces the list with a first page. footerShown resets so the tail gets resized, and the
     * cursor moves to the response's cursor for the next page.
     */
    public void showData(CourtTrendsData data){
        this.hasMore = data.nextPage;
        this.footerShown = false;
        adapter.resetData(data);
        // Runs adjustTailSpacing 20 ms later, after this call returns, so that it measures rows of
        // the new data.
        lv.postDelayed(new CourtTrendsFragment$3(this), 20);

        cursor = data.cursor;
    }
}
