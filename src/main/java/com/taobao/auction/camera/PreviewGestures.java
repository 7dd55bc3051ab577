/*
 * Decides, per gesture, whether the camera screen's touches go only to the views or also to a tap
 * detector. At each ACTION_DOWN it records whether the touch began inside a visible registered
 * receiver, and that choice holds for the rest of the gesture. Touches that begin outside every
 * receiver are also fed to a GestureDetector, which turns a single tap into overlay-relative
 * coordinates and passes them to the module's onSingleTapUp. In every case the event still goes
 * through the activity's normal dispatch via superDispatchTouchEvent.
 */
package com.taobao.auction.camera;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.taobao.auction.camera.ui.FocusRenderer;
import com.taobao.auction.camera.ui.RenderOverlay;
import com.taobao.auction.camera.ui.ZoomRenderer;

import java.util.ArrayList;
import java.util.List;

/**
 * Sorts the touches of the camera screen: those on a control (a touch receiver) go to the
 * controls, a tap elsewhere on the preview goes to the module as a focus tap.
 */
public class PreviewGestures {

    private final CameraActivity mActivity;
    private final CameraModule mModule;
    private final GestureDetector mGestureDetector;
    private RenderOverlay mOverlay;
    private final List<View> mReceivers = new ArrayList<View>();
    private boolean mEnabled = true;
    private boolean mToReceiver;
    /**
     * A reused scratch array for getLocationOnScreen, shared by the tap handler and the hit test,
     * so no array is allocated per event.
     */
    private final int[] mLocation = new int[2];

    public PreviewGestures(CameraActivity activity, CameraModule module, ZoomRenderer zoom, FocusRenderer focus) {
        mActivity = activity;
        mModule = module;
        mGestureDetector = new GestureDetector(activity, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Without an overlay, a tap is not reported and the detector is told it was not
                // consumed.
                if (mOverlay == null) {
                    return false;
                }
                mOverlay.getLocationOnScreen(mLocation);
                // Raw screen coordinates minus the overlay's screen origin give a position inside
                // the overlay. For example, a tap at raw (500, 900) over an overlay placed at (0,
                // 200) becomes (500, 700).
                mModule.onSingleTapUp(mOverlay, (int) e.getRawX() - mLocation[0], (int) e.getRawY() - mLocation[1]);
                return true;
            }
        });
    }

    public void setRenderOverlay(RenderOverlay overlay) {
        mOverlay = overlay;
    }

    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
    }

    public void addTouchReceiver(View v) {
        mReceivers.add(v);
    }

    public void clearTouchReceivers() {
        mReceivers.clear();
    }

    /**
     * Handles the event; whether it was used here.
     */
    public boolean dispatchTouch(MotionEvent m) {
        // When disabled, no taps are detected and the activity handles the event as usual.
        if (!mEnabled) {
            return mActivity.superDispatchTouchEvent(m);
        }
        if (m.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // Decided once per gesture, so a finger that starts on a control and slides off it
            // never causes a focus tap.
            mToReceiver = isInReceiver(m);
        }
        if (mToReceiver) {
            return mActivity.superDispatchTouchEvent(m);
        }
        // The detector only watches the stream and its result is ignored. The views still get the
        // event, and the return value always comes from the activity.
        mGestureDetector.onTouchEvent(m);
        return mActivity.superDispatchTouchEvent(m);
    }

    private boolean isInReceiver(MotionEvent evt) {
        for (View receiver : mReceivers) {
            // Receivers that are not visible are ignored, so they do not swallow taps meant for
            // the preview.
            if (receiver.getVisibility() != View.VISIBLE) {
                continue;
            }
            receiver.getLocationOnScreen(mLocation);
            float x = evt.getRawX();
            float y = evt.getRawY();
            // The bounds are half-open: the left and top edges count as inside, the right and
            // bottom edges do not.
            if (x >= mLocation[0] && x < mLocation[0] + receiver.getWidth()
                    && y >= mLocation[1] && y < mLocation[1] + receiver.getHeight()) {
                return true;
            }
        }
        return false;
    }
}
