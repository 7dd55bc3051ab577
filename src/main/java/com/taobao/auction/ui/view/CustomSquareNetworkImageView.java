/*
 * A network image view forced square. After normal measuring, the height is set to the measured
 * width, so a view measured 300 by 180 ends up 300 by 300.
 */
package com.taobao.auction.ui.view;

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
