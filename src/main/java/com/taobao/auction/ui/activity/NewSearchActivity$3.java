/*
 * Click listener for the search button that calls SearchAllActivity.startSearchAll with the
 * activity.
 */
package com.taobao.auction.ui.activity;

import android.view.View;


class NewSearchActivity$3 implements View.OnClickListener {
    final NewSearchActivity activity;

    NewSearchActivity$3(NewSearchActivity newSearchActivity) {
        this.activity = newSearchActivity;
    }

    @Override
    public void onClick(View v) {
        SearchAllActivity.startSearchAll(this.activity);
    }
}
