package com.taobao.auction.ui.fragment;

import android.view.View;


import taobao.auction.base.util.PMAnalytics;

class AlbumListFragment$2 implements View.OnClickListener {
    final AlbumListFragment outerFragment;

    AlbumListFragment$2(AlbumListFragment fragment) {
        this.outerFragment = fragment;
    }

    /**
     * Logs the click, then shares. The button is enabled only after initShareAction has created
     * mShareAction.
     */
    public void onClick(View view) {
        PMAnalytics.trackButtonClick("分享(native)");
        this.outerFragment.mShareAction.share(this.outerFragment.getActivity());
    }
}
