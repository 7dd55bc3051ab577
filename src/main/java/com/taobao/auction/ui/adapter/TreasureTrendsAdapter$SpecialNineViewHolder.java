/*
 * Holds the view type 1 row, which getItemViewType also uses for any unknown type. When the result
 * has two or more items, onBindViewHolder shows the nested three-column recycle_items grid; with
 * exactly one item it shows the single square item_img block instead. time_line_bottom and
 * blank_text trim the timeline at the end and start of the list. detail_rl is visible only for
 * status 3.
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

class TreasureTrendsAdapter$SpecialNineViewHolder extends RecyclerView.ViewHolder implements IMTOPDataObject {
	public TextView blank_text;
	public TextView number_text;
	public TextView time_update_text;
	public TextView special_title_text;
	public TextView time_text;
	public TextView deal_number_text;
	public TextView deal_money_text;
	public TextView price_text;
	public TextView status_text;
	public LinearLayout content_ll;
	public RelativeLayout detail_rl;
	public RelativeLayout item_img_rl;
	public RecyclerView recycle_items;
	public NetworkImageView item_img;
	public View time_line_bottom;
	public View divider;
	
    final TreasureTrendsAdapter adapter;

    public TreasureTrendsAdapter$SpecialNineViewHolder(TreasureTrendsAdapter paramTreasureTrendsAdapter, View paramView)
    {
        super(paramView);
        adapter = paramTreasureTrendsAdapter;
        ShanksViewUtil.inject(this, paramView);
    }
}
