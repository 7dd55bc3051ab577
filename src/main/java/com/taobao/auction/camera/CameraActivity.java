/*
 * Hosts a single camera module, a PhotoModule created in onCreate, and forwards lifecycle,
 * configuration, key, back, touch and activity-result events to it. Pause and resume wrap the
 * base-class call between the module's before and after hooks. An orientation listener, enabled in
 * onResume and disabled in onPause, passes raw orientation to the module. Touch events reach the
 * module first, which hands them on through superDispatchTouchEvent, and the last down event is
 * kept so a gesture can later be cancelled.
 */
package com.taobao.auction.camera;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.widget.FrameLayout;


/**
 * The Camera activity which can preview and take pictures.
 */
public class CameraActivity extends ActivityBase {

    public static final String EXTRA_SAMPLE_IMAGE_URIS = "com.taobao.auction.camera.EXTRA_SAMPLE_IMAGE_URIS";
    public static final String EXTRA_IMAGE_COUNT = "com.taobao.auction.camera.EXTRA_IMAGE_COUNT";
    public static final String EXTRA_IMAGE_ORIGINAL_URIS = "com.taobao.auction.camera.EXTRA_IMAGE_ORIGINAL_URIS";
    public static final String RESULT_IMAGE_ORIGINAL_URIS = "com.taobao.auction.camera.RESULT_IMAGE_ORIGINAL_URIS";
    public static final String EXTRA_IMAGE_TITLES = "com.taobao.auction.camera.EXTRA_IMAGE_TITLES";
    public static final String EXTRA_INDEX = "com.taobao.auction.camera.EXTRA_INDEX";

    private FrameLayout mFrame;
    /**
     * Starts at 0, the value of ORIENTATION_UNDEFINED, so the first defined orientation always
     * differs and is forwarded.
     */
    private int mLastLayoutOrientation = 0;
    private OrientationEventListener mOrientationEventListener;
    CameraModule mCurrentModule;
    /**
     * Last ACTION_DOWN passed to dispatchTouchEvent; the template for the synthetic cancel event.
     */
    private MotionEvent mDown;

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        Util.initialize(this);
        setContentView(R.layout.camera_main);
        mFrame = (FrameLayout) findViewById(R.id.main_content);
        mOrientationEventListener = new OrientationEventListener(CameraActivity.this) {
            @Override
            public void onOrientationChanged(int orientation) {
                if (mCurrentModule != null) {
                    mCurrentModule.onOrientationChanged(orientation);
                }
            }
        };

        // The frame is looked up first because the module is initialised with it as its container.
        mCurrentModule = new PhotoModule();
        mCurrentModule.init(this, mFrame);
    }

    private void openModule(CameraModule module) {
        module.init(this, mFrame);
        mPaused = false;
        module.onResumeBeforeSuper();
        module.onResumeAfterSuper();
    }

    private void closeModule(CameraModule module) {
        module.onPauseBeforeSuper();
        module.onPauseAfterSuper();
        mFrame.removeAllViews();
    }

    @Override
    public void onPause() {
        // The flag is set before any module hook and before the base-class pause, so it already
        // reads paused throughout.
        mPaused = true;
        mCurrentModule.onPauseBeforeSuper();
        super.onPause();
        mCurrentModule.onPauseAfterSuper();

        // Stops orientation callbacks while paused; onResume turns them back on.
        mOrientationEventListener.disable();
    }

    @Override
    public void onResume() {
        mPaused = false;
        mCurrentModule.onResumeBeforeSuper();
        super.onResume();
        mCurrentModule.onResumeAfterSuper();

        mOrientationEventListener.enable();
    }

    @Override
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
        // An undefined orientation is ignored and does not overwrite the remembered one.
        if (config.orientation == Configuration.ORIENTATION_UNDEFINED) {
            return;
        }
        // Only a real change reaches the module: two portrait configurations in a row forward the
        // first and drop the second.
        if (mLastLayoutOrientation != config.orientation) {
            mLastLayoutOrientation = config.orientation;
            mCurrentModule.onConfigurationChanged(config);
        }
    }

    protected void onFullScreenChanged(boolean full) {
        mCurrentModule.onFullScreenChanged(full);
    }

    @Override
    protected void onStop() {
        super.onStop();
        mCurrentModule.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mCurrentModule.onDestroy();
    }

    @Override
    protected void installIntentFilter() {
        super.installIntentFilter();
        mCurrentModule.installIntentFilter();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        mCurrentModule.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // The module may consume back; default handling runs only when it returns false.
        if (!mCurrentModule.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Short-circuit: the activity's own key handling runs only if the module returns false.
        return mCurrentModule.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return mCurrentModule.onKeyUp(keyCode, event) || super.onKeyUp(keyCode, event);
    }

    public void cancelActivityTouchHandling() {
        // Does nothing before the first down event; afterwards a copy of it becomes ACTION_CANCEL
        // and goes straight to the base dispatcher, bypassing the module.
        if (mDown != null) {
            MotionEvent cancel = MotionEvent.obtain(mDown);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            super.dispatchTouchEvent(cancel);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDown = ev;
        }
        // The activity's own dispatch is skipped; the module's return value is what the framework
        // receives.
        return mCurrentModule.dispatchTouchEvent(ev);
    }

    // Modules call this to really dispatch the touch event
    public boolean superDispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        mCurrentModule.onUserInteraction();
    }

    @Override
    protected boolean updateStorageHintOnResume() {
        // The storage-hint decision on resume is left entirely to the module.
        return mCurrentModule.updateStorageHintOnResume();
    }
}
