package com.taobao.auction.ui.activity;

import android.content.Context;

import com.alibaba.android.ohtips.Ohtips;
import com.alibaba.android.ohtips.model.Tips;

/**
 * Registered for each parsed tip in DemoActivity$11. Its callback passes the owning DemoActivity
 * to Ohtips.
 */
class DemoActivity$11$1 implements Ohtips.OnPrepareTipsDone {
    final DemoActivity$11 task;

    DemoActivity$11$1(DemoActivity$11 task) {
        this.task = task;
    }

    @Override
    public void onPrepareDone(Context context, Tips tips) {
        Ohtips.check(this.task.activity);
    }
}
