package com.taobao.common.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

/**
 * The adapter wrapped in PMAdapterInner implements this to get one full-span footer as the last
 * row. The wrapper detects it with instanceof.
 */
public interface PMFooterAdapter {

    /**
     * Called when PMAdapterInner needs a new view holder to represent the footer.
     *
     * @param parent   The group into which the new view will be added.
     * @param viewType The view type of the new view.
     * @return A new view holder for the footer.
     */
    RecyclerView.ViewHolder onCreateFooter(ViewGroup parent, int viewType);

    /**
     * Called by PMAdapterInner to display the footer at the specified position.
     *
     * @param holder   The view holder to update.
     * @param position The adapter position of the footer.
     */
    void onBindFooter(RecyclerView.ViewHolder holder, int position);
}
