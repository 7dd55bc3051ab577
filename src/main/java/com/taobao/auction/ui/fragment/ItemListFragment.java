/*
 * Shows auction items in a two-column grid, loaded page by page in the mode picked by the TYPE
 * argument: keyword search, category or seller. A pull-to-refresh view loads page 1 through
 * Task4Search's fetchPage and showResult. Scrolling near the end runs a Task4Search in the
 * background for pageNum + 1. EventBus filter and category events change the query fields and
 * restart the refresh. The shared fields pageNum, hasMore and loading gate paging: loading is set
 * before a scroll-triggered task starts and is cleared at the end of showResult.
 */
package com.taobao.auction.ui.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.auction.R;
import com.taobao.auction.app.AuctionFragment;
import com.taobao.auction.event.CategoryUpdateEvent;
import com.taobao.auction.event.FilterEvent;
import com.taobao.auction.model.items.ItemList;
import com.taobao.auction.model.items.ItemManager;
import com.taobao.auction.ui.adapter.ItemListAdaptor;
import com.taobao.auction.ui.view.refresh.XRefreshableView;
import com.taobao.auction.ui.view.refresh.XTopHandlerOne;
import com.taobao.statistic.TBS;

import java.util.Arrays;

import de.greenrobot.event.EventBus;

import taobao.auction.base.network.HttpResponse;

public class ItemListFragment extends AuctionFragment{
  /**
   * Bundle keys written by the static factories and read back in onCreateView.
   */
  static interface Params {
    String KEYWORD = "regex";
    String CATEGORY = "category";
    String SELLER = "seller_Id";
    String TYPE = "PAGE";
  }

  /**
   * Values of the TYPE argument that fetchPage switches on; any other value makes fetchPage return
   * null.
   */
  static interface Pages {
    int SEARCH = 1;
    int CATEGORY = 2;
    int SELLER = 3;
  }

  String keyword;

  String categoryId;

  String sellerId;

  /**
   * -1 means no status filter; FilterEvent sets 0, 1 or 2, and any unmatched status label falls
   * through to 2.
   */
  int statusFilter = -1;

  /**
   * Sort string passed only to search and category queries; seller queries ignore it, and null
   * means no sort.
   */
  String priceSort;

