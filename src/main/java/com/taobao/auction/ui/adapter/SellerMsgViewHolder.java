/*
 * Row holder for a text-only content entry (type 4); CourtTrendsAdapter writes the result's title
 * into special_title_text and its desc into detail_text and adds no click handling.
 */
package com.taobao.auction.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.taobao.auction.util.ShanksViewUtil;

import mtopsdk.mtop.domain.IMTOPDataObject;

class SellerMsgViewHolder extends RecyclerView.ViewHolder implements IMTOPDataObject {
	final CourtTrendsAdapter adapter;
	public TextView special_title_text;
	public TextView detail_text;
	public SellerMsgViewHolder(CourtTrendsAdapter adapter, View view) {
		super(view);
		this.adapter = adapter;
		ShanksViewUtil.bindViews(this, view);
	}
}
