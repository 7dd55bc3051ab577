/*
 * Shows the deposit-payment web page and coordinates the two screens it spawns. Links to the
 * delivery list open DeliverListActivity with request DELIVER, and links on Alipay hosts open
 * AlipayActivity with request ALIPAY. Other parsable links go to startNewActivity.
 * onActivityResult matches results back by those request codes: a returned deposit link is loaded
 * in place, and a finished Alipay step closes this screen, passing ALIPAY up to its own caller.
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

public class PayDepositActivity extends PaymentActivity {

	private final static String TAG = "PayDepositActivity";

	/**
	 * Request codes for onActivityResult. ALIPAY also serves as the result code that
	 * AlipayActivity returns.
	 */
	public final static int DELIVER = 0;
	public final static int ALIPAY = 1;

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

				if (isDeliverList(u)) {
					Intent intent = new Intent();
					intent.setClass(PayDepositActivity.this,
							DeliverListActivity.class);
					intent.putExtra("url", url);
					startPaymentActivityForResult(intent, 0);
					return true;
				}else if (isAliPay(u)) {
					Intent intent = new Intent();
					intent.setClass(PayDepositActivity.this,
							AlipayActivity.class);
					intent.putExtra("url", url);
					startPaymentActivityForResult(intent, 1);
					return true;
				} else {
					startNewActivity(url);
					return true;
				}
			}

		});
	}

	final boolean isDeliverList(URL u) {
		return u.getPath().equals("/paimai/v2/deliver/deliverList.html");
	}

	final boolean isAliPay(URL u) {
		return u.getHost().matches(".*\\.alipay\\.com")
				|| u.getHost().matches(".*\\.alipay\\.net");
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case DELIVER:
			switch (resultCode) {
			case 1:
				String url = data.getStringExtra("url");
				// DeliverListActivity's result 1 carries a "url" extra, for example the deposit
				// page; without one, the current page is reloaded instead.
				if (url != null)
					mFragment.loadUrl(url);
				else
					refresh();
				break;
			}
			break;
		case ALIPAY:
			switch (resultCode) {
			case ALIPAY:
				setResult(ALIPAY);
				finish();
				break;
			}
			break;
		}
	}

	@Override
	public void onBackPressed() {
		finish();
	}

	public void onResume() {
		super.onResume();
	}

	public void refresh() {
		mFragment.refresh();
	}

}
