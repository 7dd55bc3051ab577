/*
 * Concrete activity behind AliUserRegisterActivity. onCreate sets the ali_user_register layout,
 * each setContentView overload binds eight views by id and calls init, and intent returns a
 * launcher builder. The other overrides move work between threads. getCountryCode, doPreSms,
 * getCheckCodeImage and getCheckCodeUrlThread run the parent's method on BackgroundExecutor. The
 * after callbacks, stopAnimation and changeButtonStatus post the parent's method to handler_, so
 * their bodies run on the thread that built the activity even when called from background work.
 */
package com.ali.user.mobile.register.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.ali.user.mobile.security.ui.R;
import com.ali.user.mobile.ui.widget.AUAbsTableView;
import com.ali.user.mobile.ui.widget.AUCheckCodeGetter;
import com.ali.user.mobile.ui.widget.AUCheckboxWithLinkText;
import com.ali.user.mobile.ui.widget.AUInputBox;
import com.ali.user.mobile.ui.widget.AUTitleBar;
import com.alipay.aliusergw.biz.shared.processer.register.vo.RegMixRes;
import com.alipay.aliusergw.biz.shared.processer.register.vo.RegPreVerifyRes;
import com.googlecode.androidannotations.api.BackgroundExecutor;

public final class AliUserRegisterActivity_
    extends AliUserRegisterActivity {

    /**
     * Created during construction, so it binds to that thread's Looper, which is the main thread
     * for a system-launched activity. Every posting override goes through it.
     */
    private Handler handler_ = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ali_user_register);
    }

    private void init_(Bundle savedInstanceState) {
    }

    /**
     * All views are looked up before init, so init can use them. A missing id leaves its field
     * null.
     */
    private void afterSetContentView_() {
        mCheckBox = ((AUCheckboxWithLinkText) findViewById(R.id.register_CheckboxWithLinkText));
        mChoiceRegion = ((AUAbsTableView) findViewById(R.id.choiceRegionTableView));
        mTaobaoProtocol = ((TextView) findViewById(R.id.taobao_protocol));
        mInputBox = ((AUInputBox) findViewById(R.id.phoneInputBox));
        mRegisterTitle = ((AUTitleBar) findViewById(R.id.register_title));
        mBindConfirm = ((Button) findViewById(R.id.bindConfirm));
        mRegisterView = findViewById(R.id.aliuser_register);
        mCheckCode = ((AUCheckCodeGetter) findViewById(R.id.registerCheckCodeGetter));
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

    public static AliUserRegisterActivity_$IntentBuilder_ intent(Context context) {
        return new AliUserRegisterActivity_$IntentBuilder_(context);
    }

    /**
     * The parent's afterDoPreSms runs later on the handler thread, not before this method returns.
     * res is captured as a final parameter for the runnable.
     */
    @Override
    public void afterDoPreSms(final RegPreVerifyRes res) {
        handler_.post(new Runnable() {


            public void run() {
                // The qualified super call reaches the parent's body. A plain afterDoPreSms() here
                // would re-enter this override and keep posting without end.
                AliUserRegisterActivity_.super.afterDoPreSms(res);
            }

        }
        );
    }

    @Override
    public void afterSetImage(final Drawable drawable) {
        handler_.post(new Runnable() {


            public void run() {
                AliUserRegisterActivity_.super.afterSetImage(drawable);
            }

        }
        );
    }

    @Override
    public void afterCountryCode(final RegMixRes res) {
        handler_.post(new Runnable() {


            public void run() {
                AliUserRegisterActivity_.super.afterCountryCode(res);
            }

        }
        );
    }

    @Override
    public void stopAnimation() {
        handler_.post(new Runnable() {


            public void run() {
                AliUserRegisterActivity_.super.stopAnimation();
            }

        }
        );
    }

    @Override
    public void changeButtonStatus(final boolean hasCheckcode) {
        handler_.post(new Runnable() {


            public void run() {
                AliUserRegisterActivity_.super.changeButtonStatus(hasCheckcode);
            }

        }
        );
    }

    @Override
    public void getCountryCode() {
        // The parent's getCountryCode runs off the calling thread, so this returns before that
        // work finishes. Its view updates stay on the main thread only if it calls a posting
        // override such as afterCountryCode.
        BackgroundExecutor.execute(new Runnable() {


            public void run() {
                AliUserRegisterActivity_.super.getCountryCode();
            }

        }
        );
    }

    @Override
    public void doPreSms() {
        BackgroundExecutor.execute(new Runnable() {


            public void run() {
                AliUserRegisterActivity_.super.doPreSms();
            }

        }
        );
    }

    /**
     * checkCodeUrl is final so the background runnable can read it after this method returns.
     */
    @Override
    public void getCheckCodeImage(final String checkCodeUrl) {
        BackgroundExecutor.execute(new Runnable() {


            public void run() {
                AliUserRegisterActivity_.super.getCheckCodeImage(checkCodeUrl);
            }

        }
        );
    }

    @Override
    public void getCheckCodeUrlThread() {
        BackgroundExecutor.execute(new Runnable() {


            public void run() {
                AliUserRegisterActivity_.super.getCheckCodeUrlThread();
            }

        }
        );
    }

}
