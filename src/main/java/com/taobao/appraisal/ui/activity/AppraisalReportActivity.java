/*
 * Lets an appraiser submit a report on one goods item passed in the launching intent, in one of
 * two modes chosen by comparing the item's catId with the car category id. In the normal mode the
 * user picks one of three result types, may switch the toggle and may type advice; in car mode
 * only a VIN is entered, typed or filled in from the scanner. The submit button starts disabled
 * and is enabled by a result-type click or by a non-empty VIN. Pressing it sends the report on a
 * background task, then shows a success dialog or a toast.
 */
package com.taobao.appraisal.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;
import android.widget.Toast;

import com.taobao.appraisal.R;
import com.taobao.appraisal.business.AppraisalFeedBusiness;
import com.taobao.appraisal.model.appraisal.AppraisalGoods;
import com.taobao.common.event.AppraisalVinScanEvent;
import com.taobao.qr.activity.QRActivity;
import com.taobao.common.util.AppraisalUtil;

import taobao.auction.base.network.HttpResponse;
import taobao.auction.base.util.PMAnalytics;
import taobao.auction.base.util.StringUtil;

public class AppraisalReportActivity extends BaseAppraisalReportActivity {
    /**
     * These three values are stored in mResultType and sent as the result type of a non-car
     * report; only the result-button listener sets them.
     */
    private static final int RESULT_TYPE_ZHENGPIN = 1;
    private static final int RESULT_TYPE_FEIZHENGPIN = 2;
    private static final int RESULT_TYPE_DAIDING = 3;
    private View mResultRootView;
    TextView mZhengpinButton;
    TextView mFeizhengpinButton;
    TextView mDaidingButton;
    ToggleButton mHuishouToggleButton;
    TextView mHuishouDescView;
    TextView mHuishouTextView;
    EditText mAdviceEditText;
    Button mSubmitButton;
    /**
     * Stays 0 until a result button is clicked; submit stays disabled until then in the normal
     * mode, so a non-car submit carries 1, 2 or 3.
     */
    int mResultType;
    /**
     * Makes the advice-field click label be tracked once per activity instance rather than on
     * every tap.
     */
    boolean mAdviceEditTextClicked = false;

    private View mCarResultRootView;
    EditText mVinEditText;
    /**
     * Same once-only tracking as mAdviceEditTextClicked, for the VIN field.
     */
    boolean mVinEditTextClicked = false;

