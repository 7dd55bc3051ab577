/*
 * Keeps a single eagerly built manager whose cameraOpen wraps a newly opened android Camera in a
 * CameraProxy. The proxy is the only handle the rest of the code gets. Each public method forwards
 * straight to the Camera on the caller's thread, while release is package-private, so only code in
 * this package, such as CameraHolder, can close the device. The proxy is an inner class, so each
 * proxy also holds a reference to the manager.
 */
package com.taobao.auction.camera;

import android.hardware.Camera;
import android.view.SurfaceHolder;

import java.io.IOException;

import taobao.auction.base.util.L;

/**
 * Opens the camera device and hands out a proxy through which the modules drive it.
 */
public class CameraManager {
    private static final String TAG = "CameraManager";
    private static final CameraManager sInstance = new CameraManager();

    public static CameraManager instance() {
        return sInstance;
    }

    private CameraManager() {
    }

    /**
     * Camera.open throws a RuntimeException when the camera cannot be opened; it is not caught
     * here and reaches the caller.
     */
    CameraProxy cameraOpen(int cameraId) {
        Camera camera = Camera.open(cameraId);
        return camera == null ? null : new CameraProxy(camera);
    }

    /**
     * The operations the modules use on an open camera device.
     */
    public class CameraProxy {
        /**
         * One proxy per opened Camera; once release has run, the Camera must not be used through
         * this proxy again.
         */
        private final Camera mCamera;

        private CameraProxy(Camera camera) {
            mCamera = camera;
        }

        void release() {
            mCamera.release();
        }

        /**
         * Runs at once on the caller's thread; an IOException is logged, not rethrown, so the
         * caller cannot tell that the display was not set.
         */
        public void setPreviewDisplayAsync(SurfaceHolder surfaceHolder) {
            try {
                mCamera.setPreviewDisplay(surfaceHolder);
            } catch (IOException e) {
                L.error(TAG, "setPreviewDisplay failed", e);
            }
        }

        /**
         * Also runs synchronously; here and in the other forwards, a RuntimeException from the
         * Camera passes straight to the caller.
         */
        public void startPreviewAsync() {
            mCamera.startPreview();
        }

        public void stopPreview() {
            mCamera.stopPreview();
        }

        public void autoFocus(Camera.AutoFocusCallback cb) {
            mCamera.autoFocus(cb);
        }

        public void cancelAutoFocus() {
            mCamera.cancelAutoFocus();
        }

        public void setAutoFocusMoveCallback(Camera.AutoFocusMoveCallback cb) {
            mCamera.setAutoFocusMoveCallback(cb);
        }

        /**
         * Takes a picture; the module's camera and focus states are only logged.
         */
        public void takePicture2(Camera.ShutterCallback shutter, Camera.PictureCallback raw,
                                 Camera.PictureCallback postview, Camera.PictureCallback jpeg,
                                 int cameraState, int focusState) {
            L.verbose(TAG, "takePicture cameraState=" + cameraState + " focusState=" + focusState);
            mCamera.takePicture(shutter, raw, postview, jpeg);
        }

        public void setDisplayOrientation(int degrees) {
            mCamera.setDisplayOrientation(degrees);
        }

        public void setZoomChangeListener(Camera.OnZoomChangeListener listener) {
            mCamera.setZoomChangeListener(listener);
        }

        public void setFaceDetectionListener(Camera.FaceDetectionListener listener) {
            mCamera.setFaceDetectionListener(listener);
        }

        public void setErrorCallback(Camera.ErrorCallback cb) {
            mCamera.setErrorCallback(cb);
        }

        public void setParameters(Camera.Parameters params) {
            mCamera.setParameters(params);
        }

        public Camera.Parameters getParameters() {
            return mCamera.getParameters();
        }
    }
}
