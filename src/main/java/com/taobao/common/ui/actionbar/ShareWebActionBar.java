/*
 * Builds an action bar from the action_bar_special layout with a back button that finishes the
 * activity, a title and a right-hand text view. This instance listens to both back and right
 * views, but onClick only acts on the back id, so a caller wanting the right view to do something
 * must give it its own listener through getRightView.
 */
package com.taobao.common.ui.actionbar;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.taobao.common.R;
import com.taobao.common.app.AuctionActionBar;

public class ShareWebActionBar extends AuctionActionBar implements
		android.view.View.OnClickListener {

	private Activity activity;

	private View contentView;
	private TextView titleView;
	private TextView rightView;

	public ShareWebActionBar(Activity activity) {
		this.activity = activity;
		contentView = activity.getLayoutInflater().inflate(
				R.layout.action_bar_special, null);
		contentView.findViewById(R.id.action_back).setOnClickListener(this);
		rightView = (TextView) contentView.findViewById(R.id.action_right);
		rightView.setOnClickListener(this);
		titleView = (TextView) contentView.findViewById(R.id.action_bar_title);
	}

	public TextView getRightView() {
		return rightView;
	}

	/**
	 * 设置actionbar title
	 */
	public void setTitle(String title) {
		// Made visible before the text is set, so a title hidden in the layout appears once a
		// title is given.
		titleView.setVisibility(View.VISIBLE);
		titleView.setText(title);
	}

	public View getContentView() {
		return contentView;
	}

	public View getBackView() {
		// Looked up in the content view on each call rather than kept in a field.
		return contentView.findViewById(R.id.action_back);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.action_back) {
			activity.finish();
		}
	}
}
