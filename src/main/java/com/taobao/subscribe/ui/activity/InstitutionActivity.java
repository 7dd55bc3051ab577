/*
 * Hosts a SearchFragment for one category name and builds a custom action bar around it. The bar
 * shows that name as its title, finishes the activity from its back control, and opens
 * SearchActivity with the same name from its search control. The name comes from the "name" extra
 * that startActivity sets, and falls back to the field's default when the extra is missing or
 * empty.
 */
package com.taobao.subscribe.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.taobao.common.app.AuctionActivity;
import com.taobao.subscribe.R;
import com.taobao.subscribe.ui.fragment.SearchFragment;

import taobao.auction.base.util.StringUtil;

public class InstitutionActivity extends AuctionActivity {

	/**
	 * Category label shared by the fragment and SearchActivity; onCreate overwrites it from the
	 * extra before adding the fragment.
	 */
	String name = "找机构";
	public static final String institution = "找机构";
	public static final String court = "法院";
	public static final String following = "关注的机构";

	@Override
	public View onCreateAuctionActionBar(LayoutInflater inflater) {
		View view = inflater.inflate(R.layout.subscribe_action_bar_search, null);
		view.findViewById(R.id.action_go_to_search).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						toast("go to search");
						SearchActivity.startActivity(InstitutionActivity.this,
								name);
					}
				});
		view.findViewById(R.id.action_back).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
		((TextView) view.findViewById(R.id.action_bar_title)).setText(name);
		return view;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent intent = getIntent();
		if ((intent != null)
				&& !StringUtil.isEmpty(intent.getStringExtra("name"))) {
			name = intent.getStringExtra("name");
		}

		setContentView(R.layout.subscribe_activity_search);

		// Only on a fresh start: after recreation the fragment manager restores the existing
		// fragment, so adding again would put a second copy in the container.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.container, SearchFragment.getFragment(name))
					.commit();
		}
	}

	public static void startActivity(Context context, String name) {
		Intent intent = new Intent(context, InstitutionActivity.class);
		intent.putExtra("name", name);

		context.startActivity(intent);
	}
}
