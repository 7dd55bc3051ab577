/*
 * Lazily builds one shared holder that, when constructed, reads every camera's info and remembers
 * the first back-facing and first front-facing ids. open gets a proxy from CameraManager and keeps
 * it as the only open device, so a second open first releases the earlier one. release closes the
 * device and clears the reference. Both methods are synchronized on the holder, so an open and a
 * release from different threads do not interleave.
 */
package com.taobao.auction.camera;

import android.hardware.Camera;

/**
 * Holds the one camera device the app may have open, and what the device's cameras are.
 */
public class CameraHolder {
    private static CameraHolder sHolder;

    private final Camera.CameraInfo[] mInfo;
    /**
     * Stays -1 when no camera faces back, and mFrontCameraId likewise; callers must check before
     * opening by these ids.
     */
    private int mBackCameraId = -1;
    private int mFrontCameraId = -1;
    private CameraManager.CameraProxy mCameraDevice;

    public static synchronized CameraHolder instance() {
        if (sHolder == null) {
            sHolder = new CameraHolder();
        }
        return sHolder;
    }

    private CameraHolder() {
        int count = Camera.getNumberOfCameras();
        mInfo = new Camera.CameraInfo[count];
        for (int i = 0; i < count; i++) {
            mInfo[i] = new Camera.CameraInfo();
            Camera.getCameraInfo(i, mInfo[i]);
            // The -1 checks keep the lowest id of each facing.
            if (mBackCameraId == -1 && mInfo[i].facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                mBackCameraId = i;
            } else if (mFrontCameraId == -1 && mInfo[i].facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                mFrontCameraId = i;
            }
        }
    }

    public Camera.CameraInfo[] getCameraInfo() {
        return mInfo;
    }

    public int getBackCameraId() {
        return mBackCameraId;
    }

    public int getFrontCameraId() {
        return mFrontCameraId;
    }

    /**
     * Opens the camera, releasing the one open before.
     */
    public synchronized CameraManager.CameraProxy open(int cameraId) throws CameraHardwareException {
        if (mCameraDevice != null) {
            release();
        }
        // After a failed open mCameraDevice stays null, since release already cleared it, so no
        // device is held afterwards.
        try {
            mCameraDevice = CameraManager.instance().cameraOpen(cameraId);
        } catch (RuntimeException e) {
            throw new CameraHardwareException(e);
        }
        if (mCameraDevice == null) {
            throw new CameraHardwareException("fail to open camera " + cameraId);
        }
        return mCameraDevice;
    }

    public synchronized void release() {
        if (mCameraDevice != null) {
            mCameraDevice.release();
            mCameraDevice = null;
        }
    }
}
