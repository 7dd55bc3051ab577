/*
 * Shows a seller's items in a two-column grid, loading them page by page through ItemManager on a
 * background task. Page 1, which comes on creation or from pull-to-refresh, replaces the list, and
 * later pages are appended as the user scrolls near the end. The fields currentPageNo, nextPage,
 * isLoading and isBlankFixed are shared between the scroll listener and Task4Search. isLoading
 * holds back another request until handleResponse clears it. Scrolling also posts SellerTabEvent
 * for the activity's sticky tab, and a footer blank height is sized so short lists can still
 * scroll the tab to the top. setSellerInfo has to be called before onCreateView, since that is
 * where the copy goes to the adapter.
 */
package com.taobao.subscribe.ui.fragment;

import static com.taobao.subscribe.ui.activity.SellerInfoActivity.SCREEN_HEIGHT;
import static com.taobao.subscribe.ui.activity.SellerInfoActivity.TAB_TITLE_HEIGHT;
import static com.taobao.subscribe.ui.activity.SellerInfoActivity.isFirstChangeTab;
import static com.taobao.subscribe.ui.activity.SellerInfoActivity.isTabshow;
import static com.taobao.subscribe.ui.activity.SellerInfoActivity.positionTabTop;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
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
import com.taobao.subscribe.model.items.Item;
import com.taobao.subscribe.model.items.ItemList;
import com.taobao.subscribe.model.items.ItemManager;
import com.taobao.subscribe.model.sellerInfo.SellerInfo;
import com.taobao.subscribe.ui.activity.SellerInfoActivity;
import com.taobao.subscribe.ui.adapter.TreasureItemAdapter;

import de.greenrobot.event.EventBus;

import taobao.auction.base.network.HttpResponse;
import taobao.auction.base.volley.NetworkImageView;

/**
 * 店铺详情页面的宝贝Fragment
 */
public class TreasureItemFragment extends AuctionFragment{

    private static final String SELLER_ID = "seller_Id";

    private RecyclerView recyclerView;
    GridLayoutManager gridLayoutManager;
    /**
     * One-based page counter; fetchPage overwrites it with whichever page a task requests.
     */
    int currentPageNo = 1;

    private String sellerId;
    public TreasureItemAdapter treasureItemAdapter;
    private static String TAG = TreasureItemFragment.class.getSimpleName();
    public XRefreshableView refreshContainer;
    private static final String PAGE = "PAGE";


    private SellerInfo mSellerInfo;

