package com.taobao.common.ui.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;


public class ImageGalleryRecyclerView extends RecyclerView {
    public ImageGalleryRecyclerView(Context context, AttributeSet attrSet) {
        super(context, attrSet);
        // Registered in the constructor so every scroll after creation is checked.
        setOnScrollListener(new GralleyRecycleViewOnSrcollListener());
    }

    private View topChild;

    private OnItemScrollChangeListener itemScrollChangeListener;

    public void setOnItemScrollChangeListener(
            OnItemScrollChangeListener pOnItemScrollChangeListener) {
        this.itemScrollChangeListener = pOnItemScrollChangeListener;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // After every layout, child 0 is recorded and the listener is called even if that child
        // did not change. With no children, topChild becomes null and the listener is not called.
        topChild = getChildAt(0);
        if (itemScrollChangeListener != null && topChild != null) {
            itemScrollChangeListener.onItemScrollChanged(topChild,
                    getChildPosition(topChild));
        }
    }

    class GralleyRecycleViewOnSrcollListener extends RecyclerView.OnScrollListener {
        private GralleyRecycleViewOnSrcollListener() {
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // Compared by identity with the child recorded in onLayout or the last scroll. A
            // scroll that keeps the same view at index 0 sends nothing.
            View child = getChildAt(0);
            if (itemScrollChangeListener != null && child != null) {
                // notify only when the first visible child changes
                if (child != topChild) {
                    topChild = child;
                    itemScrollChangeListener.onItemScrollChanged(topChild, getChildPosition(topChild));
                }
            }
        }
    }

    /**
     * Gets the view at child index 0 and the position returned by getChildPosition.
     */
    public static interface OnItemScrollChangeListener {
        void onItemScrollChanged(View child, int position);
    }
}
