/*
 * Measures exactly as its parent does, then uses the measured width as the height too, so the view
 * is always square whatever height the parent allows.
 */
package com.taobao.common.ui.view;

import android.content.Context;
import android.util.AttributeSet;


public class CustomSquareNetworkImageView extends CustomNetworkImageView {

    public CustomSquareNetworkImageView(Context context) {
        super(context);
    }

    public CustomSquareNetworkImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomSquareNetworkImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth());
    }
}
