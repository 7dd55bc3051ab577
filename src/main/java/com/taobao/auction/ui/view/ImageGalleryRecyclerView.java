/*
 * RecyclerView that reports its first laid-out child and that child's position to an
 * OnItemScrollChangeListener. The constructor installs a scroll listener that notifies when
 * scrolling brings a different view to child 0. onLayout notifies after every layout, even when
 * the first child is unchanged. Both paths share currentChild.
 */
package com.taobao.auction.ui.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

public class ImageGalleryRecyclerView extends RecyclerView {

    public void setOnItemScrollChangeListener(OnItemScrollChangeListener listener) {
        this.itemScrollListener = listener;
    }
    View currentChild;
    OnItemScrollChangeListener itemScrollListener;

    public ImageGalleryRecyclerView(Context context, AttributeSet atts) {
        super(context, atts);
        // The scroll listener reads and writes currentChild and itemScrollListener directly.
        this.setOnScrollListener(new GralleyRecycleViewOnSrcollListener(this));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Resetting currentChild here keeps the scroll listener's change check in step with the
        // latest layout.
        currentChild = getChildAt(0);
        if (itemScrollListener != null && currentChild != null) {
            itemScrollListener.onItemChanged(currentChild, getChildPosition(currentChild));
        }
    }

    public interface OnItemScrollChangeListener {
        void onItemChanged(View currentView, int position);
    }
}
