/*
 * Static helpers that keep a car category id and a pending dispatch count in the multi-process
 * "appraisal" preferences file. They also include a null-tolerant way to set visibility on several
 * views at once.
 */
package com.taobao.auction.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

public final class AppraisalUtil {
    public static void saveCarCategoryId(Context context, long categoryId) {
        // Zero or negative ids are ignored, so a previously saved id survives.
        if (categoryId <= 0) {
            return;
        }
        getPreferences(context).edit().putLong("car_category_id", categoryId).commit();
    }

    public static long getCarCategoryId(Context context) {
        // -1 means no id has been saved yet.
        return getPreferences(context).getLong("car_category_id", -1);
    }

    public static void setViewsVisibility(int visibility, View... views) {
        if (views == null) {
            return;
        }
        for (View v : views) {
            // Null entries are skipped, as is a null varargs array above.
            if (v != null) {
                v.setVisibility(visibility);
            }
        }
    }

    private static SharedPreferences getPreferences(Context context) {
        // Uses the application context, so the preferences do not depend on the caller's lifetime;
        // commit writes synchronously.
        return context.getApplicationContext().getSharedPreferences("appraisal", Context.MODE_MULTI_PROCESS);
    }

    public static int getPendingSystemDispatchCount(Context context) {
        return getPreferences(context).getInt("pending_system_dispatch_count", 0);
    }

    public static void setPendingSystemDispatchCount(Context context, int count) {
        getPreferences(context).edit().putInt("pending_system_dispatch_count", count).commit();
    }
}
