/*
 * Stand-in for the login SDK's base screen (outside code): progress dialog and soft keyboard
 * helpers for the SDK's pages.
 */
package com.ali.user.mobile.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class BaseActivity extends Activity {
    private ProgressDialog mProgressDialog;

    public void showProgress(String message) {
        dismissProgress();
        mProgressDialog = ProgressDialog.show(this, null, message, true, false);
    }

    public void dismissProgress() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }

    public void showInputMethodPannel(EditText editText) {
        editText.requestFocus();
        InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }
}
