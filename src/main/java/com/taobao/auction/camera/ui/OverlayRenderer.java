/*
 * Base for drawings layered over the preview. RenderOverlay attaches each renderer, sets its
 * bounds and calls draw during its own drawing, and draw forwards to onDraw only while the
 * renderer is visible.
 */
package com.taobao.auction.camera.ui;

import android.graphics.Canvas;

/**
 * Something drawn over the camera preview by the RenderOverlay.
 */
public abstract class OverlayRenderer {

    protected RenderOverlay mOverlay;
    protected int mLeft, mTop, mRight, mBottom;
    protected boolean mVisible = true;

    void setOverlay(RenderOverlay overlay) {
        mOverlay = overlay;
    }

    public void layout(int left, int top, int right, int bottom) {
        mLeft = left;
        mTop = top;
        mRight = right;
        mBottom = bottom;
    }

    public void setVisible(boolean visible) {
        mVisible = visible;
        // Before the renderer is added to an overlay there is nothing to invalidate, so the change
        // shows at the next draw.
        update();
    }

    void draw(Canvas canvas) {
        if (mVisible) {
            onDraw(canvas);
        }
    }

    public abstract void onDraw(Canvas canvas);

    protected void update() {
        if (mOverlay != null) {
            mOverlay.invalidate();
        }
    }
}
