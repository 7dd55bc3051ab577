/*
 * Displays a RotateBitmap in an ImageView using one matrix that first turns the bitmap upright,
 * then scales and centres its turned size inside the view. The shown RotateBitmap is kept for two
 * reasons: fit can rebuild the matrix when the bitmap changes or the view is laid out, and its
 * bitmap can be recycled when it is replaced or cleared.
 */
package com.taobao.auction.camera.ui;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Shows a picture turned by its rotation and fitted into the view.
 */
public class ImageViewTouch extends ImageView {

    private RotateBitmap mBitmapDisplayed;

    public ImageViewTouch(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The matrix scale type is needed, or the matrix that fit sets has no effect.
        setScaleType(ScaleType.MATRIX);
    }

    /**
     * Shows the bitmap, fitted anew into the view.
     */
    public void setImageRotateBitmapResetBase(RotateBitmap bitmap, boolean resetSupp) {
        RotateBitmap old = mBitmapDisplayed;
        mBitmapDisplayed = bitmap;
        super.setImageBitmap(bitmap.getBitmap());
        // The new bitmap is set before the old one is recycled, so the view never holds a recycled
        // bitmap. The old one is recycled only when it is a different Bitmap object, so wrapping
        // the bitmap already shown does not free it.
        if (old != null && old != bitmap && old.getBitmap() != bitmap.getBitmap()) {
            old.recycle();
        }
        fit();
    }

    /**
     * Drops the picture shown.
     */
    public void clear() {
        super.setImageBitmap(null);
        if (mBitmapDisplayed != null) {
            mBitmapDisplayed.recycle();
            mBitmapDisplayed = null;
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        fit();
    }

    private void fit() {
        // Before the first layout the width is 0, so no fit is possible; onLayout calls fit again
        // once the size is known.
        if (mBitmapDisplayed == null || mBitmapDisplayed.getBitmap() == null || getWidth() == 0) {
            return;
        }
        Matrix matrix = mBitmapDisplayed.getRotateMatrix();
        RectF src = new RectF(0, 0, mBitmapDisplayed.getWidth(), mBitmapDisplayed.getHeight());
        RectF dst = new RectF(0, 0, getWidth(), getHeight());
        Matrix fit = new Matrix();
        // Example: a 400x300 bitmap turned 90 degrees measures 300x400; in a 600x600 view CENTER
        // scales it by 1.5 to 450x600 and shifts it 75 pixels right.
        fit.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
        matrix.postConcat(fit);
        setImageMatrix(matrix);
    }
}
