/*
 * Runnable that builds one bid message with LiveUtil.buildBidMsg from the captured index and text,
 * and appends it to the bid list adapter when it runs.
 */
package com.taobao.live.ui.activity;

import com.taobao.live.LiveUtil;

class NewLive4TwoActivity$3 implements Runnable {
    final NewLive4TwoActivity activity;
    final int index;
    final String text;

    NewLive4TwoActivity$3(NewLive4TwoActivity activity, int index, String text) {
        super();
        this.activity = activity;
        this.index = index;
        this.text = text;
    }

    @Override
    public void run() {
        this.activity.liveBidListAdapter.addBidMsg(LiveUtil.buildBidMsg(this.index, this.text));
        return;
    }
}
