/*
 * Shows an image tip as a floating button pinned to the bottom right of the activity content.
 * show2 loads the image from the tip's imagePath through the store, or else from a drawable named
 * by text2, then sizes and positions an ImageView. It then posts to the main thread to attach the
 * button and hide any earlier button at the same margins. Tapping the button hands the tip to
 * ShowerHelper.showTipsDefault.
 */
package com.alibaba.android.ohtips.manager;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.alibaba.android.ohtips.Ohtips;
import com.alibaba.android.ohtips.exector.ExecutorInterface;
import com.alibaba.android.ohtips.model.FloatingActionButtonTips;
import com.alibaba.android.ohtips.model.Tips;
import com.alibaba.android.ohtips.util.ShowerHelper;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class ShowerFloatingActionButtonImpl extends ShowerManager.AbstractShower {
    private final int defaultMarginRight = 20;
    private final int defaultMarginBottom = 20;

    /**
     * Maps a margin key such as "20x20" to the view id of the last button attached there; it is
     * read and written only inside the main-thread runnable.
     */
    Map<String, Integer> viewsBySize = new HashMap<>();

    /**
     * Each shown button takes the next id from this counter, so findViewById can find it again
     * later.
     */
    private AtomicInteger nextViewId = new AtomicInteger(2141860192);

    @Override
    public boolean show2(final Context context, Tips tips, ExecutorInterface executor)
            throws Exception {
        final FloatingActionButtonTips fabTips = (FloatingActionButtonTips) tips;
        if (!(context instanceof Activity)) {
            Ohtips.Log.warn("ShowerFloatingActionButtonImpl only show in actvity. use Ohtips.check(Activity) method.");
            return false;
        }
        final ImageView view = new ImageView(context);
        view.setAdjustViewBounds(true);
        final Activity activity = (Activity) context;
        final Point point = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(point);
        // The button is capped at 15% of the screen width but never below 160 px: 720 px gives
        // 108, raised to 160, and 1440 px gives 216.
        int max = (int) (point.x * 0.15);
        if (max < 160) {
            max = 160;
        }
        view.setMaxWidth(max);
        view.setMaxHeight(max);

        view.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

        final int viewId = nextViewId.getAndIncrement();
        view.setId(viewId);

        Bitmap bitmap = null;
        // from image path
        if (!TextUtils.isEmpty(fabTips.imagePath)) {
            bitmap = Ohtips.getInstance().getStore().loadBitmap(context, fabTips.imagePath);
        } else {
            if (TextUtils.isEmpty(fabTips.text2)) {
                Ohtips.Log.warn("tips " + fabTips + " has no available image.");
                return false;
            }
            // from app Resouces
            int runTimeDrawableResId = context.getResources().getIdentifier(fabTips.text2,
                    "drawable", context.getPackageName());
            if (runTimeDrawableResId > 0) {
                bitmap = BitmapFactory.decodeResource(context.getResources(), runTimeDrawableResId);
            }
        }

        if (bitmap != null) {
            view.setImageBitmap(bitmap);
        } else {
            Ohtips.Log.warn("failed to find image of tips " + fabTips);
            return false;
        }

        final FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        // parse margins
        final int height = fabTips.height > 0 ? fabTips.height : defaultMarginRight;
        final int width = fabTips.width > 0 ? fabTips.width : defaultMarginBottom;
        layoutParams.rightMargin = ShowerHelper.dipToPx(context, height);
        layoutParams.bottomMargin = ShowerHelper.dipToPx(context, width);
        // The catch covers only an Error raised while posting; ExecutorImpl.postToMain itself logs
        // throwables raised inside the runnable.
        try {
            executor.postToMain(new Runnable() {
                @Override
                public void run() {
                    // Two tips with the same margins share a key, so the newer button hides the
                    // older one instead of stacking on top of it.
                    String key = height + "x" + width;
                    if (viewsBySize.get(key) != null && viewsBySize.get(key) > 0) {
                        View previousButton = activity.findViewById(viewsBySize.get(key));
                        if (previousButton != null) {
                            previousButton.setVisibility(View.GONE);
                        }
                    }
                    activity.getWindow().addContentView(view, layoutParams);
                    viewsBySize.put(key, viewId);
                }
            });
        } catch (Error e) {
            Ohtips.Log.error("addView fab fail", e);
        }

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowerHelper.showTipsDefault(activity, fabTips);
            }
        });

        // True means the button was scheduled, not that it is attached yet, because attaching
        // happens later on the main thread.
        return true;
    }

}
