/*
 * Declares everything CameraActivity passes on to a camera mode: init with the activity and the
 * view group the mode builds in, then lifecycle steps, configuration, orientation and full-screen
 * changes, activity results, and key, touch, back and tap input. It holds no code, so the order of
 * these calls is set entirely by the caller.
 */
package com.taobao.auction.camera;

import android.content.Intent;
import android.content.res.Configuration;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * A mode of the camera screen. CameraActivity hands its lifecycle and input to the current module.
 */
public interface CameraModule {

    public void init(CameraActivity activity, ViewGroup frame);

    public void onResumeBeforeSuper();

    public void onResumeAfterSuper();

    public void onPauseBeforeSuper();

    public void onPauseAfterSuper();

    public void onStop();

    public void onDestroy();

    public void onConfigurationChanged(Configuration config);

    public void onOrientationChanged(int orientation);

    public void onFullScreenChanged(boolean full);

    public void installIntentFilter();

    public void onActivityResult(int requestCode, int resultCode, Intent data);

    public boolean onBackPressed();

    public boolean onKeyDown(int keyCode, KeyEvent event);

    public boolean onKeyUp(int keyCode, KeyEvent event);

    public boolean dispatchTouchEvent(MotionEvent m);

    public void onUserInteraction();

    public boolean updateStorageHintOnResume();

    /**
     * A tap on the preview at (x, y), in the preview's coordinates.
     */
    public void onSingleTapUp(View view, int x, int y);
}
