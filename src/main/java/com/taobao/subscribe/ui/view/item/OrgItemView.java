/*
 * A RecyclerView row that shows one organization's name from a SearchInfo and opens
 * SellerInfoActivity for it on a tap. bind stores the item, so the click listener, which is
 * created once, always uses the item the row shows now.
 */
package com.taobao.subscribe.ui.view.item;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.taobao.common.ui.view.PMItemView;
import com.taobao.subscribe.R;
import com.taobao.subscribe.model.search.SearchInfo;
import com.taobao.subscribe.ui.activity.SellerInfoActivity;

public class OrgItemView extends PMItemView<SearchInfo> {
	/**
	 * This stays null until the first bind, so bind must run before the row can be clicked.
	 */
	SearchInfo searchInfo;
	private TextView nameView;

	public OrgItemView(Context context) {
		super(context, LayoutInflater.from(context).inflate(R.layout.subscribe_org_item, null));
		itemView.setLayoutParams(new RecyclerView.LayoutParams(
				RecyclerView.LayoutParams.MATCH_PARENT,
				RecyclerView.LayoutParams.WRAP_CONTENT));
		itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The id is passed unchanged, and orgType is turned into a string.
				SellerInfoActivity.startActivity(v.getContext(), searchInfo.id,
						String.valueOf(searchInfo.orgType));

			}
		});
		nameView = (TextView) findView(R.id.name);
	}

	@Override
	public void bind(int position, SearchInfo data) {
		// The item is replaced on every bind as the row is recycled.
		searchInfo = data;
		nameView.setText(data.name);
	}
}
