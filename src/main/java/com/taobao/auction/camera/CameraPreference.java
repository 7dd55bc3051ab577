/*
 * Only declares the listener through which the settings UI reports a changed setting, a restore,
 * an overridden setting or a picked camera id.
 */
package com.taobao.auction.camera;

/**
 * A setting of the camera screen, read from the camera's preference XML.
 */
public abstract class CameraPreference {

    public interface OnPreferenceChangedListener {
        public void onSharedPreferenceChanged();

        public void onRestorePreferencesClicked();

        public void onOverriddenPreferencesClicked();

        public void onCameraPickerClicked(int cameraId);
    }
}
