/*
 * Shows one seller's items in a two-column RecyclerView grid whose first rows span both columns,
 * loading pages from ItemManager through Task4Search. onCreateView starts a page-1 fetch,
 * pull-to-refresh fetches page 1 again, and scrolling near the end fetches the next page;
 * handleResult replaces the list for page 1 or appends later pages. The flags page, hasMore,
 * loading and loadingMore are shared by these paths and keep fetches from overlapping. Scroll
 * position also posts SellerTabEvent and sizes a trailing blank item, using static screen and
 * header sizes from SellerInfoActivity.
 */
package com.taobao.auction.ui.fragment;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.toolbox.NetworkImageView;
import com.taobao.auction.R;
import com.taobao.auction.app.AuctionFragment;
import com.taobao.auction.event.SellerInsideTabClickEvent;
import com.taobao.auction.event.SellerTabEvent;
import com.taobao.auction.model.items.Item;
import com.taobao.auction.model.items.ItemList;
import com.taobao.auction.model.items.ItemManager;
import com.taobao.auction.model.sellerInfo.SellerInfo;
import com.taobao.auction.ui.activity.SellerInfoActivity;
import com.taobao.auction.ui.adapter.TreasureItemAdapter;
import com.taobao.auction.ui.view.refresh.XRefreshableView;
import com.taobao.auction.ui.view.refresh.XTopHandlerOne;

import de.greenrobot.event.EventBus;


import taobao.auction.base.network.HttpResponse;

public class TreasureItemFragment extends AuctionFragment {
    private static String TAG = "TreasureItemFragment";
    public XRefreshableView refreshView;
    RecyclerView recyclerView;
    public TreasureItemAdapter adapter;

    String sellerId;
    /**
     * Last page asked for: a scroll fetch pre-increments it, fetchItems sets it to the requested
     * page, and a failed later page decrements it back.
     */
    int page = 1;

