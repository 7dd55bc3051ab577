/*
 * Row holder for a court content entry (type 3), exposing the views CourtTrendsAdapter fills on
 * bind: title, count, relative time, and either a nested two-column grid or one large image.
 */
package com.taobao.auction.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.taobao.auction.util.ShanksViewUtil;

import mtopsdk.mtop.domain.IMTOPDataObject;

class CourtItemsViewHolder extends RecyclerView.ViewHolder implements IMTOPDataObject{
	final CourtTrendsAdapter adapter;
	public LinearLayout content_ll;
	/**
	 * Hidden on the last row and on the row just before the end tip.
	 */
	public View time_line_bottom;
	public TextView blank_text;
	public TextView court_title_text;
	public TextView number_text;
	public RecyclerView recycle_items;
	public RelativeLayout item_img_rl;
	public NetworkImageView item_img;
	public TextView price_text;
	public TextView item_title;
	public TextView time_update_text;
	public CourtItemsViewHolder(CourtTrendsAdapter adapter, View view) {
		super(view);
		this.adapter = adapter;
		ShanksViewUtil.bindViews(this, view);
	}
}
