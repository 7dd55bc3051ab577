/*
 * Click handler for the go-to-current button. When a current item and the pager both exist, it
 * hides the button and smoothly scrolls the pager to the current item's position.
 */
package com.taobao.auction.ui.activity;

import android.view.View;


class NewLive4TwoActivity$14 implements View.OnClickListener {
    final NewLive4TwoActivity activity;

    NewLive4TwoActivity$14(NewLive4TwoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.currentItem != null && activity.viewPager != null) {
            NewLive4TwoActivity.getIvGoToCurrent(activity).setVisibility(View.INVISIBLE);
            activity.viewPager.setCurrentItem(activity.currentItem.position, true);
        }
    }
}
