/*
 * Shows the car appraiser's history screen from its layout, under a default action bar whose title
 * comes from a string resource, and with no options menu.
 */
package com.taobao.appraisal.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;

import com.taobao.appraisal.R;
import com.taobao.common.app.AuctionActivity;
import com.taobao.common.ui.actionbar.DefaultActionBar;

/**
 * AuthenticateCarHistoryActivity：汽车鉴定师-历史订单页面
 */
public class AuthenticateCarHistoryActivity extends AuctionActivity {
    public static void launch(Context context) {
        Intent intent = new Intent(context, AuthenticateCarHistoryActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_authenticate_car_history);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning false stops Android from showing an options menu for this activity.
        return false;
    }

    @Override
    public View onCreateAuctionActionBar(LayoutInflater inflater) {
        // The bar's content view is what this override hands back to the base class.
        DefaultActionBar actionBar = new DefaultActionBar(this);
        actionBar.setTitle(getResources().getString(R.string.title_authenticate_history_activity));
        return actionBar.getContentView();
    }
}
