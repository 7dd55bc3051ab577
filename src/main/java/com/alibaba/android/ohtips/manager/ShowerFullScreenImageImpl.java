/*
 * Shows a full-screen image tip by starting a dedicated activity, but only when the context is an
 * Activity; any other context logs a warning and reports the tip as not shown.
 */
package com.alibaba.android.ohtips.manager;

import android.app.Activity;
import android.content.Context;

import com.alibaba.android.ohtips.Ohtips;
import com.alibaba.android.ohtips.exector.ExecutorInterface;
import com.alibaba.android.ohtips.model.FullScreenImageTips;
import com.alibaba.android.ohtips.model.Tips;
import com.alibaba.android.ohtips.ui.OhtipsFullScreenImageActivity;

public class ShowerFullScreenImageImpl extends ShowerManager.AbstractShower {
    long lastShowTime = 0;
    long nextShowTime = 0;

    @Override
    public boolean show2(Context context, Tips tips, ExecutorInterface executor) throws Exception {
        // The cast throws ClassCastException for any other tip type, which the manager's catch
        // turns into a false result.
        FullScreenImageTips fullScreenTips = (FullScreenImageTips) tips;
        boolean showTips = false;
        if (!(context instanceof Activity)) {
            Ohtips.Log.warn("ShowerFullScreenImageImpl only show in actvity. use Ohtips.check(Activity) method.");
            showTips = false;
        } else {
            OhtipsFullScreenImageActivity.startActivity(context, fullScreenTips);
            showTips = true;
        }
        return showTips;
    }
}
