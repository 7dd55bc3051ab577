/*
 * Handles clicks on lot cells: it reads the Integer tag set during binding, pages
 * NewLive4TwoActivity's view pager to that index with smooth scrolling, and dismisses the lots
 * dialog.
 */
package com.taobao.auction.ui.adapter;

import android.view.View;

import com.taobao.auction.ui.activity.NewLive4TwoActivity;


class LotsListAdapter$1 implements View.OnClickListener {
    final LotsListAdapter adapter;

    LotsListAdapter$1(final LotsListAdapter adapter) {
        this.adapter = adapter;
    }

    public void onClick(final View v) {
        // Unboxing requires the tag to be a non-null Integer.
        final int intValue = (int)v.getTag();
        ((NewLive4TwoActivity)this.adapter.context).viewPager.setCurrentItem(intValue, true);
        this.adapter.dialog.dismiss();
    }
}
