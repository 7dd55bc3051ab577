/*
 * Holds one share tile's icon, label and container views, and reports taps on the container to the
 * listener with the tile's position.
 */
package com.taobao.auction.component.share;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.taobao.auction.R;

public class ShareAdapter$ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    ImageView icon;
    TextView label;
    View container;
    OnItemClickListener listener;
    /**
     * Written by ShareAdapter.bindItem on each bind, so onClick reports the position last bound to
     * this holder.
     */
    int position;

    @Override
    public void onClick(View v) {
        listener.onItemClick(position);
    }

    public ShareAdapter$ViewHolder(View itemView, OnItemClickListener listener) {
        super(itemView);
        icon = (ImageView) itemView.findViewById(R.id.icon);
        label = (TextView) itemView.findViewById(R.id.label);
        container = itemView.findViewById(R.id.container);
        this.listener = listener;
        container.setOnClickListener(this);
    }
}
