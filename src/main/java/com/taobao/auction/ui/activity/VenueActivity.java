/*
 * Screen that only inflates the venue layout. start launches it with no extras, and the login
 * callbacks required by the base class do nothing here.
 */
package com.taobao.auction.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.taobao.auction.R;
import com.taobao.auction.app.LoginListenerActivity;

public class VenueActivity extends LoginListenerActivity {

    public static void start(Context context){
        context.startActivity(new Intent(context, VenueActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.venue_activity);
    }

    @Override
    public void onLoggedIn() {

    }

    @Override
    public void onLoggedOut() {

    }

}
