/*
 * Handles a tap on a trends grid cell by blurring the seller page; the navigation happens later,
 * in the blur callback.
 */
package com.taobao.auction.ui.adapter;

import android.view.View;

import com.taobao.auction.ui.activity.SellerInfoActivity;

class TrendsItemClickListener implements View.OnClickListener{
    final TrendsNineAdapter adapter;
    final int position;

    TrendsItemClickListener(TrendsNineAdapter adapter,int position){
        this.adapter = adapter;
        this.position = position;
    }

    /**
     * Attaches a new BlurStateChangeListener before raising the level to 70. That way a state
     * change caused by setBlurLevel reaches it, and its blurLevel > 0 check holds.
     */
    @Override
    public void onClick(View v) {
        // blur the seller page; the details page opens from the blur state callback
        ((SellerInfoActivity)adapter.context).getBitmapUrl().setListener(new BlurStateChangeListener(this));
        ((SellerInfoActivity)adapter.context).blurLevel = 70;
        ((SellerInfoActivity)adapter.context).getBitmapUrl().setBlurLevel(( (SellerInfoActivity)adapter.context).blurLevel);
    }
}
