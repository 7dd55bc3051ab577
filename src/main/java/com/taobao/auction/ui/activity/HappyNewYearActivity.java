/*
 * A page started through its static method that shows a fixed layout under a DefaultActionBar
 * carrying its title; it holds no state of its own.
 */
package com.taobao.auction.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.taobao.auction.R;
import com.taobao.common.app.AuctionActivity;
import com.taobao.common.ui.actionbar.DefaultActionBar;

/**
 * Holiday greeting page, opened from its route (the My tab's avatar while the holiday switch is on).
 */
public class HappyNewYearActivity extends AuctionActivity {

    public static void startActivity(Context context) {
        // No intent flags are added; with an activity context the page joins that activity's task.
        context.startActivity(new Intent(context, HappyNewYearActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_happy_new_year);
    }

    @Override
    public View onCreateAuctionActionBar(LayoutInflater inflater) {
        DefaultActionBar actionBar = new DefaultActionBar(this);
        actionBar.setTitle(getString(R.string.happy_new_year_title));
        // The action bar's content view is what this page hands to AuctionActivity as its bar.
        return actionBar.getContentView();
    }
}
