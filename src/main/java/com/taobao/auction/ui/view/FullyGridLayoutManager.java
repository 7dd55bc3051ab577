/*
 * A GridLayoutManager that sizes the RecyclerView to its content rather than to the space offered.
 * onMeasure has measureItem write a sample cell size into the shared cellSize array. It then adds
 * one cell length along the layout direction for each index that is a multiple of the span count,
 * and takes one cell across. An EXACTLY spec replaces the computed size.
 */
package com.taobao.auction.ui.view;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;


public class FullyGridLayoutManager extends GridLayoutManager {

    /**
     * Output buffer reused by measureItem: index 0 is the cell width and index 1 the cell height,
     * margins included.
     */
    private int[] cellSize = new int[2];

    public FullyGridLayoutManager(Context context, int span) {
        super(context, span);
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        int widthMode = View.MeasureSpec.getMode(widthSpec);
        int heightMode = View.MeasureSpec.getMode(heightSpec);
        int widthSize = View.MeasureSpec.getSize(widthSpec);
        int heightSize = View.MeasureSpec.getSize(heightSpec);
        int width = 0;
        int height = 0;

        int itemcount = getItemCount();
        final int span = getSpanCount();

        for (int i = 0; i < itemcount; i++) {
            measureItem(recycler,
                    i,
                    View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED),
                    cellSize);
            if (getOrientation() == HORIZONTAL) {
                // Horizontal: a new column starts every span items. For example, 7 items at span 3
                // add three cell widths (i = 0, 3, 6), while the height stays one cell.
                width = i % span == 0 ? width + cellSize[0] : width;
                height = i == 0 ? cellSize[1] : height;
            } else {
                // Vertical: 7 items at span 3 likewise give three rows of cell height, and the
                // width is one cell.
                height = i % span == 0 ? height + cellSize[1] : height;
                width = i == 0 ? cellSize[0] : width;
            }

        }
        // EXACTLY takes the given size. AT_MOST and UNSPECIFIED keep the computed value.
        switch (widthMode) {
            case View.MeasureSpec.EXACTLY:
                width = widthSize;
            case View.MeasureSpec.AT_MOST:
            case View.MeasureSpec.UNSPECIFIED:

        }
        switch (heightMode) {
            case View.MeasureSpec.EXACTLY:
                height = heightSize;
            case View.MeasureSpec.AT_MOST:
            case View.MeasureSpec.UNSPECIFIED:

        }
        setMeasuredDimension(width, height);
    }

    // The first item is measured as a sample for every cell, margins included.
    private void measureItem(RecyclerView.Recycler recycler, int index, int w, int h, int[] size) {
        if (index < getItemCount()) {
            try {
                View view = recycler.getViewForPosition(0);
                if (view == null) {
                    return;
                }

                RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view.getLayoutParams();

                // The child specs subtract this manager's padding and honour the item's own layout
                // width and height.
                int widthSpec = ViewGroup.getChildMeasureSpec(w, getPaddingLeft() + getPaddingRight(), lp.width);
                int heightSpec = ViewGroup.getChildMeasureSpec(h, getPaddingTop() + getPaddingBottom(), lp.height);

                view.measure(widthSpec, heightSpec);
                size[0] = view.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
                size[1] = view.getMeasuredHeight() + lp.bottomMargin + lp.topMargin;

                // Returns the view to the recycler so the real layout pass can reuse it.
                recycler.recycleView(view);
            } catch (Exception e) {
                // On any failure the stack trace is printed and size keeps its earlier values,
                // which are zero on the first call.
                e.printStackTrace();
            }
        }
    }
}
