package com.taobao.common.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

/**
 * The adapter wrapped in PMAdapterInner implements this to get one full-span header at position 0.
 * The wrapper detects it with instanceof.
 */
public interface PMHeaderAdapter {

    /**
     * Called when PMAdapterInner needs a new view holder to represent the header.
     *
     * @param parent   The group into which the new view will be added.
     * @param viewType The view type of the new view.
     * @return A new view holder for the header.
     */
    RecyclerView.ViewHolder onCreateHeader(ViewGroup parent, int viewType);

    /**
     * Called by PMAdapterInner to display the header at the specified position.
     *
     * @param holder   The view holder to update.
     * @param position The adapter position of the header.
     */
    void onBindHeader(RecyclerView.ViewHolder holder, int position);
}
