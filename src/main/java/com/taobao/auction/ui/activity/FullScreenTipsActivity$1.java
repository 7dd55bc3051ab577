package com.taobao.auction.ui.activity;

import android.view.View;

/**
 * Tapping the image dismisses the tip, with the fade applied in finish().
 */
class FullScreenTipsActivity$1 implements View.OnClickListener {
    final FullScreenTipsActivity activity;

    FullScreenTipsActivity$1(FullScreenTipsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.finish();
    }
}
