/*
 * Abstract base for the first form step of publishing an item, sharing one publish-info object
 * (from getPublishInfo) across all its methods. Static launchers choose a concrete subclass from
 * the category id. On create, the last known location is copied into the publish info. Leaving
 * through the action-bar back view or the back key saves a draft, and each resume passes the
 * stored draft to copyImages. goNextStep only proceeds when the info reports isOk; it then
 * assembles, saves and opens step two.
 */
package com.taobao.auction.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.InjectView;

import com.taobao.auction.R;
import com.taobao.auction.model.treasure.draft.DraftManager;
import com.taobao.auction.model.treasure.publish.PublishInfoCommon;
import com.taobao.auction.model.treasure.publish.PublishInfoManager;
import com.taobao.auction.model.user.TreasureUserManager;
import com.taobao.auction.ui.actionbar.DefaultActionBar;
import com.taobao.statistic.TBS;

import taobao.auction.base.env.AppEnv;
import taobao.auction.base.location.PMLocation;
import taobao.auction.base.location.PMLocationManager;
import taobao.auction.base.util.StringUtil;
import taobao.auction.base.util.ViewUtil;

public abstract class TreasureForumStepOneActivity extends TreasureForumStepActivity {

	protected DefaultActionBar actionBar;
	
	/**
	 * Filled by the generated injector; updateSubmitState dereferences it, so injection must run
	 * before that call.
	 */
	@InjectView(R.id.bar_btn_forward)
	View submit;

	@Deprecated
	public static void startActivityByClass(final Context context,
			final Class<?> activity) {
		Intent intent = new Intent(context, activity);
		context.startActivity(intent);
	}

	/**
	 * Car and bag ids are matched before the version lookup, and only the common activity receives
	 * the catId extra. Any other category without a version shows a toast and starts nothing.
	 */
	public static void startForCategory(final Context context, long catId) {
		Intent intent = new Intent();

		if (catId == TreasureUserManager.getCarCatId()) {
			intent.setClass(context, TreasureForumStepOneCarActivity.class);
			context.startActivity(intent);
		} else if (catId == TreasureUserManager.getBagCatId()) {
			intent.setClass(context, TreasureForumStepOneBagActivity.class);
			context.startActivity(intent);
		} else if (PublishInfoManager.getInstance().hasCatVersion(catId)) {
			intent.setClass(context, TreasureForumStepOneCommonActivity.class);
			intent.putExtra("catId", catId);
			context.startActivity(intent);
		} else {
			ViewUtil.showToast(context, "\u8be5\u7c7b\u76ee\u6682\u65f6\u4e0d\u652f\u6301");
		}
	}

	/**
	 * Unlike startForCategory, an unknown category goes straight to the common activity with no
	 * version check.
	 */
	public static void startForDraft(final Context context, long catId,
									 String draftId) {
		Intent intent = new Intent();

		if (catId == TreasureUserManager.getCarCatId()) {
			intent.setClass(context, TreasureForumStepOneCarActivity.class);
		} else if (catId == TreasureUserManager.getBagCatId()) {
			intent.setClass(context, TreasureForumStepOneBagActivity.class);
		} else {
			intent.setClass(context, TreasureForumStepOneCommonActivity.class);
			intent.putExtra("catId", catId);
		}

		// The draftId extra is omitted for null or empty ids.
		if (StringUtil.isNotEmpty((CharSequence) draftId)) {
			intent.putExtra("draftId", draftId);
		}
		context.startActivity(intent);
	}

	@Override
	public View createContentView(LayoutInflater inflater) {
		actionBar = new DefaultActionBar(this);
		actionBar.setTitle("\u586b\u5199\u8868\u5355");
		// Saves the draft before finishing, like onBackPressed, so both exits keep the form.
		actionBar.getBackView().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DraftManager.getInstance().saveDraft(getPublishInfo());
				finish();
			}
		});
		return actionBar.getContentView();
	}

	@Override
	public void onBackPressed() {
		DraftManager.getInstance().saveDraft(getPublishInfo());
		super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PMLocation loc = PMLocationManager.getInstance().getLastLocation();
		if (loc != null) {
			// Both stay 0.0 if either getter throws, yet province, city and street are still
			// copied.
			double longitude = 0.0d;
			double latitude = 0.0d;
			try {
				longitude = loc.getLongitude();
				latitude = loc.getLatitude();
			} catch (Exception e) {
			}
			this.getPublishInfo().setLongtitude(longitude);
			this.getPublishInfo().setLatitude(latitude);

			this.getPublishInfo().setProvince(loc.getProvince());
			this.getPublishInfo().setCity(loc.getCity());
			this.getPublishInfo().setStreet(loc.getStreet());

		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, including after returning from step two or a picker, using the
		// draftId currently held by the publish info.
		copyImages(DraftManager.getInstance().loadDraft(getPublishInfo().draftId), getPublishInfo());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only points the global app context back at this activity.
		AppEnv.setContext(this);
	}

	protected void updateSubmitState() {
		// Keeps the button's enabled state equal to isOk.
		if(getPublishInfo().isOk()){
			submit.setEnabled(true);
		}else{
			submit.setEnabled(false);
		}
	}

	public void goNextStep() {
		if (!getPublishInfo().isOk()) {
			ViewUtil.showToast(this, "\u8bf7\u5b8c\u6210\u8868\u5355\u540e\uff0c\u518d\u70b9\u51fb\u4e0b\u4e00\u6b65");
		} else {
			// Assembling before saving means the stored draft and step two both see the assembled
			// data.
			getPublishInfo().assemble();
			DraftManager.getInstance().saveDraft(getPublishInfo());
			TreasureForumStepTwoActivity.start(this, getPublishInfo(), null);
			TBS.Page.buttonClicked("\u4e0b\u4e00\u6b65-\u8868\u5355\u4e00");
		}
	}
	
	protected void validateCategory(PublishInfoCommon publishInfoCommon) {
		// A null config shows a toast and finishes, but finish does not stop the caller, so code
		// after this call still runs.
		if (publishInfoCommon == null) {
			ViewUtil.showToast(this.getHostActivity(), "\u7c7b\u76ee\u914d\u7f6e\u8bfb\u53d6\u5931\u8d25");
			finish();
		}
	}
}
