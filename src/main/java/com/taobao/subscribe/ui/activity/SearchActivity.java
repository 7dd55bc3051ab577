/*
 * Filters a seller list as the user types in an action-bar search field, with behaviour chosen by
 * the "name" extra: 找机构, 法院 or 关注的机构. onCreate fills the shared sellers list from SearchManager's
 * cached sellers and courts. When courts are not cached, or in 关注的机构 mode, it starts asyncTask
 * instead, which appends its results and re-applies the current query. The text watcher stores
 * each edit in query and drives the adapter's filter. It also toggles the clear button and,
 * depending on the mode, either the tip view or the window background colour.
 */
package com.taobao.subscribe.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ListView;

import com.taobao.common.app.AuctionActivity;
import com.taobao.subscribe.R;
import com.taobao.subscribe.model.search.FollowingManager;
import com.taobao.subscribe.model.search.SearchManager;
import com.taobao.subscribe.model.search.Seller;
import com.taobao.subscribe.ui.adapter.SearchAdaptor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import taobao.auction.base.network.HttpResponse;
import taobao.auction.base.util.L;
import taobao.auction.base.util.PMAnalytics;

public class SearchActivity extends AuctionActivity {

	SearchAdaptor searchAdaptor;
	List<Seller> sellers;
	/**
	 * Lets the global-layout listener request focus only on the first layout pass; later passes
	 * still call it but do nothing.
	 */
	boolean isFirst = true;
	String name = "找机构";
	View windowView;
	View tip;
	/**
	 * Latest search text, kept so a late network result is filtered by what the user has already
	 * typed.
	 */
	String query = "";

	@Override
	public View onCreateAuctionActionBar(LayoutInflater inflater) {
		View view = inflater.inflate(R.layout.subscribe_action_bar_search_bar,
				null);
		final EditText text = (EditText) view.findViewById(R.id.search_edit);
		text.setHint("搜索机构");
		final View view1 = view.findViewById(R.id.close);

		text.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						if (isFirst) {
							isFirst = false;
							L.log(SearchActivity.class.getSimpleName(),
									"-------");
							text.requestFocusFromTouch();
						}
					}
				});
		text.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
				query = s.toString();
				// In 找机构 mode an empty field never reaches the filter below, so this clear is what
				// empties the list; in other modes the filter still runs afterwards with the empty
				// text.
				if (s.length() == 0) {
					searchAdaptor.clear();
				}

				// Only 找机构 mode uses the tip and filters non-empty text alone; windowView is
				// assigned in onCreate just for the other modes, which is why only the else branch
				// touches it.
				if ("找机构".equals(name))// 如果是找机构的逻辑
				{
					if (s.length() > 0) {
						view1.setVisibility(View.VISIBLE);
						tip.setVisibility(View.GONE);
						searchAdaptor.getFilter().filter(s);
					} else {
						view1.setVisibility(View.GONE);
						tip.setVisibility(View.VISIBLE);
					}
				} else {
					if (s.length() > 0) {
						view1.setVisibility(View.VISIBLE);
						windowView.setBackgroundColor(getResources().getColor(
								R.color.subscribe_white));
					} else {
						view1.setVisibility(View.GONE);
						windowView.setBackgroundColor(getResources().getColor(
								R.color.subscribe_court_search_bg));
					}
					searchAdaptor.getFilter().filter(s);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
		});
		view1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Emptying the text triggers afterTextChanged, which hides this button and resets
				// the list.
				text.setText("");
			}
		});

		view.findViewById(R.id.action_back).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
		return view;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.subscribe_activity_search_all);
		ListView listView = (ListView) findViewById(R.id.list);
		tip = findViewById(R.id.tip);

		sellers = new ArrayList<Seller>();
		Intent intent = getIntent();

		if (intent != null) {
			// A missing extra leaves name null; it then takes the non-找机构 styling branch and
			// starts no load.
			name = intent.getStringExtra("name");

			if ("找机构".equals(name)) {
				// In 找机构 mode the list starts with SearchManager's cached sellers; courts are
				// appended below too, so it holds both.
				if (SearchManager.getInstance().getSellers() != null) {
					Collections.addAll(sellers, SearchManager.getInstance()
							.getSellers());
				}

			} else {
				ViewGroup rootView = (ViewGroup) getWindow().getDecorView()
						.findViewById(android.R.id.content);
				int color = getResources().getColor(
						R.color.subscribe_court_search_bg);
				rootView.getChildAt(0).setBackgroundColor(color);
				windowView = findViewById(R.id.search_view);
				windowView.setBackgroundColor(color);
				tip.setVisibility(View.GONE);
			}

			// 找机构 and 法院 both need courts: cached ones are copied directly, otherwise asyncTask
			// loads them. 关注的机构 always fetches, because its list comes from FollowingManager.
			if ("找机构".equals(name) || "法院".equals(name)) {
				if (SearchManager.getInstance().getCourts() != null) {
					Collections.addAll(sellers, SearchManager.getInstance()
							.getCourts());
				} else {
					asyncTask.execute();
				}
			} else if ("关注的机构".equals(name)) {

				asyncTask.execute();

			}
		}

		// The adapter starts empty; setSellers and the empty filter below fill it from sellers,
		// and asyncTask re-runs the filter after appending.
		searchAdaptor = new SearchAdaptor(this, 0, new ArrayList<Seller>());

		// active is set for 找机构 and 关注的机构 only; 法院 mode keeps the adapter's default.
		if ("找机构".equals(name)) {
			searchAdaptor.active = true;
		}
		if ("关注的机构".equals(name)) {
			searchAdaptor.active = true;
		}

		listView.setAdapter(searchAdaptor);
		searchAdaptor.setSellers(sellers);
		searchAdaptor.getFilter().filter("");

	}

	/**
	 * As a per-instance field it can run at most once, since AsyncTask rejects a second execute.
	 */
	AsyncTask<Void, Void, HttpResponse<Seller[]>> asyncTask = new AsyncTask<Void, Void, HttpResponse<Seller[]>>() {

		@Override
		protected HttpResponse<Seller[]> doInBackground(Void... params) {
			return fetchSellers(params);
		}

		@Override
		protected void onPostExecute(HttpResponse<Seller[]> result) {
			onSellersLoaded(result);
		}

		protected HttpResponse<Seller[]> fetchSellers(Void... params) {

			// 关注的机构 mode fetches followed sellers; every other mode calls
			// SearchManager.loadSellerList with 0.
			return "关注的机构".equals(name) ? FollowingManager.getInstance()
					.getFollowingSellers() : SearchManager.getInstance()
					.loadSellerList(0);

		};

		protected void onSellersLoaded(HttpResponse<Seller[]> result) {
			super.onPostExecute(result);

			// Modes other than 关注的机构 take courts from SearchManager's cache rather than from
			// result.data.
			if (result.success && result.data != null) {
				if ("关注的机构".equals(name)) {
					Collections.addAll(sellers, result.data);
				} else {
					Collections.addAll(sellers, SearchManager.getInstance()
							.getCourts());
				}
				searchAdaptor.getFilter().filter(query);
			}
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * The name extra selects the mode; InstitutionActivity's constants hold the same three
	 * strings.
	 */
	public static void startActivity(Context context, String name) {
		Intent intent = new Intent();
		intent.putExtra("name", name);
		intent.setClass(context, SearchActivity.class);
		context.startActivity(intent);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Logs the 取消 analytics event whenever the screen is destroyed, whatever the cause.
		PMAnalytics.trackButtonClick("取消");
	}
}
