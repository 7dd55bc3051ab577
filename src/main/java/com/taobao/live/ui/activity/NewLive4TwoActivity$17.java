/*
 * Click handler that expands or collapses the bid list by sliding it and redrawing the rows around
 * the fourth. Expanding is refused when the adapter has four or fewer items. The button icon is
 * chosen from isSpread after the toggle.
 */
package com.taobao.live.ui.activity;

import android.view.View;

import com.taobao.common.util.dp2px;
import com.taobao.live.R;

class NewLive4TwoActivity$17 implements View.OnClickListener {
    final NewLive4TwoActivity activity;

    NewLive4TwoActivity$17(NewLive4TwoActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if(!this.activity.isSpread) {
            if(this.activity.liveBidListAdapter.getItemCount() <= 4) {
                return;
            }
            this.activity.isSpread = true;
            // The offset is negative and moves the view up 20 dp for each item beyond the fourth,
            // plus 14 dp. With 7 items it is -(20*3 + 14) = -74 dp, converted to pixels.
            this.activity.spreadHeight = -dp2px.dpToPx(20.0F) * (this.activity.liveBidListAdapter.getItemCount() - 4) - dp2px.dpToPx(14.0F);
            this.activity.slideview(0.0F, this.activity.spreadHeight);
            this.activity.liveBidListAdapter.setShowEnd(this.activity.isSpread);
            // Rows 4 and 5 are refreshed so the adapter redraws them with the new showEnd state;
            // row 5 is refreshed only if it exists.
            this.activity.liveBidListAdapter.notifyItemChanged(4);
            if(this.activity.liveBidListAdapter.getItemCount() > 5) {
                this.activity.liveBidListAdapter.notifyItemChanged(5);
            }
        }
        else {
            this.activity.isSpread = false;
            // Collapsing slides back from the stored spreadHeight to 0, which reverses the offset
            // that was used when expanding.
            this.activity.slideview(this.activity.spreadHeight, 0.0F);
            this.activity.liveBidListAdapter.setShowEnd(this.activity.isSpread);
            this.activity.liveBidListAdapter.notifyItemChanged(4);
            if(this.activity.liveBidListAdapter.getItemCount() > 5) {
                this.activity.liveBidListAdapter.notifyItemChanged(5);
            }
        }
        if(this.activity.isSpread) {
            this.activity.move_bid_list_button.setImageResource(R.mipmap.live_arrow_close);
        }
        else {
            this.activity.move_bid_list_button.setImageResource(R.mipmap.live_arrow_open);
        }
        return;
    }
}
