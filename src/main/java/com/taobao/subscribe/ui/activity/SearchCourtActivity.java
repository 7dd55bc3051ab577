/*
 * Hosts a SearchCourtFragment and passes the launching intent's extras to it as its arguments,
 * including an optional keyword under EXTRA_KEYWORD. Either launch overload starts it; Back simply
 * finishes, and the login callbacks do nothing.
 */
package com.taobao.subscribe.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.taobao.common.app.LoginListenerActivity;
import com.taobao.subscribe.R;
import com.taobao.subscribe.ui.fragment.SearchCourtFragment;

public class SearchCourtActivity extends LoginListenerActivity {
    
    public static final String EXTRA_KEYWORD = "extra_keyword";
    
    /**
     * With no keyword extra the intent carries no extras, so getExtras returns null and the
     * fragment gets null arguments.
     */
    public static void launch(Context context) {
        context.startActivity(new Intent(context, SearchCourtActivity.class));
    }
    
    public static void launch(Context context, String keyword) {
        Intent intent = new Intent(context, SearchCourtActivity.class);
        intent.putExtra(EXTRA_KEYWORD, keyword);
        context.startActivity(intent);
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.subscribe_activity_search_court);
        
        // Only on a fresh start: after recreation the fragment manager restores the fragment with
        // its arguments, so adding it again would create a duplicate.
        if (savedInstanceState == null) {
            // add content fragment
            SearchCourtFragment fragment = new SearchCourtFragment();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(R.id.container, fragment).commit();
        }
        
    }
    
    @Override
    public void onBackPressed() {
        finish();
    }
    
    @Override
    public void loginOut() {
    }
    
    @Override
    public void loginIn() {
    }
}