    boolean hasMore = true;
    boolean loading;
    /**
     * Once true, the scroll listener stops recomputing the blank height; only a page-1 result with
     * items resets it to false.
     */
    boolean loadingMore;
    GridLayoutManager layoutManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.interesting_items_layout, container, false);
        Bundle bundle = this.getArguments();
        // The arguments come from newInstance; a fragment built without them has a null bundle and
        // this line throws.
        sellerId = bundle.getString("seller_Id");
        adapter = new TreasureItemAdapter(getActivity(), this, null);
        layoutManager = new GridLayoutManager(getActivity(), 2);
        // Positions 0 to 2 take both columns, so from position 3 on, two items share each row.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (position == 0 || position == 1 || position == 2)
                    return 2;
                return 1;
            }
        });
        recyclerView = (RecyclerView) rootView.findViewById(R.id.interesting_some_products);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        // Passes whatever setSellerInfo stored, which is null if it was not called before the view
        // was created.
        adapter.setSellerInfo(sellerInfo);
        adapter.resetToLoading();

        // Set before the first fetch so a scroll event during it cannot start a page-2 fetch.
        loading = true;
        new Task4Search(this).execute(1);

        refreshView = (XRefreshableView) rootView.findViewById(R.id.refresh_treasure_layout);
        refreshView.setTopHandler(new XTopHandlerOne());
        refreshView.setRefreshListener(new XRefreshableView.RefreshListener() {
            // One task object serves every refresh; fetchItems is called directly instead of
            // execute, and its response waits in this field until onRefreshComplete hands it to
            // handleResult.
            private final Task4Search searchTask = new Task4Search(TreasureItemFragment.this);
            private HttpResponse<ItemList> response;

            @Override
            public void onRefresh(XRefreshableView view) {
                loading = true;
                response = searchTask.fetchItems(1);
            }

            @Override
            public void onRefreshComplete(XRefreshableView view) {
                // Back to 1, even if a scroll fetch changed it meanwhile, so the next scroll asks
                // for page 2; handleResult takes the replace path from the page its fetch asked for.
                page = 1;
                searchTask.handleResult(response);
            }
        });

        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView r, int dx, int dy) {
                super.onScrolled(r, dx, dy);
                // While the list top is visible, if the last visible image has a drawable but no
                // bitmap, items 0 through that position are rebound so their images load again.
                if (layoutManager.findFirstVisibleItemPosition() == 0) {
                    int lastVisibleItemPos = layoutManager.findLastVisibleItemPosition();
                    NetworkImageView imageView = (NetworkImageView) layoutManager.findViewByPosition(lastVisibleItemPos).findViewById(R.id.product_image);
                    if (imageView != null) {
                        BitmapDrawable drawable = (BitmapDrawable) imageView.getDrawable();
                        if (drawable != null && drawable.getBitmap() == null) {
                            adapter.notifyItemRangeChanged(0, lastVisibleItemPos+1);
                        }
                    }
                }

                if (hasMore && !loading) {
                    // Fetches ahead of the end: with 20 items, the next page is requested once
                    // position 16 is visible.
                    if (layoutManager.findLastVisibleItemPosition() >= (layoutManager.getItemCount() - 4)) {
                        loading = true;
                        if (!loadingMore) {
                            loadingMore = true;
                            adapter.setBlankHeight(0);
                        }
                        // page is incremented here, and fetchItems then sets it to that same
                        // value.
                        new Task4Search(TreasureItemFragment.this).execute(++page);
                    }
                }

                // Posts true once the list has scrolled past position 0 and is moving down or
                // still, and false when back at position 0 and scrolling up.
                if (layoutManager.findFirstVisibleItemPosition() >= 1 && dy >= 0) {
                    SellerTabEvent tabEvent = new SellerTabEvent(true, 0, 0);
                    EventBus.getDefault().post(tabEvent);
                } else if (layoutManager.findFirstVisibleItemPosition() == 0 && dy < 0) {
                    SellerTabEvent tabEvent = new SellerTabEvent(false, 0, 0);
                    EventBus.getDefault().post(tabEvent);
                }

                if(!loadingMore){
                    int itemCount = adapter.getItems().size();
                    int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                    // sellerItemType 94 marks the item that spans the full row
                    if (((lastVisibleItem + 1) == (itemCount - 1)) && ((Item) adapter.getItems().get(itemCount - 2)).sellerItemType==94) {
                        loadingMore = true;
                        if(SellerInfoActivity.headerShown) {
                            adapter.setBlankHeight(0);
                        } else {
                            View preViewAdded = layoutManager.findViewByPosition((itemCount-2));
                            View hostView = layoutManager.findViewByPosition(2);
                            int total = SellerInfoActivity.screenHeight - SellerInfoActivity.titleBarHeight;
                            // Height from position 2's top to the bottom of that item; with 1920 -
                            // 200 = 1720 total, tops at 900 and 100 and height 300, added is 1100
                            // and blank is 620. A negative result is passed through unclamped
                            // here.
                            int added = hostView == null ? total : (preViewAdded.getTop() - hostView.getTop()) + preViewAdded.getHeight();
                            int blankHeight = total - added;
                            adapter.setBlankHeight(blankHeight);
                        }
                    }
                }
            }
        });
        // With the header shown, the list opens at position 1; otherwise at position 0, pushed
        // down by the header height.
        if(SellerInfoActivity.headerShown) {
            layoutManager.scrollToPositionWithOffset(1, 0);
        } else {
            layoutManager.scrollToPositionWithOffset(0, SellerInfoActivity.headerHeight);
        }
        return rootView;
    }

    /**
     * EventBus handler, registered in onCreate. The first tab click reads the top of child 0 and
     * clears firstTabShown; later clicks read child 1, and the top is posted as the target Y.
     */
    public void onEventMainThread(SellerInsideTabClickEvent event) {
        if (((SellerInfoActivity) getActivity()).isVisible && event.id == R.id.treasure_tab) {
            View targetView;
            if(SellerInfoActivity.firstTabShown) {
                targetView = layoutManager.getChildAt(0);
                SellerInfoActivity.firstTabShown = false;
            } else {
                targetView = layoutManager.getChildAt(1);
            }
            int targetY = targetView.getTop();
            SellerTabEvent tabEvent = new SellerTabEvent(false, R.id.treasure_tab, targetY);
            EventBus.getDefault().post(tabEvent);
        }
    }

    public void reload() {
        // Unlike the onCreateView fetch, this does not set loading first.
        new Task4Search(this).execute(1);
    }

    // Sizes the trailing blank item so the remaining screen height below the list is filled
    public void adjustBottomSpacing() {
        int itemCount = adapter.getItems().size();
        int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
        // Runs only when the last item is visible. total is the distance from position 2's top to
        // the last item's top; with screen 1920, title 200 and total 1000, blank is 720, and
        // negatives become 0.
        if (lastVisibleItem == (itemCount - 1)) {
            View preViewAdded = layoutManager.findViewByPosition((itemCount - 1));
            View hostView = layoutManager.findViewByPosition(2);
            View spaceView = layoutManager.findViewByPosition(1);
            int total = 0;
            if(preViewAdded!=null && hostView!=null) {
                total = preViewAdded.getTop() - hostView.getTop();
            }
            int blankHeight = SellerInfoActivity.screenHeight - SellerInfoActivity.titleBarHeight - total;
            if(blankHeight<=0){
                blankHeight=0;
            }
            if(blankHeight > 0) {
                adapter.setBlankHeight(blankHeight);
            } else {
                adapter.setBlankHeight(0);
            }
            // Stops the scroll listener from overriding this height.
            loadingMore = true;
        }
    }

    private SellerInfo sellerInfo;

    public void setSellerInfo(SellerInfo si) {
        // Stores a copy, so later changes to the caller's object are not seen here; a null
        // argument throws.
        this.sellerInfo = (SellerInfo)si.clone();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // On being shown, the header is refreshed and position 2 rebound, then the list is moved
        // to position 1 below the header when near the top or when the header is hidden.
        if(recyclerView!=null && !hidden){
            adapter.refreshHeader();
            adapter.notifyItemChanged(2);
            int position = layoutManager.findFirstVisibleItemPosition();
            if(position==0 || position==1 || (!SellerInfoActivity.headerShown && position>1))
                layoutManager.scrollToPositionWithOffset(1, SellerInfoActivity.headerHeight);
        }
        if(recyclerView!=null && hidden){
            recyclerView.stopScroll();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pairs with the unregister in onDestroy so onEventMainThread receives tab clicks only
        // while the fragment exists.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public static TreasureItemFragment newInstance(Activity activity, String sellerId) {
        TreasureItemFragment f = new TreasureItemFragment();
        Bundle b = new Bundle();
        b.putString("seller_Id", sellerId);
        f.setArguments(b);
        return f;
    }

    @Override
    protected ViewGroup getContentContainer() {
        return refreshView;
    }

    /**
     * fetchItems does the network call and handleResult applies it on the fragment; as an
     * AsyncTask they run on the background and main threads, and the refresh listener calls them
     * itself.
     */
    class Task4Search extends AsyncTask<Integer, Integer, HttpResponse<ItemList>> {
        final TreasureItemFragment fragment;
        /**
         * Kept per task, so handleResult knows which page this fetch asked for even after
         * fragment.page has moved.
         */
        int requestPage;

        Task4Search(TreasureItemFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        protected HttpResponse<ItemList> doInBackground(Integer... data) {
            return fetchItems(data);
        }

        @Override
        protected void onPostExecute(HttpResponse<ItemList> result) {
            handleResult(result);
        }

        protected HttpResponse<ItemList> fetchItems(Integer... data) {
            requestPage = data[0];
            fragment.page = data[0];

            HttpResponse<ItemList> response = ItemManager.getInstance().getSellerItems(fragment.sellerId, requestPage);
            return response;
        }

        protected void handleResult(HttpResponse<ItemList> result) {
            super.onPostExecute(result);

            // On failure or no data, a first-page load stops paging and a later page is asked again
            // on the next scroll. It reads position 2, so the adapter must already hold at least
            // three items.
            if (!result.a || result.d == null) {
                int targetPos = 2;
                // Reads the item type at position 2 to decide whether a failed first load shows
                // the refresh view.
                int type = ((Item) fragment.adapter.getItems().get(targetPos)).sellerItemType;
                if (requestPage == 1 && type != 0) {
                    fragment.hasMore = false;
                    fragment.adapter.showRefresh();
                } else if (requestPage > 1 && fragment.page == requestPage) {
                    fragment.page--;
                }
            } else {
                // nextPage from the server controls whether the scroll listener fetches further.
                fragment.hasMore = result.d.nextPage;
                boolean first = requestPage == 1;
                if (first && result.d.items != null) {
                    fragment.loadingMore = false;
                    if (result.d.items.length == 0) {
                        // An empty result keeps the fixed lookup; otherwise each position's span
                        // comes from its item, and full-row items of type 94 take both columns.
                        fragment.layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                            @Override
                            public int getSpanSize(int position) {
                                if (position == 0 || position == 1 || position == 2)
                                    return 2;
                                return 1;
                            }
                        });
                    } else {
                        fragment.layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                            @Override
                            public int getSpanSize(int position) {
                                // Indexes the adapter's list by grid position, so that list must
                                // hold an entry for every position the grid lays out.
                                Item target = (Item) fragment.adapter.getItems().get(position);
                                return (position == 0 || position == 1 || target.sellerItemType == 94) ? 2 : 1;
                            }
                        });
                    }
                    fragment.adapter.setItemList(result.d);

                    // The 20 ms delay lets the RecyclerView lay out the new items before
                    // adjustBottomSpacing reads their view positions.
                    fragment.recyclerView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            fragment.adjustBottomSpacing();
                        }
                    }, 20);
                } else if (result.d.items != null && result.d.items.length > 0) {
                    fragment.adapter.appendItems(result.d);
                }
            }
            // Cleared on every path, which lets the scroll listener start the next fetch.
            fragment.loading = false;
        }
    }
}
