/*
 * Shows the add-address web page opened by DeliverListActivity. When the page navigates to the
 * delivery-list path, the activity returns result 1 without data and finishes, which makes
 * DeliverListActivity reload its list. Other parsable links go to startNewActivity, and unparsable
 * ones are logged and answered false.
 */
package com.taobao.auction.ui.activity.webpages.payment;

import android.content.Context;

import com.taobao.auction.ui.activity.common.PaymentActivity;
import com.taobao.auction.ui.fragment.common.SwipeRefreshWebFragment;
import com.taobao.auction.ui.view.webview.urlfilter.AuctionUrlFilter;

import java.net.MalformedURLException;
import java.net.URL;

import taobao.auction.base.util.AuctionLog;

public class NewDeliverActivity extends PaymentActivity {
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

				// The path alone is matched, so reaching the list page on any host closes this
				// screen.
				if (isDeliverList(u)) {
					NewDeliverActivity.this.setResult(1);
					NewDeliverActivity.this.finish();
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

	public void onResume() {
		super.onResume();
	}

	public void refresh() {
		mFragment.refresh();
	}

}
