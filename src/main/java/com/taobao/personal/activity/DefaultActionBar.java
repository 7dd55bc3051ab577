/*
 * Shared action bar: it inflates a layout with a title and a back button, with no parent, exposes
 * its root for onCreateAuctionActionBar, sets the title text, and finishes the owning activity
 * when back is clicked.
 */
package com.taobao.personal.activity;

import android.app.Activity;
import android.view.View;

import com.taobao.common.app.AuctionActionBar;
import com.taobao.personal.R;

import taobao.auction.base.tool.Node;
import taobao.auction.base.tool.Shanks;

/**
 * 公用的 actionBar
 * 
 */
public class DefaultActionBar extends AuctionActionBar implements View.OnClickListener {

	private View view;
	private Activity activity;
	private Node titleNode;
	private Node backNode;

	public DefaultActionBar(Activity activity) {
		// The activity is held for the bar's lifetime so that onClick can finish it.
		this.activity = activity;
		view = activity.getLayoutInflater().inflate(R.layout.personal_action_bar_default, null);
		Shanks shanks = new Shanks(activity).setRoot(view);
		// Only the back view gets this listener; other views in the layout are not handled here.
		shanks.findNode(R.id.action_back).setClickListener(this);
		titleNode = shanks.findNode(R.id.action_bar_title);
		backNode = shanks.findNode(R.id.action_back);
	}

	/**
	 * 设置文字
	 * 
	 * @param title
	 */
	public void setTitle(String title) {
		titleNode.setText2(title);
	}

	public View getView() {
		return view;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.action_back) {
			activity.finish();
		}
	}

}
