/*
 * A SurfaceView for the camera preview that switches between half and full size by scaling the
 * view itself, without changing its layout.
 */
package com.taobao.auction.camera.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * The surface the camera preview is shown on; it shrinks while the camera screen is not full.
 */
public class PreviewSurfaceView extends SurfaceView {

    private static final float SHRUNK_SCALE = 0.5f;

    public PreviewSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Push-buffer type is what older platforms need for a camera preview surface; newer
        // platforms ignore it.
        getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    }

    public void shrink() {
        setScale(SHRUNK_SCALE);
    }

    public void expand() {
        setScale(1f);
    }

    private void setScale(float scale) {
        // Scaling pivots on the view centre by default, so shrink keeps the surface centred while
        // halving both sides.
        setScaleX(scale);
        setScaleY(scale);
    }
}
