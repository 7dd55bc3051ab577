/*
 * Shows the organisation search layout as an overlay that slides up from the bottom, and slides
 * down again on Back. Its root background is translucent white, and its login callbacks do
 * nothing.
 */
package com.taobao.subscribe.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.taobao.common.app.LoginListenerActivity;
import com.taobao.subscribe.R;

public class SearchAllActivity extends LoginListenerActivity {
    
    public static void launch(Activity activity) {
        activity.startActivity(new Intent(activity, SearchAllActivity.class));
        activity.overridePendingTransition(R.anim.subscribe_share_bottom_in, 0);
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.subscribe_activity_search_org);
        // Alpha 0x55 is 85 of 255, about one third opaque.
        getRootView().setBackgroundColor(0x55FFFFFF);
    }
    
    @Override
    public void onBackPressed() {
        finish();
        // Called after finish so this exit animation replaces the default transition.
        overridePendingTransition(0, R.anim.subscribe_share_bottom_out);
    }
    
    @Override
    public void loginOut() {
    }
    
    @Override
    public void loginIn() {
    }
}
