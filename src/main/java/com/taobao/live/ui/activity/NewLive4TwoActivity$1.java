/*
 * Click handler for the refresh control: it reloads data through initData, then hides the refresh
 * view and shows the loading indicator with a waiting message while entry is retried.
 */
package com.taobao.live.ui.activity;

import android.view.View;


class NewLive4TwoActivity$1 implements View.OnClickListener {
    final NewLive4TwoActivity activity;

    NewLive4TwoActivity$1(NewLive4TwoActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.initData();
        this.activity.wait_text.setText("正在进入直播大厅");
        this.activity.refresh.setVisibility(View.GONE);
        this.activity.loading.setVisibility(View.VISIBLE);
        return;
    }
}
