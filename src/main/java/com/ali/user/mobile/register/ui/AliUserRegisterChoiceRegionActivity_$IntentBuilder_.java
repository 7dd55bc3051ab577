/*
 * Builds an Intent aimed at AliUserRegisterChoiceRegionActivity_ and starts it from the stored
 * context. flags overwrites the intent's flags and returns this builder for chaining.
 */
package com.ali.user.mobile.register.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class AliUserRegisterChoiceRegionActivity_$IntentBuilder_ {

    private Context context_;
    private final Intent intent_;

    public AliUserRegisterChoiceRegionActivity_$IntentBuilder_(Context context) {
        super();
        context_ = context;
        intent_ = new Intent(context, AliUserRegisterChoiceRegionActivity_.class);
    }

    public Intent get() {
        return intent_;
    }

    public AliUserRegisterChoiceRegionActivity_$IntentBuilder_ flags(int flags) {
        intent_.setFlags(flags);
        return this;
    }

    public void start() {
        context_.startActivity(intent_);
    }

    /**
     * A result can be requested only from an Activity. For any other Context the intent is started
     * plainly, requestCode is ignored, and no result is returned.
     */
    public void startForResult(int requestCode) {
        if (context_ instanceof Activity) {
            ((Activity) context_).startActivityForResult(intent_, requestCode);
        } else {
            context_.startActivity(intent_);
        }
    }

}
