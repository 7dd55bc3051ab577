/*
 * Logs every error code the camera device reports under a fixed tag; nothing here releases or
 * reopens the camera.
 */
package com.taobao.auction.camera;

import android.hardware.Camera;

import taobao.auction.base.util.L;

/**
 * Logs the errors the camera device reports.
 */
public class CameraErrorCallback implements Camera.ErrorCallback {
    private static final String TAG = "CameraErrorCallback";

    @Override
    public void onError(int error, Camera camera) {
        L.error(TAG, "Got camera error callback. error=" + error);
    }
}
