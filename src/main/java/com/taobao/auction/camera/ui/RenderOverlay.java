/*
 * A FrameLayout that draws a list of OverlayRenderer objects over its children. Each renderer is
 * attached only once and gets the overlay's full size when added and on every layout. Renderers
 * draw after the children, in the order they were added, so later ones paint over earlier ones.
 */
package com.taobao.auction.camera.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The layer over the camera preview on which the renderers draw.
 */
public class RenderOverlay extends FrameLayout {

    private final List<OverlayRenderer> mRenderers = new ArrayList<OverlayRenderer>();

    public RenderOverlay(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Lets the layout draw itself, so invalidate calls coming from renderers lead to a redraw.
        setWillNotDraw(false);
    }

    public void addRenderer(OverlayRenderer renderer) {
        if (mRenderers.contains(renderer)) {
            return;
        }
        mRenderers.add(renderer);
        renderer.setOverlay(this);
        // Before the first layout the size is 0x0; onLayout later passes the real size.
        renderer.layout(0, 0, getWidth(), getHeight());
        invalidate();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        for (OverlayRenderer renderer : mRenderers) {
            // Bounds are local to the overlay, so renderers always start at 0,0 wherever the
            // overlay sits in its parent.
            renderer.layout(0, 0, right - left, bottom - top);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children draw first, so the renderers appear above them.
        super.dispatchDraw(canvas);
        for (OverlayRenderer renderer : mRenderers) {
            renderer.draw(canvas);
        }
    }
}
