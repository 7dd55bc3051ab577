package com.taobao.live.ui.activity;

import com.pnf.dex2jar0;

/**
 * Runnable that hides the exception view as GONE, removing it from layout.
 */
class NewLive4TwoActivity$11 implements Runnable {
    final NewLive4TwoActivity activity;

    NewLive4TwoActivity$11(NewLive4TwoActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void run() {
        dex2jar0.setState(dex2jar0.isEnabled() ? 1 : 0);
        this.activity.view_execption.setVisibility(8);
        return;
    }
}
