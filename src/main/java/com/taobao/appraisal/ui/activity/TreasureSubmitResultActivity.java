/*
 * Shows the outcome of a treasure submission, read from three intent extras that startActivity
 * writes. On success it shows a green result and a button that opens AuthenticateReportActivity
 * with 0. On failure it shows a red result, the server message and a resubmit button whose report
 * argument depends on the failure code. The action bar back view, the system back key and the
 * back_home view all route through backToHome, which opens the main screen URI and finishes this
 * screen.
 */
package com.taobao.appraisal.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterfork.Bind;
import butterfork.ButterFork;
import butterfork.OnClick;

import com.taobao.appraisal.R;
import com.taobao.common.app.AuctionActivity;
import com.taobao.common.ui.actionbar.DefaultActionBar;
import com.taobao.common.util.UriHandler;

import taobao.auction.base.util.PMAnalytics;

public class TreasureSubmitResultActivity extends AuctionActivity {

    /**
     * Extra keys shared by startActivity, which writes them, and onCreate, which reads them.
     */
    public static final String IS_SUCCESS = "isSuccess";
    public static final String ERR_CODE = "error_code";
    public static final String ERR_MSG = "error_message";



    @Bind("submit_logo")
    ImageView submitLogo;

    @Bind("submit_result")
    TextView submitResult;

    @Bind("submit_detail")
    TextView submitDetail;

    @Bind("todo")
    TextView todo;

    protected DefaultActionBar mActionBar;

    @Override
    public View onCreateAuctionActionBar(LayoutInflater layoutInflater) {
        mActionBar = new DefaultActionBar(this);
        mActionBar.setTitle("提交反馈");
        mActionBar.getBackView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                backToHome();
            }
        });
        return mActionBar.getContentView();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_treasure_submit_result);
        ButterFork.bind(this);

        // These defaults survive only if reading the extras throws. A missing isSuccess extra
        // reads as true, so an intent without extras shows the success layout, and a missing
        // message reads as null, which shows empty detail text.
        boolean isOK = false;
        String code = "";
        String msg = "";
        try {
            isOK = getIntent().getBooleanExtra(IS_SUCCESS, true);
            code = getIntent().getStringExtra(ERR_CODE);
            msg = getIntent().getStringExtra(ERR_MSG);
        }catch (Exception e) {

        }

        if (isOK) {
            submitLogo.setImageDrawable(getResources().getDrawable(R.drawable.appraisal_submit_success));
            submitResult.setText("提交成功");
            submitResult.setTextColor(Color.parseColor("#109268"));
            submitDetail.setText("正在帮您寻找最专业的专家，请您耐心等待。");
            todo.setText("我的鉴宝");
            todo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PMAnalytics.trackButtonClick("我的鉴宝");
                    AuthenticateReportActivity.launch(TreasureSubmitResultActivity.this, 0);
                }
            });
        } else {
            // Copied to a final local so the click listener can capture it.
            final String failedCode = code;
            submitLogo.setImageDrawable(getResources().getDrawable(R.drawable.appraisal_submit_fail));
            submitResult.setText("提交失败");
            submitResult.setTextColor(Color.parseColor("#d20000"));
            submitDetail.setText(msg);
            todo.setText("重新提交");
            todo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PMAnalytics.trackButtonClick("重新提交");
                    // Calling equals on the constant keeps a null code safe. TREASURE_NUM_LIMITED
                    // opens the report screen with 1, and any other code, including null, opens it
                    // with 2.
                    if ("TREASURE_NUM_LIMITED".equals(failedCode)) {
                        AuthenticateReportActivity.launch(TreasureSubmitResultActivity.this, 1);
                    } else {
                        AuthenticateReportActivity.launch(TreasureSubmitResultActivity.this, 2);
                    }
                }
            });
        }

    }

    /**
     * Entry point used by the submit step; code and msg are displayed only when isOK is false.
     */
    public static void startActivity(Context context, boolean isOK, String code, String msg) {
        Intent intent = new Intent(context, TreasureSubmitResultActivity.class);
        intent.putExtra(IS_SUCCESS, isOK);
        intent.putExtra(ERR_CODE, code);
        intent.putExtra(ERR_MSG, msg);
        context.startActivity(intent);
    }

    @OnClick("back_home")
    void backToHome() {
        PMAnalytics.trackButtonClick("返回首页");
        UriHandler.openUri(this, "auction://com.taobao.auction/ui/activity/NewMainActivity?tab=2", null);
        // finish removes this screen after the main screen is opened, so going back from there
        // does not return to this result.
        finish();
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the system back key always goes through backToHome instead of
        // returning to the previous screen.
        backToHome();
    }
}
