/*
 * Lets the user submit a report of the fixed type 4 for one goods item, choosing one reason from
 * the list carried by the item and optionally adding advice. onCreate reads the item from the
 * intent, setupViews wires the submit button, and setupData builds one reason row per string in
 * reasonList. Picking a reason enables submit; pressing it sends the report on a background task
 * and answers with the same success dialog and toasts as AppraisalReportActivity.
 */
package com.taobao.appraisal.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.taobao.appraisal.R;
import com.taobao.appraisal.business.AppraisalFeedBusiness;
import com.taobao.appraisal.model.appraisal.AppraisalGoods;
import com.taobao.appraisal.ui.view.item.AppraisalReasonItemView;

import java.util.ArrayList;
import java.util.List;

import taobao.auction.base.network.HttpResponse;
import taobao.auction.base.util.StringUtil;

public class AppraisalReportNotActivity extends BaseAppraisalReportActivity {
    private LinearLayout mReasonRoot;
    /**
     * Filled in setupData in reasonList order; stays null when reasonList is null.
     */
    List<AppraisalReasonItemView> mReasonViews;
    EditText mAdviceEditText;
    Button mSubmitButton;

    public static void launch(Context context, AppraisalGoods data) {
        Intent intent = new Intent(context, AppraisalReportNotActivity.class);
        intent.putExtra("extra_data", data);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_appraisal_report_not);

        // Layout first, then mData, because setupViews and setupData both depend on them; with no
        // item the activity finishes at once.
        mData = (AppraisalGoods) getIntent().getSerializableExtra("extra_data");
        if (mData == null) {
            finish();
            return;
        }

        setupViews();
        setupData();
    }

    @Override
    protected void setupViews() {
        super.setupViews();

        mReasonRoot = (LinearLayout) findViewById(R.id.reason_root);
        mAdviceEditText = (EditText) findViewById(R.id.advice_edit);

        mSubmitButton = (Button) findViewById(R.id.submit_btn);
        // Only the reason click listener enables it, so with no reasons nothing can be submitted.
        mSubmitButton.setEnabled(false);
        mSubmitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AsyncTask<Void, Void, HttpResponse>() {

                    @Override
                    protected void onPreExecute() {
                        showWaitingView(AppraisalReportNotActivity.this, getString(R.string.appraisal_wating));
                    }

                    @Override
                    protected HttpResponse doInBackground(Void... params) {
                        // The click listener keeps at most one row checked, so this loop yields
                        // that row's reason, or null when none is checked.
                        String reason = null;
                        for (AppraisalReasonItemView view : mReasonViews) {
                            if (view.isChecked()) {
                                reason = view.getData();
                            }
                        }
                        // Sends type 4 with the trimmed advice and the chosen reason, toggle false
                        // and no VIN; the advice field is read here on the worker thread.
                        return AppraisalFeedBusiness.submitReport(mData.itemId, 4,
                                StringUtil.trimNullable(mAdviceEditText.getText().toString()), reason, false, null);
                    }

                    @Override
                    protected void onPostExecute(HttpResponse result) {
                        showResult(result);
                    }

                    protected void showResult(HttpResponse result) {
                        closeWaitingView(AppraisalReportNotActivity.this);
                        // Success opens the dialog, FAIL_REPORT_EXIST_ERROR shows the server's
                        // retMsg, and any other failure shows the generic network-error toast.
                        if (result.success) {
                            // 创建并显示提交结果
                            showSubmitSuccessDialog();
                        } else {
                            if (TextUtils.equals("FAIL_REPORT_EXIST_ERROR", result.retCode)) {
                                Toast.makeText(AppraisalReportNotActivity.this, result.retMsg, Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(AppraisalReportNotActivity.this, R.string.appraisal_toast_network_error, Toast.LENGTH_SHORT).show();
                            }
                        }

                    }

                }.execute();
            }
        });
    }

    @Override
    protected void setupData() {
        super.setupData();

        if (mData.reasonList != null) {
            mReasonViews = new ArrayList<AppraisalReasonItemView>();
            // Clears rows already in the container before rebuilding, so the container and the
            // fresh mReasonViews list hold the same rows.
            mReasonRoot.removeAllViews();
            View.OnClickListener reasonClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppraisalReasonItemView tempView = (AppraisalReasonItemView) v;
                    // Tapping a row that is already checked does nothing, so a chosen reason can
                    // be switched but never cleared.
                    if (tempView.isChecked()) {
                        return;
                    }
                    // Checks only the tapped row and unchecks every other one, giving
                    // single-choice behavior across the list.
                    for (AppraisalReasonItemView view : mReasonViews) {
                        if (v == view) {
                            view.setChecked(true);
                        } else {
                            view.setChecked(false);
                        }
                    }
                    mSubmitButton.setEnabled(true);
                }
            };
            for (String reason : mData.reasonList) {
                AppraisalReasonItemView view = new AppraisalReasonItemView(this);
                view.setData(reason);
                view.setOnClickListener(reasonClickListener);
                mReasonViews.add(view);
                mReasonRoot.addView(view);
            }
        }

    }
}
