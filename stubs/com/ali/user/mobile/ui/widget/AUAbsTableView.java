/*
 * Stand-in for the login SDK's table row widget (outside code): a row that shows one value and
 * opens a choice when clicked.
 */
package com.ali.user.mobile.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class AUAbsTableView extends TextView {
    public AUAbsTableView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
