/*
 * Concrete activity that puts the parent's view lookup and threading into effect. onCreate sets
 * the layout. Every setContentView overload then looks up the three views by id and calls
 * afterViews, so the fields are filled before they are used. bindAccountInBackground runs the
 * parent's version on BackgroundExecutor, and afterBindAccount reposts the parent's version
 * through a Handler.
 */
package com.ali.user.mobile.account.bind;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.ali.user.mobile.security.ui.R;
import com.ali.user.mobile.ui.widget.AUInputBox;
import com.alipay.aliusergw.biz.shared.processer.bind.AccountBindRes;
import com.googlecode.androidannotations.api.BackgroundExecutor;

public final class AlipayAccountBindActivity_
    extends AlipayAccountBindActivity
{

    /**
     * Created with the activity, so it is tied to the looper of the thread that builds it, the
     * main thread for an activity; posts through it run on the UI thread.
     */
    private Handler handler_ = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.alipay_account_bind);
    }

    private void init_(Bundle savedInstanceState) {
    }

    /**
     * Views must be assigned before afterViews, which reads them at once.
     */
    private void afterSetContentView_() {
        mConfirmBindBtn = ((Button) findViewById(R.id.bindConfirm));
        mUserAccountInput = ((AUInputBox) findViewById(R.id.alipayAccountInput));
        mUserPasswordInput = ((AUInputBox) findViewById(R.id.alipayPasswordInput));
        afterViews();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        afterSetContentView_();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        afterSetContentView_();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        afterSetContentView_();
    }

    public static AlipayAccountBindActivity_$IntentBuilder_ intent(Context context) {
        return new AlipayAccountBindActivity_$IntentBuilder_(context);
    }

    @Override
    public void afterBindAccount(final AccountBindRes result) {
        // Posting always queues the call, even when already on the UI thread, so the parent's body
        // runs on a later loop pass.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                AlipayAccountBindActivity_.super.afterBindAccount(result);
            }

        });
    }

    @Override
    public void bindAccountInBackground() {
        BackgroundExecutor.execute(new Runnable() {


            @Override
            public void run() {
                AlipayAccountBindActivity_.super.bindAccountInBackground();
            }

        });
    }

}
