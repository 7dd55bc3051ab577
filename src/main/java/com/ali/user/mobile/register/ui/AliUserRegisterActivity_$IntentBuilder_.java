/*
 * Builds an Intent aimed at AliUserRegisterActivity_ and launches it from the stored context.
 * flags replaces the intent's flags and returns the builder so calls can be chained.
 */
package com.ali.user.mobile.register.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class AliUserRegisterActivity_$IntentBuilder_ {

    private Context context_;
    private final Intent intent_;

    public AliUserRegisterActivity_$IntentBuilder_(Context context) {
        super();
        context_ = context;
        intent_ = new Intent(context, AliUserRegisterActivity_.class);
    }

    public Intent get() {
        return intent_;
    }

    public AliUserRegisterActivity_$IntentBuilder_ flags(int flags) {
        intent_.setFlags(flags);
        return this;
    }

    public void start() {
        context_.startActivity(intent_);
    }

    /**
     * Only an Activity can request a result. Any other Context falls back to a plain start, so
     * requestCode is dropped and no result comes back.
     */
    public void startForResult(int requestCode) {
        if (context_ instanceof Activity) {
            ((Activity) context_).startActivityForResult(intent_, requestCode);
        } else {
            context_.startActivity(intent_);
        }
    }

}
