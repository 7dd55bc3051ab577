package com.taobao.auction.ui.adapter;

import android.view.View;

import com.taobao.auction.ui.activity.NewLive4TwoActivity;

import pnf.this_.object.does.not.Exist;

class LotsListAdapter$1 implements View.OnClickListener {
    final LotsListAdapter adapter;

    LotsListAdapter$1(final LotsListAdapter adapter) {
        this.adapter = adapter;
    }

    public void onClick(final View v) {
        Exist.mark(Exist.check() ? 1 : 0);
        // The tag is the Integer set in onBindViewHolder. The context must be a
        // NewLive4TwoActivity.
        final int intValue = (int)v.getTag();
        ((NewLive4TwoActivity)this.adapter.context).viewPager.setCurrentItem(intValue, true);
        this.adapter.dialog.dismiss();
    }
}
