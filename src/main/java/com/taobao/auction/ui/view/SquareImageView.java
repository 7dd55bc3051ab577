/*
 * A network image view whose measured height is capped at its measured width, so it comes out
 * square whenever the parent offers at least as much height as width.
 */
package com.taobao.auction.ui.view;

import android.content.Context;
import android.util.AttributeSet;


import taobao.auction.base.volley.NetworkImageView;

public class SquareImageView extends NetworkImageView {

	public SquareImageView(Context context) {
		super(context);
	}

	public SquareImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SquareImageView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		int measuredWidth = getMeasuredWidth();
		int measuredHeight = getMeasuredHeight();
		// A 200 by 300 measurement becomes 200 by 200; 300 by 200 keeps its height of 200 and is
		// not square.
		measuredHeight = Math.min(measuredWidth, measuredHeight);
		setMeasuredDimension(measuredWidth, measuredHeight);
	}

}
