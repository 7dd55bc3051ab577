package com.taobao.auction.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.auction.R;
import com.taobao.auction.app.AuctionFragment;
import com.taobao.auction.ui.activity.common.LocalWebPageActivity;

import taobao.auction.base.env.AppEnv;
import taobao.auction.base.tool.Shanks;

public class CustomAboutFragment extends AuctionFragment {
    private Shanks viewHelper;



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_custom_about, null, false);
        bindViews(v);
        return v;
    }

    public void bindViews(View v) {
        // openPage builds its intent through viewHelper, so this binding must happen before any
        // click handler can open a page.
        viewHelper = new Shanks(this).bind(v);
        viewHelper.id(R.id.text_version_hint).click(new CustomAboutFragment$1(this));
        viewHelper.id(R.id.text_version).click(new CustomAboutFragment$2(this))
                .text(R.string.version_hint, new Object[]{AppEnv.getValue(7)});
        viewHelper.id(R.id.text_rule).click(new CustomAboutFragment$3(this));
        viewHelper.id(R.id.text_statement).click(new CustomAboutFragment$4(this));
        viewHelper.id(R.id.text_copyright).text(R.string.version_hint, new Object[]{AppEnv.getValue(7)})
                .click(new CustomAboutFragment$5(this));
        viewHelper.id(R.id.text_contact).click(new CustomAboutFragment$6(this));
        handleVersion(AppEnv.getValue(7));
    }

    /**
     * Starts LocalWebPageActivity with the resolved title string as extra "title" and the given
     * address as extra "url".
     */
    public void openPage(int titleRes, String url){
        viewHelper.intent().extra("title", viewHelper.string(titleRes)).extra("url", url).start(LocalWebPageActivity.class);
    }

    /**
     * Called at the end of bindViews with the same AppEnv value that the version text shows.
     */
    public void handleVersion(String versionName) {

    }
}
