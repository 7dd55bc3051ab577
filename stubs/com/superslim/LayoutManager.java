package com.superslim;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * Stand-in for the sectioned (sticky-header) layout manager library, which no repository serves:
 * it lays the items out as a vertical list. b() and d() are the first and last visible positions.
 */
public class LayoutManager extends LinearLayoutManager {

    public LayoutManager(Context context) {
        super(context);
    }

    public int b() {
        return findFirstVisibleItemPosition();
    }

    public int d() {
        return findLastVisibleItemPosition();
    }
}
