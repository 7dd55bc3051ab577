/*
 * Click handler for the bid list expand toggle, which slides the list up to show rows past the
 * first four and back down again. Each branch flips the expanded flag, animates between 0 and the
 * stored offset, informs the adapter, and refreshes rows 4 and 5. The toggle icon is then set from
 * the new flag.
 */
package com.taobao.auction.ui.activity;

import android.view.View;

import com.taobao.auction.model.feed.util.DensityUtil;


class NewLive4TwoActivity$18 implements View.OnClickListener {
    final NewLive4TwoActivity activity;

    NewLive4TwoActivity$18(NewLive4TwoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!NewLive4TwoActivity.isExpanded(activity)) {
            // With four or fewer bids no row is hidden, so the list stays collapsed.
            if (activity.bidAdapter.getItemCount() <= 4) {
                return;
            }
            NewLive4TwoActivity.setExpanded(activity, true);
            // The offset is 20 dp for each row past four plus 14 dp, negated so the list moves up;
            // for 7 items at 1 px per dp this gives -(20 × 3) - 14 = -74 px.
            NewLive4TwoActivity.setListTranslationY(activity, -DensityUtil.dipToPx(20.0F) * (activity.bidAdapter.getItemCount() - 4) - DensityUtil.dipToPx(14.0F));
            activity.animateTranslationY(0.0F, NewLive4TwoActivity.getListOffset(activity));
            activity.bidAdapter.setExpanded(NewLive4TwoActivity.isExpanded(activity));
            activity.bidAdapter.notifyItemChanged(4);
            if (activity.bidAdapter.getItemCount() > 5) {
                activity.bidAdapter.notifyItemChanged(5);
            }
        } else {
            NewLive4TwoActivity.setExpanded(activity, false);
            activity.animateTranslationY(NewLive4TwoActivity.getListOffset(activity), 0.0F);
            activity.bidAdapter.setExpanded(NewLive4TwoActivity.isExpanded(activity));
            activity.bidAdapter.notifyItemChanged(4);
            if (activity.bidAdapter.getItemCount() > 5) {
                activity.bidAdapter.notifyItemChanged(5);
            }
        }
        if (NewLive4TwoActivity.isExpanded(activity)) {
            NewLive4TwoActivity.getIvExpandToggle(activity).setImageResource(2130837663);
        } else {
            NewLive4TwoActivity.getIvExpandToggle(activity).setImageResource(2130837665);
        }
    }
}
