/*
 * Web page screen whose action bar title can be fixed by a "title" extra. Once that title is
 * applied, mHasTitle blocks later setTitle calls, such as those carrying the page's own title,
 * from replacing it. The fixed title is also written into and read back from saved instance state.
 */
package com.taobao.auction.ui.activity.common;

import android.content.Intent;
import android.os.Bundle;


/**
 * 自定义标题的WebView
 */
public class FixedTitleWebViewActivity extends SwipeRefreshWebViewActivity {
    public static final String TITLE = "title";
    private String mTitle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
            mTitle = intent.getStringExtra(TITLE);
            if (mTitle != null) {
                // setTitle must run before mHasTitle is set so this first call passes the guard;
                // reversing the two lines would drop the fixed title. The parent's setTitle still
                // ignores values with two dots, such as "a.b.c".
                setTitle(mTitle);
                mHasTitle = true;
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mTitle != null) {
            outState.putString(TITLE, mTitle);
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            // onCreate has already re-read the intent extra by this point, so this only replaces
            // mTitle with the saved copy.
            mTitle = savedInstanceState.getString(TITLE);
        }
    }

    @Override
    public void setTitle(String title) {
        if (!mHasTitle) {
            super.setTitle(title);
        }
    }
}
