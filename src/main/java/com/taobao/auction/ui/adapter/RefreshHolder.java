/*
 * Row holder for the retry placeholder (type 96); the adapter shows an error view in
 * refresh_container whose click switches to loading and reloads through the fragment.
 */
package com.taobao.auction.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.taobao.auction.util.ShanksViewUtil;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class RefreshHolder extends RecyclerView.ViewHolder implements IMTOPDataObject {
	final CourtTrendsAdapter adapter;
	LinearLayout refresh_container;
	public RefreshHolder(CourtTrendsAdapter adapter,View view) {
		super(view);
		this.adapter = adapter;
		ShanksViewUtil.bindViews(this, view);
	}
}
