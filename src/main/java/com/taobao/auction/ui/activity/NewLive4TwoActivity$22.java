/*
 * Page change listener for the item pager that handles only selection. On each selected page it
 * shows the go-to-current button unless the page is the current item. It then refreshes the page
 * index label and the bid dialog's copy of that index.
 */
package com.taobao.auction.ui.activity;

import android.support.v4.view.ViewPager;
import android.view.View;


class NewLive4TwoActivity$22 implements ViewPager.OnPageChangeListener {
    final NewLive4TwoActivity activity;

    NewLive4TwoActivity$22(NewLive4TwoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageSelected(int position) {
        if (activity.currentItem != null && activity.currentItem.position != position) {
            NewLive4TwoActivity.getIvGoToCurrent(activity).setVisibility(View.VISIBLE);
        } else {
            NewLive4TwoActivity.getIvGoToCurrent(activity).setVisibility(View.INVISIBLE);
        }
        // A 1-based index over the item count: page 0 of 12 items gives "1/12". The index comes
        // from getCurrentItem, not from the position argument.
        String pageText = activity.viewPager.getCurrentItem() + 1 + "/" + NewLive4TwoActivity.getLiveData(activity).itemList.length;
        NewLive4TwoActivity.getTvPageIndex(activity).setText("" + pageText);
        NewLive4TwoActivity.getBidDialog(activity).setPageIndex(pageText);
    }
}
