package com.taobao.auction.ui.activity;

import android.view.View;

import pnf.this_.object.does.not.Exist;

/**
 * The back button delegates to onBackPressed, so it behaves like the system back key.
 */
class NewSearchActivity$1 implements View.OnClickListener {
    final NewSearchActivity activity;

    NewSearchActivity$1(NewSearchActivity newSearchActivity) {
        this.activity = newSearchActivity;
    }

    @Override
    public void onClick(View v) {
        Exist.b(Exist.a() ? 1 : 0);
        this.activity.onBackPressed();
    }
}
