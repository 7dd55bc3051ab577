/*
 * Stand-in for the live-video SDK's video surface (outside code, not on Maven Central). Video
 * rendering is a device/renderer concern: this plain GL surface draws nothing; it only keeps the
 * render mode and whether a room is bound to it.
 */
package com.gensee.view;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

public class GSVideoView extends GLSurfaceView {
    public enum RenderMode {
        RM_FILL_XY
    }

    private RenderMode renderMode;

    public GSVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GSVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs);
    }

    public void setRenderMode(RenderMode renderMode) {
        this.renderMode = renderMode;
    }

    /**
     * Back to the empty picture shown when no video plays.
     */
    public void renderDefault() {
        postInvalidate();
    }
}
