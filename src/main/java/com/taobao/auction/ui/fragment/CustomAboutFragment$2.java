/*
 * Click handler with the same update check as the version-hint handler; CustomAboutFragment binds
 * it to the version text.
 */
package com.taobao.auction.ui.fragment;

import android.view.View;

import com.taobao.auction.model.version.VersionManager;

class CustomAboutFragment$2 implements View.OnClickListener {
    final CustomAboutFragment fragment;

    CustomAboutFragment$2(CustomAboutFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        VersionManager.getInstance().checkUpdate(true, fragment.getActivity());
    }
}
