/*
 * Stand-in for the ACCS long-link SDK's client entry (the ACCS server is not rebuilt here): it keeps
 * the client side's state, the app it was bound to and the user bound to the link, on this device.
 * Data for the app arrives through TaoBaseService's intent (see there).
 */
package com.taobao.accs;

import android.content.Context;
import android.content.SharedPreferences;

public class ACCSManager {

    static final String PREFS = "accs";

    private ACCSManager() {
    }

    static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static void bindApp(Context context, String appKey, String ttid) {
        prefs(context).edit().putString("appKey", appKey).putString("ttid", ttid).apply();
    }

    public static void bindUser(Context context, String userId) {
        prefs(context).edit().putString("userId", userId).apply();
    }

    public static void unbindUser(Context context) {
        prefs(context).edit().remove("userId").apply();
    }

    /** the user the link is bound to, null when none */
    public static String getUserId(Context context) {
        return prefs(context).getString("userId", null);
    }
}
