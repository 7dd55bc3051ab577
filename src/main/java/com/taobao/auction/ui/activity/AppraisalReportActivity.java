/*
 * Lets an appraiser submit a report on one item passed in the launching intent. For the car
 * category the conclusion buttons are hidden and the report is a sanitized VIN, either typed or
 * delivered by a scan event. For other items the user picks one of three conclusions, may toggle
 * an invitation, and adds a comment. initViews must run after goods is set, because it branches on
 * the item's category. Submission runs in an AsyncTask that shows a progress alert, calls the feed
 * business layer and then reports the outcome.
 */
package com.taobao.auction.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;
import android.widget.Toast;

import com.taobao.auction.R;
import com.taobao.auction.business.AppraisalFeedBusiness;
import com.taobao.auction.event.AppraisalVinScanEvent;
import com.taobao.auction.model.appraisal.AppraisalGoods;
import com.taobao.auction.util.AppraisalUtil;
import com.taobao.statistic.CT;
import com.taobao.statistic.TBS;

import taobao.auction.base.network.HttpResponse;
import taobao.auction.base.util.StringUtil;

public class AppraisalReportActivity extends BaseAppraisalReportActivity {

	TextView positiveButton;
	TextView negativeButton;
	TextView neutralButton;
	ToggleButton inviteToggle;
	TextView commentText;
	TextView inviteLabel;
	EditText commentEdit;
	Button submitButton;
	
	/**
	 * Conclusion code sent with a non-car report: 1 positive, 2 negative, 3 neutral. It stays 0
	 * until a button is clicked, which is why submit starts disabled.
	 */
	int conclusionType;
	/**
	 * One-shot flags, so the comment and VIN fields each log their tracking event only on the
	 * first click.
	 */
	boolean commentConfirmed = false;
	boolean vinConfirmed = false;
	
	private View conclusionLayout;
	private View vinLayout;
	EditText vinEdit;
	
