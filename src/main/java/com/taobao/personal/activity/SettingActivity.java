/*
 * Settings screen with five rows. The delivery-address and alarm rows open host-specific web pages
 * in an in-app web view, clear-cache and logout ask for confirmation first, and about opens
 * AboutActivity. The confirm handlers are inner fields bound to this activity. Logout shows a
 * waiting view, and a registered logout callback closes it and then opens the main activity with
 * tabIndex=1.
 */
package com.taobao.personal.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.taobao.common.app.AuctionActivity;
import com.taobao.personal.R;
import com.taobao.personal.manager.FilterManager;

import taobao.auction.base.cache.CacheManager;
import taobao.auction.base.env.MtopEnv;
import taobao.auction.base.login.AuctionLoginHelper;
import taobao.auction.base.tool.NetImageHelper;
import taobao.auction.base.util.DialogUtil;
import taobao.auction.base.util.PMAnalytics;
import taobao.auction.base.util.UrlUtil;

public class SettingActivity extends AuctionActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personal_activity_setting);

		// Each row uses this activity as its listener, and onClick dispatches on the view id.
		findViewById(R.id.user_address).setOnClickListener(this);
		findViewById(R.id.alarm_setting).setOnClickListener(this);
		findViewById(R.id.clear_cache).setOnClickListener(this);
		findViewById(R.id.about_app).setOnClickListener(this);
		findViewById(R.id.button_logout).setOnClickListener(this);
	}

	@Override
	public View onCreateAuctionActionBar(LayoutInflater inflater) {
		View view = inflater.inflate(R.layout.personal_action_bar_setting, null);
		// This back arrow finishes directly instead of going through onClick.
		ImageView backBtn = (ImageView) view.findViewById(R.id.setting_btn_back);
		backBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		return view;
	}

	/**
	 * Static helper for callers that hold only a Context.
	 */
	public static void startActivity(Context context) {
		Intent intent = new Intent();
		intent.setClass(context, SettingActivity.class);
		context.startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.user_address) {
			startWebView(getUrl("/paimai/v2/deliver/deliverList.html"));
			PMAnalytics.trackClick("更改收货地址", PMAnalytics.ClickType.Button);
		} else if (id == R.id.alarm_setting) {
			startWebView(getUrl("/paimai/v2/alarm/alarmSetting.html"));
			PMAnalytics.trackClick("消息提醒设置", PMAnalytics.ClickType.Button);
		} else if (id == R.id.clear_cache) {
			// Nothing is tracked here; tracking happens only in confirmClearOnClickListener once
			// the user confirms.
			DialogUtil.showConfirmDialog(getString(R.string.personal_confirm_clear_cache), this,
					confirmClearOnClickListener, null);
		} else if (id == R.id.about_app) {
			PMAnalytics.trackClick("关于拍卖", PMAnalytics.ClickType.Button);
			Intent intent = new Intent(this, AboutActivity.class);
			startActivity(intent);
		} else if (id == R.id.button_logout) {
			DialogUtil.showConfirmDialog(getString(R.string.personal_confirm_logout), this, confirmLogoutOnClickListener,
					null);
		}
	}

	private void startWebView(String url) {
		// The full web URL becomes the swipeUrl query value of an internal URI that is passed to
		// FilterManager.openUri.
		FilterManager.openUri(this, "http://com.taobao.auction/ui/activity/common/SwipeRefreshWebViewActivity?swipeUrl=" + url);
	}

	private String getUrl(String path) {
		return MtopEnv.getSchemeByHost(UrlUtil.getHost()) + "://" + UrlUtil.getHost() + path;
	}

	DialogInterface.OnClickListener confirmClearOnClickListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			// The image download cache is cleared first, then the network cache below.
			NetImageHelper.clearDownloadCache();
			// 清除网络框架的缓存
			CacheManager.getInstance().getDefaultCache().clear();
			PMAnalytics.trackClick("更改收货地址", PMAnalytics.ClickType.Button);
		}
	};

	DialogInterface.OnClickListener confirmLogoutOnClickListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			// The waiting view stays up until the callback registered below closes it.
			showWaitingView(SettingActivity.this, "正在登出...");
			AuctionLoginHelper.addLogoutCallback(new Runnable() {
				@Override
				public void run() {
					closeWaitingView(SettingActivity.this);
					// Navigation happens inside the callback, after the waiting view is closed,
					// and lands on the main activity's tab with index 1.
					FilterManager.openUri(SettingActivity.this,
							"auction://com.taobao.auction/ui/activity/NewMainActivity?tabIndex=1");
					PMAnalytics.trackClick("退出当前账号", PMAnalytics.ClickType.Button);
				}

			});
		}
	};
}
