/*
 * Feedback screen: a FeedbackFragment fills the container, and the action bar offers back and
 * contact-info buttons. The contact button opens ContactInfoActivity for a result, and a
 * successful result passes the entered contact string to the same fragment instance.
 */
package com.taobao.personal.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.taobao.common.app.AuctionActivity;
import com.taobao.personal.R;
import com.taobao.personal.fragment.FeedbackFragment;

import taobao.auction.base.tool.Shanks;
import taobao.auction.base.util.PMAnalytics;

/**
 * 反馈主页面
 */
public class FeedbackActivity extends AuctionActivity implements View.OnClickListener {

	/**
	 * Set in onCreate and read in onActivityResult, which runs only after onCreate has set it.
	 */
	FeedbackFragment mFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.personal_activity_feedback);

		// AuctionActivity saves no state, so a recreated activity has no fragment restored and
		// adds a new one.
		mFragment = new FeedbackFragment();
		getFragmentManager().beginTransaction().add(R.id.container, mFragment).commit();
	}

	@Override
	public View onCreateAuctionActionBar(LayoutInflater inflater) {
		Shanks machine = Shanks.from(this).inflateRoot(R.layout.personal_action_bar_feedback, null);
		machine.addNode(R.id.action_back).addNode(R.id.action_contact_info).setOnClickListener(this);
		return machine.getRoot();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.action_back) {
			finish();
			PMAnalytics.trackButtonClick("返回");
		} else if (id == R.id.action_contact_info) {
			PMAnalytics.trackButtonClick("联系信息");
			// Request code 0 is never checked in onActivityResult; any OK result that carries data
			// is treated as contact info.
			startActivityForResult(new Intent(this, ContactInfoActivity.class), 0);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled result or missing data leaves the fragment's contact info unchanged.
		if (resultCode == RESULT_OK && data != null) {
			String contactInfo = data.getStringExtra(ContactInfoActivity.KEY_CONTACT_INFO);
			mFragment.setContactInfo(contactInfo);
		}
	}

}
