/*
 * Screen for entering feedback contact details: the field is prefilled from private
 * SharedPreferences, and leaving through either action-bar button trims the text, saves it, and
 * returns it to the caller under KEY_CONTACT_INFO before finishing. FeedbackActivity starts it for
 * a result and passes the returned string to its fragment.
 */
package com.taobao.personal.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.taobao.common.app.AuctionActivity;
import com.taobao.personal.R;

import taobao.auction.base.tool.Shanks;
import taobao.auction.base.util.PMAnalytics;

/**
 * 反馈联系方式录入页面
 */
public class ContactInfoActivity extends AuctionActivity implements View.OnClickListener {

	/**
	 * Package-private because it names both the preference entry and the result extra, and
	 * FeedbackActivity reads the extra with it.
	 */
	static final String KEY_CONTACT_INFO = "key_contact_info";

	private static final String SHARE_PREF_NAME = "com.taobao.auction.activity.contactinfo";

	private View mContentView;

	private EditText mContactInfoText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mContentView = LayoutInflater.from(this).inflate(R.layout.personal_activity_contact_info, null);
		setContentView(mContentView);

		mContactInfoText = (EditText) findViewById(R.id.fb_contact_info_text);
		showCacheText();
	}
	
	/**
	 * 编辑框显示上次输入的结果
	 */
	private void showCacheText() {
		SharedPreferences sp = getSharedPreferences(SHARE_PREF_NAME, MODE_PRIVATE);
		// Null when nothing has been saved yet, which leaves the field as the layout defines it.
		String contactInfo = sp.getString(KEY_CONTACT_INFO, null);
		if (contactInfo != null) {
			mContactInfoText.setText(contactInfo);
		}
	}

	@Override
	public View onCreateAuctionActionBar(LayoutInflater inflater) {
		Shanks machine = Shanks.from(this).inflateRoot(R.layout.personal_action_bar_feedback_contact_info, null);
		machine.addNode(R.id.action_back).addNode(R.id.action_contact_positive).setOnClickListener(this);
		return machine.getRoot();
	}

	@Override
	public void onClick(View v) {
		// Back and confirm take the same path, so both save the text and return RESULT_OK; only
		// the tracked label differs.
		int id = v.getId();
		if (id == R.id.action_back) {
			PMAnalytics.trackClick("返回", PMAnalytics.ClickType.Button);
			performClick();

		} else if (id == R.id.action_contact_positive) {
			PMAnalytics.trackClick("联系信息_确认", PMAnalytics.ClickType.Button);
			performClick();
		}
	}

	private void cacheText(String text) {
		SharedPreferences sp = getSharedPreferences(SHARE_PREF_NAME, MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(KEY_CONTACT_INFO, text);
		// apply() writes asynchronously, so the finish() that follows does not wait on disk.
		editor.apply();
	}

	private void performClick() {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(mContentView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

		Editable editable = mContactInfoText.getText();
		if (editable != null) {
			// Trimming means input "  abc " is stored and returned as "abc"; input of only spaces
			// becomes an empty string and still returns RESULT_OK.
			String contactInfo = editable.toString().trim();
			cacheText(contactInfo);

			Intent intent = new Intent();
			intent.putExtra(KEY_CONTACT_INFO, contactInfo);
			setResult(RESULT_OK, intent);
		} else {
			setResult(RESULT_CANCELED);
		}
		finish();
	}
}
