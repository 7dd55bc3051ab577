/*
 * Runs a small focus state machine for the camera screen. Shutter half-press, snap and tap calls
 * move mState between idle, focusing, snap-on-finish, success and fail. They ask the Listener to
 * start or cancel autofocus, push focus parameters or capture, and onAutoFocus feeds the driver's
 * result back. A tap is mapped through an inverted matrix from preview pixels to the driver's
 * -1000..1000 area space, and a delayed handler message drops the tap area after three seconds.
 * Nothing acts until both a preview size and a renderer are set.
 */
package com.taobao.auction.camera;

import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.taobao.auction.camera.ui.FocusRenderer;

import java.util.ArrayList;
import java.util.List;

/**
 * Drives focusing: focus on a tap, focus before a snap when the shutter is held, lock exposure and
 * white balance while held, and show the focus state on the focus renderer.
 *
 * A snap asked for while focusing waits for the focus to end (STATE_FOCUSING_SNAP_ON_FINISH).
 */
public class FocusOverlayManager {

    /**
     * The handler message that undoes a tap focus; RESET_TOUCH_FOCUS_DELAY is in milliseconds.
     */
    private static final int RESET_TOUCH_FOCUS = 0;
    private static final int RESET_TOUCH_FOCUS_DELAY = 3000;

    private static final int STATE_IDLE = 0;
    private static final int STATE_FOCUSING = 1;
    private static final int STATE_FOCUSING_SNAP_ON_FINISH = 2;
    private static final int STATE_SUCCESS = 3;
    private static final int STATE_FAIL = 4;

    private static final String KEY_FOCUS_MODE = "pref_camera_focusmode_key";

    public interface Listener {
        public void autoFocus();

        public void cancelAutoFocus();

        public boolean capture();

        public void setFocusParameters();
    }

    private int mState = STATE_IDLE;
    /**
     * Set by whichever of setPreviewSize and setFocusRenderer comes last; most public entry points
     * return early until then.
     */
    private boolean mInitialized;
    private boolean mFocusAreaSupported;
    private boolean mMeteringAreaSupported;
    /**
     * True when the device can lock auto exposure or auto white balance; mAeAwbLock is the
     * requested lock state that getAeAwbLock exposes.
     */
    private boolean mLockAeAwbNeeded;
    private boolean mAeAwbLock;
    private final Matrix mMatrix = new Matrix();
    private boolean mMirror;
    private int mDisplayOrientation;
    private int mPreviewWidth;
    private int mPreviewHeight;
    /**
     * Null when no tap area is active; while it is set and focus areas are supported, getFocusMode
     * chooses auto.
     */
    private List<Camera.Area> mFocusArea;
    private List<Camera.Area> mMeteringArea;
    private String mFocusMode;
    private String mOverrideFocusMode;
    private final String[] mDefaultFocusModes;
    private Camera.Parameters mParameters;
    private final ComboPreferences mPreferences;
    private final Handler mHandler;
    private final Listener mListener;
    private FocusRenderer mFocusRenderer;

