/*
 * Sizes the preview frame so it keeps a set width-to-height ratio inside the space its parent
 * offers, and passes each size change to one listener. setAspectRatio stores the ratio, inverted
 * on a portrait screen, and asks for a new layout only when the ratio changed. onMeasure then
 * trims the side that is too long and measures with exact sizes. Until a ratio is set, measuring
 * is left to RelativeLayout unchanged.
 */
package com.taobao.auction.camera;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * The frame of the camera preview: it keeps the aspect ratio of the pictures and tells its size.
 */
public class PreviewFrameLayout extends RelativeLayout {

    public interface OnSizeChangedListener {
        public void onSizeChanged(int width, int height);
    }

    private double mAspectRatio;
    private OnSizeChangedListener mListener;

    public PreviewFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The width to height ratio; a portrait screen shows it the other way round.
     */
    public void setAspectRatio(double ratio) {
        // A zero or negative ratio is rejected, so the stored ratio is always positive once set.
        if (ratio <= 0.0) {
            throw new IllegalArgumentException();
        }
        if (getResources().getConfiguration().orientation == android.content.res.Configuration.ORIENTATION_PORTRAIT) {
            // For example, 4:3 (1.333) becomes 0.75 in portrait, which makes the frame taller than
            // it is wide.
            ratio = 1 / ratio;
        }
        // Compared after the inversion, so setting the same ratio again causes no extra layout.
        if (mAspectRatio != ratio) {
            mAspectRatio = ratio;
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int previewWidth = MeasureSpec.getSize(widthSpec);
        int previewHeight = MeasureSpec.getSize(heightSpec);
        // With no ratio set, or a zero width or height, the parent's specs pass through unchanged.
        if (mAspectRatio > 0 && previewWidth > 0 && previewHeight > 0) {
            // Shrink one side so that the frame has the pictures' ratio.
            if (previewWidth > previewHeight * mAspectRatio) {
                previewWidth = (int) (previewHeight * mAspectRatio + .5);
            } else {
                // Too tall: the height follows the width. For example, width 1080, height 1920 and
                // ratio 0.75: 1080 > 1440 is false, so the height becomes 1080 / 0.75 = 1440, with
                // + .5 rounding to the nearest pixel.
                previewHeight = (int) (previewWidth / mAspectRatio + .5);
            }
            widthSpec = MeasureSpec.makeMeasureSpec(previewWidth, MeasureSpec.EXACTLY);
            heightSpec = MeasureSpec.makeMeasureSpec(previewHeight, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthSpec, heightSpec);
    }

    public void setOnSizeChangedListener(OnSizeChangedListener listener) {
        mListener = listener;
    }

    /**
     * Despite the setter's name, each call adds one more listener instead of replacing the
     * previous one.
     */
    public void setOnLayoutChangeListener(View.OnLayoutChangeListener listener) {
        addOnLayoutChangeListener(listener);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (mListener != null) {
            mListener.onSizeChanged(w, h);
        }
    }
}
