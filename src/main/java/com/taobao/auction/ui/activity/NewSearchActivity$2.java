package com.taobao.auction.ui.activity;

import android.view.View;

import pnf.this_.object.does.not.Exist;

/**
 * Shared by both tabs. It forwards the clicked view so checkTab can read its id.
 */
class NewSearchActivity$2 implements View.OnClickListener {
    final NewSearchActivity activity;

    NewSearchActivity$2(NewSearchActivity newSearchActivity) {
        this.activity = newSearchActivity;
    }

    @Override
    public void onClick(View v) {
        Exist.b(Exist.a() ? 1 : 0);
        this.activity.checkTab(v);
    }
}
