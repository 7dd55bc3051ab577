/*
 * Stand-in for the login SDK's check code row (outside code): the stand-in service asks for no
 * check code, so the row stays hidden.
 */
package com.ali.user.mobile.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class AUCheckCodeGetter extends LinearLayout {
    public AUCheckCodeGetter(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibility(GONE);
    }
}
