/*
 * Screen that only shows the venue layout. launch starts it from the given Context. The login and
 * logout callbacks that LoginListenerActivity requires are empty, so login changes do nothing
 * here.
 */
package com.taobao.live.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.taobao.common.app.LoginListenerActivity;
import com.taobao.live.R;

public class VenueActivity extends LoginListenerActivity {
    public static void launch(Context context) {
        context.startActivity(new Intent(context, VenueActivity.class));
    }

    @Override
    public void loginIn() {
    }

    @Override
    public void loginOut() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live_activity_venue);
    }
}
