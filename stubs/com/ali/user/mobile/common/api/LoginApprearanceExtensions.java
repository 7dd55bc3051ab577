/*
 * Stand-in for the login SDK's appearance extension (outside code): the app overrides the answers;
 * the login page (UserLoginActivity) shows the fully customized fragment when one is set, else its
 * own page, which follows the other answers.
 */
package com.ali.user.mobile.common.api;

import android.support.v4.app.Fragment;

public class LoginApprearanceExtensions {
    private Class<? extends Fragment> mFullyCustomizeLoginFragment;

    public String getLoginPageTitle() {
        return null;
    }

    public ButtonStyle getButtonStyle() {
        return null;
    }

    public boolean needRegister() {
        return true;
    }

    public boolean needFindPwd() {
        return true;
    }

    public boolean needLoginTitle() {
        return true;
    }

    public boolean needLoginBackButton() {
        return true;
    }

    public Class<? extends Fragment> getFullyCustomizeLoginFragment() {
        return mFullyCustomizeLoginFragment;
    }

    public void setFullyCustomizeLoginFragment(Class<? extends Fragment> fragment) {
        mFullyCustomizeLoginFragment = fragment;
    }
}
