/*
 * Row holder for the trailing spacer (type 93) of CourtTrendsAdapter; the adapter resizes blank_ll
 * to its blankHeight on every bind, so the holder stores nothing else.
 */
package com.taobao.auction.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.taobao.auction.util.ShanksViewUtil;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class BlankHolder extends RecyclerView.ViewHolder implements IMTOPDataObject{
	final CourtTrendsAdapter adapter;
	LinearLayout blank_ll;
	public BlankHolder(CourtTrendsAdapter adapter, View itemView) {
		super(itemView);
		this.adapter = adapter;
		ShanksViewUtil.bindViews(this, itemView);
	}
}
