/*
 * Shows a paged two-column grid of items from one of three sources: keyword search, a category or
 * a seller. The PAGE argument, set by the static factories, picks the source. Page 1 is loaded
 * through pull-to-refresh, which starts automatically when the view is created and again on
 * EventBus filter or category events. Later pages are loaded by Task4Search instances started when
 * scrolling comes near the end of the list. Both paths go through loadPage and showResult, which
 * keep currentPageNo, nextPage and isLoading up to date. Events change sorder, sort or catId
 * before reloading.
 */
package com.taobao.treasure.fragment;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.common.app.AuctionFragment;
import com.taobao.common.ui.view.refresh.XRefreshableView;
import com.taobao.common.ui.view.refresh.XTopHandlerOne;
import com.taobao.treasure.R;
import com.taobao.treasure.adapter.ItemListAdaptor;
import com.taobao.treasure.event.CategoryUpdateEvent;
import com.taobao.treasure.event.FilterEvent;
import com.taobao.treasure.items.ItemList;
import com.taobao.treasure.items.ItemManager;

import de.greenrobot.event.EventBus;

import java.util.Arrays;

import taobao.auction.base.network.HttpResponse;
import taobao.auction.base.util.PMAnalytics;

public class ItemListFragment extends AuctionFragment {
    private static final String REGEX = "regex";
    private static final String PAGE = "PAGE";
    private static final String CATEGORY = "category";
    private static final String SELLER_ID = "seller_Id";

    /**
     * Values stored under PAGE and read into pageName. They choose the ItemManager call in
     * loadPage and the empty-result error code in showResult.
     */
    private static final int SEARCH_PAGE = 1;
    private static final int CATEGORY_PAGE = 2;
    private static final int SELLER_PAGE = 3;

    private String keyword;
    private String sort;
    private String catId;
    private String sellerId;
    /**
     * Status filter passed to search and category requests, set by FilterEvent. It starts at -1,
     * the value used for "all". Seller requests ignore both sorder and sort.
     */
    private int sorder = -1;

    GridLayoutManager gridLayoutManager;
    /**
     * Set when a next-page task is started and cleared at the end of showResult, on success or
     * failure. While it is set, scroll callbacks start no further task.
     */
    boolean isLoading;
    private ItemListAdaptor adaptor;
    private View.OnClickListener mOnRefreshListener = new View.OnClickListener() {
        @Override
        public void onClick(View v)
        {
            refreshContainer.autoRefresh();
        }
    };
    XRefreshableView refreshContainer;

