/*
 * Click handler bound to the contact text; it opens the bundled agreement asset page, titled with
 * the agreement string.
 */
package com.taobao.auction.ui.fragment;

import android.view.View;

import com.taobao.auction.R;

class CustomAboutFragment$6 implements View.OnClickListener {
    final CustomAboutFragment fragment;

    CustomAboutFragment$6(CustomAboutFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.openPage(R.string.agreement,"file:///android_asset/agreement.html");
    }
}
