/*
 * Displays a court search screen: a SearchFragment created with a fixed keyword fills the
 * container, one title control closes the screen and another opens SearchCourtActivity. Login and
 * logout callbacks from the base class are accepted and ignored.
 */
package com.taobao.auction.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.taobao.auction.R;
import com.taobao.auction.app.LoginListenerActivity;
import com.taobao.auction.ui.fragment.SearchFragment;

public class CourtActivity extends LoginListenerActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.block_court);

        // Only a fresh start adds the fragment; after recreation the fragment manager restores the
        // one already added, and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, SearchFragment.newInstance("法院"))
                    .commit();
        }

        findViewById(R.id.court_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        findViewById(R.id.sign).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchCourtActivity.startSearchCourt(v.getContext());
            }
        });

    }

    // Login state changes need no handling on this screen.
    @Override
    public void onLogin() {
    }

    @Override
    public void onLogout() {
    }

    /**
     * Needs no extras, since the search keyword is fixed in onCreate.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, CourtActivity.class));
    }

}
