package com.taobao.appraisal.ui.view.item;

import android.view.View;

import com.taobao.appraisal.ui.activity.TreasureForumStepOneActivity;
import com.taobao.common.util.NoDoubleClickListener;

import taobao.auction.base.util.PMAnalytics;

/**
 * Edit button. It reopens the draft by category and draft id, reading draftData at click time so
 * it follows the latest bind.
 */
class AuthenticateDraftItemView$2 extends NoDoubleClickListener {
	final AuthenticateDraftItemView owner;

	AuthenticateDraftItemView$2(AuthenticateDraftItemView view) {
		this.owner = view;
	}

	@Override
	public void onSingleClick(View view) {
		TreasureForumStepOneActivity.startActivity(this.owner.getContext(), this.owner.draftData.catId,
				this.owner.draftData.draftId);
		PMAnalytics.trackButtonClick("\u7f16\u8f91\u8349\u7a3f");
	}
}
