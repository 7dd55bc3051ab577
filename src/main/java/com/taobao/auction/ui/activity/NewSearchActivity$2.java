/*
 * Click listener shared by both tab views. It passes the clicked view to checkTab, whose id picks
 * the tab style and fragment.
 */
package com.taobao.auction.ui.activity;

import android.view.View;


class NewSearchActivity$2 implements View.OnClickListener {
    final NewSearchActivity activity;

    NewSearchActivity$2(NewSearchActivity newSearchActivity) {
        this.activity = newSearchActivity;
    }

    @Override
    public void onClick(View v) {
        this.activity.checkTab(v);
    }
}
