/*
 * Shows a seller list loaded through a pull-to-refresh container, with a letter bar that jumps the
 * list to the row stored for the chosen letter. The "name" argument picks the source: "找机构" loads
 * SearchManager list 1 and adds a clickable court header, "法院" loads list 0, and any other name
 * loads the followed sellers. A refresh starts when the view is created, from the error view's
 * retry click, and on EventBus events received between onCreate and onDestroy. onRefresh stores
 * the response in the listener and onRefreshComplete hands it to onLoadFinished, which rebuilds
 * indexMap, refills the adapter and shows or hides the error view inside searchRl.
 */
package com.taobao.subscribe.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.taobao.common.app.AuctionFragment;
import com.taobao.common.ui.view.refresh.XRefreshableView;
import com.taobao.common.ui.view.refresh.XTopHandlerOne;
import com.taobao.subscribe.R;
import com.taobao.subscribe.model.search.FollowingManager;
import com.taobao.subscribe.model.search.SearchManager;
import com.taobao.subscribe.model.search.Seller;
import com.taobao.subscribe.ui.activity.InstitutionActivity;
import com.taobao.subscribe.ui.activity.NewSearchActivity;
import com.taobao.subscribe.ui.adapter.SearchAdaptor;
import com.taobao.auction.ui.view.HLetterIndexView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import taobao.auction.base.network.HttpResponse;
import taobao.auction.base.util.L;

public class SearchFragment extends AuctionFragment{
	//机构法院
	private SearchAdaptor adaptor;
	/**
	 * Tab name read from the arguments in onCreateView; it chooses both the data source and
	 * whether the court header exists.
	 */
	String name ;
	/**
	 * Key from each seller's index$ to its position in the last loaded array; null until a
	 * successful load returns data, so letter taps before that only show the centre letter.
	 */
	Map<String, Integer> indexMap;
	XRefreshableView refreshContainer;
	private ViewGroup searchRl;
	
	/**
	 * A posted true reruns the refresh and a posted false finishes the hosting activity.
	 */
	public void onEventMainThread(Boolean refreshOrFinish){
		L.e("bus","-----");
		if(refreshOrFinish)
			refreshContainer.autoRefresh();
		else
			getActivity().finish();
	}
	
	/**
	 * The reload waits one second, while the error view is hidden at once.
	 */
	public void onEventMainThread(com.taobao.subscribe.event.FollowEvent event){
		refreshContainer.postDelayed(new Runnable(){
			@Override
			public void run() {
				refreshContainer.autoRefresh();
			}}, 1000);
		hideException();

	}
	
	
	private View.OnClickListener mOnRefreshListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			refreshContainer.autoRefresh();
		}
	};
	
	private View.OnClickListener mOnSearchListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			Intent intent = new Intent();
			intent.setClass(getActivity(),NewSearchActivity.class);
			startActivity(intent);
		}
	};

	
	/**
	 * Puts the name under the "name" key that onCreateView reads, so the fragment must be built
	 * here for getArguments() to be non-null.
	 */
	public static SearchFragment getFragment(String name){
		SearchFragment ret = new SearchFragment();
		Bundle args = new Bundle();
		args.putString("name", name);
		ret.setArguments(args);
		return ret;
	}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy(){
    	super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		name = getArguments().getString("name");
		
		View view = inflater.inflate(R.layout.subscribe_fragment_search,null);
		searchRl = (ViewGroup) view.findViewById(R.id.search_rl);
		
		//letter
		final ListView listView = (ListView) view.findViewById(R.id.list);
		final TextView centerLetterView = (TextView) view.findViewById(R.id.centerShowLetter);
		HLetterIndexView letterView = (HLetterIndexView) view.findViewById(R.id.letter);
		letterView.setLetterListener(new HLetterIndexView.LetterListener(){

			@Override
			public void onLetterSelected(String letter) {
				centerLetterView.setText(letter);
				centerLetterView.setVisibility(View.VISIBLE);
				if(indexMap!=null)
				{
					Integer index = indexMap.get(letter);
					if(index!=null)
					{
						// List positions count header rows, so the header count is added: with the
						// court header present, data index 3 becomes position 4.
						listView.setSelection(indexMap.get(letter)+listView.getHeaderViewsCount());
					}
				}
			}

			@Override
			public void onLetterReleased() {
				centerLetterView.setVisibility(View.GONE);
			}
		});
		
		// The header stays hidden until a load returns data, so it never shows above an empty or
		// failed list.
		if("找机构".equals(name))
		{
			court = inflater.inflate(R.layout.subscribe_fragment_search_head_court,null);
			court.setVisibility(View.GONE);
			listView.addHeaderView(court);
			court.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					InstitutionActivity.startActivity(getActivity(), "法院");
				}
			});
		}

		adaptor = new SearchAdaptor(getActivity(), 0, new ArrayList<Seller>());
		adaptor.tabTitle = name;
		adaptor.active = true;
		
		refreshContainer = (XRefreshableView) view.findViewById(R.id.refreshContainer);
		refreshContainer.initHandler(new XTopHandlerOne());
		refreshContainer.setRefreshListener(new XRefreshableView.RefreshListener(){
				
			// Carries the result from onRefresh to onRefreshComplete; each refresh overwrites it.
			private HttpResponse<Seller[]> response;

			@Override
			public void onRefresh(XRefreshableView refreshHeader) {
				if("找机构".equals(name))
					response = SearchManager.getInstance().loadSellerList(1);
				else if("法院".equals(name))
					response = SearchManager.getInstance().loadSellerList(0);
				else
					response = FollowingManager.getInstance().getFollowingSellers();
			}
			
			@Override
			public void onRefreshComplete(XRefreshableView refreshHeader) {
				onLoadFinished(response);
			}
		});
		
		listView.setAdapter(adaptor);
		refreshContainer.autoRefresh();
		
		return view;
	}
	
	
	private View court;
	/**
	 * Success with null data shows error code 4, whose click opens NewSearchActivity, and empties
	 * the list. Success with data replaces the rows and the index. Failure shows code 1 with a
	 * retry click and leaves the old rows and indexMap as they were.
	 */
	final void onLoadFinished(HttpResponse<Seller[]> response) {
		if(response.success)
		{
			if(response.data==null)
			{
				showException(4, mOnSearchListener,false);
				adaptor.clear();
			}
			else
			{
				// A new map for each load; rows with a null index$ are skipped, and a repeated key
				// keeps the later position, so "A" at rows 0 and 1 maps to 1.
				indexMap = new HashMap<String, Integer>();
				for (int i = 0;i<response.data.length;i++)
				{
					if(response.data[i].index$!=null)
						indexMap.put(response.data[i].index$, i);
				}
				hideException();
				adaptor.clear();
				adaptor.addAll(response.data);
				// court is non-null only for the "找机构" tab.
				if(court!=null)
					court.setVisibility(View.VISIBLE);
			}
		}
		else
		{
			showException(1, mOnRefreshListener);
		}
	}

	@Override
	protected ViewGroup getExceptionContainer() {
		// searchRl comes from onCreateView, so it is null before the view exists.
		return searchRl;
	}

}
