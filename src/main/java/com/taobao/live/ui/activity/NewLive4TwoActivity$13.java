/*
 * Click handler that scrolls the pager back to the lot at currentItem.position with animation and
 * hides the back button; with no current item or no pager it does nothing.
 */
package com.taobao.live.ui.activity;

import android.view.View;


class NewLive4TwoActivity$13 implements View.OnClickListener {
    final NewLive4TwoActivity activity;

    NewLive4TwoActivity$13(NewLive4TwoActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if((this.activity.currentItem != null) && (this.activity.viewPager != null)) {
            this.activity.goBack.setVisibility(View.INVISIBLE);
            this.activity.viewPager.setCurrentItem(this.activity.currentItem.position, true);
        }
        return;
    }
}
