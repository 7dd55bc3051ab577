/*
 * Wraps the caller's empty view as a holder so the wrapping adapter can show it as an unbound row.
 */
package com.taobao.auction.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class AppraisalRecyclerViewAdapter$EmptyViewHolder extends RecyclerView.ViewHolder {
    public AppraisalRecyclerViewAdapter$EmptyViewHolder(View itemView) {
            super(itemView);
        }
    }
