/*
 * Shows a list of sellers for the category passed in the "name" argument, loads it with
 * pull-to-refresh, and lets a letter sidebar jump through it. onCreateView builds the list, the
 * sidebar and, for the "找机构" category only, a hidden header, then starts a refresh. The refresh
 * listener keeps the response from onRefresh until onRefreshComplete, then hands it to
 * handleResponse, which refills the adapter and rebuilds the letter-to-position map the sidebar
 * reads. EventBus events delivered on the main thread restart the refresh or close the host
 * activity, so the fragment is registered from onCreate until onDestroy.
 */
package com.taobao.auction.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.taobao.auction.R;
import com.taobao.auction.app.AuctionFragment;
import com.taobao.auction.event.FollowEvent;
import com.taobao.auction.model.search.FollowingManager;
import com.taobao.auction.model.search.SearchManager;
import com.taobao.auction.model.search.Seller;
import com.taobao.auction.ui.activity.InstitutionActivity;
import com.taobao.auction.ui.activity.NewSearchActivity;
import com.taobao.auction.ui.adapter.SearchAdaptor;
import com.taobao.auction.ui.view.HLetterIndexView;
import com.taobao.auction.ui.view.refresh.XRefreshableView;
import com.taobao.auction.ui.view.refresh.XTopHandlerOne;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import taobao.auction.base.network.HttpResponse;
import taobao.auction.base.util.Log;

public class SearchFragment extends AuctionFragment {

    private SearchAdaptor adapter;
    String categoryName;
    XRefreshableView refreshView;
    // first list position of each index letter
    Map<String, Integer> letterPositions;
    private ViewGroup contentContainer;
    private View headerView;
    /**
     * Retry for a failed load: it simply runs the same refresh again.
     */
    private View.OnClickListener retryListener= new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            refreshView.startRefresh();
        }
    };

    /**
     * Retry for an empty result: it opens NewSearchActivity instead of reloading.
     */
    private View.OnClickListener emptyRetryListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent();
            intent.setClass(getActivity(), NewSearchActivity.class);
            startActivity(intent);
        }
    };

    /**
     * A true value reloads the list; false closes the whole host activity, not just this fragment.
     */
    public void onEventMainThread(Boolean login){
        Log.d("bus","-----");
        if(login){
            refreshView.startRefresh();
        }else{
            getActivity().finish();
        }
    }

    /**
     * The refresh starts 1000 ms later, while the error state is cleared at once.
     */
    public void onEventMainThread(FollowEvent event) {
        refreshView.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshView.startRefresh();
            }
        },1000L);
        clearErrors();
    }
    /**
     * The category goes into the arguments under "name", which onCreateView reads, so instances
     * must be built here for getArguments() to be non-null.
     */
    public static SearchFragment newInstance(String category){
        SearchFragment fragment=new SearchFragment();
        Bundle bundle=new Bundle();
        bundle.putString("name",category);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        categoryName=getArguments().getString("name");
        View contentView;
        contentView=inflater.inflate(R.layout.fragment_new_list,null);
        contentContainer=(ViewGroup) contentView.findViewById(R.id.root_content);
        final ListView listView = (ListView) contentView.findViewById(R.id.list);
        final TextView letterHint = (TextView) contentView.findViewById(R.id.dialog);
        HLetterIndexView letterView= (HLetterIndexView) contentView.findViewById(R.id.sideBar);
        letterView.setLetterListener(new HLetterIndexView.LetterListener() {
            @Override
            public void onLetterSelected(String letter) {
                letterHint.setText(letter);
                letterHint.setVisibility(View.VISIBLE);
                // The sidebar can be touched before the first load finishes, when no map exists
                // yet.
                if (letterPositions != null) {
                    Integer pos = letterPositions.get(letter);
                    if (pos != null) {
                        // Header rows take list slots before the data, so the data index is
                        // shifted; with the institution header, data position 3 becomes selection
                        // 4.
                        listView.setSelection(pos + listView.getHeaderViewsCount());
                    }
                }
            }

            @Override
            public void onLetterReleased() {
                letterHint.setVisibility(View.GONE);
            }
        });
        // Only this category gets the header, and it stays hidden until handleResponse has data to
        // show.
        if ("找机构".equals(categoryName)) {
            headerView = inflater.inflate(R.layout.lite_institution_header, null);
            headerView.setVisibility(View.GONE);
            listView.addHeaderView(headerView);
            headerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    InstitutionActivity.start(getActivity(), "法院");
                }
            });
        }
        adapter=new SearchAdaptor(getActivity(),0,new ArrayList<Seller>());
        adapter.category=categoryName;
        adapter.showHeader = true;
        refreshView= (XRefreshableView) contentView.findViewById(R.id.ref);
        refreshView.setTopHandler(new XTopHandlerOne());
        refreshView.setRefreshListener(new XRefreshableView.RefreshListener() {
            // Written in onRefresh and read in onRefreshComplete, so each completion handles the
            // response started by the refresh just before it.
            private HttpResponse<Seller[]> pendingResponse;

            @Override
            public void onRefresh(XRefreshableView view) {
                // The category picks the source: the two named categories load seller lists with
                // different arguments, and any other category loads the followed sellers.
                if("找机构".equals(categoryName)) {
                    pendingResponse = SearchManager.getInstance().loadSellerList(1);
                }else if ("法院".equals(categoryName)) {
                    pendingResponse = SearchManager.getInstance().loadSellerList(0);
                }else{
                    pendingResponse= FollowingManager.getInstance().loadFollowing();
                }
            }

            @Override
            public void onRefreshComplete(XRefreshableView view) {
                handleResponse(pendingResponse);
            }
        });
        listView.setAdapter(adapter);
        // The first load starts as soon as the view exists, before the fragment is shown.
        refreshView.startRefresh();
        return contentView;
    }

    /**
     * A successful response with null data shows the empty state, a successful one with data
     * replaces the list, and a failure shows an error whose retry refreshes again.
     */
    private void handleResponse(HttpResponse<Seller[]> response) {
        if (response.success) {
            if (response.data == null) {
                //empty
                showError(4,emptyRetryListener,false);
                adapter.clear();
            } else {
                letterPositions = new HashMap<String, Integer>();
                // A later item with the same index$ replaces an earlier entry, so each letter maps
                // to the last position that carries it; index$ values A at 0 and A at 2 leave A
                // mapped to 2.
                for (int i = 0; i < response.data.length; i++) {
                    if (response.data[i].index$ != null) {
                        letterPositions.put(response.data[i].index$, i);
                    }
                }
                // Clearing first makes the new array replace the old rows instead of being
                // appended to them.
                adapter.clear();
                adapter.addAll(response.data);
                if (headerView != null) {
                    headerView.setVisibility(View.VISIBLE);
                }
            }
        } else {
            showErrorWithListener(1,retryListener);
        }
    }

    @Override
    protected ViewGroup getContentContainer() {
        return contentContainer;
    }

}
