package com.taobao.auction.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.taobao.auction.R;
import com.taobao.auction.app.AuctionActivity;
import com.taobao.auction.ui.actionbar.DefaultActionBar;
import com.taobao.statistic.TBS.Page;

public class TreasureSubmitResultActivity extends AuctionActivity {

    protected DefaultActionBar actionBar;

    @InjectView(R.id.submit_logo)
    ImageView submitLogo;
    @InjectView(R.id.submit_result)
    TextView submitResult;
    @InjectView(R.id.submit_detail)
    TextView submitDetail;
    @InjectView(R.id.todo)
    TextView todo;

    @Override
    public View createContentView(LayoutInflater inflater) {
        actionBar = new DefaultActionBar(this);
        actionBar.setTitle("提交反馈");
        actionBar.getBackView().setOnClickListener(new TreasureSubmitResultActivity$1(this));
        return actionBar.getContentView();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.treasure_submit);
        ButterKnife.inject(this);

        // These defaults hold only if reading the extras throws. Otherwise a missing success flag
        // reads as true.
        boolean isSuccess = false;
        String errorCode = "";
        String errorMessage = "";

        try {
            isSuccess = getIntent().getBooleanExtra("isSuccess", true);
            // A missing code or message extra comes back as null. The failure branch then passes
            // null to setText and to the retry action.
            errorCode = getIntent().getStringExtra("error_code");
            errorMessage = getIntent().getStringExtra("error_message");
        } catch (Exception e) {
        }

        if (isSuccess) {
            submitLogo.setImageDrawable(getResources().getDrawable(R.drawable.treasure_sucess));
            submitResult.setText("提交成功");
            submitResult.setTextColor(Color.parseColor("#109268"));
            submitDetail.setText("正在帮您寻找最专业的专家，请您耐心等待。");

            todo.setText("我的鉴宝");
            todo.setOnClickListener(new TreasureSubmitResultActivity$2(this));

        } else {

            submitLogo.setImageDrawable(getResources().getDrawable(R.drawable.treasure_fail));
            submitResult.setText("提交失败");
            submitResult.setTextColor(Color.parseColor("#d20000"));
            // On failure, the detail line shows the server's description as it is.
            submitDetail.setText(errorMessage);

            todo.setText("重新提交");

            todo.setOnClickListener(new TreasureSubmitResultActivity$3(this, errorCode));


        }
    }

    /**
     * The extra keys written here must match those read in onCreate.
     */
    public static void start(Context context, boolean isSuccess, String errorCode, String errorMessage) {
        Intent intent = new Intent(context, com.taobao.auction.ui.activity.TreasureSubmitResultActivity.class);
        intent.putExtra("isSuccess", isSuccess);
        intent.putExtra("error_code", errorCode);
        intent.putExtra("error_message", errorMessage);

        context.startActivity(intent);
    }

    /**
     * Clears the activities above the home screen and finishes this one, so back navigation cannot
     * return to the result screen.
     */
    @OnClick(R.id.back_to_home)
    void backToHome() {
        Page.buttonClicked("返回首页");

        Intent intent = NewMainActivity.createIntent(this, 1);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    /**
     * System back takes the same route home instead of the default back behaviour.
     */
    @Override
    public void onBackPressed() {
        backToHome();
    }
}
