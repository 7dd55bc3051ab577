/*
 * Stand-in for the login SDK's account field (outside code): a text field that offers the
 * accounts of earlier logins.
 */
package com.ali.user.mobile.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AutoCompleteTextView;

public class AUAutoCompleteTextView extends AutoCompleteTextView {
    public AUAutoCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
