/*
 * Draws progress as a ring: a full background circle, an arc on top whose sweep is the progress
 * fraction of 360 degrees, and the percentage text centered inside. The constructor reads an
 * optional radius attribute and sets the paint to anti-aliased, round-capped strokes. onMeasure
 * derives a square size and recomputes radius and maxLineWidth from it. onDraw uses both values,
 * so drawing depends on a measure pass having run.
 */
package com.taobao.auction.ui.view.progressbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.taobao.auction.R;

/**
 * 圆环形进度条
 *
 */
public class RoundProgressBarWithNumber extends HorizontalProgressBarWithNumber
{

    /**
     * 半径
     */
    private int radius = dpToPx(30);

    /**
     * 最大进度宽度
     */
    private int maxLineWidth;


    public RoundProgressBarWithNumber(Context context)
    {
        this(context, null);
    }

    public RoundProgressBarWithNumber(Context context,
            AttributeSet attrs)
    {
        super(context, attrs);
        // The progress stroke is 2.5 times the background stroke; for example, 4 px becomes 10 px.
        progressLineWidth = (int) (backgroundLineWidth * 2.5f) ;

        /**
         * 获取自定义属性值
         */
        TypedArray ta = context.obtainStyledAttributes(attrs,
                R.styleable.RoundProgressBarWithNumber);
        // This attribute overrides the 30dp default, but it only seeds the size requested in
        // onMeasure.
        radius = (int) ta.getDimension(
                R.styleable.RoundProgressBarWithNumber_radius, radius);
        ta.recycle();

        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setStrokeCap(Paint.Cap.ROUND);

    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec,
            int heightMeasureSpec)
    {
        maxLineWidth = Math.max(progressLineWidth, backgroundLineWidth) ;
        // Preferred side length is the diameter plus the thicker stroke plus horizontal padding;
        // radius 60, stroke 10 and no padding give 130.
        int defaultValue = radius * 2 + maxLineWidth
                + getPaddingLeft() + getPaddingRight() ;

        int width = resolveSize(defaultValue, widthMeasureSpec);
        int height = resolveSize(defaultValue, heightMeasureSpec);
        // The smaller side wins, so the view is always square.
        int realWidth = Math.min(width, height);

        // Radius is refitted so the stroke stays inside the padding; a side of 100, no padding and
        // stroke 10 give radius 45.
        radius = (realWidth - getPaddingLeft() - getPaddingRight() - maxLineWidth ) / 2 ;

        setMeasuredDimension(realWidth, realWidth);

    }

    @Override
    protected synchronized void onDraw(Canvas canvas)
    {

        String text = getProgress() + "%";
        float textWidth = paint.measureText(text);
        float textHeight = (paint.descent() + paint.ascent()) / 2;

        canvas.save();
        // Shifting by half the stroke makes the outer edge of the stroke touch the padding.
        canvas.translate(getPaddingLeft() + maxLineWidth
                / 2, getPaddingTop() + maxLineWidth / 2);

        paint.setStyle(Paint.Style.STROKE);

        // draw unreach bar
        paint.setColor(backgroundColor);
        paint.setStrokeWidth(backgroundLineWidth);
        canvas.drawCircle(radius, radius, radius, paint);

        // draw reach bar
        paint.setColor(progressColor);
        paint.setStrokeWidth(progressLineWidth);
        // Progress 30 of max 100 sweeps 108 degrees, starting at three o'clock and running
        // clockwise.
        float sweepAngle = getProgress() * 1.0f / getMax() * 360;
        canvas.drawArc(new RectF(0, 0, radius * 2, radius * 2), 0, sweepAngle, false,
                paint);

        // draw text
        paint.setStyle(Paint.Style.FILL);
        // Subtracting half of (descent + ascent), a negative value, lowers the baseline so the
        // middle of the text sits on the center.
        canvas.drawText(text, radius - textWidth / 2, radius
                - textHeight, paint);

        canvas.restore();

    }

}
