/*
 * Shows a web page using the inherited swipe-refresh web view behaviour unchanged.
 */
package com.taobao.auction.ui.activity.webpages;

import com.taobao.auction.ui.activity.common.SwipeRefreshWebViewActivity;

public class MyAuctionActivity extends SwipeRefreshWebViewActivity {
}
