/*
 * Sizes a ViewPager to the height of its tallest child. Each child is measured with unbounded
 * height, the largest result is kept in maxHeight, and the pager is then measured with that height
 * as an exact spec. maxHeight is never reduced, so the pager only grows.
 */
package com.taobao.auction.ui.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import taobao.auction.base.util.LogUtil;

public class WrapContentViewPager extends ViewPager  {

	public WrapContentViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public WrapContentViewPager(Context context) {
		super(context);
	}

	private int maxHeight = 0;
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        for(int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);

            // An unspecified height spec lets each child report its natural height rather than the
            // pager's bound.
            child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED ));
            int h = child.getMeasuredHeight();
            if(h > maxHeight) {
            	maxHeight = h;
            }
        }

        heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.EXACTLY);
        LogUtil.debug("measure viewPager", "height:" + maxHeight);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

}
