/*
 * Row holder for the empty-result placeholder (type 97); the adapter has the hosting
 * AuctionActivity show its error view inside nothing_container, with no click action.
 */
package com.taobao.auction.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.taobao.auction.util.ShanksViewUtil;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class NothingHolder extends RecyclerView.ViewHolder implements IMTOPDataObject{
	final CourtTrendsAdapter adapter;
	LinearLayout nothing_container;
	public NothingHolder(CourtTrendsAdapter adapter,View view) {
		super(view);
		this.adapter = adapter;
		ShanksViewUtil.bindViews(this, view);
	}
}
