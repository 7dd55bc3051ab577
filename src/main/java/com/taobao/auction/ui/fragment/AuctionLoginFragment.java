/*
 * Adds the layout and click handling for an account login screen on top of BaseLoginFragment.
 * onCreateView uses the base view if there is one, otherwise it inflates auction_login_fragment.
 * It then binds the base's account, password and login-button fields along with the local views,
 * and sends every click to onClick before calling afterViews. onClick copies the inputs into the
 * base's mLoginParam and starts login through mLoginBusiness, or it opens registration or password
 * recovery, goes back, or clears a field. A shared TextWatcher shows each clear button only while
 * its field has text, and the check-code row is shown when a check-code image arrives and hidden
 * again on reset.
 */
package com.taobao.auction.ui.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ali.user.mobile.login.LoginType;
import com.ali.user.mobile.login.ui.BaseLoginFragment;
import com.ali.user.mobile.login.ui.UserLoginActivity;
import com.taobao.qr.R;

public class AuctionLoginFragment
        extends BaseLoginFragment
{
    View backBtn;
    LinearLayout checkcodeLayout;
    ImageView mCheckCodeImage;
    EditText mCheckCodeInput;
    ImageView mCheckCodeRefresh;
    ImageView mClearPassword;
    ImageView mClearUserName;
    TextView register;
    TextView findpwd;
    /**
     * One watcher instance serves both inputs and re-checks both fields on every change, not only
     * the one that was edited.
     */
    private TextWatcher mEditorWatcher = new ClearButtonsWatcher(this);

    /**
     * Always reports the Taobao account login type to the base class.
     */
    public LoginType getLoginType() { return LoginType.TAOBAO_ACCOUNT; }

    /**
     * Empty, so no recently used account is put into the form.
     */
    protected void loadRecentLoginedAccount() {}

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {

        // The base may already supply a view; only when it returns null is the local layout
        // inflated.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        if (view == null) {
            view = inflater.inflate(R.layout.auction_login_fragment, container, false);
        }
        this.mAccountInput = (EditText)view.findViewById(R.id.login_user_id);
        this.mPasswordInput = (EditText)view.findViewById(R.id.login_user_password);
        this.mCheckCodeInput = (EditText)view.findViewById(R.id.checkcodeValue);
        this.mLoginButton = (Button)view.findViewById(R.id.login_commit);
        this.mCheckCodeImage = (ImageView)view.findViewById(R.id.discheckcodeValue);
        this.mCheckCodeRefresh = (ImageView)view.findViewById(R.id.checkcodeRefresh);
        this.checkcodeLayout = (LinearLayout)view.findViewById(R.id.checkcodeLayout);
        this.register = ((TextView)view.findViewById(R.id.register));
        this.findpwd = ((TextView)view.findViewById(R.id.findpwd));
        this.backBtn = view.findViewById(R.id.title_bar_back_button);
        this.mClearUserName = ((ImageView)view.findViewById(R.id.clearUserName));
        this.mClearPassword = ((ImageView)view.findViewById(R.id.clearPassword));
        // The fragment itself is the listener for every clickable view here, so onClick has to
        // dispatch on the view id.
        this.mClearPassword.setOnClickListener(this);
        this.mClearUserName.setOnClickListener(this);
        this.mAccountInput.addTextChangedListener(this.mEditorWatcher);
        this.mPasswordInput.addTextChangedListener(this.mEditorWatcher);
        this.register.setOnClickListener(this);
        this.findpwd.setOnClickListener(this);
        this.mLoginButton.setOnClickListener(this);
        this.backBtn.setOnClickListener(this);
        // Called only after every field and listener above is set.
        afterViews();
        return view;
    }

    public void onCheckCodeRefresh(Drawable drawable)
    {

        super.onCheckCodeRefresh(drawable);
        // A refreshed check code makes the input row visible, and while it is shown onClick also
        // sends the typed code.
        this.checkcodeLayout.setVisibility( View.VISIBLE);
        if (this.mCheckCodeImage != null) {
            this.mCheckCodeImage.setImageDrawable(drawable);
        }
    }

    public void onClick(View view)
    {
        if (view.getId() ==R.id.login_commit)
        {
            closeInputMethod(this.mLoginButton);
            this.mLoginParam.loginAccount = this.mAccountInput.getText().toString();
            this.mLoginParam.loginPassword = this.mPasswordInput.getText().toString();
            // The code is sent only while the check-code row is on screen; otherwise mLoginParam
            // keeps whatever checkCode it already held.
            if ((this.checkcodeLayout.isShown()) && (this.mCheckCodeInput !=null)) {
                this.mLoginParam.checkCode = this.mCheckCodeInput.getText().toString();
            }
            // A progress indicator with empty text is shown before the login request starts.
            showProgress("");
            this.mLoginBusiness.login(this.mLoginParam);
        }
        else if (view.getId() == R.id.register)
        {
            this.mLoginBusiness.toRegist(this.attachedAtcitity, null);
        }
        else if (view.getId() == R.id.findpwd)
        {
            this.mLoginBusiness.toForgetPassword(this.attachedAtcitity);
        }
        else if (view.getId() ==R.id.title_bar_back_button)
        {
            closeInputMethod(this.mLoginButton);
            // Only acts when an activity is attached, and the cast requires that host to be a
            // UserLoginActivity.
            if (this.mAttachedActivity != null) {
                ((UserLoginActivity)this.mAttachedActivity).finishCurrentAndNotify();
            }
        }
        else if (view.getId() ==R.id.clearUserName)
        {
            this.mAccountInput.setText("");
        }
        else if (view.getId() ==R.id.clearPassword)
        {
            this.mPasswordInput.setText("");
        }
    }

    /**
     * Empty, so a password error gets no extra handling in this fragment.
     */
    public void onPwdError() {}

    public void onResetCheckCode()
    {
        // Hiding the row also stops onClick from sending the old check code.
        this.checkcodeLayout.setVisibility( View.GONE);
        super.onResetCheckCode();
    }

    private static class ClearButtonsWatcher
            implements TextWatcher
    {
        final AuctionLoginFragment outerFragment;

        ClearButtonsWatcher(AuctionLoginFragment fragment)
        {
            this.outerFragment = fragment;
        }

        /**
         * Example: with account "abc" and an empty password, the username clear button becomes
         * VISIBLE and the password one INVISIBLE; INVISIBLE keeps the button's space in the
         * layout, so the fields do not shift.
         */
        public void afterTextChanged(Editable editable)
        {
            if (this.outerFragment.mAccountInput.getText().length() != 0) {
                this.outerFragment.mClearUserName.setVisibility( View.VISIBLE);
            } else {
                this.outerFragment.mClearUserName.setVisibility( View.INVISIBLE);
            }
            if (this.outerFragment.mPasswordInput.getText().length() != 0) {
                this.outerFragment.mClearPassword.setVisibility( View.VISIBLE);
            } else {
                this.outerFragment.mClearPassword.setVisibility( View.INVISIBLE);
            }
        }

        public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {}

        public void onTextChanged(CharSequence sequence, int start, int before, int count) {}
    }
}
