/*
 * Click listener for the back button that forwards the click to the activity's onBackPressed.
 */
package com.taobao.auction.ui.activity;

import android.view.View;


class NewSearchActivity$1 implements View.OnClickListener {
    final NewSearchActivity activity;

    NewSearchActivity$1(NewSearchActivity newSearchActivity) {
        this.activity = newSearchActivity;
    }

    @Override
    public void onClick(View v) {
        this.activity.onBackPressed();
    }
}
