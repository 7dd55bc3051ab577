/*
 * Stand-in for the login SDK's agreement check box (outside code).
 */
package com.ali.user.mobile.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

public class AUCheckboxWithLinkText extends CheckBox {
    public AUCheckboxWithLinkText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
