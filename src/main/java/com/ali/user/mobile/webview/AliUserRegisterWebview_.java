/*
 * Extends the register web view screen so that it inflates aliuser_webview, binds its layout and
 * title bar, and moves two email-register steps onto suitable threads. onCreate runs the empty
 * init_ hook, then the parent onCreate, then setContentView. Every setContentView overload then
 * calls afterSetContentView_, which assigns the view fields and calls init(). doEmailRegister runs
 * the parent version on a BackgroundExecutor thread, while afterEmailRegister posts the parent
 * version to handler_. IntentBuilder_ builds the Intent that opens this class.
 */
package com.ali.user.mobile.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.ali.user.mobile.security.ui.R;
import com.ali.user.mobile.ui.widget.AUTitleBar;
import com.alipay.aliusergw.biz.shared.processer.register.vo.EmailActivateRes;
import com.googlecode.androidannotations.api.BackgroundExecutor;


public final class AliUserRegisterWebview_ extends AliUserRegisterWebview
{

    /**
     * Created when Android constructs the activity on the main thread, so runnables posted here
     * run on the main thread's Looper.
     */
    private Handler handler_ = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState_)
    {
        init_(savedInstanceState_);
        super.onCreate(savedInstanceState_);
        setContentView(R.layout.aliuser_webview);
    }

    private void init_(Bundle savedInstanceState_) {
    }

    /**
     * Runs only after a content view exists, because findViewById returns null before that. Both
     * fields are assigned before init() so the setup can use them.
     */
    private void afterSetContentView_() {
        mAPRelativeLayout = ((RelativeLayout) findViewById(R.id.relativeLayout_webview));
        mAPTitleBar = ((AUTitleBar) findViewById(R.id.titleBar));
        initBackButton();
        initBackButton();
        init();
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

    public static AliUserRegisterWebview_.IntentBuilder_ intent(Context context) {
        return new AliUserRegisterWebview_.IntentBuilder_(context);
    }

    @Override
    public void afterEmailRegister(final EmailActivateRes result) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                AliUserRegisterWebview_.super.afterEmailRegister(result);
            }
        });}

    @Override
    public void doEmailRegister(final String bizData) {
        BackgroundExecutor.execute(new Runnable() {


            @Override
            public void run() {
                AliUserRegisterWebview_.super.doEmailRegister(bizData);
            }
        }); }

    public static class IntentBuilder_ {

        private Context context_;
        private final Intent intent_;

        public IntentBuilder_(Context context) {
            this.context_ = context;
            this.intent_ = new Intent(context, AliUserRegisterWebview_.class);
        }

        public Intent get() {
            return intent_;
        }

        /**
         * setFlags replaces any flags set earlier, so calling flags(A) and then flags(B) leaves
         * only B.
         */
        public AliUserRegisterWebview_.IntentBuilder_ flags(int flags) {
            intent_.setFlags(flags);
            return this;
        }

        public void start() {
            context_.startActivity(intent_);
        }

        /**
         * Only an Activity context can receive a result. Any other context falls back to a plain
         * start, and requestCode is dropped.
         */
        public void startForResult(int requestCode) {
            if (context_ instanceof Activity) {
                ((Activity) context_).startActivityForResult(intent_, requestCode);
            } else
                context_.startActivity(intent_);
        }
    }
}
