/*
 * Routes links clicked inside the agreement web page. After the base class installs the fragment,
 * a URL filter is attached to it. A link whose path is the buyer-identity page opens
 * BuyerIdentityActivity for a result. Any other parsable link goes to startNewActivity, and an
 * unparsable one is logged and answered false.
 */
package com.taobao.auction.ui.activity.webpages.payment;

import android.content.Context;
import android.content.Intent;

import com.taobao.auction.ui.activity.common.PaymentActivity;
import com.taobao.auction.ui.fragment.common.SwipeRefreshWebFragment;
import com.taobao.auction.ui.view.webview.urlfilter.AuctionUrlFilter;

import java.net.MalformedURLException;
import java.net.URL;

import taobao.auction.base.util.AuctionLog;

public class AgreementActivity extends PaymentActivity {
	private final static String TAG = "AgreementActivity";

	private final static String BUYER_IDENTITY = "/paimai/order/buyerIdentity.html";

	@Override
	public void setFragment(SwipeRefreshWebFragment f) {
		super.setFragment(f);
		f.setUrlFilter(new AuctionUrlFilter() {

			@Override
			public boolean handleUrl(Context context, String url) {
				URL u;
				try {
					u = new URL(url);
				} catch (MalformedURLException e) {
					AuctionLog.error(TAG, "", e);
					return false;
				}

				if (isBuyerIdentity(u)) {
					Intent intent = new Intent();
					intent.setClass(AgreementActivity.this,
							BuyerIdentityActivity.class);
					intent.putExtra("url", url);
					startPaymentActivityForResult(intent, 0);
					return true;
				} else {
					startNewActivity(url);
					return true;
				}

			}

		});
	}

	final boolean isBuyerIdentity(URL u) {
		return u.getPath().equals(BUYER_IDENTITY);
	}
}
