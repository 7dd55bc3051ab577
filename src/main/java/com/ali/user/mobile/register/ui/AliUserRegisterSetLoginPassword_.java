/*
 * Runs the set-login-password step of registration on top of AliUserRegisterSetLoginPassword.
 * After super.onCreate, the set_pay_password layout is applied, and each setContentView overload
 * binds the web view, title bar, confirm button, password box and layout, then calls init and
 * afterViews. doRsa and doRegister run on BackgroundExecutor threads. afterRsa and afterDoRegister
 * post to handler_, so key and registration results reach the superclass on the thread that built
 * the activity.
 */
package com.ali.user.mobile.register.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;

import com.ali.user.mobile.security.ui.R;
import com.ali.user.mobile.ui.widget.AUInputBox;
import com.ali.user.mobile.ui.widget.AUTitleBar;
import com.alipay.aliusergw.biz.shared.processer.register.vo.RegisterRes;
import com.googlecode.androidannotations.api.BackgroundExecutor;

public final class AliUserRegisterSetLoginPassword_
    extends AliUserRegisterSetLoginPassword
{

    /**
     * The Handler is bound to the constructing thread's Looper when this field is set, before
     * onCreate. afterRsa and afterDoRegister post to it.
     */
    private Handler handler_ = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // The override below binds the fields, so init and afterViews see non-null views if the
        // layout has those ids.
        setContentView(R.layout.set_pay_password);
    }

    private void init_(Bundle savedInstanceState) {
    }

    /**
     * init runs before afterViews, and both run again whenever setContentView is called with any
     * overload.
     */
    private void afterSetContentView_() {
        mWebview = ((WebView) findViewById(R.id.accountForApps));
        mRegisterTitle = ((AUTitleBar) findViewById(R.id.titleBar));
        mConfirmSettingBtn = ((Button) findViewById(R.id.comfirmSetting));
        mPaymentPasswordInputBox = ((AUInputBox) findViewById(R.id.payPasswordInput));
        mSetPWView = ((LinearLayout) findViewById(R.id.set_layout));
        init();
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

    public static AliUserRegisterSetLoginPassword_ .IntentBuilder_ intent(Context context) {
        return new AliUserRegisterSetLoginPassword_ .IntentBuilder_(context);
    }

    @Override
    public void afterDoRegister(final RegisterRes res) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                AliUserRegisterSetLoginPassword_.super.afterDoRegister(res);
            }
        });
    }

    @Override
    public void afterRsa(final String rsaPublicKey) {
        // The public key string is captured and handed to the superclass later on the handler's
        // thread. This method returns before that happens.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                AliUserRegisterSetLoginPassword_.super.afterRsa(rsaPublicKey);
            }
        });
    }

    @Override
    public void doRsa() {
        // The superclass work runs off the calling thread. If it calls afterRsa, dispatch reaches
        // the posting override above.
        BackgroundExecutor.execute(new Runnable() {


            @Override
            public void run() {
                AliUserRegisterSetLoginPassword_.super.doRsa();
            }
        });
    }

    @Override
    public void doRegister(final String encryptedKey) {
        // The superclass call gets encryptedKey as passed and runs on a background thread. If it
        // calls afterDoRegister, the result is posted back through handler_.
        BackgroundExecutor.execute(new Runnable() {


            @Override
            public void run() {
                AliUserRegisterSetLoginPassword_.super.doRegister(encryptedKey);
            }
        });
    }

    public static class IntentBuilder_ {

        private final Intent intent_;
        private Context context_;

        public IntentBuilder_(Context context) {
            context_ = context;
            intent_ = new Intent(context_, AliUserRegisterSetLoginPassword_.class);
        }

        public Intent get() {
            return intent_;
        }

        public AliUserRegisterSetLoginPassword_ .IntentBuilder_ flags(int flags) {
            // Intent.setFlags overwrites earlier flags, so a second call here replaces the first.
            intent_.setFlags(flags);
            return this;
        }

        public void start() {
            context_.startActivity(intent_);
        }

        public void startForResult(int requestCode) {
            // startActivityForResult is used only when the context is an Activity. Otherwise the
            // screen starts normally and no result is delivered for requestCode.
            if (context_ instanceof Activity) {
                ((Activity) context_).startActivityForResult(intent_, requestCode);
            } else {
                context_.startActivity(intent_);
            }
        }
    }

}
