/*
 * Holds the text-only message row, view type 2. onBindViewHolder puts the result's title into
 * special_title_text and its desc into detail_text, and this row has no click handling.
 */
package com.taobao.auction.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.taobao.auction.util.ShanksViewUtil;

import mtopsdk.mtop.domain.IMTOPDataObject;

class TreasureTrendsAdapter$SellerMsgViewHolder extends RecyclerView.ViewHolder implements IMTOPDataObject {

    public TextView special_title_text;
    public TextView detail_text;
    final TreasureTrendsAdapter adapter;
	public TreasureTrendsAdapter$SellerMsgViewHolder(TreasureTrendsAdapter paramTreasureTrendsAdapter, View paramView)
    {
        super(paramView);
        adapter = paramTreasureTrendsAdapter;
        ShanksViewUtil.inject(this, paramView);
    }
}
