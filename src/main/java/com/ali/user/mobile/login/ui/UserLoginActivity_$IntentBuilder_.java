/*
 * Fluent builder for an Intent that targets UserLoginActivity_. The caller can add flags, read the
 * Intent back or start it, and every start uses the Context given to the constructor.
 */
package com.ali.user.mobile.login.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;


public class UserLoginActivity_$IntentBuilder_ {

    private Context context;
    private final Intent intent;

    public UserLoginActivity_$IntentBuilder_(Context context) {
        super();
        this.context = context;
        intent = new Intent(context, UserLoginActivity_.class);
    }

    public Intent get() {
        return intent;
    }

    public UserLoginActivity_$IntentBuilder_ flags(int flags) {
        // setFlags replaces any flags already on the Intent rather than adding to them, so calling
        // flags twice keeps only the second value.
        intent.setFlags(flags);
        return this;
    }

    public void start() {
        context.startActivity(intent);
    }

    public void startForResult(int requestCode) {
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            // A Context that is not an Activity cannot receive a result, so the activity is
            // started normally and requestCode is dropped.
            context.startActivity(intent);
        }
    }

}
