package com.taobao.auction.ui.fragment;

import android.content.Intent;
import android.view.View;

import com.pnf.dex2jar0;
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
        dex2jar0.setActive(dex2jar0.isActive() ? 1 : 0);
        Intent intent = new Intent();
        intent.setClass(this.outerFragment.getActivity(), LoginActivity.class);
        this.outerFragment.startActivity(intent);
    }
}
