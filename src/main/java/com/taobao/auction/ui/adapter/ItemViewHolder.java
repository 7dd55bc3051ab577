/*
 * Holds one cell of the treasure trends grid. It looks up the picture, price text and clickable
 * container once when created, so each bind reuses them.
 */
package com.taobao.auction.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.taobao.auction.R;

public class ItemViewHolder extends RecyclerView.ViewHolder {
    final TrendsNineAdapter adapter;
    NetworkImageView imageView;
    TextView priceView;
    RelativeLayout container;

    /**
     * Each id must exist in the inflated layout, and the casts fix the view types that
     * onBindViewHolder relies on.
     */
    public ItemViewHolder(TrendsNineAdapter adapter,View view) {
        super(view);
        this.adapter = adapter;
        imageView = (NetworkImageView) view.findViewById(R.id.item_pic);
        priceView = (TextView) view.findViewById(R.id.item_price);
        container = (RelativeLayout) view.findViewById(R.id.trends_container);

    }
}
