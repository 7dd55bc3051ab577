/*
 * Extends WebViewActivity so that it inflates aliuser_webview, binds its relative layout and title
 * bar, and runs its setup. onCreate calls the empty init_ hook, then the parent onCreate, then
 * setContentView. Each setContentView overload ends in afterSetContentView_, which assigns the
 * view fields before initBackButton and init run. IntentBuilder_ creates an Intent aimed at this
 * class and starts it.
 */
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


public final class WebViewActivity_ extends WebViewActivity
{ 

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
     * Must run after a content view is set, because findViewById returns null before that. The
     * fields are assigned first so that initBackButton and init can use them.
     */
    private void afterSetContentView_() {
        mAPRelativeLayout = ((RelativeLayout) findViewById(R.id.relativeLayout_webview));
        mAPTitleBar = ((AUTitleBar) findViewById(R.id.titleBar));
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

    public static WebViewActivity_.IntentBuilder_ intent(Context context) {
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
            return intent_;
        }

        /**
         * setFlags overwrites earlier flags rather than adding to them.
         */
        public WebViewActivity_.IntentBuilder_ flags(int flags) {
            intent_.setFlags(flags);
            return this;
        }

        public void start() {
            context_.startActivity(intent_);
        }

        /**
         * With a non-Activity context, no result comes back and requestCode is ignored.
         */
        public void startForResult(int requestCode) {
            if (context_ instanceof Activity) {
                ((Activity) context_).startActivityForResult(intent_, requestCode);
            } else
                context_.startActivity(intent_);
        }
    }
}
