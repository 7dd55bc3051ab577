/*
 * Stand-in for the login SDK's sectioned list (outside code): a plain list.
 */
package com.ali.user.mobile.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class AUPinnedHeaderListView extends ListView {
    public AUPinnedHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
