/*
 * Shows a checklist of categories under an "all" header. The chosen ids live in a static set
 * shared by every instance and by the static accessors, so a selection outlasts the screen until
 * clearSelectedCategories is called. An empty set stands for "all": the header is drawn checked
 * and every row unchecked. Rows come first from the manager's cache, then from a network fetch in
 * an AsyncTask that replaces them only when their string form differs. The confirm button returns
 * the ids joined by commas, or an empty string for "all", with result code 0x101.
 */
package com.taobao.auction.ui.activity;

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

import com.taobao.auction.R;
import com.taobao.auction.app.AuctionActivity;
import com.taobao.auction.model.categoryFilter.CategoryFilterItem;
import com.taobao.auction.model.categoryFilter.CategoryFilterManager;
import com.taobao.auction.model.categoryFilter.QueryCategoryFilterData;
import com.taobao.statistic.TBS;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import taobao.auction.base.network.HttpResponse;
import taobao.auction.base.util.Log;

/**
 * 类目筛选Activity
 */
public class CategoryFilterActivity extends AuctionActivity{

	/**
	 * Empty means all categories; the id "0" is never stored here.
	 */
	static Set<String> selectedIds = new HashSet<String>();
	CateAdapter adapter;

	List<CategoryFilterItem> categories = new ArrayList<CategoryFilterItem>();
	boolean allSelected = false;//是否全选
	private View headerView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_category_filter);
		headerView = findViewById(R.id.all_category);
		headerView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Empty means the header is already checked, so clicking does nothing. Otherwise
				// allSelected is set and the selection is cleared.
				if (selectedIds.isEmpty()) {
					// 如果已经全选，则不处理；
				} else {
					allSelected = true;
					setAllSelected(allSelected);
				}
			}
		});
		ListView lv = (ListView) findViewById(R.id.filter_category_list);
		adapter = new CateAdapter(this);
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The row's holder comes from the tag set in getView; toggle flips both its check
				// mark and its id in selectedIds.
				CateAdapter.ViewHolder vh = (CateAdapter.ViewHolder) view.getTag();
				vh.toggle();
				// If the set is empty after the toggle (last row unchecked, or row "0" checked),
				// the header takes over and redraws every row unchecked; otherwise the header is
				// unchecked.
				if (selectedIds.isEmpty()) {
					setAllSelected(true);
				} else {
					setAllSelected(false);
				}
			}
		});

		// Cached data is shown at once so the list is not blank while the fetch runs.
		if (CategoryFilterManager.getInstance().getCachedCategoryFilters() != null) {
			QueryCategoryFilterData result = CategoryFilterManager.getInstance().getCachedCategoryFilters();
			Collections.addAll(categories, result.items);
			adapter.notifyDataSetChanged();
		} 
		// A set left non-empty from an earlier visit keeps those rows checked and the header
		// unchecked.
		if (selectedIds.isEmpty()) {
			setAllSelected(true);
		}
		// The fetch runs even when the cache was used, so stale cached rows get replaced.
		loadCategories();
	}

	/**
	 * 设置全选按钮是否打勾
	 */
	public void setAllSelected(boolean b) {
		// Passing true clears the selection, so the redraw rebinds every row unchecked; passing
		// false only restyles the header and redraws, leaving the set as it is.
		if (b) {
			((ImageView) headerView.findViewById(R.id.filter_category_checkbox)).setImageResource(R.drawable.category_filter_checkbox_selected);
			((TextView) headerView.findViewById(R.id.filter_category_name)).setTextColor(Color.argb(255, 210, 0, 0));
			// Must happen before the redraw, because getView decides each row's mark from the set.
			selectedIds.clear();
			adapter.notifyDataSetChanged();
		} else {
			((ImageView) headerView.findViewById(R.id.filter_category_checkbox)).setImageResource(R.drawable.category_filter_checkbox_unselected);
			((TextView) headerView.findViewById(R.id.filter_category_name)).setTextColor(Color.BLACK);
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * 获取类目list 更新类目列表
	 */
	private void loadCategories() {
		new AsyncTask<Void, Void, HttpResponse>() {
			@Override
			protected HttpResponse doInBackground(Void... params) {
				return fetchCategories();
			}

			@Override
			protected void onPostExecute(HttpResponse response) {
				handleResponse(response);
			}

			protected HttpResponse fetchCategories() {
				return CategoryFilterManager.getInstance().fetchCategoryFilters();
			}

			protected void handleResponse(HttpResponse response) {
				// On failure a toast is shown and the rows already on screen stay.
				if (response.success) {
					QueryCategoryFilterData result = (QueryCategoryFilterData) response.data;
					// Skipping an identical list avoids a needless redraw.
					if (isCategoryUnchanged(result)) {
						return;
					} else {
						categories.clear();
						Collections.addAll(categories, result.items);
						adapter.notifyDataSetChanged();
						Log.d("CategoryFilterActivity","category data updated");
					}
				} else {
					Toast.makeText(CategoryFilterActivity.this, "载入类目信息失败", Toast.LENGTH_SHORT).show();
				}
			}
		}.execute();
	}

	private boolean isCategoryUnchanged(QueryCategoryFilterData result) {
		// 判断，如果类目没有变化，则不再设置数据
		if (result.items.length == categories.size()) {
			ArrayList<CategoryFilterItem> list = new ArrayList<CategoryFilterItem>();
			Collections.addAll(list, result.items);
			if (list.toString().equals(categories.toString())) {
				Log.d("CategoryFilterActivity","category was not changed");
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns null when nothing is chosen; HashSet gives no fixed order for the joined ids.
	 */
	public static String getSelectedCategoryIds() {
		String titles = null;
		if (selectedIds.size() > 0) {
			StringBuilder sb = new StringBuilder();
			for (String id : selectedIds) {
				sb.append(id).append(",");
			}
			// Drops the trailing comma, e.g. ids 12 and 7 build "12,7," and return "12,7" (order
			// may vary).
			titles = sb.substring(0, sb.length() - 1);
		}
		return titles;
	}

	public static void clearSelectedCategories() {
		selectedIds.clear();
	}

	@Override
	public View createContentView(LayoutInflater inflater) {
		View view = inflater.inflate(R.layout.activity_common_title, null);
		ImageView backButton = (ImageView) view.findViewById(R.id.common_back);
		TextView confirmButton = (TextView) view.findViewById(R.id.action_complete);
		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		confirmButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Same joining as getSelectedCategoryIds, but an empty selection sends an empty
				// string instead of null.
				if (selectedIds.size() > 0) {
					StringBuilder sb = new StringBuilder();
					for (String id : selectedIds) {
						sb.append(id).append(",");
					}
					Intent intent = new Intent();
					intent.putExtra("catIds", sb.substring(0, sb.length() - 1));
					setResult(0x101, intent);
				} else {
					Intent intent = new Intent();
					intent.putExtra("catIds", "");
					setResult(0x101, intent);
				}
				// collects TBS page button statistics data
				TBS.Page.buttonClicked("筛选某一类目" + selectedIds.toString());
				TBS.Page.buttonClicked("完成");
				finish();
			}
		});
		return view;
	}

	/**
	 * Reads the activity's categories list directly, so every change to that list must be followed
	 * by notifyDataSetChanged.
	 */
	static class CateAdapter extends BaseAdapter {
		final CategoryFilterActivity activity;

		CateAdapter(CategoryFilterActivity activity) {
			this.activity = activity;
		}

		@Override
		public int getCount() {
			return activity.categories.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself, not the category.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			if (convertView == null) {
				LayoutInflater inflater = LayoutInflater.from(parent.getContext());
				convertView = inflater.inflate(R.layout.item_categories, parent, false);

				viewHolder = new ViewHolder(this);
				viewHolder.icon = (ImageView) convertView.findViewById(R.id.filter_category_checkbox);
				viewHolder.label = (TextView) convertView.findViewById(R.id.filter_category_name);
				convertView.setTag(viewHolder);

			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			// The id must be set before check or uncheck, which add or remove that id in the set;
			// a recycled holder gets the new row's id on each bind.
			viewHolder.categoryId = activity.categories.get(position).categoryId;
			viewHolder.label.setText(activity.categories.get(position).catName);

			// The set decides the mark on each bind; check re-adds an id already present and
			// uncheck removes one already absent, so binding leaves the set unchanged.
			if (selectedIds.contains(activity.categories.get(position).categoryId)) {
				viewHolder.check();
			} else {
				viewHolder.uncheck();
			}
			return convertView;
		}

		/**
		 * checked mirrors the drawn mark and is what toggle flips, so it must stay in step with
		 * icon and label.
		 */
		static class ViewHolder {
			final CateAdapter adapter;

			ImageView icon;
			TextView label;
			String categoryId;
			boolean checked;

			ViewHolder(CateAdapter adapter) {
				this.adapter = adapter;
				checked = false;
			}

			public void toggle() {
				checked = !checked;
				if (checked) {
					icon.setImageResource(R.drawable.category_filter_checkbox_selected);
					label.setTextColor(Color.argb(255, 210, 0, 0));
					// Row "0" is drawn checked but not stored, so choosing it alone leaves the set
					// empty.
					if (!categoryId.equals("0")) {
						selectedIds.add(categoryId);
					}
				} else {
					icon.setImageResource(R.drawable.category_filter_checkbox_unselected);
					label.setTextColor(Color.BLACK);
					// Removing an id that was never added, such as "0", leaves the set unchanged.
					selectedIds.remove(categoryId);
				}
			}

			public void uncheck() {
				checked = false;
				icon.setImageResource(R.drawable.category_filter_checkbox_unselected);
				label.setTextColor(Color.BLACK);
				selectedIds.remove(categoryId);
			}

			public void check() {
				checked = true;
				icon.setImageResource(R.drawable.category_filter_checkbox_selected);
				label.setTextColor(Color.argb(255, 210, 0, 0));
				if (!categoryId.equals("0")) {
					selectedIds.add(categoryId);
				}
			}
		}
	}
}
