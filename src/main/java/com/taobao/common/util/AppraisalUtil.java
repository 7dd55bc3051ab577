/*
 * Static helpers over a single preferences file named appraisal, opened in multi-process mode from
 * the application context. It stores a car category id and a pending dispatch count. It also
 * offers a bulk visibility setter that skips null views.
 */
package com.taobao.common.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

public final class AppraisalUtil {

    public static void setCarCategoryId(Context ctx, long categoryId) {
        // Non-positive ids are ignored, so the stored value is kept. The getter returns -1 while
        // nothing has been stored.
        if (categoryId > 0) {
            getPrefs(ctx).edit().putLong("car_category_id", categoryId).commit();
        }
    }

    public static long getCarCategoryId(Context ctx) {
        return getPrefs(ctx).getLong("car_category_id", -1);
    }

    private static SharedPreferences getPrefs(Context ctx) {
        // Uses the application context, so passing an Activity does not tie the preferences to it.
        ctx = ctx.getApplicationContext();
        return ctx.getSharedPreferences("appraisal", ctx.MODE_MULTI_PROCESS);
    }

    public static void setViewsVisibility(int visibility, View... views) {
        if (views != null) {
            for (View view : views) {
                if (view != null) {
                    view.setVisibility(visibility);
                }
            }
        }
    }

    /**
     * Returns 0 until a count has been written.
     */
    public static int getPendingDispatchCount(Context ctx) {
        return getPrefs(ctx).getInt("pending_system_dispatch_count", 0);
    }

    public static void setPendingDispatchCount(Context ctx, int count) {
        getPrefs(ctx).edit().putInt("pending_system_dispatch_count", count).commit();
    }


}
