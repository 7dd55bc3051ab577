/*
 * An OverlayRenderer with an empty onDraw, so attaching it or changing its visibility changes
 * nothing on screen.
 */
package com.taobao.auction.camera.ui;

import android.graphics.Canvas;

/**
 * Place of the zoom control over the preview. The camera screen offers no zoom, so nothing creates
 * one and it draws nothing.
 */
public class ZoomRenderer extends OverlayRenderer {

    @Override
    public void onDraw(Canvas canvas) {
    }
}
