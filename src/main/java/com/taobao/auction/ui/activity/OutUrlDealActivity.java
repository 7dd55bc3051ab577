/*
 * Receives external links. On create it starts login, opens the main screen on the goods tab, and
 * hands the intent's data URI to UriHandler. It then records a return-click label for links that
 * carry a "webpage" parameter. It finishes itself as soon as it pauses, so it never stays on
 * screen between the main screen and the linked page.
 */
package com.taobao.auction.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.taobao.common.util.UriHandler;

import taobao.auction.base.login.AuctionLoginHelper;
import taobao.auction.base.util.AuctionLog;
import taobao.auction.base.util.PMAnalytics;

public class OutUrlDealActivity extends Activity {
    private static String TAG = "OutUrlDealAcitivity";
    public static String[] paths = new String[] {
            "/paimai/seller/sellerInfo.html",
            "/paimai/v2/pmp/SellerAuctions.html",
            "/paimai/v2/notice/court.html"
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AuctionLoginHelper.login();
        Intent intent = getIntent();
        // The main screen is launched before the link is handled, so the screen opened for the
        // link is started after it.
        openMainTab(this, NewMainActivity.TAB_GOODS);

        if (intent != null) {
            Uri uri = intent.getData();
            if (uri != null ) {
                urlStartActivity(uri);
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        AuctionLog.debug(TAG, "onNewIntent");
    }

    /**
     * A null or empty dataString leaves the data unset, so onCreate then only logs in and opens
     * the goods tab.
     */
    public static Intent getIntent(Context context, String dataString) {
        Intent intent = new Intent(context, OutUrlDealActivity.class);
        if (!TextUtils.isEmpty(dataString)) {
            intent.setData(Uri.parse(dataString));
        }
        return intent;
    }

    /**
     * UriHandler decides which screen the link opens; the click is recorded afterwards from the
     * same URI.
     */
    public void urlStartActivity(Uri uri) {
        UriHandler.openUri(this, uri.toString());
        //记录点击事件
        recordBackFrom(uri);

    }

    /**
     * Tracks only links that carry a "webpage" parameter. That parameter holds a URL-encoded URI
     * whose "backfrom" value becomes the label, or "copy" when it is absent. Failures are only
     * logged.
     */
    private void recordBackFrom(Uri uri) {
        try {
            String backfrom = uri.getQueryParameter("webpage");
            if (backfrom!=null) {
                uri = Uri.parse(backfrom);
                backfrom = uri.getQueryParameter("backfrom");
                if (backfrom!=null) {
                    PMAnalytics.trackButtonClick("回流:"+backfrom);
                } else {
                    PMAnalytics.trackButtonClick("回流:copy");
                }
            }
        } catch (Exception e) {
            AuctionLog.debug(TAG, "uri decode failed: " + e.toString());
        }
    }

    private void openMainTab(Context context, int tabIdx) {
        NewMainActivity.startActivity(context, tabIdx);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Finishing on pause removes this activity once the next screen covers it, so back never
        // returns to it.
        finish();
    }
}
