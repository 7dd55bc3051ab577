/*
 * Concrete activity behind AliUserRegisterChoiceRegionActivity. onCreate sets the
 * ali_user_register_region layout, and each setContentView overload binds the letter bar,
 * pinned-header list and title bar by id and then calls init. intent returns a builder that
 * launches this class.
 */
package com.ali.user.mobile.register.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.ali.user.mobile.security.ui.R;
import com.ali.user.mobile.ui.widget.AUBladeView;
import com.ali.user.mobile.ui.widget.AUPinnedHeaderListView;
import com.ali.user.mobile.ui.widget.AUTitleBar;

public final class AliUserRegisterChoiceRegionActivity_
    extends AliUserRegisterChoiceRegionActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ali_user_register_region);
    }

    private void init_(Bundle savedInstanceState) {
    }

    /**
     * The three fields are filled before init runs, so init can use them. findViewById yields null
     * for an id absent from the layout. A later setContentView call would look them up again and
     * run init a second time.
     */
    private void afterSetContentView_() {
        mLetterView = ((AUBladeView) findViewById(R.id.contacts_letters_list));
        mListView = ((AUPinnedHeaderListView) findViewById(R.id.register_list));
        mRegisterTitle = ((AUTitleBar) findViewById(R.id.register_region_title));
        init();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        afterSetContentView_();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        afterSetContentView_();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        afterSetContentView_();
    }

    public static AliUserRegisterChoiceRegionActivity_$IntentBuilder_ intent(Context context) {
        return new AliUserRegisterChoiceRegionActivity_$IntentBuilder_(context);
    }

}
