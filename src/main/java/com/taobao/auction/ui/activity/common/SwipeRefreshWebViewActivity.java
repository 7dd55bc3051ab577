/*
 * Hosts SwipeRefreshWebFragment for the url extra and reads two query parameters from that URL:
 * should_share controls the share button and from_page labels the share analytics. It listens on
 * EventBus for WebTitleEvent. When an event's url equals the normalized launch URL, it shows or
 * hides the share button, sets the title unless mHasTitle is true, and fills in the ShareAction.
 * The fragment reports itself through setFragment, and after recreation the page is refreshed
 * once.
 */
package com.taobao.auction.ui.activity.common;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.alibaba.android.ohtips.R;
import com.taobao.auction.event.WebTitleEvent;
import com.taobao.auction.ui.fragment.common.SwipeRefreshWebFragment;
import com.taobao.auction.ui.view.webview.urlfilter.FilterManager;
import com.taobao.common.app.AuctionActivity;
import com.taobao.common.component.share.ShareAction;
import com.taobao.common.ui.actionbar.ShareWebActionBar;

import de.greenrobot.event.EventBus;

import taobao.auction.base.util.PMAnalytics;
import taobao.auction.base.util.UrlUtil;

public class SwipeRefreshWebViewActivity extends AuctionActivity implements SwipeRefreshWebFragment.WebFragmentHost {

    public static final String URL = "url";
    public static final String SHOULD_SHARE = "should_share";
    public static final String FROM_PAGE = "from_page";
    private boolean mNetworkInfoFirstAccess = true;
    /**
     * 已有固定标题时为true，此时不再用网页标题覆盖
     */
    protected boolean mHasTitle;
    public SwipeRefreshWebFragment mFragment;
    private ShareWebActionBar mActionBar;

    private View share;

    private String url;
    private boolean isShareDefault = false;

    //是否显示分享按钮
    private boolean mShouldShare = true;

    //分享的上报标识
    String mFromPage = null;

    /**
     * 是否从保存的状态恢复，恢复后需刷新页面
     */
    private boolean mResumeFromSavedInstance;
    SwipeRefreshWebFragment fragment = null;
    ShareAction shareAction = new ShareAction();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Consumed by resumeFromSavedInstance to trigger the single refresh after recreation.
            mResumeFromSavedInstance = true;
        }
        setContentView(R.layout.activity_simple_web);
        // Registration here is paired with the unregister call in onDestroy.
        EventBus.getDefault().register(this);
        Intent intent = getIntent();
        String url = null;
        if (intent != null) {
            url = intent.getStringExtra(URL);
            if (url != null) {
                Uri u = Uri.parse(url);
                String shouldShare = u.getQueryParameter(SHOULD_SHARE);
                String fromPage = u.getQueryParameter(FROM_PAGE);
                if (!TextUtils.isEmpty(shouldShare)) {
                    // Any non-empty value other than "true" (compared case-insensitively) hides
                    // sharing, e.g. should_share=0. When the parameter is absent, sharing stays
                    // on.
                    mShouldShare = "true".equalsIgnoreCase(shouldShare);
                }
                if (!TextUtils.isEmpty(fromPage)) {
                    mFromPage = fromPage;
                }
            }
        }
        if (savedInstanceState == null) {
            fragment = new SwipeRefreshWebFragment();
            // A missing url is passed to the fragment as "".
            fragment.setUrl((url == null) ? "" : url);
            getSupportFragmentManager().beginTransaction().add(R.id.container,fragment).commit();
        }
        // This normalized form is what WebTitleEvent.url is compared against, so title events for
        // other pages are ignored.
        this.url = UrlUtil.normalizeUrl(url);
    }

    @Override
    public void onResume() {
        super.onResume();
        resumeFromSavedInstance();
    }

    /**
     * Both the restore flag and an attached fragment are needed. Because this is called from
     * onResume and from setFragment, whichever of them runs last triggers the refresh, and
     * clearing the flag keeps it to one refresh.
     */
    private void resumeFromSavedInstance() {
        if (mResumeFromSavedInstance && mFragment != null) {
            mFragment.refresh();
            mResumeFromSavedInstance = false;
        }
    }

    public void setFragment(SwipeRefreshWebFragment fragment) {
        mFragment = fragment;
        resumeFromSavedInstance();
    }

    @Override
    public View onCreateAuctionActionBar(LayoutInflater inflater) {
        mActionBar = new ShareWebActionBar(this);
        share = mActionBar.getRightView();
        // Share stays hidden until a matching title event arrives.
        share.setVisibility(View.GONE);
        // Gates onEventMainThread so that events are ignored until share and mActionBar exist.
        isShareDefault=true;
        mActionBar.getBackView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A true result from onActionBack means the fragment consumed back, so the
                // activity stays open.
                if (fragment != null && fragment.onActionBack()) {

                } else {
                    finish();
                }
            }
        });

        return mActionBar.getContentView();
    }

    @Override
    public void onBackPressed() {
        // Routes the hardware back key through the same handler as the action bar back view.
        if (mActionBar != null && mActionBar.getBackView() != null) {
            mActionBar.getBackView().performClick();
        } else {
            super.onBackPressed();
        }
    }

    public void onEventMainThread(WebTitleEvent event) {
        if (isShareDefault && url != null && url.equals(event.url)) {
            if (mShouldShare) {
                share.setVisibility(View.VISIBLE);
            } else {
                share.setVisibility(View.GONE);
            }
            if (!mHasTitle) {
                mActionBar.setTitle(event.title);
            }

            // The single ShareAction is overwritten on each matching event, so the latest page
            // title wins.
            shareAction.setTitle(event.title);
            shareAction.setUrl(url);
            shareAction.setSubject(event.title);
            share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // With from_page=home, the tracked label becomes "分享_from_home".
                    StringBuilder sb = new StringBuilder("分享");
                    if (mFromPage != null) {
                        sb.append("_from_").append(mFromPage);
                    }

                    PMAnalytics.trackButtonClick(sb.toString());

                   shareAction.share(SwipeRefreshWebViewActivity.this);
                }
            });
        }

    }

    @Override
    public void setTitle(String titleStr) {
        // Rejects any title with two dots that have text around them: "m.example.com" is skipped,
        // while "v1.2", with only one dot, is shown.
        if (!titleStr.matches(".+\\..+\\..+")) {
            if (!mHasTitle) {
                mActionBar.setTitle(titleStr);
            }
        }
    }

    public void startNewActivity(String url) {
        FilterManager.openUrl(this, url);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
