/*
 * Draws progress as a ring: a full circle stroked in the unreached colour, then an arc in the
 * reached colour sweeping progress/max of 360 degrees, with the percentage centred inside.
 * onMeasure forces a square size and recomputes radius and maxBarHeight from the space granted,
 * and onDraw uses both, so the drawing depends on a prior measure pass.
 */
package com.taobao.common.ui.view.progressbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.taobao.common.R;

public class RoundProgressBarWithNumber extends HorizontalProgressBarWithNumber {
    /**
     * 半径
     */
    private int radius = dp2px(30);
    /**
     * Larger of the two stroke widths, set in onMeasure and used in onDraw as the inset that keeps
     * the outer half of the stroke inside the view.
     */
    private int maxBarHeight;
    
    
    public RoundProgressBarWithNumber(Context context) {
        this(context, null);
    }

    public RoundProgressBarWithNumber(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The reached stroke is always 2.5 times the unreached one, e.g. 2 px unreached gives 5 px
        // reached.
        mReachedProgressBarHeight = (int) (mUnReachedProgressBarHeight * 2.5f);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.RoundProgressBarWithNumber);
        // Falls back to the 30 dp default when the attribute is absent.
        radius = (int) ta.getDimension(R.styleable.RoundProgressBarWithNumber_round_radius, radius);
        ta.recycle();
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setAntiAlias(true);
        mPaint.setDither(true);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    /**
     * The view is square; its side includes the padding and the widest bar stroke around the circle.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        synchronized (this) {
            maxBarHeight = Math.max(mReachedProgressBarHeight, mUnReachedProgressBarHeight);
            // A stroke extends half its width on each side of the circle, so one full maxBarHeight
            // is added to the diameter; horizontal padding is used for the height as well.
            int expect = radius * 2 + maxBarHeight + getPaddingLeft() + getPaddingRight();
            int width = resolveSize(expect, widthMeasureSpec);
            int height = resolveSize(expect, heightMeasureSpec);
            int realWidth = Math.min(width, height);
            // The smaller resolved side keeps the view square; e.g. side 100, padding 10 and 10,
            // maxBarHeight 5 gives radius (100 - 20 - 5) / 2 = 37.
            radius = (realWidth - getPaddingLeft() - getPaddingRight() - maxBarHeight) / 2;
            setMeasuredDimension(realWidth, realWidth);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        synchronized (this) {
            String text = getProgress() + "%";
            float textWidth = mPaint.measureText(text);
            // ascent is negative, so this is usually negative; subtracting it below moves the
            // baseline down to centre the text vertically on the circle centre.
            float textHeigh = (mPaint.descent() + mPaint.ascent()) / 2;
            canvas.save();
            canvas.translate(getPaddingLeft() + maxBarHeight / 2, getPaddingTop() + maxBarHeight / 2);
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setColor(mUnReachedBarColor);
            mPaint.setStrokeWidth(mUnReachedProgressBarHeight);
            canvas.drawCircle(radius, radius, radius, mPaint);
            mPaint.setColor(mReachedBarColor);
            mPaint.setStrokeWidth(mReachedProgressBarHeight);
            // e.g. progress 25 of max 100 gives 90 degrees; the arc starts at angle 0, the right
            // side of the circle.
            float sweepAngle = getProgress() * 1.0f / getMax() * 360;
            canvas.drawArc(new RectF(0, 0, radius * 2, radius * 2), 0, sweepAngle, false, mPaint);
            mPaint.setStyle(Paint.Style.FILL);
            canvas.drawText(text, radius - textWidth / 2, radius - textHeigh, mPaint);
            canvas.restore(); 
        }
    }


}
