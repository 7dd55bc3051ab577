/*
 * Filter screen with two single-choice groups, status and sort order, built in code as rows under
 * one container. The rows of each group are kept in tab1 and tab2, and the chosen label of each
 * group in currentTab1 and currentTab2. A row click updates these fields and the rows' selected
 * state. The initial choice comes from the "tab1" and "tab2" extras that startActivity sets. The
 * finish button posts a FilterEvent with both labels on the default EventBus and closes; back
 * closes without posting.
 */
package com.taobao.treasure.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.taobao.common.app.AuctionActivity;
import com.taobao.treasure.R;
import com.taobao.treasure.event.FilterEvent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import taobao.auction.base.util.PMAnalytics;

public class FilterActivity extends AuctionActivity implements View.OnClickListener {
	
	/**
	 * These labels are the shown text and also the values passed in extras and in FilterEvent.
	 */
	public static final String ALL = "全部";//Tab1
	public static final String START = "即将开始";//Tab1
	public static final String ING = "正在进行";//Tab1
	public static final String END = "已结束";// Tab1
	public static final String PRICE_DEFAULT = "默认排序";//Tab2
	public static final String PRICE_DESC = "价格从高到低";//Tab2
	public static final String PRICE_ASC = "价格从低到高";// Tab2

	/**
	 * Rows in display order, matching items and sortItems index by index; onCreate selects a row
	 * by the index of its label.
	 */
	List<View> tab1 = new ArrayList<View>();
	List<View> tab2 = new ArrayList<View>();
	String currentTab1 = ALL;
	String currentTab2 = PRICE_DEFAULT;
	@Override
	public View onCreateAuctionActionBar(LayoutInflater inflater) {
		View root = inflater.inflate(R.layout.treasure_action_bar_filter, null);
		root.findViewById(R.id.treasure_action_back).setOnClickListener(this);;
		root.findViewById(R.id.finish).setOnClickListener(this);;
		return root;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.treasure_activity_filter);
		ViewGroup container = (ViewGroup)findViewById(R.id.container);
		// Children are added in order: the status title, four status rows, the sort title, then
		// three sort rows.
		setTitle(container, "状态", R.mipmap.treasure_icon_states);
		List<String> items = new ArrayList<String>();
		items.add(ALL);
		items.add(START);
		items.add(ING);
		items.add(END);
		for (String s : items) {
			tab1.add(setContent(container, s));
		}
		
		setTitle(container, "排序", R.mipmap.treasure_icon_sorting);
		List<String> sortItems = new ArrayList<String>();
		sortItems.add(PRICE_DEFAULT);
		sortItems.add(PRICE_DESC);
		sortItems.add(PRICE_ASC);
		for (String s : sortItems) {
			tab2.add(setContent(container, s));
		}
		// The "tab1" and "tab2" extras replace the defaults. One that equals none of the labels
		// keeps the first label.
		Intent intent = getIntent();
		if(intent != null) {
			// indexOf gives -1 for a null or unknown extra, and Math.max turns that into 0; for
			// example, tab1 "已结束" gives index 3.
			int index1 = Math.max(0, items.indexOf(intent.getStringExtra("tab1")));
			int index2 = Math.max(0, sortItems.indexOf(intent.getStringExtra("tab2")));
			currentTab1 = items.get(index1);
			currentTab2 = sortItems.get(index2);
			View v1 = tab1.get(index1);
			View v2 = tab2.get(index2);
			v1.setSelected(true);
			v2.setSelected(true);
		}else {
			// Without an intent, the first row of each group is selected, matching the field
			// defaults.
			tab1.get(0).setSelected(true);
			tab2.get(0).setSelected(true);
		}
		
	}
	
	@SuppressLint("InflateParams")
	private void setTitle(ViewGroup parent, String title, int icon) {
		// Inflating against the parent without attaching gives the row the container's layout
		// params; addView attaches it below.
		View view = getLayoutInflater().inflate(R.layout.treasure_item_filter_title, parent, false);
		((TextView)view.findViewById(R.id.item_title)).setText(title);
		((ImageView)view.findViewById(R.id.icon_states)).setImageResource(icon);
		parent.addView(view);
	}
	
	@SuppressLint("InflateParams")
	private View setContent(ViewGroup parent, final String s) {
		View view = getLayoutInflater().inflate(R.layout.treasure_item_filter_content, parent, false);
		((TextView)view.findViewById(R.id.item_content)).setText(s);
		// Each row has its own listener that captures its label s; the row's list membership
		// decides which group changes.
		view.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				PMAnalytics.trackClick(s, PMAnalytics.ClickType.Button);
				// Each row sits in only one list, so only one block runs. It selects the clicked
				// row and deselects the rest of its group.
				if(tab1.contains(v)) {
					currentTab1 = s;
					v.setSelected(true);
					for(View v1: tab1) {
						if(v1 == v) {
							continue;
						}
						v1.setSelected(false);
					}
				}
				if(tab2.contains(v)) {
					currentTab2 = s;
					v.setSelected(true);
					for(View v1: tab2) {
						if(v1 == v) {
							continue;
						}
						v1.setSelected(false);
					}
				}
				
			}
		});
		parent.addView(view);
		return view;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if(id == R.id.treasure_action_back) {
			finish();
		}else if(id == R.id.finish) {
			// Posted before finish, carrying both current labels, even when the user changed
			// neither.
			EventBus.getDefault().post(new FilterEvent(currentTab1, currentTab2));
			finish();
		}
	}

	/**
	 * Values outside each group's labels fall back to that group's first label.
	 */
	public static void startActivity(Context context, String tab1, String tab2) {
		Intent intent = new Intent();
		intent.setClass(context, FilterActivity.class);
		intent.putExtra("tab1", tab1);
		intent.putExtra("tab2", tab2);
		context.startActivity(intent);
	}
}
