/*
 * Holds a setting's key and the values it may take, and finds where a value sits in that list by
 * comparing the text of each entry.
 */
package com.taobao.auction.camera;

/**
 * A setting whose value is one of a list of values.
 */
public class ListPreference extends CameraPreference {

    private final String mKey;
    private CharSequence[] mEntryValues;

    public ListPreference(String key, CharSequence[] entryValues) {
        mKey = key;
        mEntryValues = entryValues;
    }

    public String getKey() {
        return mKey;
    }

    public CharSequence[] getEntryValues() {
        return mEntryValues;
    }

    /**
     * Replaces the whole list, so an index found earlier by findIndexOfValue may no longer point
     * at the same value.
     */
    void setEntryValues(CharSequence[] values) {
        mEntryValues = values;
    }

    /**
     * The index of value in the list, -1 when it is not there.
     */
    public int findIndexOfValue(String value) {
        // The first match wins, so with duplicate values the lowest index is returned. A null
        // value never matches, and the list must not be null.
        for (int i = 0, n = mEntryValues.length; i < n; ++i) {
            if (mEntryValues[i].toString().equals(value)) {
                return i;
            }
        }
        return -1;
    }
}
