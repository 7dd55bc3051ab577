/*
 * Row holder for the loading placeholder (type 95); on each bind the adapter has the hosting
 * AuctionActivity show its loading view inside loading_container.
 */
package com.taobao.auction.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.taobao.auction.util.ShanksViewUtil;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class PageLoadingHolder extends RecyclerView.ViewHolder implements IMTOPDataObject {
	final CourtTrendsAdapter adapter;
	LinearLayout loading_container;
	public PageLoadingHolder(CourtTrendsAdapter adapter,View view) {
		super(view);
		this.adapter = adapter;
		ShanksViewUtil.bindViews(this, view);
	}
}
