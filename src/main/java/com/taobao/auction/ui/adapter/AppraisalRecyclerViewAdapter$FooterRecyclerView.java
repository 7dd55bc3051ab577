package com.taobao.auction.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

/**
 * An inner adapter implements this to get one full-span row after its items.
 */
public interface AppraisalRecyclerViewAdapter$FooterRecyclerView {
        // create a new ViewHolder to represent your footer views
        RecyclerView.ViewHolder createFooterViewHolder(final ViewGroup parent, final int viewType);

        // bind the footer views with the ViewHolder.
        void bindFooterViewHolder(final RecyclerView.ViewHolder holder, final int position);
    }
