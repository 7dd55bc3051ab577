/*
 * Stand-in for the update SDK's preferences (not part of the app): the SDK's own
 * SharedPreferences file in the app's private storage.
 */
package com.alibaba.android.update;

import android.content.Context;
import android.content.SharedPreferences;

public class UpdatePreference {
    private final SharedPreferences preferences;

    private UpdatePreference(Context context) {
        preferences = context.getSharedPreferences("update_preference", Context.MODE_PRIVATE);
    }

    public static UpdatePreference of(Context context) {
        return new UpdatePreference(context);
    }

    public SharedPreferences getPreferences() {
        return preferences;
    }
}
