/*
 * Routes links from the buyer-identity web page, the step reached from AgreementActivity. A link
 * whose path is the deposit-payment page opens PayDepositActivity for a result with request code
 * 0. Any other parsable link goes to startNewActivity, and an unparsable one is logged and
 * answered false.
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

public class BuyerIdentityActivity extends PaymentActivity {
	private final static String TAG = "BuyerIdentityActivity";

	private final static String PAY_DEPOSIT = "/paimai/order/payDeposit.html";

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

				if (isPayDeposit(u)) {
					Intent intent = new Intent();
					intent.setClass(BuyerIdentityActivity.this,
							PayDepositActivity.class);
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

	/**
	 * Only the path is compared, so "/paimai/order/payDeposit.html?item=3" on any host counts.
	 */
	final boolean isPayDeposit(URL u) {
		return u.getPath().equals(PAY_DEPOSIT);
	}
}