    private class MainHandler extends Handler {
        MainHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // Runs on the given looper, so the reset after a tap happens on that thread,
            // cancelling focus and clearing the tap areas.
            if (msg.what == RESET_TOUCH_FOCUS) {
                cancelAutoFocus();
            }
        }
    }

    public FocusOverlayManager(ComboPreferences preferences, String[] defaultFocusModes,
                               Camera.Parameters parameters, Listener listener, boolean mirror, Looper looper) {
        mHandler = new MainHandler(looper);
        mPreferences = preferences;
        mDefaultFocusModes = defaultFocusModes;
        setParameters(parameters);
        mListener = listener;
        setMirror(mirror);
    }

    public void setFocusRenderer(FocusRenderer renderer) {
        mFocusRenderer = renderer;
        mInitialized = mPreviewWidth > 0;
    }

    public void setParameters(Camera.Parameters parameters) {
        if (parameters == null) {
            return;
        }
        mParameters = parameters;
        mFocusAreaSupported = Util.isFocusAreaSupported(parameters);
        mMeteringAreaSupported = Util.isMeteringAreaSupported(parameters);
        // Locking is needed if either lock is supported; the two are requested together.
        mLockAeAwbNeeded = Util.isAutoExposureLockSupported(parameters)
                || Util.isAutoWhiteBalanceLockSupported(parameters);
    }

    public void setPreviewSize(int previewWidth, int previewHeight) {
        // An unchanged size skips rebuilding the matrix.
        if (mPreviewWidth != previewWidth || mPreviewHeight != previewHeight) {
            mPreviewWidth = previewWidth;
            mPreviewHeight = previewHeight;
            setMatrix();
        }
    }

    public void setMirror(boolean mirror) {
        mMirror = mirror;
        setMatrix();
    }

    public void setDisplayOrientation(int displayOrientation) {
        mDisplayOrientation = displayOrientation;
        setMatrix();
    }

    /**
     * The matrix from the driver's focus coordinates (-1000..1000) to the preview's pixels,
     * inverted: it maps a tap on the preview to the driver's coordinates.
     */
    private void setMatrix() {
        if (mPreviewWidth != 0 && mPreviewHeight != 0) {
            Matrix matrix = new Matrix();
            matrix.setScale(mMirror ? -1 : 1, 1);
            matrix.postRotate(mDisplayOrientation);
            // Example with orientation 0, no mirror and preview 2000x1000: driver point (-1000,
            // -1000) scales to (-1000, -500) and shifts to pixel (0, 0), and (1000, 1000) reaches
            // (2000, 1000). The inverse maps a tap at (0, 0) back to (-1000, -1000).
            matrix.postScale(mPreviewWidth / 2000f, mPreviewHeight / 2000f);
            matrix.postTranslate(mPreviewWidth / 2f, mPreviewHeight / 2f);
            matrix.invert(mMatrix);
            // mMatrix is rebuilt only when both sides are nonzero, so mInitialized becomes true
            // here only once a size is known.
            mInitialized = (mFocusRenderer != null);
        }
    }

    private void lockAeAwbIfNeeded() {
        // setFocusParameters is called only when the flag changes, so repeated shutter-downs push
        // parameters once.
        if (mLockAeAwbNeeded && !mAeAwbLock) {
            mAeAwbLock = true;
            mListener.setFocusParameters();
        }
    }

    private void unlockAeAwbIfNeeded() {
        // A pending snap keeps the lock, so the picture is taken with the exposure and white
        // balance the half press settled.
        if (mLockAeAwbNeeded && mAeAwbLock && (mState != STATE_FOCUSING_SNAP_ON_FINISH)) {
            mAeAwbLock = false;
            mListener.setFocusParameters();
        }
    }

    public void onShutterDown() {
        if (!mInitialized) {
            return;
        }
        boolean autoFocusCalled = false;
        // Starting autofocus does not lock; the lock comes later from onAutoFocus if the shutter
        // is still pressed. Modes without autofocus, or a finished tap focus, lock at once
        // instead.
        if (needAutoFocusCall()) {
            // Do not focus if touch focus has been triggered.
            if (mState != STATE_SUCCESS && mState != STATE_FAIL) {
                autoFocus();
                autoFocusCalled = true;
            }
        }
        if (!autoFocusCalled) {
            lockAeAwbIfNeeded();
        }
    }

    public void onShutterUp() {
        if (!mInitialized) {
            return;
        }
        // Cancelling also clears any tap area, so releasing the shutter ends a tap focus too.
        if (needAutoFocusCall()) {
            // User releases half-pressed focus key.
            if (mState == STATE_FOCUSING || mState == STATE_SUCCESS || mState == STATE_FAIL) {
                cancelAutoFocus();
            }
        }
        unlockAeAwbIfNeeded();
    }

    public void doSnap() {
        if (!mInitialized) {
            return;
        }
        // A snap right after a focus, or without any focus to wait for, is taken at once.
        if (!needAutoFocusCall() || (mState == STATE_SUCCESS || mState == STATE_FAIL)) {
            capture();
        } else if (mState == STATE_FOCUSING) {
            // Half pressing the shutter starts focusing; the snap follows its end.
            mState = STATE_FOCUSING_SNAP_ON_FINISH;
        } else if (mState == STATE_IDLE) {
            // The focus of the half press was dropped: take the picture as it is.
            capture();
        }
    }

    public void onAutoFocus(boolean focused, boolean shutterButtonPressed) {
        // The pending snap goes ahead whether focus succeeded or failed.
        if (mState == STATE_FOCUSING_SNAP_ON_FINISH) {
            mState = focused ? STATE_SUCCESS : STATE_FAIL;
            updateFocusUI();
            capture();
        } else if (mState == STATE_FOCUSING) {
            mState = focused ? STATE_SUCCESS : STATE_FAIL;
            updateFocusUI();
            // A tap's focus area is kept for a while, then focusing goes back to the whole frame.
            if (mFocusArea != null) {
                mHandler.sendEmptyMessageDelayed(RESET_TOUCH_FOCUS, RESET_TOUCH_FOCUS_DELAY);
            }
            if (shutterButtonPressed) {
                lockAeAwbIfNeeded();
            }
        }
    }

    public void onAutoFocusMoving(boolean moving) {
        // Shown only while no autofocus cycle runs, so continuous-focus moves do not overwrite a
        // tap's or the shutter's focus display.
        if (!mInitialized || mFocusRenderer == null || mState != STATE_IDLE) {
            return;
        }
        if (moving) {
            mFocusRenderer.showStart();
        } else {
            mFocusRenderer.showSuccess(true);
        }
    }

    private void initializeFocusAreas(int x, int y) {
        if (mFocusArea == null) {
            mFocusArea = new ArrayList<Camera.Area>();
            mFocusArea.add(new Camera.Area(new Rect(), 1));
        }
        // A single area of weight 1; its rect is rewritten in place on every tap.
        calculateTapArea(x, y, 1f, mFocusArea.get(0).rect);
    }

    private void initializeMeteringAreas(int x, int y) {
        if (mMeteringArea == null) {
            mMeteringArea = new ArrayList<Camera.Area>();
            mMeteringArea.add(new Camera.Area(new Rect(), 1));
        }
        // The metering area is larger than the focus area.
        calculateTapArea(x, y, 1.5f, mMeteringArea.get(0).rect);
    }

    public void onSingleTapUp(int x, int y) {
        // Taps are ignored while a snap waits for focus, so the pending capture is not cancelled.
        if (!mInitialized || mState == STATE_FOCUSING_SNAP_ON_FINISH) {
            return;
        }
        // Let a new tap cancel the focus of an earlier one.
        if ((mFocusArea != null) && (mState == STATE_FOCUSING || mState == STATE_SUCCESS || mState == STATE_FAIL)) {
            cancelAutoFocus();
        }
        if (mFocusAreaSupported) {
            initializeFocusAreas(x, y);
        }
        if (mMeteringAreaSupported) {
            initializeMeteringAreas(x, y);
        }
        mFocusRenderer.setFocus(x, y);
        // The areas are built before this call, and with focus areas supported getFocusMode now
        // returns auto because mFocusArea is set.
        mListener.setFocusParameters();
        if (mFocusAreaSupported) {
            autoFocus();
        } else {
            // Metering only: show the area, then go back to the whole frame after a while.
            updateFocusUI();
            mHandler.removeMessages(RESET_TOUCH_FOCUS);
            mHandler.sendEmptyMessageDelayed(RESET_TOUCH_FOCUS, RESET_TOUCH_FOCUS_DELAY);
        }
    }

    public void onPreviewStarted() {
        // A new preview starts with no focus cycle; the tap areas are kept.
        mState = STATE_IDLE;
    }

    public void onPreviewStopped() {
        mState = STATE_IDLE;
        // Stopping the preview also drops the tap areas and clears the renderer.
        resetTouchFocus();
        updateFocusUI();
    }

    public void onCameraReleased() {
        onPreviewStopped();
    }

    private void autoFocus() {
        mListener.autoFocus();
        // Any pending tap reset is removed, so the reset timer restarts only from onAutoFocus.
        mState = STATE_FOCUSING;
        updateFocusUI();
        mHandler.removeMessages(RESET_TOUCH_FOCUS);
    }

    private void cancelAutoFocus() {
        // Areas are cleared before the Listener cancels, so getFocusMode, if asked during that
        // call, already falls back from the tap's auto mode.
        resetTouchFocus();
        mListener.cancelAutoFocus();
        mState = STATE_IDLE;
        updateFocusUI();
        mHandler.removeMessages(RESET_TOUCH_FOCUS);
    }

    private void capture() {
        // If the Listener refuses, the state stays: success or fail lets the next doSnap capture
        // at once, and a pending reset may still fire.
        if (mListener.capture()) {
            mState = STATE_IDLE;
            mHandler.removeMessages(RESET_TOUCH_FOCUS);
        }
    }

    /**
     * The focus mode to use: the scene's when it overrides, auto for a tap's area, else the
     * user's choice or the first default the device supports.
     */
    public String getFocusMode() {
        if (mOverrideFocusMode != null) {
            return mOverrideFocusMode;
        }
        List<String> supportedFocusModes = mParameters == null ? null : mParameters.getSupportedFocusModes();
        // Example: with focus areas supported and a tap active, the result is auto even if the
        // user chose continuous-picture.
        if (mFocusAreaSupported && mFocusArea != null) {
            mFocusMode = Camera.Parameters.FOCUS_MODE_AUTO;
        } else {
            // Focus mode is not a global key, so this reads the current camera's local store.
            mFocusMode = mPreferences.getString(KEY_FOCUS_MODE, null);
            if (mFocusMode == null) {
                // defaultFocusModes is tried in order; the first supported one wins.
                for (String mode : mDefaultFocusModes) {
                    if (Util.isSupported(mode, supportedFocusModes)) {
                        mFocusMode = mode;
                        break;
                    }
                }
            }
        }
        if (!Util.isSupported(mFocusMode, supportedFocusModes)) {
            // Fall back to the device's current mode when the chosen one is missing.
            if (Util.isSupported(Camera.Parameters.FOCUS_MODE_AUTO, supportedFocusModes)) {
                mFocusMode = Camera.Parameters.FOCUS_MODE_AUTO;
            } else if (mParameters != null && mParameters.getFocusMode() != null) {
                mFocusMode = mParameters.getFocusMode();
            } else {
                mFocusMode = Camera.Parameters.FOCUS_MODE_AUTO;
            }
        }
        return mFocusMode;
    }

    public List<Camera.Area> getFocusAreas() {
        return mFocusArea;
    }

    public List<Camera.Area> getMeteringAreas() {
        return mMeteringArea;
    }

    /**
     * Uses mFocusMode as the last getFocusMode call left it.
     */
    public void updateFocusUI() {
        if (!mInitialized || mFocusRenderer == null) {
            return;
        }
        if (mState == STATE_IDLE) {
            if (mFocusArea == null) {
                mFocusRenderer.clear();
            } else {
                // Touch focus with metering only: show the area as focusing.
                mFocusRenderer.showStart();
            }
        } else if (mState == STATE_FOCUSING || mState == STATE_FOCUSING_SNAP_ON_FINISH) {
            mFocusRenderer.showStart();
        } else if (Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE.equals(mFocusMode)) {
            // Continuous focus hardly ever fails: show success either way.
            mFocusRenderer.showSuccess(false);
        } else if (mState == STATE_SUCCESS) {
            mFocusRenderer.showSuccess(false);
        } else if (mState == STATE_FAIL) {
            mFocusRenderer.showFail(false);
        }
    }

    public void resetTouchFocus() {
        if (!mInitialized) {
            return;
        }
        // Clears the display and both areas; afterwards getFocusMode falls back to the saved or
        // default mode.
        mFocusRenderer.clear();
        mFocusArea = null;
        mMeteringArea = null;
    }

    private void calculateTapArea(int x, int y, float areaMultiple, Rect rect) {
        // The size is an eighth of the shorter side, with integer division before the multiple.
        // Example for 1920x1080: 1080 / 8 = 135 for focus and 202 for metering (135 * 1.5 = 202.5,
        // truncated). A tap at (10, 500) gives left clamp(-57, 0, 1785) = 0 and top 433, so the
        // square stays inside the preview before it is mapped to driver space.
        int areaSize = (int) (Math.min(mPreviewWidth, mPreviewHeight) / 8 * areaMultiple);
        int left = clamp(x - areaSize / 2, 0, mPreviewWidth - areaSize);
        int top = clamp(y - areaSize / 2, 0, mPreviewHeight - areaSize);
        RectF rectF = new RectF(left, top, left + areaSize, top + areaSize);
        mMatrix.mapRect(rectF);
        rect.set(Math.round(rectF.left), Math.round(rectF.top), Math.round(rectF.right), Math.round(rectF.bottom));
    }

    private static int clamp(int x, int min, int max) {
        // Checks max first, so if max is below min the result is max.
        if (x > max) {
            return max;
        }
        if (x < min) {
            return min;
        }
        return x;
    }

    /**
     * Returns the raw state constant, from 0 to 4.
     */
    public int getFocusState() {
        return mState;
    }

    public boolean isFocusCompleted() {
        return mState == STATE_SUCCESS || mState == STATE_FAIL;
    }

    public boolean isFocusingSnapOnFinish() {
        return mState == STATE_FOCUSING_SNAP_ON_FINISH;
    }

    public void removeMessages() {
        mHandler.removeMessages(RESET_TOUCH_FOCUS);
    }

    public void overrideFocusMode(String focusMode) {
        mOverrideFocusMode = focusMode;
    }

    public void setAeAwbLock(boolean lock) {
        // Only sets the flag; no parameters are pushed, so the caller applies them itself.
        mAeAwbLock = lock;
    }

    public boolean getAeAwbLock() {
        return mAeAwbLock;
    }

    private boolean needAutoFocusCall() {
        String focusMode = getFocusMode();
        // These three modes are treated as needing no autoFocus call, so shutter-down only locks
        // exposure and white balance, and doSnap captures at once.
        return !(focusMode.equals(Camera.Parameters.FOCUS_MODE_INFINITY)
                || focusMode.equals(Camera.Parameters.FOCUS_MODE_FIXED)
                || focusMode.equals(Camera.Parameters.FOCUS_MODE_EDOF));
    }
}
