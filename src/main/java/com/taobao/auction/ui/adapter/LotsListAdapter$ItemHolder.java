/*
 * Holds the views of one lot grid cell: name, image, state label, description, mask and passed
 * label. ShanksViewUtil.bind is given the holder and item view to set them, and LotsListAdapter
 * switches their visibility by lot status.
 */
package com.taobao.auction.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.taobao.auction.util.ShanksViewUtil;

import mtopsdk.mtop.domain.IMTOPDataObject;

class LotsListAdapter$ItemHolder extends RecyclerView.ViewHolder implements IMTOPDataObject {
    final LotsListAdapter adapter;
    TextView lots_describe;
    NetworkImageView lots_img;
    View lots_mask;
    TextView lots_name;
    TextView lots_passed;
    TextView lots_state;

    public LotsListAdapter$ItemHolder(final LotsListAdapter adapter, final View itemView) {
        super(itemView);
        this.adapter = adapter;
        ShanksViewUtil.bind(this, itemView);
    }
}
