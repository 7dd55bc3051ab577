package com.taobao.personal.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.common.app.AuctionFragment;
import com.taobao.common.component.update.VersionManager;
import com.taobao.personal.R;
import com.taobao.personal.manager.FilterManager;

import taobao.auction.base.env.AppEnv;
import taobao.auction.base.tool.Shanks;

public class CustomAboutFragment extends AuctionFragment {

	private Shanks shanks;
	private static final String permissionUrl = "file:///android_asset/agreement.html";
	private static final String copyRightUrl = "file:///android_asset/copyright.html";
	private static final String ruleUrl = "http://h5.m.shop.example/paimai/v2/rule/rule.html";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Because the parent is null, the root layout params in the layout are not resolved
		// against container.
		View view = inflater.inflate(R.layout.personal_fragment_about_auction,
				null, false);
		initUi(view);
		return view;
	}

	public void hotpatchHere(String model){
		
	};
	
	public void initUi(View view) {
		// shanks must be assigned here, before any click, because toGoH5 reads its titles through
		// it.
		shanks = new Shanks(this).setRoot(view);
		
		shanks.findNode(R.id.about_us_new_version_left).setClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						VersionManager.getInstance().checkUpdate(true,
								getActivity());
					}
				});

		shanks.findNode(R.id.about_us_new_version_right).setClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						VersionManager.getInstance().checkUpdate(true,
								getActivity());
					}
				}).setFormattedText(R.string.personal_about_us_new_version_right,
				AppEnv.getValue(7));

		shanks.findNode(R.id.about_us_rule).setClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						toGoH5(R.string.personal_about_us_rule,
								ruleUrl);
					}
				});

		shanks.findNode(R.id.about_us_copyright_left).setClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						toGoH5(R.string.personal_about_us_copyright,
								copyRightUrl);
					}
				});

		shanks.findNode(R.id.about_us_copyright_right)
				.setFormattedText(R.string.personal_about_us_new_version_right,
						AppEnv.getValue(7))
				.setClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						toGoH5(R.string.personal_about_us_copyright,
								copyRightUrl);
					}
				});

		shanks.findNode(R.id.about_us_permission).setClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						toGoH5(R.string.personal_about_us_permission,
								permissionUrl);
					}
				});

		
		hotpatchHere(AppEnv.getValue(7));
		
	}

	public void toGoH5(int title, String url) {
		FilterManager.openUri(getActivity(),
				"auction://com.taobao.auction/ui/activity/common/LocalWebPageActivity" + "?title="
						+ shanks.getString2(title) + "&webUrl=" + Uri.encode(url));
	}

}
