/*
 * Reads and writes camera settings across two SharedPreferences files: one for the app and one per
 * camera id, chosen by setLocalId. isGlobal picks the file for each key, and until setLocalId is
 * called every key goes to the global file. edit returns an editor that routes each write the same
 * way and commits or applies both files together.
 */
package com.taobao.auction.camera;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The camera's settings: those of the current camera device (local) over those of the app
 * (global). A key written through edit() goes to the global store when it is a global key, to the
 * local one otherwise.
 */
public class ComboPreferences {

    private final SharedPreferences mGlobal;
    private SharedPreferences mLocal;

    public ComboPreferences(Context context) {
        // The global file's name is the package name with a fixed suffix, opened private to the
        // app.
        mGlobal = context.getSharedPreferences(context.getPackageName() + "_preferences_camera", Context.MODE_PRIVATE);
    }

    private static boolean isGlobal(String key) {
        return key.equals(CameraSettings.KEY_CAMERA_ID)
                || key.equals(RecordLocationPreference.KEY)
                || key.equals(CameraSettings.KEY_CAMERA_FIRST_USE_HINT_SHOWN);
    }

    /**
     * Chooses the local store of the camera device cameraId.
     */
    public void setLocalId(Context context, int cameraId) {
        mLocal = context.getSharedPreferences(context.getPackageName() + "_preferences_" + cameraId,
                Context.MODE_PRIVATE);
    }

    public SharedPreferences getLocal() {
        return mLocal;
    }

    private SharedPreferences storeOf(String key) {
        // Example: KEY_CAMERA_ID is always read from the global file; KEY_EXPOSURE comes from the
        // local file of the camera set last, or from the global file before any camera is set.
        return (isGlobal(key) || mLocal == null) ? mGlobal : mLocal;
    }

    public String getString(String key, String defValue) {
        return storeOf(key).getString(key, defValue);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return storeOf(key).getBoolean(key, defValue);
    }

    public SharedPreferences.Editor edit() {
        return new MyEditor();
    }

    private class MyEditor implements SharedPreferences.Editor {
        /**
         * Both editors are taken when edit() is called; a later setLocalId does not change where
         * this editor writes.
         */
        private final SharedPreferences.Editor mEditorGlobal = mGlobal.edit();
        /**
         * With no local store yet, the local editor is the same object as the global one, so every
         * key lands in the global file.
         */
        private final SharedPreferences.Editor mEditorLocal = mLocal == null ? mEditorGlobal : mLocal.edit();

        private SharedPreferences.Editor editorOf(String key) {
            return (isGlobal(key) || mLocal == null) ? mEditorGlobal : mEditorLocal;
        }

        @Override
        public boolean commit() {
            // Both commits run before the results are combined, so a failed global commit does not
            // skip the local one.
            boolean result1 = mEditorGlobal.commit();
            boolean result2 = mEditorLocal.commit();
            return result1 && result2;
        }

        @Override
        public void apply() {
            mEditorGlobal.apply();
            mEditorLocal.apply();
        }

        @Override
        public SharedPreferences.Editor clear() {
            // Empties both files, global keys included, once committed or applied.
            mEditorGlobal.clear();
            mEditorLocal.clear();
            return this;
        }

        @Override
        public SharedPreferences.Editor remove(String key) {
            editorOf(key).remove(key);
            return this;
        }

        @Override
        public SharedPreferences.Editor putString(String key, String value) {
            editorOf(key).putString(key, value);
            return this;
        }

        @Override
        public SharedPreferences.Editor putStringSet(String key, java.util.Set<String> values) {
            editorOf(key).putStringSet(key, values);
            return this;
        }

        @Override
        public SharedPreferences.Editor putInt(String key, int value) {
            editorOf(key).putInt(key, value);
            return this;
        }

        @Override
        public SharedPreferences.Editor putLong(String key, long value) {
            editorOf(key).putLong(key, value);
            return this;
        }

        @Override
        public SharedPreferences.Editor putFloat(String key, float value) {
            editorOf(key).putFloat(key, value);
            return this;
        }

        @Override
        public SharedPreferences.Editor putBoolean(String key, boolean value) {
            editorOf(key).putBoolean(key, value);
            return this;
        }
    }
}
