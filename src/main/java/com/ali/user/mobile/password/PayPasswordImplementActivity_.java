/*
 * Concrete activity that PayPasswordImplementActivity's view annotations depend on. onCreate sets
 * the set_pay_password layout, and every setContentView overload then looks up the three annotated
 * views by id and calls afterViews. intent returns a builder that starts this class.
 */
package com.ali.user.mobile.password;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.ali.user.mobile.security.ui.R;
import com.ali.user.mobile.ui.widget.AUInputBox;

public final class PayPasswordImplementActivity_
    extends PayPasswordImplementActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.set_pay_password);
    }

    private void init_(Bundle savedInstanceState) {
    }

    /**
     * The fields must be assigned before afterViews, which dereferences mPaymentPasswordInputBox
     * and mConfirmSettingBtn. findViewById returns null for an id missing from the layout. A
     * second setContentView call repeats the lookups and reruns afterViews, which adds another
     * text watcher.
     */
    private void afterSetContentView_() {
        mSetPWView = ((LinearLayout) findViewById(R.id.set_layout));
        mConfirmSettingBtn = ((Button) findViewById(R.id.comfirmSetting));
        mPaymentPasswordInputBox = ((AUInputBox) findViewById(R.id.payPasswordInput));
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

    public static PayPasswordImplementActivity_$IntentBuilder_ intent(Context context) {
        return new PayPasswordImplementActivity_$IntentBuilder_(context);
    }

}