  /**
   * Retry action attached to the error view shown when a page fails while the list is empty.
   */
  View.OnClickListener clickListener = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      refreshView.startRefresh();
    }
  };

  ItemListAdaptor adapter;

  XRefreshableView refreshView;

  int pageType;

  GridLayoutManager layoutManager;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Paired with unregister in onDestroy, so the two onEventMainThread handlers receive events
    // only between these calls.
    EventBus.getDefault().register(this);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    EventBus.getDefault().unregister(this);
  }

  /**
   * Maps the status and price labels to query values, then reloads from page 1 so the new filters
   * replace the current list.
   */
  public void onEventMainThread(FilterEvent filterEvent) {
    if (filterEvent.status.equals("全部")) {
      statusFilter = -1;
    } else if (filterEvent.status.equals("正在进行")) {
      statusFilter = 0;
    } else if (filterEvent.status.equals("即将开始")) {
      statusFilter = 1;
    } else {
      statusFilter = 2;
    }

    if (filterEvent.price.equals("价格从低到高")) {
      priceSort = "st_price:0";
    } else if (filterEvent.price.equals("价格从高到低")) {
      priceSort = "st_price:1";
    } else {
      priceSort = null;
    }
    clearErrors();
    refreshView.startRefresh();
  }

  /**
   * Only category-mode queries read categoryId, so in other modes this reloads with unchanged
   * results.
   */
  public void onEventMainThread(CategoryUpdateEvent event) {
    categoryId = event.category.categoryId;
    clearErrors();
    refreshView.startRefresh();

    TBS.Page.buttonClicked("二级快捷类目-" + categoryId);
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_itemlist, container, false);
    keyword = getArguments().getString(Params.KEYWORD);
    categoryId = getArguments().getString(Params.CATEGORY);
    sellerId = getArguments().getString(Params.SELLER);


    final RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.itemlist_view);
    // The adapter starts with no items; showResult fills it.
    adapter = new ItemListAdaptor(getActivity(), null);
    layoutManager = new GridLayoutManager(getActivity(), 2);
    recyclerView.setHasFixedSize(true);
    layoutManager.scrollToPosition(0);
    recyclerView.setLayoutManager(layoutManager);
    recyclerView.setAdapter(adapter);

    pageType = getArguments().getInt(Params.TYPE);

    // Both callbacks run the same check, so a load can start mid-scroll or when scrolling stops.
    // For example, with 20 items a load starts once the last visible position reaches 16.
    recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
      @Override
      public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        if (hasMore && !loading) {
          //当 最后一个 可见view的position + 4 >= 总数的时候进行新的更新
          if (layoutManager.findLastVisibleItemPosition() >= layoutManager.getItemCount() - 4) {
            // Set before execute so that further scroll callbacks do not start a second task for
            // the same page.
            loading = true;
            new Task4Search().execute(pageNum + 1);
          }
        }
      }

      @Override
      public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        if (hasMore && !loading) {
          //当 最后一个 可见view的position + 4 >= 总数的时候进行新的更新
          if (layoutManager.findLastVisibleItemPosition() >= layoutManager.getItemCount() - 4) {
            loading = true;
            new Task4Search().execute(pageNum + 1);
          }
        }
      }
    });

    refreshView = (XRefreshableView) view.findViewById(R.id.refreshable_view);
    refreshView.setTopHandler(new XTopHandlerOne());
    // Uses a Task4Search instance that is never executed, only as a holder for fetchPage and
    // showResult; fetchPage(1) sets its pageIndex to 1, so showResult replaces the list.
    refreshView.setRefreshListener(new XRefreshableView.RefreshListener() {

      Task4Search searchTask = new Task4Search();
      HttpResponse<ItemList> response;

      @Override
      public void onRefresh(XRefreshableView view) {
        response = searchTask.fetchPage(1);
      }

      @Override
      public void onRefreshComplete(XRefreshableView view) {
        searchTask.showResult(response);
      }
    });
    // Starts the first page load as soon as the view exists.
    refreshView.startRefresh();
    return view;
  }

  /**
   * Last page number reported by the server, or incremented when no data came back; scrolling
   * requests pageNum + 1.
   */
  int pageNum = 1;

  boolean hasMore = true;

  boolean loading;

  class Task4Search extends AsyncTask<Integer, Void, HttpResponse<ItemList>> {
    /**
     * Page asked for by the last fetchPage, read by showResult to choose between replacing and
     * appending.
     */
    private int pageIndex;

    @Override
    protected HttpResponse<ItemList> doInBackground(Integer... params) {
      return fetchPage(params);
    }

    @Override
    protected void onPostExecute(HttpResponse<ItemList> listResponse) {
      showResult(listResponse);
    }

    @Override
    protected void onPreExecute() {
      super.onPreExecute();
      clearErrors();
    }

    protected HttpResponse<ItemList> fetchPage(Integer... params) {
      pageIndex = params[0];
      return pageType == Pages.SEARCH ?
              ItemManager.getInstance().searchItems(keyword, statusFilter, priceSort, pageIndex)
              : (pageType == Pages.CATEGORY ?
              ItemManager.getInstance().getCategoryItems(categoryId, statusFilter, priceSort, pageIndex)
              : (pageType == Pages.SELLER ?
              ItemManager.getInstance().getSellerItems(sellerId, pageIndex)
              : null));
    }

    protected void showResult(HttpResponse<ItemList> listResponse) {
      super.onPostExecute(listResponse);
      if (listResponse.success) {
        // Page 1 replaces the list. An empty result clears it and shows error 5, 6 or 7 by mode,
        // with seller and any other mode getting 7.
        if (pageIndex == 1) {
          if (listResponse.data == null || listResponse.data.items == null || listResponse.data.items.length == 0) {
            adapter.setItems(null);
            if (pageType == Pages.SEARCH) {
              showErrorById(5);
            } else if (pageType == Pages.CATEGORY) {
              showErrorById(6);
            } else {
              showErrorById(7);
            }
          } else {
            layoutManager.scrollToPosition(0);
            adapter.setItems(Arrays.asList(listResponse.data.items));
          }
        } else {
          // Later pages only append, and only when they carry items.
          if (listResponse.data != null && listResponse.data.items != null && listResponse.data.items.length != 0) {
            adapter.addItems(Arrays.asList(listResponse.data.items));
          }
        }

        // Once the server reports nextPage false, hasMore stops scroll loading; when data is null,
        // hasMore keeps its previous value.
        if (listResponse.data != null) {
          pageNum = listResponse.data.pageNum;
          hasMore = listResponse.data.nextPage;
        } else {
          pageNum++;
        }
      } else {
        // On failure pageNum stays the same, so the next scroll retries that page; existing items
        // stay on screen without an error.
        if (adapter.getItemCount() == 0) {
          showErrorWithListener(1, clickListener);
        }
      }
      // Cleared on every path so the next scroll can start a load.
      loading = false;
    }
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
  }

  /**
   * Adds the fragment to containerId and commits, which schedules the transaction; onCreateView
   * then reads the keyword and the SEARCH type.
   */
  public static ItemListFragment newSearchInstance(FragmentActivity activity, String searchRegex, int containerId) {
    ItemListFragment fragment = new ItemListFragment();
    Bundle args = new Bundle();
    args.putString(Params.KEYWORD, searchRegex);
    args.putInt(Params.TYPE, Pages.SEARCH);
    fragment.setArguments(args);
    activity.getSupportFragmentManager().beginTransaction().add(containerId, fragment)
            .commit();
    return fragment;
  }

  /**
   * Same as newSearchInstance, but stores the category id with the CATEGORY type.
   */
  public static ItemListFragment newCategoryInstance(FragmentActivity activity, String categoryId, int containerId) {
    ItemListFragment fragment = new ItemListFragment();
    Bundle args = new Bundle();
    args.putString(Params.CATEGORY, categoryId);
    args.putInt(Params.TYPE, Pages.CATEGORY);
    fragment.setArguments(args);
    activity.getSupportFragmentManager().beginTransaction().add(containerId, fragment)
            .commit();
    return fragment;
  }

  /**
   * Returns the refresh view as the content container that AuctionFragment asks for.
   */
  @Override
  protected ViewGroup getContentContainer() {
    return refreshView;
  }
}
