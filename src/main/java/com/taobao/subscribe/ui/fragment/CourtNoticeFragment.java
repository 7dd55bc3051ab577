/*
 * Shows a seller's court notices in a RecyclerView, loading pages of 20 from AfficheManager
 * through Task4Notice, both at start and on pull-to-refresh. Scrolling near the end loads the next
 * page. Scrolling also posts SellerTabEvent on EventBus to show or hide a tab bar, and sizes a
 * footer so that a short list still fills the screen below the tab title. The fields pageNum,
 * nextPage, isLoading and isBlankFixed are shared by the scroll listener, the refresh listener and
 * handleResponse. They gate loading so that only one request runs from scrolling at a time.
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
import com.taobao.subscribe.model.affichecourt.AfficheItem;
import com.taobao.subscribe.model.affichecourt.AfficheManager;
import com.taobao.subscribe.model.affichecourt.QueryAfficheData;
import com.taobao.subscribe.model.sellerInfo.SellerInfo;
import com.taobao.subscribe.ui.activity.SellerInfoActivity;
import com.taobao.subscribe.ui.adapter.CourtNoticeAdapter;

import de.greenrobot.event.EventBus;

import taobao.auction.base.network.HttpResponse;
import taobao.auction.base.volley.NetworkImageView;

public class CourtNoticeFragment extends AuctionFragment {
    private static String TAG = "CourtNoticeFragment";
    public CourtNoticeAdapter courtNoticeAdapter;

    /**
     * Page of the latest request. fetchPage overwrites it, and handleResponse rolls it back when a
     * later page fails.
     */
    int pageNum = 1;
    /**
     * Taken from the server's hasNext flag. Once false, scrolling stops requesting pages.
     */
    boolean nextPage = true;
    /**
     * Set before every request and cleared in handleResponse, so scrolling cannot start a second
     * load in the meantime.
     */
    boolean isLoading;
    /**
     * True once the footer height has been set for the current first page. It resets when page 1
     * is replaced.
     */
    boolean isBlankFixed;
    private RecyclerView recyclerView;
    LinearLayoutManager layoutManager;
    public XRefreshableView refreshContainer;
    private String mSellerId;
    private SellerInfo mSellerInfo;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.subscribe_fragment_seller, container, false);
        courtNoticeAdapter = new CourtNoticeAdapter(getActivity(), this, null);
        recyclerView = (RecyclerView) v.findViewById(R.id.seller_list);
        refreshContainer = (XRefreshableView) v.findViewById(R.id.refreshContainer);
        refreshContainer.initHandler(new XTopHandlerOne());
        // onRefresh fetches page 1 and keeps the response in a field, and onRefreshComplete then
        // applies it, so the two callbacks must run in that order. The task instance is only used
        // for its methods and is never executed.
        refreshContainer.setRefreshListener(new XRefreshableView.RefreshListener() {
            private final Task4Notice task = new Task4Notice();
            HttpResponse<QueryAfficheData> response;

            @Override
            public void onRefresh(XRefreshableView refreshableView) {
                // Blocks scroll-triggered loading while the refresh request is out.
                isLoading = true;
                response = task.fetchPage(1);
            }

            @Override
            public void onRefreshComplete(XRefreshableView refreshableView) {
                // Resets paging so that later scroll loads continue from page 2.
                pageNum = 1;
                task.handleResponse(response);
            }
        });
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(null);
        recyclerView.setAdapter(courtNoticeAdapter);
        // mSellerInfo must already be set through setSellerInfo before the view is created, or the
        // adapter receives null.
        courtNoticeAdapter.setSellerInfo(mSellerInfo);
        courtNoticeAdapter.showInitialLoading();
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // At the top of the list, an image in the bottom visible row whose BitmapDrawable
                // holds no bitmap causes every visible row to be rebound, which redraws images
                // that came up empty.
                if (layoutManager.findFirstVisibleItemPosition() == 0) {
                    int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                    View bottomView = layoutManager.findViewByPosition(lastVisibleItemPosition);
                    NetworkImageView bottomImage = (NetworkImageView) bottomView.findViewById(R.id.item_pic_img);
                    if (bottomImage!=null){
                        BitmapDrawable bitmapDrawable = (BitmapDrawable) bottomImage.getDrawable();
                        if (bitmapDrawable!=null&&bitmapDrawable.getBitmap() == null){
                            courtNoticeAdapter.notifyItemRangeChanged(0,lastVisibleItemPosition+1);
                        }
                    }
                }
                if (nextPage && !isLoading && dy > 0) {
                    // For example, with 30 items, page loading starts once the last visible
                    // position reaches 26.
                    if (layoutManager.findLastVisibleItemPosition() >= layoutManager.getItemCount() - 4) {
                        isLoading = true;
                        if(!isBlankFixed){
                            isBlankFixed = true;
                            // The first page-triggered load drops any blank footer, so loaded rows
                            // follow directly.
                            courtNoticeAdapter.setLoadingFooter(0);
                        }
                        // Pre-increments pageNum; fetchPage then sets pageNum from this same
                        // argument.
                        new Task4Notice().execute(++pageNum);

                    }
                }
                // Scrolling down past the first row posts true, and scrolling up while row 0 is
                // visible posts false. The other arguments are zero for scroll-driven events.
                if (layoutManager.findFirstVisibleItemPosition() >= 1 && dy >= 0) {
                    SellerTabEvent sellerTabEvent = new SellerTabEvent(true, 0, 0);
                    EventBus.getDefault().post(sellerTabEvent);
                } else if (layoutManager.findFirstVisibleItemPosition() == 0 && dy < 0) {
                    SellerTabEvent sellerTabEvent = new SellerTabEvent(false, 0, 0);
                    EventBus.getDefault().post(sellerTabEvent);
                }
                if(!isBlankFixed){
                    int  count = courtNoticeAdapter.getItems().size();
                    // Runs once per first page, when the item before the last is visible and has
                    // type 94.
                    if (layoutManager.findLastVisibleItemPosition() == count - 2 && courtNoticeAdapter.getItems().get(count - 2).type == 94){
                        isBlankFixed = true;
                        if (SellerInfoActivity.isTabshow) {
                            courtNoticeAdapter.setLoadingFooter(0);
                        } else {
                            int lastPosition = count - 2;
                            View lastCourtNoticeView = layoutManager.findViewByPosition(lastPosition);
                            View courtNoticeOneView = layoutManager.findViewByPosition(2);
                            // Blank height is the screen height minus the tab title, minus the
                            // span from row 2's top to that item's top, minus its height. For
                            // example, 1920 − 200 − 900 − 300 = 520 pixels. If row 2 is not laid
                            // out, the blank is 0.
                            int blankHeight = courtNoticeOneView == null ? 0 : SellerInfoActivity.SCREEN_HEIGHT - SellerInfoActivity.TAB_TITLE_HEIGHT - (lastCourtNoticeView.getTop() - courtNoticeOneView.getTop()) - lastCourtNoticeView.getHeight();
                            courtNoticeAdapter.setLoadingFooter(blankHeight);
                        }
                    }
                }
            }
        });
        // Puts row 1 at the top when the tab is shown. Otherwise row 0 is placed at the activity's
        // tab offset.
        if (SellerInfoActivity.isTabshow) {
            layoutManager.scrollToPositionWithOffset(1, 0);
        } else {
            layoutManager.scrollToPositionWithOffset(0, SellerInfoActivity.positionTabTop);
        }
        // Marks the initial page-1 load as in flight so that scrolling cannot start another.
        isLoading = true;
        new Task4Notice().execute(1);
        return v;
    }


    /**
     * EventBus delivers this on the main thread. It only acts when the host activity reports this
     * fragment as front and the first inner tab was clicked.
     */
    public void onEventMainThread(SellerInsideTabClickEvent sellerInsideTabClickEvent) {
        if (((SellerInfoActivity) getActivity()).isThisFront) {
            View courtNoticeOneView = null;
            if (sellerInsideTabClickEvent.id == R.id.tab_one_text_ll) {
                // The first tab change reads child 0 and later ones read child 1. The chosen
                // child's top is posted as the offset in a SellerTabEvent.
                if (SellerInfoActivity.isFirstChangeTab) {
                    courtNoticeOneView = layoutManager.getChildAt(0);
                    SellerInfoActivity.isFirstChangeTab = false;
                } else {
                    courtNoticeOneView = layoutManager.getChildAt(1);
                }
                int viewTopPosition = courtNoticeOneView.getTop();
                SellerTabEvent sellerTabEvent = new SellerTabEvent(false, R.id.tab_one_text_ll, viewTopPosition);
                EventBus.getDefault().post(sellerTabEvent);
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (recyclerView != null && !hidden) {
            // On being shown, rebinds row 2 and the seller header, then brings row 1 to the tab
            // offset when the list is at its top rows or when the tab is hidden.
            courtNoticeAdapter.notifyItemChanged(2);
            courtNoticeAdapter.refreshSellerHeader();
            int lastVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
            if (lastVisibleItemPosition == 0 || lastVisibleItemPosition == 1 || (!SellerInfoActivity.isTabshow && lastVisibleItemPosition > 1)) {
                layoutManager.scrollToPositionWithOffset(1, SellerInfoActivity.positionTabTop);
            }
        }
        if (recyclerView != null && hidden) {
            // Stops any fling while hidden.
            recyclerView.stopScroll();
        }
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            mSellerId = bundle.getString("sellerId");
        }
        // Registered here and unregistered in onDestroy, so events arrive for the fragment's whole
        // lifetime.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void setSellerInfo(SellerInfo sellerInfo) {
        // Stores a clone, so later changes to the caller's object do not reach the adapter.
        // sellerInfo must be non-null.
        mSellerInfo = (SellerInfo) sellerInfo.clone();
    }

    public void setLoadPage(){
        // Starts a page-1 load without setting isLoading.
        new Task4Notice().execute(1);
    }

    /**
     * Sizes the footer so that the first page fills the screen. It only acts when the last item is
     * visible, and it always marks the blank as fixed in that case.
     */
    public void setPaddingBottom() {
        int count = courtNoticeAdapter.getItems().size();
        if (layoutManager.findLastVisibleItemPosition() == (count - 1)) {
            int lastPosition = count - 1;
            View lastCourtNoticeView = layoutManager.findViewByPosition(lastPosition);
            View courtNoticeOneView = layoutManager.findViewByPosition(2);
            View courtTabOneView = layoutManager.findViewByPosition(1);
            int courtNoticeHeight = 0;
            if (lastCourtNoticeView != null && courtNoticeOneView != null) {
                // This is the span from row 2's top to the last row's top. It stays 0 when either
                // row is not laid out.
                courtNoticeHeight = lastCourtNoticeView.getTop() - courtNoticeOneView.getTop();
            }
            int blankHeight = SellerInfoActivity.SCREEN_HEIGHT - SellerInfoActivity.TAB_TITLE_HEIGHT - courtNoticeHeight;
            // For example, 1920 − 200 − 1500 gives a 220 pixel footer, while a span of 1800 gives
            // −80, which is clamped to 0.
            if (blankHeight <= 0)
                blankHeight = 0;
            if (blankHeight > 0) {
                courtNoticeAdapter.setLoadingFooter(blankHeight);
            } else {
                courtNoticeAdapter.setLoadingFooter(0);
            }
            isBlankFixed = true;
        }
    }

    public static CourtNoticeFragment startFragment(Activity activity, String sellerId) {
        CourtNoticeFragment fragment = new CourtNoticeFragment();

        // Without a seller id, no arguments are set, and requests are made with a null seller id.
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
     * doInBackground fetches a page off the UI thread, and onPostExecute applies it on the UI
     * thread. The refresh listener calls the same two methods directly.
     */
    class Task4Notice extends AsyncTask<Integer, Void, HttpResponse<QueryAfficheData>> {
        @Override
        protected HttpResponse<QueryAfficheData> doInBackground(Integer... params) {
            return fetchPage(params);
        }

        @Override
        protected void onPostExecute(HttpResponse<QueryAfficheData> queryAfficheDataHttpResponse) {
            handleResponse(queryAfficheDataHttpResponse);
        }

        protected HttpResponse<QueryAfficheData> fetchPage(Integer... params) {
            pageNum = params[0];
            // Requests page pageNum with 20 notices per page for mSellerId.
            return AfficheManager.getInstance().fetchAffiches(pageNum, 20, mSellerId);
        }

        protected void handleResponse(HttpResponse<QueryAfficheData> response) {
            super.onPostExecute(response);
            if (response.success && response.data != null) {
                nextPage = response.data.hasNext;
                // A fresh page 1 replaces all notices and re-enables footer sizing. After 20
                // milliseconds the padding is measured, once the new rows have been laid out.
                if (pageNum == 1 && response.data.noticeList!=null) {
                    isBlankFixed = false;
                    courtNoticeAdapter.replaceNotices(response.data);
                    //底部空白适配
                    recyclerView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            CourtNoticeFragment.this.setPaddingBottom();
                        }
                    }, 20);
                } else if (response.data.noticeList != null && response.data.noticeList.length > 0) {
                    courtNoticeAdapter.addNotices(response.data);
                }

            } else {
                // A failed page 1 disables paging and shows the refresh footer when the item at
                // position 2 has a non-zero type.
                int type = courtNoticeAdapter.getItems().get(2).type;
                if (pageNum == 1 && type != 0) {
                    nextPage = false;
                    courtNoticeAdapter.showRefreshFooter();
                } else if (pageNum > 1) {
                    // A failed later page rolls pageNum back. For example, if page 3 fails,
                    // pageNum returns to 2, and the next scroll retries page 3.
                    pageNum--;
                }
            }
            // Cleared on every outcome, so scrolling can trigger loading again.
            isLoading = false;
        }
    }
}
