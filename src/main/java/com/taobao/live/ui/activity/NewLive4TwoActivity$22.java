/*
 * Dialog button handler that leaves the live screen. It clears the global inLive flag and
 * isCastRunning before calling finish. It then sets the exit animation, which Android applies only
 * when it is called right after finish.
 */
package com.taobao.live.ui.activity;

import android.content.DialogInterface;

import com.taobao.common.config.RouterConfigManager;
import com.taobao.live.R;

class NewLive4TwoActivity$22 implements DialogInterface.OnClickListener {
    final NewLive4TwoActivity activity;

    NewLive4TwoActivity$22(NewLive4TwoActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        RouterConfigManager.liveConfig.inLive = false;
        this.activity.isCastRunning = false;
        this.activity.finish();
        this.activity.overridePendingTransition(R.anim.live_activity_blank, R.anim.live_bottom_out);
        return;
    }
}
