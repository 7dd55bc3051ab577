/*
 * Holds the text views of one chat-room message row. ShanksViewUtil.bind receives the holder and
 * its item view to set the fields. Binding reads them per view type: types 2 and 3 use auctionNo,
 * while type 1 uses the two titles.
 */
package com.taobao.auction.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.taobao.auction.util.ShanksViewUtil;

import mtopsdk.mtop.domain.IMTOPDataObject;

class LiveMessageAdaptor$ViewHolder extends RecyclerView.ViewHolder implements IMTOPDataObject {
    public TextView auctionNo;
    public TextView bottomTitle;
    public TextView message;
    public TextView time;
    public TextView topTitle;
    final LiveMessageAdaptor adaptor;

    public LiveMessageAdaptor$ViewHolder(final LiveMessageAdaptor adaptor, final View itemView) {
        super(itemView);
        this.adaptor = adaptor;
        ShanksViewUtil.bind(this, itemView);
    }
}
