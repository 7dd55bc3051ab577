/*
 * Stand-in for the login SDK's title bar widget (outside code): a back button and the title given
 * as android:text.
 */
package com.ali.user.mobile.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ali.user.mobile.security.ui.R;

public class AUTitleBar extends LinearLayout {
    private static final String ANDROID = "http://schemas.android.com/apk/res/android";
    private final Button mBackButton;
    private final TextView mTitle;

    public AUTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        mBackButton = new Button(context);
        mBackButton.setText(R.string.aliuser_title_back);
        addView(mBackButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        mTitle = new TextView(context);
        int text = attrs.getAttributeResourceValue(ANDROID, "text", 0);
        mTitle.setText(text != 0 ? context.getString(text) : attrs.getAttributeValue(ANDROID, "text"));
        addView(mTitle, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    public Button getBackButton() {
        return mBackButton;
    }

    public void setTitleText(String title) {
        mTitle.setText(title);
    }
}
