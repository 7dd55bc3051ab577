/*
 * Shows the delivery-address list inside the deposit flow and hands the user's choice back to
 * PayDepositActivity. When the page navigates to the deposit page, the URL filter returns result 1
 * with that link under "url". It opens NewDeliverActivity for the add-address page and passes any
 * other link to startNewActivity. When a child returns result 1, the list reloads through
 * mFragment.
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

public class DeliverListActivity extends PaymentActivity {
	private final static String TAG = "DeliverListActivity";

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
					Intent i = new Intent();
					i.putExtra("url", url);
					// PayDepositActivity's DELIVER branch reads this result 1 and its "url" extra,
					// and loads that link in its own page.
					DeliverListActivity.this.setResult(1, i);
					DeliverListActivity.this.finish();
					return true;
				}else if (isNewDeliver(u)) {
					Intent intent = new Intent();
					intent.setClass(DeliverListActivity.this,
							NewDeliverActivity.class);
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

	final boolean isPayDeposit(URL u) {
		return u.getPath().equals("/paimai/order/payDeposit.html");
	}

	final boolean isNewDeliver(URL u) {
		return u.getPath().equals("/paimai/v2/deliver/addAddress.html");
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the result code is checked, so any child that answers 1 triggers a reload, such as
		// NewDeliverActivity when its page reaches the list.
		switch (resultCode) {
		case 1:
			refresh();
			break;
		}

	}

	public void onResume() {
		super.onResume();
	}
	
	public void refresh() {
		mFragment.refresh();
	}
}
