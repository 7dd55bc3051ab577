/*
 * Hosts a search fragment created with a fixed keyword. The back button finishes the screen, and
 * the search bar opens SearchCourtActivity. Login and logout callbacks do nothing.
 */
package com.taobao.subscribe.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.taobao.common.app.LoginListenerActivity;
import com.taobao.subscribe.R;
import com.taobao.subscribe.ui.fragment.SearchFragment;

public class CourtActivity extends LoginListenerActivity {

    public static void launch(Context context) {
        context.startActivity(new Intent(context, CourtActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.subscribe_activity_court);
        // Adds the fragment only on first creation, because after recreation the fragment manager
        // restores the existing one.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, SearchFragment.getFragment("法院"))
                    .commit();
        }
        findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				finish();
			}
        	
        });
        findViewById(R.id.search_bar).setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				SearchCourtActivity.launch(v.getContext());
			}
        	
        });
    }

    /**
     * Both login callbacks are empty, so login changes leave this screen as it is.
     */
    @Override
    public void loginIn() {

    }

    @Override
    public void loginOut() {
    }
}
