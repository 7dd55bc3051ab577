/*
 * Stand-in for the scan SDK's preview control interface (outside code, not on Maven Central):
 * what the scan controller asks of the screen that shows the camera preview.
 */
package com.cyrarex.kakalib.business;

import android.graphics.Point;

import com.cyrarex.kaka.decode.DecodeResult;

public interface KakaLibPreviewController {
    boolean invokeCameraPreviewMethod();

    boolean restartPreviewMode();

    boolean restartPreviewModeAndRequestOneFrame();

    boolean requestCameraFrame();

    boolean stopCameraFrame();

    boolean playLockAnim(DecodeResult result);

    boolean playScanSuccessSound();

    Point getPreviewSize();
}
