package com.taobao.auction.ui.fragment;

import android.view.View;

class AlbumListFragment$1 implements View.OnClickListener {
    final AlbumListFragment outerFragment;

    AlbumListFragment$1(AlbumListFragment fragment) {
        this.outerFragment = fragment;
    }

    /**
     * The close button finishes the whole host activity, not just this fragment.
     */
    public void onClick(View view) {
        this.outerFragment.getActivity().finish();
    }
}