	/**
	 * Opens the screen for the given goods, which travel as a Serializable under the extra_data
	 * key that onCreate reads back.
	 */
	public static void start(Context context, AppraisalGoods goods) {
		Intent intent = new Intent(context, AppraisalReportActivity.class);
		intent.putExtra("extra_data", goods);
		context.startActivity(intent);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_appraisal_report);
		// Without goods there is nothing to report on, so the screen closes before initViews,
		// which reads goods.catId.
		goods = (AppraisalGoods)getIntent().getSerializableExtra("extra_data");
		if (goods == null) {
			finish();
			return;
		}
		// initViews must come before bindGoods, because bindGoods writes into commentText, which
		// is looked up there.
		initViews();
		bindGoods();
	}

	@Override
	protected void initViews() {
		super.initViews();
		conclusionLayout = findViewById(R.id.conclusion_layout);
		// Shared by all three conclusion buttons: it first resets every button to the unselected
		// style, then highlights the clicked one, so exactly one looks selected at a time.
		OnClickListener conclusionClick = new OnClickListener() {
			@Override
			public void onClick(View v) {
				positiveButton.setBackgroundResource(R.drawable.btn_talk_blue);
				positiveButton.setTextColor(0xff909095);
				negativeButton.setBackgroundResource(R.drawable.btn_talk_blue);
				negativeButton.setTextColor(0xff909095);
				neutralButton.setBackgroundResource(R.drawable.btn_talk_blue);
				neutralButton.setTextColor(0xff909095);
				// Only a positive conclusion allows an invitation. Negative or neutral also
				// unchecks the toggle, which hides the comment text through the toggle's listener,
				// so an invitation set earlier is not submitted with them.
				if (v == positiveButton) {
					conclusionType = 1;
					positiveButton.setBackgroundResource(R.drawable.btn_talk_blue_checked);
					positiveButton.setTextColor(0xffffffff);
					inviteToggle.setEnabled(true);
					TBS.Adv.ctrlClicked(CT.Button, "正向结论");
				} else if (v == negativeButton){
					conclusionType = 2;
					negativeButton.setBackgroundResource(R.drawable.btn_talk_blue_checked);
					negativeButton.setTextColor(0xffffffff);
					inviteToggle.setChecked(false);
					inviteToggle.setEnabled(false);
					TBS.Adv.ctrlClicked(CT.Button, "反向结论");
				} else {
					conclusionType = 3;
					neutralButton.setBackgroundResource(R.drawable.btn_talk_blue_checked);
					neutralButton.setTextColor(0xffffffff);
					inviteToggle.setChecked(false);
					inviteToggle.setEnabled(false);
					TBS.Adv.ctrlClicked(CT.Button, "中间结论");
				}
				// Any of the three conclusions is enough to allow sending.
				submitButton.setEnabled(true);
			}
		};
		positiveButton = (TextView)findViewById(R.id.btn_positive);
		positiveButton.setOnClickListener(conclusionClick);
		negativeButton = (TextView)findViewById(R.id.btn_negative);
		negativeButton.setOnClickListener(conclusionClick);
		neutralButton = (TextView)findViewById(R.id.btn_neutral);
		neutralButton.setOnClickListener(conclusionClick);
		inviteToggle = (ToggleButton)findViewById(R.id.toggle_inviate);
		// While checked, the toggle shows the item's comment text and darkens the label. The
		// tracking event fires only when the toggle is turned on.
		inviteToggle.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					commentText.setVisibility(View.VISIBLE);
					inviteLabel.setTextColor(0xff000000);
				} else {
					commentText.setVisibility(View.GONE);
					inviteLabel.setTextColor(0xff909095);
				}
				if (isChecked) {
					TBS.Adv.ctrlClicked(CT.Button, "发送邀请函");
				}
			}
		});
		commentText = (TextView)findViewById(R.id.text_comment);
		inviteLabel = (TextView)findViewById(R.id.text_invite);
		
		commentEdit = (EditText)findViewById(R.id.edit_comment);
		commentEdit.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (!commentConfirmed) {
					commentConfirmed = true;
					TBS.Adv.ctrlClicked(CT.Button, "鉴定评语");
				}
			}
		});
		submitButton = (Button)findViewById(R.id.btn_submit);
		// Disabled until a conclusion is chosen or, for car items, until the VIN field holds text.
		submitButton.setEnabled(false);
		submitButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				new AsyncTask<Void, Integer, HttpResponse>() {
					
					@Override
					protected void onPreExecute() {
						showTaggedAlert(AppraisalReportActivity.this, getString(R.string.submitting));
					}

					@Override
					protected HttpResponse doInBackground(Void... params) {
						// Car items send code 5 with only the VIN and no comment, reason or
						// invitation. Other items send the chosen conclusion, the comment and the
						// toggle state.
						if (goods.catId == AppraisalUtil.getCarCategoryId(AppraisalReportActivity.this)) {
							return AppraisalFeedBusiness.submitReport(goods.itemId, 5, null, null, false, StringUtil.sanitize(vinEdit.getText().toString()));
						}
						else {
							return AppraisalFeedBusiness.submitReport(goods.itemId, conclusionType,
									StringUtil.sanitize(commentEdit.getText().toString()), null, inviteToggle.isChecked(), null);
						}
						
					}
					
					@Override
					protected void onPostExecute(HttpResponse result) {
						dismissAlert(AppraisalReportActivity.this);
						// A report-already-exists error shows the server's own message; every
						// other failure shows the generic submit-failed text.
						if (result.success) {
							showSuccessDialog();
						} else {
							if (TextUtils.equals("FAIL_REPORT_EXIST_ERROR", result.errorCode)) {
								Toast.makeText(AppraisalReportActivity.this, result.errorMsg, Toast.LENGTH_SHORT).show();
							} else {
								Toast.makeText(AppraisalReportActivity.this, R.string.submit_failed, Toast.LENGTH_SHORT).show();
							}
						}
					}
					
				}.execute();
				// execute() returns at once, so this tracking event is logged when the tap
				// happens, before the request finishes.
				if (goods.catId == AppraisalUtil.getCarCategoryId(AppraisalReportActivity.this)) {
					TBS.Adv.ctrlClicked(CT.Button, "提交Vin");
				} else {
					TBS.Adv.ctrlClicked(CT.Button, "发送报告");
				}
			}
		});
		vinLayout = findViewById(R.id.vin_layout);
		vinEdit = (EditText)findViewById(R.id.edit_vin);
		vinEdit.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (!vinConfirmed) {
					vinConfirmed = true;
					TBS.Adv.ctrlClicked(CT.Button, "输入Vin");
				}
			}
		});
		findViewById(R.id.btn_see_qr).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				QRActivity.start(v.getContext());
				TBS.Adv.ctrlClicked(CT.Button, "汽车标识扫码");
			}
		});
		// Car items are reported by VIN instead of a conclusion
		if (goods.catId == AppraisalUtil.getCarCategoryId(this)) {
			conclusionLayout.setVisibility(View.GONE);
			vinLayout.setVisibility(View.VISIBLE);
			submitButton.setText(R.string.submit_vin);
			// Submit is enabled exactly while the VIN field is non-empty; for example, deleting
			// the last character disables it again.
			vinEdit.addTextChangedListener(new TextWatcher() {
				
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					if (TextUtils.isEmpty(s)) {
						submitButton.setEnabled(false);
					} else {
						submitButton.setEnabled(true);
					}
				}
				
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
					
				}
				@Override
				public void afterTextChanged(Editable s) {}
			});
		} else {
			// This branch adds no watcher, so here the button is enabled only by a conclusion
			// click.
			conclusionLayout.setVisibility(View.VISIBLE);
			vinLayout.setVisibility(View.GONE);
			submitButton.setText(R.string.send_report);
		}
	}

	@Override
	protected void bindGoods() {
		super.bindGoods();
		// The item's comment fills the text that the invite toggle reveals.
		commentText.setText(goods.comment);
	}
	
	@SuppressWarnings("unused")
	public void onEvent(AppraisalVinScanEvent event) {
		vinEdit.setText(event.getVin());
	}
}
