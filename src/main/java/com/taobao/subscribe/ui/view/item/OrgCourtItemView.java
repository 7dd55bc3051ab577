/*
 * A RecyclerView row for the court entry: it inflates a fixed layout, opens CourtActivity on a tap
 * and uses none of the data bound to it. show and hide toggle the whole row.
 */
package com.taobao.subscribe.ui.view.item;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.taobao.common.ui.view.PMItemView;
import com.taobao.subscribe.R;
import com.taobao.subscribe.model.search.SearchInfo;
import com.taobao.subscribe.ui.activity.CourtActivity;

public class OrgCourtItemView extends PMItemView<SearchInfo> {

	public OrgCourtItemView(Context context) {
		super(context, LayoutInflater.from(context).inflate(R.layout.subscribe_org_court_item, null));
		// The layout was inflated without a parent, so the RecyclerView params are set here to
		// fill the list width.
		itemView.setLayoutParams(new RecyclerView.LayoutParams(
				RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
		
		itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CourtActivity.launch(v.getContext());
			}
		});
	}

	@Override
	public void bind(int position, SearchInfo data) {
	}
	
	public void show() {
		setViewsVisibility(View.VISIBLE, itemView);
	}
	
	public void hide() {
		// GONE hides the row's content and also frees its space.
		setViewsVisibility(View.GONE, itemView);
	}
}
