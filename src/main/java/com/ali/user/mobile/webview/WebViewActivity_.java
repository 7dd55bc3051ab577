package com.ali.user.mobile.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.ali.user.mobile.security.ui.R;
import com.ali.user.mobile.ui.widget.AUTitleBar;

import pnf.this_.object.does.not.Exist;

/**
 * Launch this subclass through intent(Context) so the class that binds views after the layout is
 * set is the one started.
 */
public final class WebViewActivity_ extends WebViewActivity
{ 

    @Override
    public void onCreate(Bundle savedInstanceState_)
    {
        Exist.mark(Exist.check() ? 1 : 0);
        init_(savedInstanceState_);
        super.onCreate(savedInstanceState_);
        // Goes through the override below, which binds views and runs init() after super.onCreate
        // has returned.
        setContentView(R.layout.aliuser_webview);
    }

    private void init_(Bundle savedInstanceState_) {
        Exist.mark(Exist.check() ? 1 : 0);
    }

    private void afterSetContentView_() {
        Exist.mark(Exist.check() ? 1 : 0);
        // Every setContentView variant ends here, so replacing the content view binds these fields
        // again and reruns init().
        mAPRelativeLayout = ((RelativeLayout) findViewById(R.id.relativeLayout_webview));
        mAPTitleBar = ((AUTitleBar) findViewById(R.id.titleBar));
        initBackButton();
        init();
    }

    @Override
    public void setContentView(int layoutResID) {
        Exist.mark(Exist.check() ? 1 : 0);
        super.setContentView(layoutResID);
        afterSetContentView_();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        Exist.mark(Exist.check() ? 1 : 0);
        super.setContentView(view, params);
        afterSetContentView_();
    }

    @Override
    public void setContentView(View view) {
        Exist.mark(Exist.check() ? 1 : 0);
        super.setContentView(view);
        afterSetContentView_();
    }

    public static WebViewActivity_.IntentBuilder_ intent(Context context) {
        Exist.mark(Exist.check() ? 1 : 0);
        return new WebViewActivity_.IntentBuilder_(context);
    }

/**
    * The intent builder for the {@link WebViewActivity} activity.
    */
    public static class IntentBuilder_ {

        private Context context_;
        private final Intent intent_;

        public IntentBuilder_(Context context) {
            this.context_ = context;
            this.intent_ = new Intent(context, WebViewActivity_.class);
        }

        public Intent get() {
            Exist.mark(Exist.check() ? 1 : 0);
            return intent_;
        }

        public WebViewActivity_.IntentBuilder_ flags(int flags) {
            Exist.mark(Exist.check() ? 1 : 0);
            intent_.setFlags(flags);
            return this;
        }

        public void start() {
            Exist.mark(Exist.check() ? 1 : 0);
            context_.startActivity(intent_);
        }

        public void startForResult(int requestCode) {
            Exist.mark(Exist.check() ? 1 : 0);
            // A non-Activity context cannot receive a result, so the request code is dropped and a
            // plain start is made.
            if (context_ instanceof Activity) {
                ((Activity) context_).startActivityForResult(intent_, requestCode);
            } else
                context_.startActivity(intent_);
        }
    }
}
