/*
 * Stand-in for the login SDK's SMS code row (outside code): the code field and the button that
 * asks for a code.
 */
package com.ali.user.mobile.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.ali.user.mobile.security.ui.R;

public class AUCheckCodeHorizontalView extends LinearLayout {
    private final EditText mContent;
    private final Button mSendButton;

    public AUCheckCodeHorizontalView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContent = new EditText(context);
        mContent.setHint(R.string.aliuser_sms_code_hint);
        addView(mContent, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        mSendButton = new Button(context);
        mSendButton.setText(R.string.aliuser_sms_send);
        addView(mSendButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public EditText getEtContent() {
        return mContent;
    }

    public Button getSendButton() {
        return mSendButton;
    }
}
