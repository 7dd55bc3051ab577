/*
 * Concrete bind screen that wires up its layout and offers a builder for launch intents. onCreate
 * runs init_, then the parent onCreate, then setContentView with the bind layout. Every
 * setContentView overload here then calls afterSetContentView_, which fills the inherited button
 * and input fields by view id and then calls afterViews. IntentBuilder_ holds one Intent aimed at
 * this class, which callers may adjust with flags before calling get, start or startForResult.
 */
package com.ali.user.mobile.account.bind;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;

import com.ali.user.mobile.security.ui.R;
import com.ali.user.mobile.ui.widget.AUInputBox;


public final class TaobaoAccountBindActivity_
    extends TaobaoAccountBindActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.taobao_account_bind);
    }

    private void init_(Bundle savedInstanceState) {
    }

    private void afterSetContentView_() {
        // The casts expect the layout's bindConfirm view to be a Button and its
        // alipayPasswordInput and alipayAccountInput views to be AUInputBox views; afterViews runs
        // only after all three fields are set.
        mConfirmBindBtn = ( Button) findViewById(R.id.bindConfirm);
        mUserPasswordInput = ( AUInputBox) findViewById(R.id.alipayPasswordInput);
        mUserAccountInput = ( AUInputBox) findViewById(R.id.alipayAccountInput);
        afterViews();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        afterSetContentView_();
    }

    @Override
    public void setContentView(android.view.View view, android.view.ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        afterSetContentView_();
    }

    @Override
    public void setContentView(android.view.View view) {
        super.setContentView(view);
        afterSetContentView_();
    }

    public static TaobaoAccountBindActivity_.IntentBuilder_ intent(Context context) {
        return new TaobaoAccountBindActivity_.IntentBuilder_(context);
    }

    public static class IntentBuilder_ {

        private Context context_;
        private final Intent intent_;

        public IntentBuilder_(Context context) {
            this.context_ = context;
            intent_ = new Intent(context, TaobaoAccountBindActivity_.class);
        }

        public Intent get() {
            return intent_;
        }

        public TaobaoAccountBindActivity_.IntentBuilder_ flags(int flags) {
            intent_.setFlags(flags);
            return this;
        }

        public void start() {
            context_.startActivity(intent_);
        }

        public void startForResult(int requestCode) {
            // Only an Activity can receive a result, so any other Context falls back to a plain
            // start and the request code is dropped.
            if (context_ instanceof Activity) {
                ((Activity) context_).startActivityForResult(intent_, requestCode);
            } else {
                context_.startActivity(intent_);
            }
        }

    }

}
