/*
 * Stand-in for the login SDK's region list (outside code): the regions the platform knows, by
 * name; the chosen one goes back to the registration page.
 */
package com.ali.user.mobile.register.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.ali.user.mobile.base.BaseActivity;
import com.ali.user.mobile.ui.widget.AUBladeView;
import com.ali.user.mobile.ui.widget.AUPinnedHeaderListView;
import com.ali.user.mobile.ui.widget.AUTitleBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class AliUserRegisterChoiceRegionActivity extends BaseActivity {
    protected AUBladeView mLetterView;
    protected AUPinnedHeaderListView mListView;
    protected AUTitleBar mRegisterTitle;

    protected void init() {
        mRegisterTitle.getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        final List<String> regions = new ArrayList<String>();
        for (String code : Locale.getISOCountries()) {
            regions.add(new Locale("", code).getDisplayCountry());
        }
        Collections.sort(regions);
        mListView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, regions));
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                setResult(RESULT_OK, new Intent().putExtra("region", regions.get(position)));
                finish();
            }
        });
    }
}
