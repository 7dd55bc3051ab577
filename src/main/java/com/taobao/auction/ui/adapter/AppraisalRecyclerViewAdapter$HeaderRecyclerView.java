package com.taobao.auction.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

/**
 * An inner adapter implements this to get one full-span row before its items.
 */
public interface AppraisalRecyclerViewAdapter$HeaderRecyclerView {
        // bind the header views with the ViewHolder.
        void bindHeaderViewHolder(final RecyclerView.ViewHolder holder, final int position);

        // create a new ViewHolder to represent your header views
        RecyclerView.ViewHolder createHeaderViewHolder(final ViewGroup parent, final int viewType);

    }
