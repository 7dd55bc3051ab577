/*
 * Opens the brief details screen when the blur state changes. It passes the feed id of the
 * adapter's result and the grid position held by the click listener that created it.
 */
package com.taobao.auction.ui.adapter;

import android.content.Intent;

import com.taobao.android.extviews.BlurWrapperView;
import com.taobao.auction.ui.activity.BriefDetailsActivity;
import com.taobao.auction.ui.activity.SellerInfoActivity;

class BlurStateChangeListener implements BlurWrapperView.Listener{
    final TrendsItemClickListener clickListener;

    BlurStateChangeListener(TrendsItemClickListener clickListener){
        this.clickListener = clickListener;
    }

    @Override
    public void onBlurStateChanged(boolean isVisible) {
        // The adapter's context must be a SellerInfoActivity for this cast to succeed. A positive
        // blurLevel opens details even when the view reports not visible.
        if(isVisible || ((SellerInfoActivity)clickListener.adapter.context).blurLevel > 0) {
            Intent intent = new Intent(clickListener.adapter.context, BriefDetailsActivity.class);
            intent.putExtra(BriefDetailsActivity.EXTRA_FEED_ID, clickListener.adapter.result.feedId);
            intent.putExtra(BriefDetailsActivity.EXTRA_POSITION, clickListener.position);
            clickListener.adapter.context.startActivity(intent);
        }
    }
}
