/*
 * Holds the views of one bid row, found by id once in the inflated item_live_bid layout.
 * onBindViewHolder then sets the icon, coloured text, marker and badge on these fields on every
 * bind, including when a holder is recycled for another position.
 */
package com.taobao.auction.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.taobao.auction.R;

class LiveBidListAdapter$ItemHolder extends RecyclerView.ViewHolder {
    final LiveBidListAdapter adapter;
    View badge;
    ImageView imageView;
    View marker;
    TextView messageView;

    public LiveBidListAdapter$ItemHolder(final LiveBidListAdapter adapter, final View itemView) {
        super(itemView);
        this.adapter = adapter;
        this.messageView = (TextView)itemView.findViewById(R.id.bid_message);
        this.imageView = (ImageView)itemView.findViewById(R.id.bid_image);
        // The marker and badge are shown and hidden by position in binding, and the marker is
        // faded in by the shrink listener.
        this.marker = itemView.findViewById(R.id.bid_marker);
        this.badge = itemView.findViewById(R.id.item_badge);
    }
}
