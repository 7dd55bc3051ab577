/*
 * Subclass of AlipayUserLoginFragment that supplies its view, binds the widgets into the
 * superclass fields and moves four superclass operations onto other threads. onCreateView keeps
 * the view the superclass returns, or inflates the login layout if there is none. onViewCreated
 * then looks each widget up in that view and calls afterViews. setRecentList and notifyChange are
 * posted to a Handler, while deleteAccount and readRecentHistory go to the BackgroundExecutor. In
 * every case a runnable later reaches the superclass body through a static call* method and a
 * private super* helper.
 */
package com.ali.user.mobile.login.ui;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.ali.user.mobile.login.history.LoginHistory;
import com.ali.user.mobile.security.ui.R;
import com.ali.user.mobile.ui.widget.AUAutoCompleteTextView;
import com.ali.user.mobile.ui.widget.AUCheckCodeGetter;
import com.ali.user.mobile.ui.widget.AUInputBox;
import com.ali.user.mobile.ui.widget.AUTitleBar;
import com.googlecode.androidannotations.api.BackgroundExecutor;


public final class AlipayUserLoginFragment_
    extends AlipayUserLoginFragment {

    private View contentView;

    /**
     * The no-argument constructor binds this Handler to the Looper of the thread that constructs
     * the fragment, so every task posted to it runs on that thread.
     */
    private Handler handler = new Handler();

    @Override

    public void onCreate(Bundle savedInstanceState) {
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    private void init_(Bundle savedInstanceState) {
    }

    @Override

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView == null) {
            // Used only when the superclass supplies no view. attachToRoot is false because the
            // fragment manager adds the returned view to the container itself.
            contentView = inflater.inflate(R.layout.alipayuser_login_fragment, container, false);
        }
        return contentView;
    }

    @Override

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Widgets are bound only after super.onViewCreated has run, and only once contentView
        // holds the view returned from onCreateView.
        afterSetContentView_();
    }

    private void afterSetContentView_() {
        mSwitchUserLogin = ((TextView) findViewById(R.id.switchLogin));
        mRegistNewTV = ((TextView) findViewById(R.id.registNewUser));
        mViewContainers = findViewById(R.id.viewContainers);
        mLoginCheckCodeGetter = ((AUCheckCodeGetter) findViewById(R.id.checkCodeGetter));
        mLoginButton = ((Button) findViewById(R.id.loginButton));
        mAccountCompleteTextView = ((AUAutoCompleteTextView) findViewById(R.id.userAccountInput));
        mTitleBar = ((AUTitleBar) findViewById(R.id.titlebar));
        mPasswordInputBox = ((AUInputBox) findViewById(R.id.userPasswordInput));
        mLoginFindPwd = ((TextView) findViewById(R.id.loginFindPwd));
        // Called last, so afterViews can rely on every widget field above being set, or being null
        // if its id is absent from the layout.
        afterViews();
    }

    public View findViewById(int id) {
        // Yields null until onCreateView has stored a view, so a lookup made earlier returns null
        // instead of throwing.
        return (contentView == null) ? null : contentView.findViewById(id);
    }

    public static AlipayUserLoginFragment_$FragmentBuilder_ builder() {
        return new AlipayUserLoginFragment_$FragmentBuilder_();
    }

    @Override

    public void setRecentList() {
        // Returns at once; the superclass setRecentList runs later on the handler's thread, after
        // any tasks already queued there.
        handler.post(new AlipayUserLoginFragment_$1(this));
    }

    @Override

    public void notifyChange(final LoginHistory loginHistory) {
        handler.post(new AlipayUserLoginFragment_$2(this, loginHistory));
    }

    @Override

    public void deleteAccount(final LoginHistory loginHistory) {
        // The caller does not wait. The superclass deleteAccount runs on a background thread, so
        // its effects may land after this method returns.
        BackgroundExecutor.execute(new AlipayUserLoginFragment_$3(this, loginHistory));
    }

    @Override

    public void readRecentHistory() {
        BackgroundExecutor.execute(new AlipayUserLoginFragment_$4(this));
    }

    // Entry points for the runnables to reach the superclass implementations.
    static void callSetRecentList(AlipayUserLoginFragment_ fragment) {
        fragment.superSetRecentList();
    }

    static void callNotifyChange(AlipayUserLoginFragment_ fragment, LoginHistory loginHistory) {
        fragment.superNotifyChange(loginHistory);
    }

    static void callDeleteAccount(AlipayUserLoginFragment_ fragment, LoginHistory loginHistory) {
        fragment.superDeleteAccount(loginHistory);
    }

    static void callReadRecentHistory(AlipayUserLoginFragment_ fragment) {
        fragment.superReadRecentHistory();
    }

    /**
     * The runnables cannot call fragment.setRecentList() because that hits this class's override
     * and posts again without end. Being separate classes, they also cannot use super, so this
     * private helper is what reaches the superclass body.
     */
    private void superSetRecentList() {
        super.setRecentList();
    }

    private void superNotifyChange(LoginHistory loginHistory) {
        super.notifyChange(loginHistory);
    }

    private void superDeleteAccount(LoginHistory loginHistory) {
        super.deleteAccount(loginHistory);
    }

    private void superReadRecentHistory() {
        super.readRecentHistory();
    }

}
