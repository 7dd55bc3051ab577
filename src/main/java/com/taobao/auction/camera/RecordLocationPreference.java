/*
 * Reads the record-location switch from the stored preferences.
 */
package com.taobao.auction.camera;

/**
 * Whether the pictures record where they were taken.
 */
public class RecordLocationPreference {

    public static final String KEY = "pref_camera_recordlocation_key";
    public static final String VALUE_ON = "on";

    private RecordLocationPreference() {
    }

    public static boolean get(ComboPreferences pref) {
        // Any stored text other than exactly "on", or no stored value at all, counts as off.
        return VALUE_ON.equals(pref.getString(KEY, "none"));
    }
}
