/*
 * Click handler that calls VersionManager's checkUpdate with true and the fragment's activity;
 * CustomAboutFragment binds it to the version hint text.
 */
package com.taobao.auction.ui.fragment;

import android.view.View;

import com.taobao.auction.model.version.VersionManager;

class CustomAboutFragment$1 implements View.OnClickListener {
    final CustomAboutFragment fragment;

    CustomAboutFragment$1(CustomAboutFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        VersionManager.getInstance().checkUpdate(true, fragment.getActivity());
    }
}
