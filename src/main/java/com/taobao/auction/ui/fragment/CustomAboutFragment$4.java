package com.taobao.auction.ui.fragment;

import android.view.View;

import com.taobao.auction.R;

class CustomAboutFragment$4 implements View.OnClickListener {
    final CustomAboutFragment fragment;

    CustomAboutFragment$4(CustomAboutFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.openPage(R.string.statement,"file:///android_asset/copyright.html");
    }
}
