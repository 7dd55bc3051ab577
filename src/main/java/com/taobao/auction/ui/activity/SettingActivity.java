/*
 * Settings screen: five rows share one click handler, which opens an environment-specific web page
 * in SwipeRefreshWebViewActivity, asks for confirmation before clearing the image cache or signing
 * out, or opens the about screen. Most actions are reported to TBS as a named button click. A
 * header whose back button finishes the screen is supplied through createContentView.
 */
package com.taobao.auction.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.taobao.auction.R;
import com.taobao.auction.app.AuctionActivity;
import com.taobao.auction.model.user.UserManager;
import com.taobao.auction.ui.activity.common.SwipeRefreshWebViewActivity;
import com.taobao.statistic.TBS;

import taobao.auction.base.env.MtopEnv;
import taobao.auction.base.tool.NetImageHelper;
import taobao.auction.base.util.DialogUtil;
import taobao.auction.base.util.UrlUtil;

public class SettingActivity extends AuctionActivity implements View.OnClickListener{
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_main);
		// All five rows use this activity as their listener, so onClick must switch on each of
		// these ids.
		findViewById(R.id.setting_address).setOnClickListener(this);
		findViewById(R.id.setting_msg).setOnClickListener(this);
		findViewById(R.id.setting_cache).setOnClickListener(this);
		findViewById(R.id.setting_about).setOnClickListener(this);
		findViewById(R.id.setting_exit).setOnClickListener(this);
	}
	
	@Override
	public View createContentView(LayoutInflater inflater) {
		View view = inflater.inflate(R.layout.head_nav, null);
		ImageView backBtn = (ImageView) view.findViewById(R.id.nav_btn_left);
		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		return view;
	}
	
	/**
	 * Launches the screen from any Context with no extras; nothing is read back from the intent.
	 */
	static public void start(Context context){
		Intent intent = new Intent();
		intent.setClass(context, SettingActivity.class);
		context.startActivity(intent);
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.setting_address:
			openWebPage(buildUrl("/paimai/v2/deliver/deliverList.html"));
			TBS.Page.buttonClicked("更改收货地址");
			break;
		case R.id.setting_msg:
			openWebPage(buildUrl("/paimai/v2/alarm/alarmSetting.html"));
			TBS.Page.buttonClicked("消息提醒设置");
			break;
		case R.id.setting_cache:
			// The second listener is null, so declining closes the dialog with no further action.
			DialogUtil.showConfirmDialog(getString(R.string.dialog_clear_cache_title), (Context) this, clearCacheListener, (DialogInterface.OnClickListener) null);
			break;
		case R.id.setting_about:
			TBS.Page.buttonClicked("关于拍卖");
			startActivity(new Intent(this, AboutActivity.class));
			break;
		case R.id.setting_exit:
			DialogUtil.showConfirmDialog(getString(R.string.dialog_logout_message), (Context) this, logoutListener, (DialogInterface.OnClickListener) null);
			break;
		}
	}
	
	/**
	 * Passed to the cache confirmation dialog; the cache is cleared and the click recorded only
	 * through this callback, not when the row itself is tapped.
	 */
	DialogInterface.OnClickListener clearCacheListener = new DialogInterface.OnClickListener() {
		
		@Override
		public void onClick(DialogInterface dialog, int which) {
			NetImageHelper.clearCache();
			TBS.Page.buttonClicked("清空缓存");
		}
	};
	
	/**
	 * Confirm callback for the exit row: calls UserManager's registerLoginCallback, then returns
	 * to NewMainActivity on tab 1.
	 */
	DialogInterface.OnClickListener logoutListener = new DialogInterface.OnClickListener() {
		
		@Override
		public void onClick(DialogInterface dialog, int which) {
			UserManager.getInstance().registerLoginCallback();
			NewMainActivity.startWithTab(SettingActivity.this, 1);
			TBS.Page.buttonClicked("退出当前账号");
		}
	};

	/**
	 * The target activity reads the address from the "url" extra.
	 */
	private void openWebPage(String url){
		Intent intent = new Intent(this, SwipeRefreshWebViewActivity.class);
		intent.putExtra("url", url);
		startActivity(intent);
	}
	
	// scheme and host come from the current environment
	private String buildUrl(String path){
		return MtopEnv.getScheme(UrlUtil.getHost()) + "://" + UrlUtil.getHost() + path;
	}
}
