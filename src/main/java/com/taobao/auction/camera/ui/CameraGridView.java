/*
 * Overlays a rule-of-thirds grid on the ImageView's content. onMeasure turns the measured size
 * into four line segments stored in mPoints, and onDraw strokes them twice with lazily created
 * paints: a faint dark 3-pixel line first, then a translucent white line over it.
 */
package com.taobao.auction.camera.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CameraGridView extends ImageView {

    private Paint mStrokePaint;
    private Paint mPaint;
    /**
     * Sixteen floats hold four segments as x0,y0,x1,y1. Entries never written stay 0, so the
     * horizontal lines start at x=0 and the vertical lines at y=0.
     */
    private float[] mPoints;

    public CameraGridView(Context context) {
        super(context);
    }

    public CameraGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CameraGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CameraGridView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if ( mPoints == null ) {
            mPoints = new float[16];
        }
        int w = getMeasuredWidth();
        int h = getMeasuredHeight();

        // Dividing by 3 and by 1.5 places the lines at one third and two thirds of the height,
        // each shifted half a pixel. For h=900 that gives 300.5 and 600.5.
        mPoints[1] = mPoints[3] = h / 3.0f + 0.5f;
        mPoints[2] = w;

        mPoints[5] = mPoints[7] = h / 1.5f + 0.5f;
        mPoints[6] = w;

        mPoints[8] = mPoints[10] = w / 3.0f + 0.5f;
        mPoints[11] = h;

        mPoints[12] = mPoints[14] = w / 1.5f + 0.5f;
        mPoints[15] = h;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if ( mStrokePaint == null ) {
            mStrokePaint = new Paint();
            // The alpha of 51 out of 255 keeps the dark outline faint.
            mStrokePaint.setARGB(51,0,0,0);
            mStrokePaint.setStyle(Paint.Style.STROKE);
            mStrokePaint.setStrokeWidth(3);
        }

        if ( mPaint == null ) {
            mPaint = new Paint();
            mPaint.setARGB(154, 255, 255, 255);
            mPaint.setStyle(Paint.Style.FILL);
        }

        // The dark wide stroke goes down first, so the narrower white line drawn next sits on top
        // of it. Both calls rely on onMeasure having filled mPoints.
        canvas.drawLines(mPoints, mStrokePaint);
        canvas.drawLines(mPoints, mPaint);
    }
}
