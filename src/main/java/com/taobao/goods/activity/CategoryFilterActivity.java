/*
 * Lets the user pick product categories from a list and returns the picks as a comma-joined id
 * string. Selected ids live in the static catIds set, so they persist across launches of this
 * screen and are read or cleared through the static helpers. Rows are first filled from
 * CategoryFilterManager's cache and then replaced by an AsyncTask request when the fetched list
 * differs. Row taps toggle a ViewHolder, which edits catIds, and the "all" row is checked whenever
 * the set ends up empty. The commit button sets result code 257 with the joined ids and finishes.
 */
package com.taobao.goods.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.taobao.common.app.AuctionActivity;
import com.taobao.goods.R;
import com.taobao.goods.module.categoryFilter.CategoryFilterItem;
import com.taobao.goods.module.categoryFilter.CategoryFilterManager;
import com.taobao.goods.module.categoryFilter.QueryCategoryFilterData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import taobao.auction.base.network.HttpResponse;
import taobao.auction.base.util.L;
import taobao.auction.base.util.PMAnalytics;

public class CategoryFilterActivity extends AuctionActivity {

	/**
	 * The "all categories" row; its icon and text color are set by setCategoryAllChecked.
	 */
	private View categoryAll;
	CateAdapter adapter;
	/**
	 * Rows shown by CateAdapter; a refresh replaces them all and never merges.
	 */
	List<CategoryFilterItem> items = new ArrayList<CategoryFilterItem>();
	boolean isNoCatChecked = false;
	/**
	 * Static, so the selection outlives this activity and is shared with getLastChoiceCatIds and
	 * clearChoicedCatIds; it holds category id strings and never "0".
	 */
	static Set<String> catIds = new HashSet();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.goods_activity_category_filter);

		categoryAll = findViewById(R.id.category_all);
		categoryAll.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only acts while something is selected. Each tap checks "all" and clears the
				// selection.
				if( !( catIds.isEmpty())) {
					isNoCatChecked=true;
					setCategoryAllChecked(isNoCatChecked);
				}
			}
		});

		ListView listView = (ListView) findViewById(R.id.category_list);
		adapter = new CateAdapter();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Each row view carries its ViewHolder as its tag (set in getView), and toggle
				// adds or removes the row's id in catIds.
				CateAdapter.ViewHolder holder = (CateAdapter.ViewHolder) view.getTag();
				holder.toggle();
				// Keeps the "all" row in step with the set: an empty set re-checks it, which also
				// clears and redraws the list.
				if( catIds.isEmpty()){
					setCategoryAllChecked(true);
				}
				else {
					setCategoryAllChecked(false);
				}
			}
		});
		// Shows cached categories at once so the list has rows while the request below runs.
		if (CategoryFilterManager.getInstance().getCachedData() != null) {
			QueryCategoryFilterData data = CategoryFilterManager.getInstance().getCachedData();
			Collections.addAll(items, data.items);
			adapter.notifyDataSetChanged();
		}
		// A selection left from an earlier visit keeps "all" unchecked, and getView then marks
		// those rows checked.
		if(catIds.isEmpty()) {
			setCategoryAllChecked(true);
		}
		loadData();
	}
	/**
	 * Checking "all" empties catIds and redraws, so every row's getView ends in uncheck.
	 * Unchecking it only restyles the row and redraws, and the set stays as it is.
	 */
	public void setCategoryAllChecked(boolean isChecked) {
		if(isChecked) {
			((ImageView)  categoryAll.findViewById(R.id.category_check_state)).setImageResource(R.drawable.goods_shape_category_checked);
			((TextView) categoryAll.findViewById(R.id.category_name)).setTextColor(Color.argb(0xff, 0xd2, 0, 0));
			catIds.clear();
			adapter.notifyDataSetChanged();
		}
		else {
			((ImageView)  categoryAll.findViewById(R.id.category_check_state)).setImageResource(R.drawable.goods_shape_category_uncheck);
			((TextView) categoryAll.findViewById(R.id.category_name)).setTextColor(Color.BLACK);
			adapter.notifyDataSetChanged();
		}
	}
	private void loadData(){

		new AsyncTask<Void, Void, HttpResponse> (){

			@Override
			protected HttpResponse doInBackground(Void... params) {
				return loadCategories(params);
			}
			protected void onPostExecute(HttpResponse httpResponse) {
				handleResponse(httpResponse);
			}

			protected HttpResponse loadCategories(Void... params) {
				return CategoryFilterManager.getInstance().requestCategories();
			}

			// Runs on the main thread after the fetch. On success the rows are replaced only when
			// compareCategoryItems reports a change; on failure a toast appears and the current
			// rows stay.
			protected void handleResponse(HttpResponse httpResponse) {
				if (httpResponse.success) {
					QueryCategoryFilterData data = (QueryCategoryFilterData) httpResponse.data;
					if (!compareCategoryItems(data)) {
						items.clear();
						Collections.addAll(CategoryFilterActivity.this.items, data.items);
						adapter.notifyDataSetChanged();
						L.e("CategoryFilterActivity", "category data updated");
					}
				} else {
					Toast.makeText(CategoryFilterActivity.this, "载入类目信息失败", Toast.LENGTH_SHORT).show();
				}
			}
		}.execute();
	}

	/**
	 * Returns true when the fetched list matches the shown one. It first compares lengths, so any
	 * length difference counts as changed, then compares the two lists' toString forms, so order
	 * matters.
	 */
	final boolean compareCategoryItems(QueryCategoryFilterData data) {
		boolean bRet = false;
		if (data.items.length == this.items.size()) {
			ArrayList list = new ArrayList();
			Collections.addAll(list, data.items);
			if (list.toString().equals(this.items.toString())) {
				L.e("CategoryFilterActivity", "category was not changed");
				bRet = true;
			}
		}
		return bRet;
	}
	/**
	 * Joins catIds with commas and returns null when nothing is selected; {"12","34"} builds
	 * "12,34," and the substring drops the trailing comma. The order follows HashSet iteration.
	 */
	public static String getLastChoiceCatIds(){
		String catIdsStr=null;
		if(catIds.size()>0) {
			StringBuilder build=new StringBuilder();
			for (String catId : catIds) {
				build.append(catId).append(",");

			}
			catIdsStr=build.substring(0,build.length()-1);
		}
		return catIdsStr;
	}
	/**
	 * Empties the shared selection, so the next launch starts with "all" checked.
	 */
	public static void clearChoicedCatIds(){
		catIds.clear();
	}
	@Override
	public View onCreateAuctionActionBar(LayoutInflater inflater) {
		View actionBar = inflater.inflate(R.layout.goods_action_bar_category_filter, null);

		ImageView backImage = (ImageView) actionBar.findViewById(R.id.action_back);
		TextView commitText = (TextView) actionBar.findViewById(R.id.category_commit);

		backImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				CategoryFilterActivity.this.finish();
			}
		});
		// Reports the selection with result code 257: the joined ids, or an empty string (not null
		// as in getLastChoiceCatIds) when nothing is picked.
		commitText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(catIds.size()>0) {
					StringBuilder build=new StringBuilder();
					for (String catId : catIds) {
						build.append(catId).append(",");

					}
					Intent intent=new Intent();
					intent.putExtra("catIds",build.substring(0,build.length()-1));
					CategoryFilterActivity.this.setResult(257, intent);
				}
				else {
					Intent intent=new Intent();
					intent.putExtra("catIds","");

					CategoryFilterActivity.this.setResult(257, intent);
				}
				// Logs the chosen set and then the commit tap before finishing.
				PMAnalytics.trackButtonClick("筛选某一类目"+catIds.toString());
				PMAnalytics.trackButtonClick("完成");

				CategoryFilterActivity.this.finish();
			}
		});

		return actionBar;
	}

	/**
	 * Binds items to rows; each row's checked look comes from membership in catIds, not from a
	 * stored per-row flag.
	 */
	class CateAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position, not the item; the click handling here reads rows through
			// ViewHolder tags.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// Looks up child views once per inflated row; recycled views get the same holder back
			// from the tag.
			if (convertView == null) {
				convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.goods_item_category_item, parent, false);
				holder = new ViewHolder();
				holder.checkState = (ImageView) convertView.findViewById(R.id.category_check_state);
				holder.nameView = (TextView) convertView.findViewById(R.id.category_name);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// The id must be set on every bind, because a recycled holder still carries the id of
			// the row it showed before.
			holder.categoryId=items.get(position).categoryId;
			holder.nameView.setText(items.get(position).catName);

			// check only runs when the id is already in the set, and uncheck removes an absent id,
			// so binding never changes the set; it only resets each holder's checked flag.
			if((catIds.contains(items.get(position).categoryId))) {
				holder.check();
			}
			else {
				holder.uncheck();
			}
			return convertView;
		}

		/**
		 * Per-row view cache plus selection state; toggle, check and uncheck each update the icon,
		 * the text color and catIds together.
		 */
		class ViewHolder {
			TextView nameView;
			ImageView checkState;
			boolean checked = false;
			String categoryId;
			/**
			 * Flips checked from its last bound value; id "0" is never added to catIds, so tapping
			 * that row leaves the set unchanged.
			 */
			public void toggle() {
				this.checked = !this.checked;
				if (checked) {
					checkState.setImageResource(R.drawable.goods_shape_category_checked);
					nameView.setTextColor(Color.argb(0xff, 0xd2, 0, 0));
					if(!categoryId.equals("0")) {
						catIds.add(categoryId);
					}
				} else {
					checkState.setImageResource(R.drawable.goods_shape_category_uncheck);
					nameView.setTextColor(Color.BLACK);
					catIds.remove(categoryId);
				}
			}
			public void uncheck() {
				this.checked = false;
				checkState.setImageResource(R.drawable.goods_shape_category_uncheck);
				nameView.setTextColor(Color.BLACK);
				catIds.remove(categoryId);
			}
			public void check() {
				this.checked = true;
				checkState.setImageResource(R.drawable.goods_shape_category_checked);
				nameView.setTextColor(Color.argb(0xff, 0xd2, 0, 0));
				if(!categoryId.equals("0")) {
					catIds.add(categoryId);
				}
			}
		}

	}
}
