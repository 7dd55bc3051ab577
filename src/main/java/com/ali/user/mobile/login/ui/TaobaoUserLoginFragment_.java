/*
 * Subclass of TaobaoUserLoginFragment that supplies its view, binds the widgets into the
 * superclass fields and moves four superclass operations onto other threads. onCreateView keeps
 * the superclass's view or inflates the login layout. onViewCreated then fills every widget field
 * from that view before calling afterViews. notifyChange and setRecentList are posted to a
 * Handler, and deleteAccount and readRecentHistory run on the BackgroundExecutor. Each uses a
 * nested runnable whose run() goes through a static call* method and a private super* helper to
 * the superclass body, so the override is not re-entered.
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


public final class TaobaoUserLoginFragment_
    extends TaobaoUserLoginFragment {

    private View contentView;

    /**
     * The no-argument constructor binds this Handler to the Looper of the constructing thread,
     * which is where posted notifyChange and setRecentList tasks run.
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
            // Fallback when the superclass returns null. attachToRoot is false because the
            // fragment manager inserts the returned view into the container.
            contentView = inflater.inflate(R.layout.taobaouser_login_fragment, container, false);
        }
        return contentView;
    }

    @Override

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after the superclass has handled the view, and depends on onCreateView having
        // already stored it in contentView.
        afterSetContentView_();
    }

    private void afterSetContentView_() {
        mViewContainers = findViewById(R.id.viewContainers);
        mLoginButton = ((Button) findViewById(R.id.loginButton));
        mPasswordInputBox = ((AUInputBox) findViewById(R.id.userPasswordInput));
        mLoginFindPwd = ((TextView) findViewById(R.id.loginFindPwd));
        mTitleBar = ((AUTitleBar) findViewById(R.id.titlebar));
        mRegistNewTV = ((TextView) findViewById(R.id.registNewUser));
        mSwitchUserLogin = ((TextView) findViewById(R.id.switchLogin));
        mLoginCheckCodeGetter = ((AUCheckCodeGetter) findViewById(R.id.checkCodeGetter));
        mAccountCompleteTextView = ((AUAutoCompleteTextView) findViewById(R.id.userAccountInput));
        // Every field above is assigned before afterViews runs; a field is null if its id is not
        // found in the layout.
        afterViews();
    }

    public View findViewById(int id) {
        // Searches only this fragment's own view, and returns null before onCreateView has run.
        return (contentView == null) ? null : contentView.findViewById(id);
    }

    public static TaobaoUserLoginFragment_$FragmentBuilder_ builder() {
        return new TaobaoUserLoginFragment_$FragmentBuilder_();
    }

    @Override

    public void notifyChange(final LoginHistory loginHistory) {
        // Returns at once; the superclass notifyChange receives the same LoginHistory later, on
        // the handler's thread.
        handler.post(new NotifyChangeTask(this, loginHistory));
    }

    @Override

    public void setRecentList() {
        handler.post(new SetRecentListTask(this));
    }

    @Override

    public void deleteAccount(final LoginHistory loginHistory) {
        // The superclass deleteAccount runs on a background thread, so the caller cannot assume
        // the deletion has finished when this returns.
        BackgroundExecutor.execute(new DeleteAccountTask(this, loginHistory));
    }

    @Override

    public void readRecentHistory() {
        // Like deleteAccount, this returns before the superclass readRecentHistory has run.
        BackgroundExecutor.execute(new ReadRecentHistoryTask(this));
    }

    // Entry points for the runnables to reach the superclass implementations.
    static void callNotifyChange(TaobaoUserLoginFragment_ fragment, LoginHistory loginHistory) {
        fragment.superNotifyChange(loginHistory);
    }

    static void callSetRecentList(TaobaoUserLoginFragment_ fragment) {
        fragment.superSetRecentList();
    }

    static void callDeleteAccount(TaobaoUserLoginFragment_ fragment, LoginHistory loginHistory) {
        fragment.superDeleteAccount(loginHistory);
    }

    static void callReadRecentHistory(TaobaoUserLoginFragment_ fragment) {
        fragment.superReadRecentHistory();
    }

    /**
     * Needed because the nested tasks cannot use super. Calling fragment.notifyChange() from them
     * would re-enter the override and post again without end.
     */
    private void superNotifyChange(LoginHistory loginHistory) {
        super.notifyChange(loginHistory);
    }

    private void superSetRecentList() {
        super.setRecentList();
    }

    private void superDeleteAccount(LoginHistory loginHistory) {
        super.deleteAccount(loginHistory);
    }

    private void superReadRecentHistory() {
        super.readRecentHistory();
    }

    /**
     * Static nested class, so it holds the fragment only through this_. It carries the
     * LoginHistory given to notifyChange until run() hands both to callNotifyChange.
     */
    private static class NotifyChangeTask
        implements Runnable {

        final TaobaoUserLoginFragment_ this_;

        NotifyChangeTask(final TaobaoUserLoginFragment_ fragment, final LoginHistory loginHistory) {
            super();
            this_ = fragment;
            this.loginHistory = loginHistory;
        }

        final LoginHistory loginHistory;

        public void run() {
            TaobaoUserLoginFragment_.callNotifyChange(this_, loginHistory);
        }

    }

    /**
     * Holds only the fragment; run() reaches the superclass setRecentList on the handler's thread.
     */
    private static class SetRecentListTask
        implements Runnable {

        final TaobaoUserLoginFragment_ this_;

        SetRecentListTask(final TaobaoUserLoginFragment_ fragment) {
            super();
            this_ = fragment;
        }

        public void run() {
            TaobaoUserLoginFragment_.callSetRecentList(this_);
        }

    }

    /**
     * Carries the fragment and the LoginHistory to delete; run() executes on the
     * BackgroundExecutor's thread.
     */
    private static class DeleteAccountTask
        implements Runnable {

        final TaobaoUserLoginFragment_ this_;

        DeleteAccountTask(final TaobaoUserLoginFragment_ fragment, final LoginHistory loginHistory) {
            super();
            this_ = fragment;
            this.loginHistory = loginHistory;
        }

        final LoginHistory loginHistory;

        public void run() {
            TaobaoUserLoginFragment_.callDeleteAccount(this_, loginHistory);
        }

    }

    /**
     * Holds only the fragment; run() reaches the superclass readRecentHistory on a background
     * thread.
     */
    private static class ReadRecentHistoryTask
        implements Runnable {

        final TaobaoUserLoginFragment_ this_;

        ReadRecentHistoryTask(final TaobaoUserLoginFragment_ fragment) {
            super();
            this_ = fragment;
        }

        public void run() {
            TaobaoUserLoginFragment_.callReadRecentHistory(this_);
        }

    }
}
