/*
 * Reports the activity's create, resume, pause and destroy events to UserTrackHelper under a page
 * name that subclasses supply through setPageName. Each report is skipped while the name is null
 * or empty.
 */
package com.cyrarex.kakalib;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.cyrarex.kakalib.util.UserTrackHelper;

/**
 * Activity基础类，负责页面统计
 */
public abstract class BaseFragmentActivity extends FragmentActivity {

    private String pageName;

    protected void setPageName(String pageName) {
        this.pageName = pageName;
    }

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The name is read only after super.onCreate returns, so a subclass must set it before
		// calling super.onCreate or the create event is lost; a name set later in the subclass's
		// onCreate is still reported from onResume onward.
		if (!TextUtils.isEmpty(pageName)) {
            UserTrackHelper.onCreatePage(pageName);
        }
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (!TextUtils.isEmpty(pageName)) {
            UserTrackHelper.onResumePage(pageName);
        }
	}

	@Override
	protected void onPause() {
		super.onPause();
        if (!TextUtils.isEmpty(pageName)) {
            UserTrackHelper.onPausePage(pageName);
        }
	}

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (!TextUtils.isEmpty(pageName)) {
            UserTrackHelper.onDestroyPage(pageName);
        }
    }
}