    /**
     * Last page loaded: the server's pageNum, or the previous value plus one when a successful
     * response has no data. nextPage comes from the server; while it is false, scrolling requests
     * no more pages.
     */
    int currentPageNo = 1;
    boolean nextPage = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered from onCreate until onDestroy, so the onEventMainThread handlers below
        // receive filter and category events.
        EventBus.getDefault().register(this);;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Maps status labels to sorder: 全部 ("all") gives -1, 正在进行 ("in progress") 0, 即将开始 ("starting
     * soon") 1, and any other label 2. Maps price labels to sort: low to high gives "st_price:0",
     * high to low "st_price:1", and anything else null. It then hides any error view and reloads
     * page 1.
     */
    public void onEventMainThread(FilterEvent event)
    {
        if (event.status.equals("全部")){
            sorder = -1;
        }else if (event.status.equals("正在进行")){
            sorder = 0;
        }else if (event.status.equals("即将开始")){
            sorder = 1;
        }else {
            sorder = 2;
        }

        if (event.price.equals("价格从低到高")) {
            sort = "st_price:0";
        } else if (event.price.equals("价格从高到低")) {
            sort = "st_price:1";
        } else{
            sort = null;
        }
        hideException();
        refreshContainer.autoRefresh();
    }

    public void onEventMainThread(CategoryUpdateEvent event)
    {
        // Only catId changes; sorder and sort keep their values, so the current filter still
        // applies. loadPage reads catId only for CATEGORY_PAGE.
        catId = event.category.categoryId;
        hideException();
        refreshContainer.autoRefresh();
        PMAnalytics.trackClick("二级快捷类目-" + this.catId, PMAnalytics.ClickType.Button);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.treasure_fragment_item_list, container, false);
        // The factory sets only the argument that matches PAGE, so the other two strings are null.
        keyword = getArguments().getString(REGEX);
        catId = getArguments().getString(CATEGORY);
        sellerId = getArguments().getString(SELLER_ID);
        RecyclerView recyclerView = (RecyclerView) root.findViewById(R.id.recyclerView);
        adaptor = new ItemListAdaptor(getActivity(), null);
        gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        recyclerView.setHasFixedSize(true);
        gridLayoutManager.scrollToPosition(0);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(adaptor);
        pageName = getArguments().getInt(PAGE);
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (nextPage && !isLoading) {
                    // For example, with 20 items loaded, a last visible position of 16 or more
                    // requests page currentPageNo + 1. Both callbacks use the same check, so
                    // either an ongoing scroll or a change of scroll state can trigger it.
                    if (gridLayoutManager.findLastVisibleItemPosition() >= gridLayoutManager.getItemCount() - 4) {
                        // Set before execute, so the other scroll callback does not start a second
                        // task for the same page.
                        isLoading  = true;
                        new Task4Search().execute(currentPageNo + 1);
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (nextPage && !isLoading) {
                    if (gridLayoutManager.findLastVisibleItemPosition() >= gridLayoutManager.getItemCount() - 4) {
                        isLoading  = true;
                        new Task4Search().execute(currentPageNo + 1);
                    }
                }
            }
        });
        refreshContainer = (XRefreshableView) root.findViewById(R.id.refreshContainer);
        refreshContainer.initHandler(new XTopHandlerOne());
        refreshContainer.setRefreshListener(new XRefreshableView.RefreshListener() {
            HttpResponse<ItemList> result;
            // One Task4Search instance is reused for every refresh. It is never executed: only
            // loadPage and showResult are called on it. Its pageNumber becomes 1 in loadPage, so
            // showResult treats each refresh result as a first page.
            Task4Search task = new Task4Search();
            @Override
            public void onRefresh(XRefreshableView refreshView) {

                result = task.loadPage(1);
            }

            @Override
            public void onRefreshComplete(XRefreshableView refreshView) {
                task.showResult(result);
            }
        });
        // Loads page 1 as soon as the view is created.
        refreshContainer.autoRefresh();
        return root;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    class Task4Search extends AsyncTask<Integer, Void, HttpResponse<ItemList>>{

        /**
         * Page this task last requested. showResult uses it to choose between replacing the list
         * (page 1) and appending to it.
         */
        private int pageNumber;

        @Override
        protected HttpResponse<ItemList> doInBackground(Integer... params) {
            return loadPage(params);
        }

        // loads the requested page for the current search, category or seller
        protected HttpResponse<ItemList> loadPage(Integer... params) {
            // params[0] is the page number: currentPageNo + 1 from the scroll listener, or 1 from
            // the refresh listener.
            pageNumber  = params[0];
            if (pageName == SEARCH_PAGE) {
                return ItemManager.getInstance().searchItems(keyword, sorder, sort, pageNumber);
            } else if (pageName == CATEGORY_PAGE){
                return ItemManager.getInstance().listByCategory(catId, sorder, sort,pageNumber);
            } else if (pageName == SELLER_PAGE){
                return ItemManager.getInstance().listBySeller(sellerId,pageNumber);
            }
            return null;
        }

        @Override
        protected void onPostExecute(HttpResponse<ItemList> result) {
            showResult(result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs only for executed next-page tasks, not on the refresh path.
            hideException();
        }

        protected void showResult(HttpResponse<ItemList> result){
            super.onPostExecute(result);
            if (result.success) {
                // A non-empty first page replaces the list and scrolls to the top. An empty first
                // page clears the grid and shows error code 5 for search, 6 for category, or 7
                // otherwise.
                if (pageNumber == 1) {
                    if (result.data == null || result.data.items == null || result.data.items.length == 0) {
                        adaptor.setItems(null);
                        if (pageName == SEARCH_PAGE){
                            showException(5);
                        } else if (pageName == CATEGORY_PAGE){
                            showException(6);
                        } else {
                            showException(7);
                        }

                    } else {
                        gridLayoutManager.scrollToPosition(0);
                        adaptor.setItems(Arrays.asList(result.data.items));
                    }
                } else {
                    if (result.data != null && result.data.items != null && result.data.items.length != 0) {
                        adaptor.addItems(Arrays.asList(result.data.items));
                    }
                }
                if (result.data != null){
                    // For example, if the server reports pageNum 3, the next scroll asks for page
                    // 4.
                    currentPageNo = result.data.pageNum;
                    nextPage = result.data.nextPage;
                } else {
                    currentPageNo  ++;
                }
            }
            else {
                // A failure with items already on screen leaves them in place. currentPageNo is
                // unchanged, so the next scroll retries the same page.
                if (adaptor.getItemCount() == 0){

                    showException(1, mOnRefreshListener);
                }
            }
            // Cleared on every path, including refresh results.
            isLoading = false;
        }
    }

    /**
     * Set in onCreateView from the PAGE argument.
     */
    private  int pageName ;

    /**
     * The three start methods also add the fragment to container id in a support FragmentManager
     * transaction. getFragment4Seller only builds the fragment and leaves attaching it to the
     * caller.
     */
    public static ItemListFragment startFragment4Search(FragmentActivity activity, String keyword, int id)
    {
        ItemListFragment fragment = new ItemListFragment();
        Bundle data = new Bundle();
        data.putString(REGEX, keyword);
        data.putInt(PAGE, SEARCH_PAGE);
        fragment.setArguments(data);
        activity.getSupportFragmentManager().beginTransaction().add(id, fragment).commit();
        return fragment;
    }
    public static ItemListFragment startFragment4Category(FragmentActivity activity, String cat, int id)
    {
        ItemListFragment fragment = new ItemListFragment();
        Bundle data = new Bundle();
        data.putString(CATEGORY, cat);
        data.putInt(PAGE, CATEGORY_PAGE);
        fragment.setArguments(data);
        activity.getSupportFragmentManager().beginTransaction().add(id, fragment).commit();
        return fragment;
    }
    public static ItemListFragment startFragment4Seller(FragmentActivity activity, String sellerId, int id)
    {
        ItemListFragment fragment = new ItemListFragment();
        Bundle data = new Bundle();
        data.putString(SELLER_ID, sellerId);
        data.putInt(PAGE, SELLER_PAGE);
        fragment.setArguments(data);
        activity.getSupportFragmentManager().beginTransaction().add(id, fragment).commit();
        return fragment;
    }

    public static ItemListFragment getFragment4Seller(Activity activity, String sellerId)
    {
        ItemListFragment fragment = new ItemListFragment();
        Bundle data = new Bundle();
        data.putString(SELLER_ID, sellerId);
        data.putInt(PAGE, SELLER_PAGE);
        fragment.setArguments(data);
        return fragment;
    }

    @Override
    protected ViewGroup getExceptionContainer() {
        // Returns the refresh container, which exists only after onCreateView has run.
        return refreshContainer;
    }
}
