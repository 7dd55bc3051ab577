/*
 * Click handler that only calls showQuitConfirm; the screen is not closed here, so leaving depends
 * on that confirmation.
 */
package com.taobao.live.ui.activity;

import android.view.View;

class NewLive4TwoActivity$20 implements View.OnClickListener {
    final NewLive4TwoActivity activity;

    NewLive4TwoActivity$20(NewLive4TwoActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.showQuitConfirm();
        return;
    }
}
