/*
 * Click listener for the action bar's back view. It sends the user home through backToHome, the
 * same path the system back key takes.
 */
package com.taobao.auction.ui.activity;

import android.view.View;

class TreasureSubmitResultActivity$1 implements View.OnClickListener {
    final TreasureSubmitResultActivity activity;

    TreasureSubmitResultActivity$1(TreasureSubmitResultActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        this.activity.backToHome();
    }
}
