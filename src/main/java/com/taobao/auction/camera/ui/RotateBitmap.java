/*
 * Pairs a bitmap with a rotation in degrees and reports the size and drawing matrix of the bitmap
 * as it looks after turning. Width and height swap for quarter turns. getRotateMatrix leaves the
 * turned picture's top-left at the origin, so a caller can scale it afterwards. After recycle the
 * sizes read 0.
 */
package com.taobao.auction.camera.ui;

import android.graphics.Bitmap;
import android.graphics.Matrix;

/**
 * A bitmap with the rotation it is to be shown with.
 */
public class RotateBitmap {

    private Bitmap mBitmap;
    private final int mRotation;

    public RotateBitmap(Bitmap bitmap, int rotation) {
        mBitmap = bitmap;
        // Reduced modulo 360, but a negative value stays negative: -90 stays -90, which still
        // counts as a quarter turn below.
        mRotation = rotation % 360;
    }

    public Bitmap getBitmap() {
        return mBitmap;
    }

    /**
     * Turns the bitmap about its centre and moves it back to the origin.
     */
    public Matrix getRotateMatrix() {
        Matrix matrix = new Matrix();
        if (mBitmap != null && mRotation != 0) {
            int cx = mBitmap.getWidth() / 2;
            int cy = mBitmap.getHeight() / 2;
            matrix.preTranslate(-cx, -cy);
            matrix.postRotate(mRotation);
            // Example: a 400x300 bitmap at 90 degrees is moved by (-200,-150), turned, then moved
            // by (150,200), half its turned 300x400 size, so it covers 0..300 by 0..400.
            matrix.postTranslate(getWidth() / 2, getHeight() / 2);
        }
        return matrix;
    }

    private boolean isOrientationChanged() {
        // True for odd multiples of 90 degrees: 90 and 270 give quotients 1 and 3, while 180 gives
        // 2.
        return (mRotation / 90) % 2 != 0;
    }

    public int getHeight() {
        if (mBitmap == null) {
            return 0;
        }
        return isOrientationChanged() ? mBitmap.getWidth() : mBitmap.getHeight();
    }

    public int getWidth() {
        if (mBitmap == null) {
            return 0;
        }
        return isOrientationChanged() ? mBitmap.getHeight() : mBitmap.getWidth();
    }

    public void recycle() {
        if (mBitmap != null) {
            mBitmap.recycle();
            // Cleared after recycling, so repeated calls do nothing and the size getters return 0.
            mBitmap = null;
        }
    }
}
