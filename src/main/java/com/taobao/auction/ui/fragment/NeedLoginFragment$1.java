package com.taobao.auction.ui.fragment;

import android.content.Intent;
import android.view.View;

import com.taobao.auction.ui.activity.LoginActivity;

class NeedLoginFragment$1 implements View.OnClickListener{
    final NeedLoginFragment outerFragment;

    NeedLoginFragment$1(NeedLoginFragment fragment) {
        this.outerFragment = fragment;
    }

    /**
     * Opens LoginActivity with an explicit intent. No extras are passed and no result is awaited.
     */
    public void onClick(View view) {
        Intent intent = new Intent();
        intent.setClass(this.outerFragment.getActivity(), LoginActivity.class);
        this.outerFragment.startActivity(intent);
    }
}
