package com.superslim;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for the sectioned (sticky-header) layout manager library, which no repository serves:
 * it lays the items out as a vertical list. b() and d() are the first and last visible positions.
 */
public class LayoutManager extends LinearLayoutManager {

    public LayoutManager(Context context) {
        super(context);
    }

    /**
     * As in the library (on the RecyclerView of its time), an item whose height matches the parent
     * wraps its content: only a fixed height is kept in the scrolling direction.
     */
    @Override
    public void measureChildWithMargins(View child, int widthUsed, int heightUsed) {
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
        if (lp.height != ViewGroup.LayoutParams.MATCH_PARENT) {
            super.measureChildWithMargins(child, widthUsed, heightUsed);
            return;
        }
        int widthSpec = getChildMeasureSpec(getWidth(), getWidthMode(),
                getPaddingLeft() + getPaddingRight() + lp.leftMargin + lp.rightMargin + widthUsed, lp.width, canScrollHorizontally());
        child.measure(widthSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
    }

    public int b() {
        return findFirstVisibleItemPosition();
    }

    public int d() {
        return findLastVisibleItemPosition();
    }
}
