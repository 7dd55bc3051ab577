/*
 * Runs the SMS step of registration on top of AliUserRegisterSMSActivity. onCreate calls init_,
 * then super.onCreate, then setContentView, and each setContentView overload binds the views and
 * then calls initBackTitle and afterViews. Calls to send or verify an SMS are moved off the
 * calling thread with BackgroundExecutor. The afterSendSms and afterVerifySms results are posted
 * to handler_, so the superclass versions run on that handler's thread. IntentBuilder_ builds an
 * explicit Intent for this class and starts it.
 */
package com.ali.user.mobile.register.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.ali.user.mobile.security.ui.R;
import com.ali.user.mobile.ui.widget.AUCheckCodeHorizontalView;
import com.ali.user.mobile.ui.widget.AUTitleBar;
import com.ali.user.mobile.ui.widget.SendResultCallback;
import com.alipay.aliusergw.biz.shared.processer.register.vo.RegStatusRes;
import com.alipay.aliusergw.biz.shared.processer.sms.SmsGwRes;
import com.googlecode.androidannotations.api.BackgroundExecutor;

public final class AliUserRegisterSMSActivity_
    extends AliUserRegisterSMSActivity
{

    /**
     * A Handler made with no Looper is tied to the thread that builds the activity, which is the
     * main thread when the framework creates it. Every after* override posts its work here.
     */
    private Handler handler_ = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // init_ is empty, so the only effect here is that it runs before super.onCreate.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // This goes through the override below, so the view fields are bound and afterViews has
        // run by the time onCreate returns.
        setContentView(R.layout.smssend);
    }

    private void init_(Bundle savedInstanceState) {
    }

    /**
     * Each setContentView overload calls this, so setting the content again looks the four views
     * up again and runs initBackTitle and afterViews a second time. A lookup whose id is not in
     * the new layout leaves its field null.
     */
    private void afterSetContentView_() {
        mRegisterTitle = ((AUTitleBar) findViewById(R.id.smssend_title));
        mSmsMobileTip = ((TextView) findViewById(R.id.smsForMobile));
        mCheckCodeView = ((AUCheckCodeHorizontalView) findViewById(R.id.checkCodeSend));
        mNextStep = ((Button) findViewById(R.id.nextStep));
        initBackTitle();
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

    public static AliUserRegisterSMSActivity_ .IntentBuilder_ intent(Context context) {
        return new AliUserRegisterSMSActivity_ .IntentBuilder_(context);
    }

    @Override
    public void afterVerifySms(final RegStatusRes status) {
        // The superclass work is posted, not called directly, so the caller returns at once and
        // the UI update runs later on the handler's thread. The status is captured as a final
        // local for the Runnable.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                AliUserRegisterSMSActivity_.super.afterVerifySms(status);
            }
        });
    }

    @Override
    public void afterVerifySms(final SmsGwRes res) {
        // Same hand-off as the RegStatusRes overload; Java picks the overload from the argument's
        // static type.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                AliUserRegisterSMSActivity_.super.afterVerifySms(res);
            }
        });
    }

    @Override
    public void afterSendSms(final SmsGwRes res, final SendResultCallback callback) {
        // Both the result and the callback are carried across the post, so the callback is handled
        // on the handler's thread.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                AliUserRegisterSMSActivity_.super.afterSendSms(res, callback);
            }
        });
    }

    @Override
    public void verifySms(final String smsCode) {
        // The superclass verification runs on a BackgroundExecutor thread and this method returns
        // before it ends. If that code calls afterVerifySms, the call reaches the posting override
        // above.
        BackgroundExecutor.execute(new Runnable() {


            @Override
            public void run() {
                AliUserRegisterSMSActivity_.super.verifySms(smsCode);
            }
        });
    }

    @Override
    public void sendSmsInBackground(final String mobile, final String type, final SendResultCallback callback) {
        // mobile, type and callback are captured unchanged. A callback used inside the superclass
        // method runs on the background thread unless it is passed through afterSendSms.
        BackgroundExecutor.execute(new Runnable() {


            @Override
            public void run() {
                AliUserRegisterSMSActivity_.super.sendSmsInBackground(mobile, type, callback);
            }
        });
    }

    @Override
    public void verifySms(final String mobile, final String ackCode) {
        BackgroundExecutor.execute(new Runnable() {


            @Override
            public void run() {
                AliUserRegisterSMSActivity_.super.verifySms(mobile, ackCode);
            }
        });
    }

    public static class IntentBuilder_ {

        private final Intent intent_;
        private Context context_;

        public IntentBuilder_(Context context) {
            context_ = context;
            // The Intent names this subclass, so the started screen gets the threading and view
            // binding above.
            intent_ = new Intent(context_, AliUserRegisterSMSActivity_.class);
        }

        public Intent get() {
            return intent_;
        }

        /**
         * Intent.setFlags replaces any flags set before rather than adding to them. It returns the
         * builder so calls can be chained.
         */
        public AliUserRegisterSMSActivity_ .IntentBuilder_ flags(int flags) {
            intent_.setFlags(flags);
            return this;
        }

        public void start() {
            context_.startActivity(intent_);
        }

        /**
         * Only an Activity context can get a result back. Any other context falls back to a plain
         * start, which ignores requestCode.
         */
        public void startForResult(int requestCode) {
            if (context_ instanceof Activity) {
                ((Activity) context_).startActivityForResult(intent_, requestCode);
            } else {
                context_.startActivity(intent_);
            }
        }
    }

}
