/*
 * Stand-in for the login SDK's letter index bar (outside code): the letters given as android:text.
 */
package com.ali.user.mobile.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class AUBladeView extends TextView {
    public AUBladeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
