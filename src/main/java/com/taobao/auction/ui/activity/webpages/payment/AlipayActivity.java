/*
 * Hosts the Alipay web step of the deposit flow, which PayDepositActivity starts with request code
 * ALIPAY. Its URL filter leaves Alipay hosts alone and sends a Taobao detail page to
 * startNewActivity before closing. Any other link is returned as result ALIPAY, carried under
 * "redirect", and the activity closes and then opens that link. Each time the activity is
 * destroyed, it posts a DetailRefreshEvent on the default EventBus.
 */
package com.taobao.auction.ui.activity.webpages.payment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.taobao.auction.event.DetailRefreshEvent;
import com.taobao.auction.ui.activity.common.PaymentActivity;
import com.taobao.auction.ui.fragment.common.SwipeRefreshWebFragment;
import com.taobao.auction.ui.view.webview.urlfilter.AuctionUrlFilter;

import de.greenrobot.event.EventBus;

import java.net.MalformedURLException;
import java.net.URL;

import taobao.auction.base.util.AuctionLog;
import taobao.auction.base.util.UrlUtil;

public class AlipayActivity extends PaymentActivity {
	private final static String TAG = "AlipayActivity";

	private final static String DetailPage = "/paimai/detail/detail.*\\.html";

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

				// Alipay hosts get false, the same answer an unparsable URL gets, so no activity
				// is started for them.
				if (isAliPay(u)) {
					return false;
				} else if (isDetail(u)) {
					startNewActivity(url);
					finish();
					return true;
				} else {
					Intent i = new Intent();
					i.putExtra("redirect", url);
					AlipayActivity.this.setResult(PayDepositActivity.ALIPAY, i);
					finish();
					startNewActivity(url);
					return true;
				}
			}
		});
	}

	final boolean isAliPay(URL u) {
		// String.matches needs the whole host to fit the pattern, so "mapi.alipay.com" passes
		// while a bare "alipay.com" does not.
		return u.getHost().matches(".*\\.alipay\\.com")
				|| u.getHost().matches(".*\\.alipay\\.net");
	}

	final boolean isDetail(URL u) {
		return UrlUtil.isTaobaoHost(u.getHost())
				&& u.getPath().matches(DetailPage);
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		if (savedInstanceState != null)
			finish();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().post(new DetailRefreshEvent());
	}

}