    /**
     * Starts true so the first scroll may page, then follows the nextPage flag of the last
     * successful response.
     */
    boolean nextPage = true;
    /**
     * isBlankFixed records whether the footer blank height is settled for the current first page;
     * handleResponse resets it whenever page 1 arrives.
     */
    boolean isLoading,isBlankFixed;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rvRecyclerView = inflater.inflate(R.layout.subscribe_fragment_seller, container,
                false);
        // Arguments are set by getFragmentSeller, and a fragment built without them has no bundle
        // to read here.
        sellerId = getArguments().getString(SELLER_ID);
        treasureItemAdapter = new TreasureItemAdapter(getActivity(),this, null);
        gridLayoutManager = new GridLayoutManager(getActivity(),2);
        // Positions 0, 1 and 2 take both columns and every later position takes one, so items pair
        // up from position 3: positions 3 and 4 share a row.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (position == 0|| position==1||position ==2) {//详情/状态栏/占位item
                    return 2;
                }
                return 1;
            }
        });
        recyclerView = (RecyclerView) rvRecyclerView.findViewById(R.id.seller_list);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(null);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(treasureItemAdapter);
        treasureItemAdapter.setSellerInfo(mSellerInfo);
        treasureItemAdapter.resetItems();

        // Set before the request starts so the scroll listener cannot issue a second page request
        // while page 1 loads.
        isLoading = true;

        new Task4Search().execute(1);

        refreshContainer = (XRefreshableView) rvRecyclerView.findViewById(R.id.refreshContainer);
        refreshContainer.initHandler(new XTopHandlerOne());
        refreshContainer.setRefreshListener(new XRefreshableView.RefreshListener() {



            // A single task instance that is never executed: the listener calls its fetchPage and
            // handleResponse directly, so its requestPage carries over from one refresh to the
            // next.
            private Task4Search searchTask = new Task4Search();

            // Holds the page-1 result from onRefresh until onRefreshComplete passes it to
            // handleResponse.
            private HttpResponse<ItemList> lastResponse;
            @Override
            public void onRefresh(XRefreshableView refreshableView) {
                isLoading = true;
                lastResponse = searchTask.fetchPage(1);
            }

            @Override
            public void onRefreshComplete(XRefreshableView refreshableView) {
                // Set back to 1 so the next scroll requests page 2; handleResponse takes the
                // first-page branch from the page its fetch asked for.
                currentPageNo = 1;
                searchTask.handleResponse(lastResponse);
            }
        });

        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                super.onScrolled(recyclerView, dx, dy);

                int firstVisibleItem = gridLayoutManager.findFirstVisibleItemPosition();

                // While the top item is in view, if the last visible cell's image has a drawable
                // with no bitmap, every visible position is rebound; for example, with
                // lastVisibleItem 5, positions 0 to 5 change.
                if (firstVisibleItem == 0) {
                    final int lastVisibleItem = gridLayoutManager.findLastVisibleItemPosition();


                    NetworkImageView imageView = (NetworkImageView) gridLayoutManager.findViewByPosition(lastVisibleItem).findViewById(R.id.item_pic_img);


                    if (imageView != null) {
                        BitmapDrawable bitmapDrawable = (BitmapDrawable) imageView.getDrawable();
                        if (bitmapDrawable != null) {
                            Bitmap bitmap = bitmapDrawable.getBitmap();
                            if (bitmap == null) {
                                treasureItemAdapter.notifyItemRangeChanged(0, lastVisibleItem + 1);
                            }
                        }
                    }

                }
                // Pages when the last visible position is within four of the item count; with 20
                // items that means position 16 or later. The pre-increment makes currentPageNo the
                // page being asked for, for example 1 becoming 2.
                if (nextPage && !isLoading && gridLayoutManager.findLastVisibleItemPosition() >= (gridLayoutManager.getItemCount() - 4)) {

                    isLoading = true;

                    // More items are on the way to fill the space, so the footer blank is dropped
                    // once and marked settled.
                    if (!isBlankFixed) {
                        isBlankFixed = true;
                        treasureItemAdapter.setBlankHeight(0);
                    }

                    new Task4Search().execute(++currentPageNo);

                }


                // Posts a SellerTabEvent with true once position 0 has scrolled away while moving
                // down or still, and one with false when position 0 is visible while moving up.
                if (gridLayoutManager.findFirstVisibleItemPosition() >= 1 && dy >= 0) {
                    SellerTabEvent stabEvent = new SellerTabEvent(true, 0, 0);

                    EventBus.getDefault().post(stabEvent);
                } else if (gridLayoutManager.findFirstVisibleItemPosition() == 0 && dy < 0) {
                    SellerTabEvent stabEvent = new SellerTabEvent(false, 0, 0);
                    EventBus.getDefault().post(stabEvent);

                }

                //固定占位图片大小
                if (!isBlankFixed){


                    int dataSize = treasureItemAdapter.getItems().size();
                    int lastPosition = gridLayoutManager.findLastVisibleItemPosition();
                    //如果当前位置比当前数组进行2个位置，判断是否是异常状态页面
                    if (lastPosition==dataSize-2){

                        Item lastItem = treasureItemAdapter.getItems().get(dataSize-2);
                        //是异常状态页面
                        if (lastItem.sellerItemType==94){
                            isBlankFixed= true;

                            if (isTabshow){
                                treasureItemAdapter.setBlankHeight(0);
                            }else {
                                //减去头部高度
                                View lastView = gridLayoutManager.findViewByPosition(dataSize - 2);
                                View firstItem = gridLayoutManager.findViewByPosition(2);
                                // The blank fills the screen minus the tab title and minus the
                                // span from position 2's top to that item's bottom; for example,
                                // 1920 - 200 - ((900 - 300) + 400) = 720. It is 0 when position 2
                                // is not laid out.
                                int blankHeight = firstItem == null ? 0 : SCREEN_HEIGHT-TAB_TITLE_HEIGHT-(lastView.getTop()-firstItem.getTop()+lastView.getHeight());
                                treasureItemAdapter.setBlankHeight(blankHeight);
                            }
                        }
                    }

                }

            }

        });

        // Initial placement: with the tab shown, position 1 is put at the top; otherwise position
        // 0 is placed at offset positionTabTop.
        if (isTabshow){
            gridLayoutManager.scrollToPositionWithOffset(1,0);
        }else {
            gridLayoutManager.scrollToPositionWithOffset(0,positionTabTop);
        }
        return rvRecyclerView;

    }


    /**
     * Acts only while the activity is in front. getChildAt indexes attached child views, not
     * adapter positions, so the first click measures the first visible child and later clicks the
     * second.
     */
    public void onEventMainThread(SellerInsideTabClickEvent event) {

        SellerInfoActivity sellerInfoActivity = ((SellerInfoActivity) getActivity());
        //判断当前的activity是否显示在最上面
        //eventBus的onEventMainThread方法的通知，即使当前页面被另一个页面所覆盖， 仍然会接受到通知
        if (sellerInfoActivity.isThisFront) {

            if (event.id==R.id.tab_one_text_ll) {
                int top;
                //判断是否刚进入界面
                if (isFirstChangeTab){
                     //获取第1个item
                    View firstView = gridLayoutManager.getChildAt(0);

                    top = firstView.getTop();
                    isFirstChangeTab = false;
                }else{
                    //获取第1个item
                    View firstView = gridLayoutManager.getChildAt(1);

                    top = firstView.getTop();

                }

                //发送吸顶消息
                SellerTabEvent sellerTabEvent = new SellerTabEvent(false, R.id.tab_one_text_ll, top);
                EventBus.getDefault().post(sellerTabEvent);
            }

        }
    }

    //读取宝贝列表
    public void setLoadPage(){
        // Requests page 1 again, which goes through handleResponse's page-1 branch and replaces
        // the items.
        new Task4Search().execute(1);
    }

    //设置item的footView的padding值，用于锁定吸顶
    public void setPaddingBottom(){

        int dataSize = treasureItemAdapter.getItems().size();
        // Acts only when the last item is on screen. The footer height is the screen minus the tab
        // title minus the distance from "my items" to the last item's top, and is floored at 0;
        // for example, 1920 - 200 - 2000 gives 0.
        if (gridLayoutManager.findLastVisibleItemPosition() == dataSize - 1) {


            View lastView = gridLayoutManager.findViewByPosition(dataSize - 1);
            View myTreasure = gridLayoutManager.findViewByPosition(2);//获取"我的宝贝："
            View tabBottom = gridLayoutManager.findViewByPosition(1);//获取tab


            int lastViewTop = 0;
            // If either view is not laid out the distance stays 0, so the footer gets the full
            // screen-minus-title height.
            if (lastView!=null&&myTreasure!=null){
                lastViewTop = lastView.getTop()-myTreasure.getTop();
            }

            int paddingHeight = SCREEN_HEIGHT-TAB_TITLE_HEIGHT;
            paddingHeight= paddingHeight-lastViewTop;

            final int finalPaddingHeight = paddingHeight<=0?0:paddingHeight;
            if (finalPaddingHeight>0) {
                treasureItemAdapter.setBlankHeight(finalPaddingHeight);
            }else {
                treasureItemAdapter.setBlankHeight(0);
            }
              isBlankFixed= true;

        }

    }

    public void setSellerInfo(SellerInfo sellerInfo) {
        // onCreateView gives this copy to the adapter, so a call made after the view exists does
        // not reach the adapter here.
        mSellerInfo = (SellerInfo) sellerInfo.clone();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // recyclerView is null until onCreateView has run, so visibility changes before then do
        // nothing.
        if (recyclerView != null) {
            if (!hidden) {
                treasureItemAdapter.refreshSellerInfo();
                treasureItemAdapter.notifyItemChanged(2);
                int lastVisibleItem = gridLayoutManager.findFirstVisibleItemPosition();
                // When shown again at position 0 or 1, or past position 1 with the tab hidden,
                // position 1 is put back at offset positionTabTop.
                if (lastVisibleItem == 0 || lastVisibleItem == 1||(!isTabshow&&lastVisibleItem>1)) {
                    gridLayoutManager.scrollToPositionWithOffset(1, positionTabTop);
                }
            }


        }
        if (recyclerView != null) {
            if (hidden) {
                recyclerView.stopScroll();
            }
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Registered here and unregistered in onDestroy, so tab-click events arrive for the whole
        // fragment lifetime.
        EventBus.getDefault().register(this);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public static TreasureItemFragment getFragmentSeller(Activity activity, String sellerId) {
        TreasureItemFragment fragmentSeller = new TreasureItemFragment();
        Bundle bundle = new Bundle();
        bundle.putString(SELLER_ID, sellerId);
        fragmentSeller.setArguments(bundle);

        return fragmentSeller;
    }


    @Override
    protected ViewGroup getExceptionContainer() {
        // Null until onCreateView has assigned refreshContainer.
        return this.refreshContainer;
    }
    /**
     * fetchPage runs on the worker thread through doInBackground, and handleResponse runs on the
     * UI thread through onPostExecute; requestPage remembers which page this task asked for.
     */
    class Task4Search extends AsyncTask<Integer, Void, HttpResponse<ItemList>> {
        int requestPage;

        @Override
        protected HttpResponse<ItemList> doInBackground(Integer... params) {
            return fetchPage(params);
        }

        protected HttpResponse<ItemList> fetchPage(Integer... pages) {
            requestPage = pages[0];
            // For scroll requests this equals the value already pre-incremented by the listener;
            // for page 1 it resets the counter.
            currentPageNo = pages[0];

            return ItemManager.getInstance().getItemListBySeller(sellerId, requestPage);
        }

        @Override
        protected void onPostExecute(HttpResponse<ItemList> response) {
            handleResponse(response);
        }

        protected void handleResponse(HttpResponse<ItemList> response) {

            super.onPostExecute(response);
            if (response.success && response.data != null) {

                nextPage = response.data.nextPage;

                // Page 1 replaces the list and picks the span rule. An empty result keeps
                // positions 0 to 2 full width; otherwise positions 0 and 1 and any item of type 94
                // span both columns.
                if (requestPage == 1 && response.data.items != null) {
                    isBlankFixed = false;
                    if (response.data.items.length == 0) {
                        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                            @Override
                            public int getSpanSize(int position) {
                                if (position == 0|| position==1||position ==2) {//详情/状态栏/占位item
                                    return 2;
                                }
                                return 1;
                            }
                        });

                    } else {
                        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                            @Override
                            public int getSpanSize(int position) {
                                Item item = treasureItemAdapter.getItems().get(position);

                                if (position == 0|| position==1||item.sellerItemType==94) {//详情/状态栏/占位item
                                    return 2;
                                }
                                return 1;
                            }
                        });
                    }

                    treasureItemAdapter.setItems(response.data);

                    // setPaddingBottom reads laid-out child positions, so it runs 20 ms after the
                    // new items are set instead of straight away.
                    recyclerView.postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            setPaddingBottom();
                        }
                    }, 20);
                } else if (response.data.items != null && response.data.items.length > 0) {
                    treasureItemAdapter.appendItems(response.data);
                }

            } else {

                // On failure the adapter must already hold at least three items, since position
                // 2's type is read. A failed page 1 with a non-zero type there stops paging and
                // shows the refresh state.
                int itemType = treasureItemAdapter.getItems().get(2).sellerItemType;

                if (requestPage == 1&&itemType!=0) {
                    nextPage = false;
                    treasureItemAdapter.showRefresh();

                } else if (requestPage > 1 && currentPageNo == requestPage) {
                    // Steps back so the next scroll requests the failed page again.
                    currentPageNo--;
                }

            }

            // Cleared on every outcome, success or failure, so the next scroll can request again.
            isLoading = false;
        }
    }
}
