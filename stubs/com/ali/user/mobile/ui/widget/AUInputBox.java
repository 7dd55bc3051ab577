/*
 * Stand-in for the login SDK's input box widget (outside code): one text field that takes the
 * android:hint and android:inputType given to the box.
 */
package com.ali.user.mobile.ui.widget;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;

public class AUInputBox extends LinearLayout {
    private static final String ANDROID = "http://schemas.android.com/apk/res/android";
    private final EditText mContent;

    public AUInputBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContent = new EditText(context);
        int hint = attrs.getAttributeResourceValue(ANDROID, "hint", 0);
        mContent.setHint(hint != 0 ? context.getString(hint) : attrs.getAttributeValue(ANDROID, "hint"));
        mContent.setInputType(attrs.getAttributeIntValue(ANDROID, "inputType", InputType.TYPE_CLASS_TEXT));
        addView(mContent, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public EditText getEtContent() {
        return mContent;
    }
}
