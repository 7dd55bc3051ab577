/*
 * Click handler that restarts loading. It triggers the activity's data load, sets a loading tip
 * text, hides the preview layout and shows the loading layout in its place.
 */
package com.taobao.auction.ui.activity;

import android.view.View;


class NewLive4TwoActivity$1 implements View.OnClickListener {
    final NewLive4TwoActivity activity;

    NewLive4TwoActivity$1(NewLive4TwoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.loadData();
        NewLive4TwoActivity.getTvTip(activity).setText("正在进入直播大厅");
        NewLive4TwoActivity.getLayoutPreview(activity).setVisibility(View.GONE);
        NewLive4TwoActivity.getLayoutLoading(activity).setVisibility(View.VISIBLE);
    }
}
