/*
 * Stand-in for the login SDK's own account login fragment (outside code), shown when the app sets
 * no fragment of its own: account (offering earlier accounts) and password, with register and
 * find-password links as the app's appearance extension asks. The stand-in offers no switch to
 * another account type and asks for no check code.
 */
package com.ali.user.mobile.login.ui;

import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ali.user.mobile.common.api.AliUserLogin;
import com.ali.user.mobile.common.api.LoginApprearanceExtensions;
import com.ali.user.mobile.login.history.LoginHistory;
import com.ali.user.mobile.ui.widget.AUAutoCompleteTextView;
import com.ali.user.mobile.ui.widget.AUCheckCodeGetter;
import com.ali.user.mobile.ui.widget.AUInputBox;
import com.ali.user.mobile.ui.widget.AUTitleBar;

import java.util.ArrayList;
import java.util.List;

public class TaobaoUserLoginFragment extends BaseLoginFragment {
    protected View mViewContainers;
    protected AUInputBox mPasswordInputBox;
    protected TextView mLoginFindPwd;
    protected AUTitleBar mTitleBar;
    protected TextView mRegistNewTV;
    protected TextView mSwitchUserLogin;
    protected AUCheckCodeGetter mLoginCheckCodeGetter;
    protected AUAutoCompleteTextView mAccountCompleteTextView;
    private final List<LoginHistory> mHistories = new ArrayList<LoginHistory>();

    @Override
    protected void afterViews() {
        mAccountInput = mAccountCompleteTextView;
        mPasswordInput = mPasswordInputBox.getEtContent();
        LoginApprearanceExtensions appearance = AliUserLogin.mAppreanceExtentions;
        if (appearance != null) {
            mTitleBar.setVisibility(appearance.needLoginTitle() ? View.VISIBLE : View.GONE);
            if (appearance.getLoginPageTitle() != null) {
                mTitleBar.setTitleText(appearance.getLoginPageTitle());
            }
            mTitleBar.getBackButton().setVisibility(appearance.needLoginBackButton() ? View.VISIBLE : View.GONE);
            mRegistNewTV.setVisibility(appearance.needRegister() ? View.VISIBLE : View.GONE);
            mLoginFindPwd.setVisibility(appearance.needFindPwd() ? View.VISIBLE : View.GONE);
        }
        mSwitchUserLogin.setVisibility(View.GONE);
        mLoginButton.setOnClickListener(this);
        mRegistNewTV.setOnClickListener(this);
        mLoginFindPwd.setOnClickListener(this);
        mTitleBar.getBackButton().setOnClickListener(this);
        readRecentHistory();
    }

    @Override
    public void onClick(View view) {
        if (view == mLoginButton) {
            closeInputMethod(mLoginButton);
            mLoginParam.loginAccount = mAccountInput.getText().toString();
            mLoginParam.loginPassword = mPasswordInput.getText().toString();
            showProgress("");
            mLoginBusiness.login(mLoginParam);
        } else if (view == mRegistNewTV) {
            mLoginBusiness.toRegist(getActivity(), null);
        } else if (view == mLoginFindPwd) {
            mLoginBusiness.toForgetPassword(getActivity());
        } else if (view == mTitleBar.getBackButton()) {
            ((UserLoginActivity) getActivity()).finishCurrentAndNotify();
        }
    }

    public void readRecentHistory() {
        mHistories.clear();
        mHistories.addAll(LoginHistory.read(getActivity()));
        setRecentList();
    }

    public void setRecentList() {
        mAccountCompleteTextView.setAdapter(new ArrayAdapter<LoginHistory>(getActivity(),
                android.R.layout.simple_dropdown_item_1line, new ArrayList<LoginHistory>(mHistories)));
    }

    public void deleteAccount(LoginHistory loginHistory) {
        LoginHistory.delete(getActivity(), loginHistory);
        notifyChange(loginHistory);
    }

    public void notifyChange(LoginHistory loginHistory) {
        mHistories.remove(loginHistory);
        setRecentList();
    }
}
