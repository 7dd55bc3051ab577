/*
 * Adds a coloured view, as tall as the status bar, to the top of the activity's decor view when
 * constructed. setStatusBarTintEnabled shows or hides it, and the resource setter sets its
 * background. It only tints when the window draws under the status bar, which this class does not
 * set up. setLightStatusBar toggles dark icons separately.
 */
package com.taobao.common.app;

import android.app.Activity;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Tints the status bar of an activity whose status bar is translucent: a view of the status bar's
 * height at the top of the window carries the colour. The navigation bar is left as it is.
 */
public class SystemBarTintManager {

    private final Activity mActivity;

    private final View mStatusBarTintView;

    public SystemBarTintManager(Activity activity) {
        mActivity = activity;
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        mStatusBarTintView = new View(activity);
        // The decor view is a FrameLayout, so FrameLayout params with top gravity pin the view
        // under the status bar.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getStatusBarHeight());
        params.gravity = Gravity.TOP;
        mStatusBarTintView.setLayoutParams(params);
        // Hidden until setStatusBarTintEnabled(true).
        mStatusBarTintView.setVisibility(View.GONE);
        // Added last, so it draws above the content view.
        decorView.addView(mStatusBarTintView);
    }

    public void setStatusBarTintEnabled(boolean enabled) {
        mStatusBarTintView.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    public void setStatusBarTintResource(int res) {
        mStatusBarTintView.setBackgroundResource(res);
    }

    /**
     * The navigation bar keeps the system colour whatever the value.
     */
    public void setNavigationBarTintEnabled(boolean enabled) {
    }

    /**
     * Dark status bar icons on a light page (API 23 and up).
     */
    public void setLightStatusBar(boolean light) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = mActivity.getWindow().getDecorView();
            // Reads the current flags and changes only the light-status bit, so other system UI
            // flags survive.
            int flags = decorView.getSystemUiVisibility();
            if (light) {
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            decorView.setSystemUiVisibility(flags);
        }
    }

    private int getStatusBarHeight() {
        int id = mActivity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // Uses the platform's status_bar_height dimen; when it is not found the height is 0 and
        // the tint view has no height.
        return id > 0 ? mActivity.getResources().getDimensionPixelSize(id) : 0;
    }
}
