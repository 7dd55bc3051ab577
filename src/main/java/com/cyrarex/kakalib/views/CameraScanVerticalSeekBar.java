/*
 * Shows a SeekBar vertically: the superclass gets swapped width and height, the drawing is rotated
 * a quarter turn, and the touch height becomes progress, with the maximum at the top.
 */
package com.cyrarex.kakalib.views;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.SeekBar;

public class CameraScanVerticalSeekBar extends SeekBar {

    public CameraScanVerticalSeekBar(Context context) {
        super(context);
    }

    public CameraScanVerticalSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public CameraScanVerticalSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Passes height as width so the superclass lays out its track along the vertical length.
        super.onSizeChanged(h, w, oldh, oldw);
    }

    @Override
    public synchronized void setProgress(int progress) {
        super.setProgress(progress);
        // Applies the swapped size again after each change so the superclass repositions the
        // thumb.
        onSizeChanged(getWidth(), getHeight(), 0, 0);
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    @Override
    protected void onDraw(Canvas c) {
        c.rotate(-90);
        // After the -90 degree rotation, shifting by the height brings the drawing back into view,
        // so progress grows upward.
        c.translate(-getHeight(), 0);

        super.onDraw(c);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }

        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
        case MotionEvent.ACTION_MOVE:
        case MotionEvent.ACTION_UP:
            // Inverts y: with max 100 and height 400, a touch at y 100 gives 100-25=75.
            setProgress(getMax() - (int) (getMax() * event.getY() / getHeight()));
            Log.i("Progress", getProgress() + "");
            break;

        case MotionEvent.ACTION_CANCEL:
            break;
        }
        return true;
    }

}
