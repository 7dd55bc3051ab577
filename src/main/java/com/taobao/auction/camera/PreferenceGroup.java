/*
 * Keeps the camera screen's list preferences in insertion order and finds one by key with a linear
 * scan.
 */
package com.taobao.auction.camera;

import java.util.ArrayList;

/**
 * The settings of the camera screen.
 */
public class PreferenceGroup extends CameraPreference {

    private final ArrayList<ListPreference> mList = new ArrayList<ListPreference>();

    void addChild(ListPreference child) {
        mList.add(child);
    }

    void removePreference(ListPreference child) {
        mList.remove(child);
    }

    /**
     * Returns the live list, so changes the caller makes change the group.
     */
    ArrayList<ListPreference> getChildren() {
        return mList;
    }

    /**
     * The setting of the key, null when the group has none (or the device can't do it).
     */
    public ListPreference findPreference(String key) {
        // When keys repeat, the first child with an equal key wins. Every child must have a
        // non-null key.
        for (ListPreference pref : mList) {
            if (pref.getKey().equals(key)) {
                return pref;
            }
        }
        return null;
    }
}
