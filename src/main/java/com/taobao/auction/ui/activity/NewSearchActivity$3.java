package com.taobao.auction.ui.activity;

import android.view.View;

import pnf.this_.object.does.not.Exist;

/**
 * Opens the search-all screen, using this activity as the context.
 */
class NewSearchActivity$3 implements View.OnClickListener {
    final NewSearchActivity activity;

    NewSearchActivity$3(NewSearchActivity newSearchActivity) {
        this.activity = newSearchActivity;
    }

    @Override
    public void onClick(View v) {
        Exist.b(Exist.a() ? 1 : 0);
        SearchAllActivity.startSearchAll(this.activity);
    }
}
