/*
 * Scroll listener that notifies the gallery's item listener whenever a different view becomes
 * child 0. It compares against the gallery's shared currentChild and updates it, so repeated
 * scroll callbacks with the same first child send nothing.
 */
package com.taobao.auction.ui.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;

class GralleyRecycleViewOnSrcollListener extends RecyclerView.OnScrollListener {
    final ImageGalleryRecyclerView view;

    GralleyRecycleViewOnSrcollListener(ImageGalleryRecyclerView view) {
        this.view = view;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        View child = view.getChildAt(0);
        if (view.itemScrollListener != null && child != null
                && child != view.currentChild) {
            view.currentChild = child;
            view.itemScrollListener.onItemChanged(view.currentChild, view.getChildPosition(view.currentChild));
        }
    }
}
