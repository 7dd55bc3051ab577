/*
 * Stand-in for the login SDK's base login fragment (outside code): holds the form fields that a
 * login fragment binds, the form data and the login logic (LoginBusiness), and shows progress and
 * the SDK's refusals.
 */
package com.ali.user.mobile.login.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.ali.user.mobile.login.LoginBusiness;
import com.ali.user.mobile.login.LoginParam;

public abstract class BaseLoginFragment extends Fragment implements View.OnClickListener {
    protected Activity mAttachedActivity;
    protected Activity attachedAtcitity;
    public EditText mAccountInput;
    public EditText mPasswordInput;
    protected Button mLoginButton;
    protected LoginParam mLoginParam = new LoginParam();
    protected LoginBusiness mLoginBusiness = new LoginBusiness(this);
    private ProgressDialog mProgressDialog;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mAttachedActivity = getActivity();
        attachedAtcitity = mAttachedActivity;
    }

    /** Runs once the subclass has bound its views. */
    protected void afterViews() {
    }

    public void closeInputMethod(View view) {
        InputMethodManager manager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public void showProgress(String message) {
        dismissProgress();
        mProgressDialog = ProgressDialog.show(getActivity(), null, message, true, false);
    }

    public void dismissProgress() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }

    public void onLoginError(String message) {
        dismissProgress();
        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
    }

    public void onPwdError() {
    }

    public void onCheckCodeRefresh(Drawable drawable) {
    }

    public void onResetCheckCode() {
    }
}
