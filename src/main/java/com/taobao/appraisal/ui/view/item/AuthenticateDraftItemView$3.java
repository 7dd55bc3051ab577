package com.taobao.appraisal.ui.view.item;

import android.view.View;

import com.taobao.common.ui.dialog.HDialog;
import com.taobao.common.util.NoDoubleClickListener;

import taobao.auction.base.util.PMAnalytics;

/**
 * Delete button. It only shows a confirmation dialog, and nothing is deleted until that dialog's
 * listener runs. The tap is tracked even if the user backs out.
 */
class AuthenticateDraftItemView$3 extends NoDoubleClickListener {
	final AuthenticateDraftItemView owner;

	AuthenticateDraftItemView$3(AuthenticateDraftItemView view) {
		this.owner = view;
	}

	@Override
	public void onSingleClick(View view) {
		HDialog dialog = new HDialog(view.getContext(), new AuthenticateDraftItemView$3$1(this));
		dialog.setTitleText("\u4eb2\uff0c\u786e\u5b9e\u5220\u9664\u672c\u6761\u8349\u7a3f\u5417");
		dialog.show();
		PMAnalytics.trackButtonClick("\u5220\u9664\u8349\u7a3f");
	}
}
