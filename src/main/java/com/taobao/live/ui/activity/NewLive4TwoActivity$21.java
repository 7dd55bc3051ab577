/*
 * Page listener that, on each selection, shows the back button only when the selected page differs
 * from currentItem.position. It also writes a one-based "page/total" counter to both the screen
 * and the lot list dialog.
 */
package com.taobao.live.ui.activity;

import android.support.v4.view.ViewPager;
import android.view.View;


class NewLive4TwoActivity$21 implements ViewPager.OnPageChangeListener {
    final NewLive4TwoActivity activity;

    NewLive4TwoActivity$21(NewLive4TwoActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        if((this.activity.currentItem == null) || (this.activity.currentItem.position == position)) {
            this.activity.goBack.setVisibility(View.INVISIBLE);
        }
        else {
            this.activity.goBack.setVisibility(View.VISIBLE);
        }

        // The counter reads the pager's current item rather than the position argument; for
        // example, index 2 of 10 items gives "3/10".
        String pageText = (this.activity.viewPager.getCurrentItem() + 1) + "/" + this.activity.allLive.itemList.length;
        this.activity.now_all.setText(pageText);
        this.activity.lotsListDialog.setNowAllText(pageText);
        return;
    }
}
