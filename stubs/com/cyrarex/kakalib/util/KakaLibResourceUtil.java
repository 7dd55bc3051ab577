/*
 * Stand-in for the scan SDK's resource lookup (outside code, not on Maven Central): finds the
 * SDK's resources by name in the app's package, else uses the given id.
 */
package com.cyrarex.kakalib.util;

import android.content.Context;

public class KakaLibResourceUtil {
    public static int getIdByName(Context context, String name, int fallback) {
        return find(context, name, "id", fallback);
    }

    public static int getLayoutIdByName(Context context, String name, int fallback) {
        return find(context, name, "layout", fallback);
    }

    public static int getStringIdByName(Context context, String name, int fallback) {
        return find(context, name, "string", fallback);
    }

    public static int getRawIdByName(Context context, String name, int fallback) {
        return find(context, name, "raw", fallback);
    }

    private static int find(Context context, String name, String type, int fallback) {
        int id = context.getResources().getIdentifier(name, type, context.getPackageName());
        return id != 0 ? id : fallback;
    }
}
