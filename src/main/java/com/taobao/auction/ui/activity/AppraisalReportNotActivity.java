/*
 * Submits a report of type 4 for one item, carrying one reason chosen from the item's reason list
 * plus a sanitized comment. bindGoods builds one selectable row per reason string and keeps the
 * rows in reasonItems. A shared click listener makes the selection exclusive and enables submit on
 * the first pick. On submit, an AsyncTask finds the checked row, sends the report without an
 * invitation or VIN, and then shows a success dialog or a toast.
 */
package com.taobao.auction.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.taobao.auction.R;
import com.taobao.auction.business.AppraisalFeedBusiness;
import com.taobao.auction.model.appraisal.AppraisalGoods;
import com.taobao.auction.ui.view.item.AppraisalReasonItemView;

import java.util.ArrayList;
import java.util.List;

import taobao.auction.base.network.HttpResponse;
import taobao.auction.base.util.StringUtil;

public class AppraisalReportNotActivity extends BaseAppraisalReportActivity {

	EditText commentEdit;
	Button submitButton;
	private LinearLayout reasonContainer;
	/**
	 * Rows are kept in the same order as goods.reasonList and rebuilt on each bindGoods call.
	 */
	List<AppraisalReasonItemView> reasonItems;
	
	
	public static void start(Context context, AppraisalGoods goods) {
		Intent intent = new Intent(context, AppraisalReportNotActivity.class);
		intent.putExtra("extra_data", goods);
		context.startActivity(intent);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_appraisal_report_not);
		// Missing goods closes the screen before initViews and bindGoods can read them.
		goods = (AppraisalGoods)getIntent().getSerializableExtra("extra_data");
		if (goods == null) {
			finish();
			return;
		}
		initViews();
		bindGoods();
	}

	@Override
	protected void initViews() {
		super.initViews();
		reasonContainer = (LinearLayout) findViewById(R.id.activity_container);
		commentEdit = (EditText)findViewById(R.id.edit_comment);
		submitButton = (Button)findViewById(R.id.btn_submit);
		// Stays disabled until a reason row is picked.
		submitButton.setEnabled(false);
		submitButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				new AsyncTask<Void, Integer, HttpResponse>() {
					
					@Override
					protected void onPreExecute() {
						showTaggedAlert(AppraisalReportNotActivity.this, getString(R.string.submitting));
					}

					@Override
					protected HttpResponse doInBackground(Void... params) {
						// Selection is exclusive, so at most one row is checked; when none is
						// checked, null is sent as the reason.
						String reason = null;
						for (AppraisalReasonItemView item : reasonItems) {
							if (item.isChecked()) {
								reason = item.getData();
							}
						}
						// Type 4 is sent with the invitation flag false and no VIN.
						return AppraisalFeedBusiness.submitReport(goods.itemId, 4, 
								StringUtil.sanitize(commentEdit.getText().toString()), reason, false, null);
					}
					
					@Override
					protected void onPostExecute(HttpResponse result) {
						dismissAlert(AppraisalReportNotActivity.this);
						if (result.success) {
							showSuccessDialog();
						} else {
							// A duplicate-report error shows the server's message; any other
							// failure shows the generic text.
							if (TextUtils.equals("FAIL_REPORT_EXIST_ERROR", result.errorCode)) {
								Toast.makeText(AppraisalReportNotActivity.this, result.errorMsg, Toast.LENGTH_SHORT).show();
							} else {
								Toast.makeText(AppraisalReportNotActivity.this, R.string.submit_failed, Toast.LENGTH_SHORT).show();
							}
						}
					}
					
				}.execute();
			}
		});
	}

	@Override
	protected void bindGoods() {
		super.bindGoods();
		if (goods.reasonList != null) {
			reasonItems = new ArrayList<AppraisalReasonItemView>();
			// Clearing first keeps rows from piling up if bindGoods runs again.
			reasonContainer.removeAllViews();
			OnClickListener reasonClick = new OnClickListener() {
				@Override
				public void onClick(View v) {
					AppraisalReasonItemView item = (AppraisalReasonItemView) v;
					// Clicking an already-checked row does nothing. Otherwise every row is set, so
					// only the clicked one stays checked; for example, picking the third of four
					// rows unchecks the other three.
					if (!item.isChecked()) {
						for (AppraisalReasonItemView ai : reasonItems) {
							if (v == ai) {
								ai.setChecked(true);
							} else {
								ai.setChecked(false);
							}
						}
						submitButton.setEnabled(true);
					}
				}
			};
			// Each reason string becomes a row that hands it back through getData at submit time.
			for (String data : goods.reasonList) {
				AppraisalReasonItemView item = new AppraisalReasonItemView(this);
				item.setData(data);
				item.setOnClickListener(reasonClick);
				reasonItems.add(item);
				reasonContainer.addView(item);
			}
		}
	}
	
}