    /**
     * The item travels as a Serializable extra under "extra_data", the key onCreate reads back.
     */
    public static void launch(Context context, AppraisalGoods data) {
        Intent intent = new Intent(context, AppraisalReportActivity.class);
        intent.putExtra("extra_data", data);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before setupViews, which looks up every view by id.
        setContentView(R.layout.activity_appraisal_report);

        // mData is read before setupViews because setupViews picks car or normal mode from
        // mData.catId; with no item the activity finishes before any view is set up.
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

        mResultRootView = findViewById(R.id.result_root);

        View.OnClickListener resultTypeListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Every click first resets all three buttons to the unselected look, so exactly
                // one is highlighted after the branch below.
                mZhengpinButton.setBackgroundResource(R.drawable.btn_appraisal_record_bg_unselected);
                mZhengpinButton.setTextColor(0xFF909095);
                mFeizhengpinButton.setBackgroundResource(R.drawable.btn_appraisal_record_bg_unselected);
                mFeizhengpinButton.setTextColor(0xFF909095);
                mDaidingButton.setBackgroundResource(R.drawable.btn_appraisal_record_bg_unselected);
                mDaidingButton.setTextColor(0xFF909095);

                if (v == mZhengpinButton) {
                    mResultType = RESULT_TYPE_ZHENGPIN;
                    mZhengpinButton.setBackgroundResource(R.drawable.btn_appraisal_record_bg_selected);
                    mZhengpinButton.setTextColor(0xFFFFFFFF);

                    // Only the first result type leaves the toggle usable; the other two uncheck
                    // and disable it, so their reports are sent with the toggle off.
                    mHuishouToggleButton.setEnabled(true);
                    PMAnalytics.trackButtonClick("正向结论");
                } else if (v == mFeizhengpinButton) {
                    mResultType = RESULT_TYPE_FEIZHENGPIN;
                    mFeizhengpinButton.setBackgroundResource(R.drawable.btn_appraisal_record_bg_selected);
                    mFeizhengpinButton.setTextColor(0xFFFFFFFF);

                    // 反选后应该不可选
                    mHuishouToggleButton.setChecked(false);
                    mHuishouToggleButton.setEnabled(false);
                    PMAnalytics.trackButtonClick("反向结论");
                } else {
                    // Any view that is not one of the first two buttons lands here; only the third
                    // button is given this listener besides them.
                    mResultType = RESULT_TYPE_DAIDING;
                    mDaidingButton.setBackgroundResource(R.drawable.btn_appraisal_record_bg_selected);
                    mDaidingButton.setTextColor(0xFFFFFFFF);

                    // 反选后应该不可选
                    mHuishouToggleButton.setChecked(false);
                    mHuishouToggleButton.setEnabled(false);
                    PMAnalytics.trackButtonClick("中间结论");
                }
                // Choosing any result type is what allows a normal-mode submit.
                mSubmitButton.setEnabled(true);
            }
        };

        mZhengpinButton = (TextView) findViewById(R.id.zhengpin_btn);
        mZhengpinButton.setOnClickListener(resultTypeListener);

        mFeizhengpinButton = (TextView) findViewById(R.id.feizhengpin_btn);
        mFeizhengpinButton.setOnClickListener(resultTypeListener);

        mDaidingButton = (TextView) findViewById(R.id.daiding_btn);
        mDaidingButton.setOnClickListener(resultTypeListener);

        // The listener reads mHuishouDescView and mHuishouTextView, assigned a few lines below;
        // this works because the check state is not changed before setupViews returns.
        mHuishouToggleButton = (ToggleButton) findViewById(R.id.huishou_toggle);
        mHuishouToggleButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked shows the description set in setupData and darkens the label; unchecked
                // hides it and restores the unselected text color used by the result buttons.
                if (isChecked) {
                    mHuishouDescView.setVisibility(View.VISIBLE);
                    mHuishouTextView.setTextColor(0xFF000000);
                } else {
                    mHuishouDescView.setVisibility(View.GONE);
                    mHuishouTextView.setTextColor(0xFF909095);
                }
                if (isChecked) {
                    PMAnalytics.trackButtonClick("发送邀请函");
                }
            }
        });

        mHuishouDescView = (TextView) findViewById(R.id.huishou_desc_text);
        mHuishouTextView = (TextView) findViewById(R.id.huishou_text);

        mAdviceEditText = (EditText) findViewById(R.id.advice_edit);
        mAdviceEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mAdviceEditTextClicked) {
                    mAdviceEditTextClicked = true;
                    PMAnalytics.trackButtonClick("鉴定评语");
                }
            }
        });

        mSubmitButton = (Button) findViewById(R.id.submit_btn);
        // Stays disabled until a result type is clicked or, in car mode, the VIN field becomes
        // non-empty.
        mSubmitButton.setEnabled(false);
        mSubmitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new task is built on each click because an AsyncTask can be executed only
                // once; the waiting view stays up until showResult closes it.
                new AsyncTask<Void, Void, HttpResponse>() {
                    String vinText = "", adviceText = "";
                    boolean recycleChecked = false;

                    @Override
                    protected void onPreExecute() {
                        showWaitingView(AppraisalReportActivity.this, getString(R.string.appraisal_wating));
                        // Field values are copied here on the UI thread, so doInBackground works
                        // with plain strings instead of touching the widgets from the worker
                        // thread.
                        vinText = StringUtil.trimNullable(mVinEditText.getText().toString());
                        adviceText = StringUtil.trimNullable(mAdviceEditText.getText().toString());
                        recycleChecked = mHuishouToggleButton.isChecked();
                    }

                    @Override
                    protected HttpResponse doInBackground(Void... params) {
                        // Repeats the car-category check from setupViews: car mode sends the VIN
                        // with fixed type 5 and no advice, the other mode sends the chosen type,
                        // advice and toggle state with no VIN.
                        if (mData.catId == AppraisalUtil.getCarCategoryId(AppraisalReportActivity.this)) {
                            // 车检贷部分，部分字段强制指定，传Vin
                            return AppraisalFeedBusiness.submitReport(mData.itemId, 5, null,
                                    null, false, vinText);
                        } else {
                            // 其它类目部分
                            return AppraisalFeedBusiness.submitReport(mData.itemId, mResultType, adviceText, null, recycleChecked, null);
                        }
                    }

                    @Override
                    protected void onPostExecute(HttpResponse result) {
                        showResult(result);
                    }

                    protected void showResult(HttpResponse result) {
                        closeWaitingView(AppraisalReportActivity.this);
                        // Three outcomes: success opens the dialog, a FAIL_REPORT_EXIST_ERROR code
                        // shows the server's own retMsg, and any other failure shows the generic
                        // network-error toast.
                        if (result.success) {
                            // 创建并显示提交结果
                            showSubmitSuccessDialog();
                        } else {
                            if (TextUtils.equals("FAIL_REPORT_EXIST_ERROR", result.retCode)) {
                                Toast.makeText(AppraisalReportActivity.this, result.retMsg, Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(AppraisalReportActivity.this, R.string.appraisal_toast_network_error, Toast.LENGTH_SHORT).show();
                            }
                        }

                    }
                }.execute();

                // The analytics label is recorded as soon as the task is started, whether or not
                // the submit later succeeds.
                if (mData.catId == AppraisalUtil.getCarCategoryId(AppraisalReportActivity.this)) {
                    PMAnalytics.trackButtonClick("提交Vin");
                } else {
                    PMAnalytics.trackButtonClick("发送报告");
                }

            }
        });

        mCarResultRootView = findViewById(R.id.car_result_root);
        // The scanner posts the VIN it reads as AppraisalVinScanEvent, which onEvent puts in the field.
        findViewById(R.id.vin_scan_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QRActivity.launchForAppraisalCarVin(v.getContext());
            }
        });
        mVinEditText = (EditText) findViewById(R.id.vin_edit);
        mVinEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mVinEditTextClicked) {
                    mVinEditTextClicked = true;
                    PMAnalytics.trackButtonClick("输入Vin");
                }
            }
        });

        // Car mode hides the result section, shows the VIN section, relabels submit and ties its
        // enabled state to the VIN text; the normal mode adds no watcher, so only the result
        // buttons enable submit there.
        if (mData.catId == AppraisalUtil.getCarCategoryId(this)) {
            mResultRootView.setVisibility(View.GONE);
            mCarResultRootView.setVisibility(View.VISIBLE);
            mSubmitButton.setText(R.string.appraisal_report_btn_vin_submit);

            mVinEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Deleting the last character disables submit again; any character, even a
                    // single space, enables it, since trimming happens only when the text is sent.
                    if (TextUtils.isEmpty(s)) {
                        mSubmitButton.setEnabled(false);
                    } else {
                        mSubmitButton.setEnabled(true);
                    }
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count,
                        int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
        } else {
            mResultRootView.setVisibility(View.VISIBLE);
            mCarResultRootView.setVisibility(View.GONE);
            mSubmitButton.setText(R.string.appraisal_report_btn_submit);
        }
    }

    @Override
    protected void setupData() {
        super.setupData();

        // 回收的说明
        mHuishouDescView.setText(mData.comment);
    }

    /**
     * In car mode, setting the text runs the VIN TextWatcher, so a scanned VIN also enables the
     * submit button.
     */
    public void onEvent(AppraisalVinScanEvent event){
        mVinEditText.setText(event.getVin());
    }
}
