/*
 * Shows a filterable list of sellers whose data source and colors depend on the type string passed
 * under the "name" extra by startSearch. onCreate fills the shared sellers list from
 * SearchManager's cached sellers and courts, or starts fetchTask to load data in the background,
 * then gives the list to a SearchAdaptor and runs an empty filter. The search header built in
 * createContentView filters that adaptor as the text changes. It also toggles the clear button
 * and, depending on type, either the progress view or the top bar color. The fields type, sellers,
 * adaptor, progressView and topBar are shared by these callbacks.
 */
package com.taobao.auction.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.widget.EditText;
import android.widget.ListView;

import com.taobao.auction.R;
import com.taobao.auction.app.AuctionActivity;
import com.taobao.auction.model.search.FollowingManager;
import com.taobao.auction.model.search.SearchManager;
import com.taobao.auction.model.search.Seller;
import com.taobao.auction.ui.adapter.SearchAdaptor;
import com.taobao.statistic.TBS;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import taobao.auction.base.network.HttpResponse;
import taobao.auction.base.util.Log;

public class SearchActivity extends AuctionActivity {
	/**
	 * Created in onCreate; the text watcher clears and filters through it.
	 */
	SearchAdaptor adaptor;
	/**
	 * Makes the focus request run on the first global layout pass only; without it, every later
	 * layout would pull focus back to the field.
	 */
	boolean firstLayout = true;
	/**
	 * Replaced in onCreate by the "name" extra, which is null if the extra is absent. Every
	 * comparison puts the literal first, so a null type simply takes the else branches.
	 */
	String type = "找机构";
	View progressView;
	/**
	 * Assigned only when type is not "找机构", which is the same case in which the text watcher's
	 * else branch recolors it.
	 */
	View topBar;
	List<Seller> sellers;

	@Override
	public View createContentView(LayoutInflater inflater) {
		View customeView = inflater.inflate(R.layout.search_type_courtselect, null);

		final EditText editText = (EditText) customeView
				.findViewById(R.id.keyword);
		editText.setHint("搜索机构");

		final View clearButton = customeView.findViewById(R.id.clear_btn);
		// Request focus on the search field once, after the first layout pass
		editText.getViewTreeObserver().addOnGlobalLayoutListener(
				new OnGlobalLayoutListener() {
					public void onGlobalLayout() {
						if (firstLayout) {
							firstLayout = false;
							Log.d(SearchActivity.class.getSimpleName(), "-------");
							editText.requestFocusFromTouch();
						}
					}
				});

		editText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {
			}

			@Override
			public void afterTextChanged(Editable editable) {
				// Empty text always empties the adaptor before the type-specific handling.
				if (editable.length()==0){
					adaptor.clear();
				}
				// For "找机构", filtering runs only on non-empty text, and the progress view is shown
				// while the field is empty. Other types filter on every change and turn the top
				// bar red while text is present and blue when it is empty.
				if ("找机构".equals(type)) {
					if (editable.length() > 0) {
						clearButton.setVisibility(View.VISIBLE);
						progressView.setVisibility(View.GONE);
						adaptor.getFilter().filter(editable);
					} else {
						clearButton.setVisibility(View.GONE);
						progressView.setVisibility(View.VISIBLE);
					}
				} else {
					if (editable.length() > 0) {
						clearButton.setVisibility(View.VISIBLE);
						topBar.setBackgroundColor(getResources().getColor(R.color.red));
					} else {
						clearButton.setVisibility(View.GONE);
						topBar.setBackgroundColor(getResources().getColor(R.color.blue));
					}
					adaptor.getFilter().filter(editable);
				}
			}
		});
		clearButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Setting empty text fires afterTextChanged with length 0, which hides this button
				// and clears the adaptor.
				editText.setText("");
			}
		});
		customeView.findViewById(R.id.back_btn).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});

		return customeView;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_shop);
		ListView listview = (ListView) findViewById(R.id.search_listview);
		progressView = findViewById(R.id.progress_view);
		sellers = new ArrayList<>();
		Intent intent = getIntent();
		if (intent != null) {
			type = intent.getStringExtra("name");
			// "找机构" starts from SearchManager's cached sellers, if any; courts may be appended
			// below.
			if ("找机构".equals(type)) {
				if (SearchManager.getInstance().getSellers() != null) {
					Collections.addAll(sellers, SearchManager.getInstance().getSellers());
				}
			} else {
				// Every other type, including null, recolors the first content child and the top
				// bar blue and hides the progress view.
				ViewGroup contentView=(ViewGroup)getWindow().getDecorView().findViewById(android.R.id.content);
				int color=getResources().getColor(R.color.blue);
				contentView.getChildAt(0).setBackgroundColor(color);
				topBar=findViewById(R.id.top_bar);
				topBar.setBackgroundColor(color);
				progressView.setVisibility(View.GONE);
			}
			// Courts are appended for "找机构" and "法院", or fetched if none are cached. "关注的机构"
			// always fetches, and other types load nothing. The branches are exclusive, so
			// fetchTask is executed at most once, as an AsyncTask instance only allows.
			if ("找机构".equals(type) || "法院".equals(type)) {
				if (SearchManager.getInstance().getCourts() != null) {
					Collections.addAll(sellers, SearchManager.getInstance().getCourts());
				} else {
					fetchTask.execute();
				}
			} else {
				if ("关注的机构".equals(type)) {
					fetchTask.execute();
				}
			}
		}
		// The adaptor starts with an empty list; the collected sellers are passed in through
		// setSellers, followed by an empty filter.
		adaptor = new SearchAdaptor(this, 0, new ArrayList<Seller>());
		if ("找机构".equals(type)) {
			adaptor.showHeader = true;
		}
		if ("关注的机构".equals(type)) {
			adaptor.showHeader = true;
		}
		listview.setAdapter(adaptor);
		adaptor.setSellers(sellers);
		adaptor.getFilter().filter("");
	}

	/**
	 * loadSellers runs on a worker thread, and showResult runs on the UI thread from
	 * onPostExecute.
	 */
	AsyncTask<Void, Void, HttpResponse<Seller[]>> fetchTask = new AsyncTask<Void, Void, HttpResponse<Seller[]>>() {
		@Override
		protected HttpResponse<Seller[]> doInBackground(Void... params) {
			return loadSellers(params);
		}

		@Override
		protected void onPostExecute(HttpResponse<Seller[]> sellerResponse) {
			showResult(sellerResponse);
		}

		protected HttpResponse<Seller[]> loadSellers(Void... voids) {
			// For "关注的机构", it loads the followed list from FollowingManager; for any other type,
			// it calls SearchManager.loadSellerList(0).
			return "关注的机构".equals(type) ? FollowingManager.getInstance().loadFollowing() : SearchManager.getInstance().loadSellerList(0);
		}

		protected void showResult(HttpResponse<Seller[]> response) {
			super.onPostExecute(response);
			// Appends only when the response succeeded and has data. For followed sellers it
			// appends the response data; otherwise it appends SearchManager's courts.
			if (response.success && response.data != null) {
				if ("关注的机构".equals(type)) {
					Collections.addAll(sellers, response.data);
				} else {
					Collections.addAll(sellers, SearchManager.getInstance().getCourts());
				}
			}
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
	}

	public static void startSearch(Context context, String type) {
		Intent intent = new Intent();
		// onCreate reads this type back from the same "name" key.
		intent.putExtra("name", type);
		intent.setClass(context, SearchActivity.class);
		context.startActivity(intent);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Records a TBS button-click event named "取消" whenever the screen is destroyed.
		TBS.Page.buttonClicked("取消");
	}
}
