/*
 * Runnable that hides the exception overlay view, so a message shown elsewhere can be cleared
 * later by posting this task.
 */
package com.taobao.live.ui.activity;

import android.view.View;

class NewLive4TwoActivity$11 implements Runnable {
    final NewLive4TwoActivity activity;

    NewLive4TwoActivity$11(NewLive4TwoActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.view_execption.setVisibility(View.GONE);
        return;
    }
}
