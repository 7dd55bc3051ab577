/*
 * Builds the settings list from a preference XML resource and trims it to the flash modes the
 * device supports. Static helpers pick or check the picture size, parse exposure and camera id
 * from ComboPreferences, and upgrade a camera's local store. getPreferenceGroup needs the
 * constructor's activity for resources and its Parameters for filtering; the static helpers share
 * no state. Parse failures fall back to 0 instead of throwing.
 */
package com.taobao.auction.camera;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.XmlResourceParser;
import android.hardware.Camera;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import taobao.auction.base.util.L;

/**
 * Reads the camera's settings and fits them to what the device can do.
 */
public class CameraSettings {
    private static final String TAG = "CameraSettings";
    private static final String NS_ANDROID = "http://schemas.android.com/apk/res/android";

    /**
     * Stored in each local store; upgradeLocalPreferences compares it with CURRENT_LOCAL_VERSION.
     */
    public static final String KEY_VERSION = "pref_version_key";
    public static final String KEY_CAMERA_ID = "pref_camera_id_key";
    public static final String KEY_PICTURE_SIZE = "pref_camera_picturesize_key";
    public static final String KEY_EXPOSURE = "pref_camera_exposure_key";
    public static final String KEY_FLASH_MODE = "pref_camera_flashmode_key";
    public static final String KEY_CAMERA_FIRST_USE_HINT_SHOWN = "pref_camera_first_use_hint_shown_key";

    public static final String EXPOSURE_DEFAULT_VALUE = "0";
    public static final int CURRENT_LOCAL_VERSION = 2;

    private final Context mContext;
    private final Camera.Parameters mParameters;

    public CameraSettings(Activity activity, Camera.Parameters parameters, int cameraId,
                          Camera.CameraInfo[] cameraInfo) {
        mContext = activity;
        mParameters = parameters;
    }

    /**
     * The settings of the XML resource, each list cut down to the values the device supports; a
     * setting left with no value is dropped.
     */
    public PreferenceGroup getPreferenceGroup(int preferenceRes) {
        PreferenceGroup group = new PreferenceGroup();
        XmlResourceParser parser = mContext.getResources().getXml(preferenceRes);
        try {
            // Reads every ListPreference tag anywhere in the document and skips all other tags,
            // including groups, so the result is flat.
            for (int type = parser.next(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
                if (type == XmlPullParser.START_TAG && "ListPreference".equals(parser.getName())) {
                    String key = parser.getAttributeValue(NS_ANDROID, "key");
                    int valuesRes = parser.getAttributeResourceValue(NS_ANDROID, "entryValues", 0);
                    // A ListPreference without entryValues gets an empty list; if it is the flash
                    // setting, filterUnsupportedOptions then drops it.
                    CharSequence[] values = valuesRes == 0 ? new CharSequence[0]
                            : mContext.getResources().getTextArray(valuesRes);
                    group.addChild(new ListPreference(key, values));
                }
            }
        } catch (XmlPullParserException | IOException e) {
            // On a parse error the settings read so far are kept and still filtered.
            L.error(TAG, "cannot read the camera preferences", e);
        } finally {
            parser.close();
        }
        if (mParameters != null) {
            // Only flash mode is filtered; every other setting keeps all its XML values.
            filterUnsupportedOptions(group, group.findPreference(KEY_FLASH_MODE), mParameters.getSupportedFlashModes());
        }
        return group;
    }

    private static void filterUnsupportedOptions(PreferenceGroup group, ListPreference pref, List<String> supported) {
        if (pref == null) {
            return;
        }
        // A device with no flash modes or a single one leaves nothing to choose, so the setting is
        // removed.
        if (supported == null || supported.size() <= 1) {
            group.removePreference(pref);
            return;
        }
        // Keeps XML order. Example: XML values off, on, auto with supported off, auto keep off and
        // auto; with supported off, torch only off is kept, one value, so the setting is dropped.
        List<CharSequence> kept = new ArrayList<CharSequence>();
        for (CharSequence value : pref.getEntryValues()) {
            if (supported.indexOf(value.toString()) >= 0) {
                kept.add(value);
            }
        }
        if (kept.size() <= 1) {
            group.removePreference(pref);
        } else {
            pref.setEntryValues(kept.toArray(new CharSequence[kept.size()]));
        }
    }

    /**
     * Sets the largest picture size the device supports.
     */
    public static void initialCameraPictureSize(Context context, Camera.Parameters parameters) {
        List<Camera.Size> supported = parameters.getSupportedPictureSizes();
        if (supported == null || supported.isEmpty()) {
            return;
        }
        // Multiplies in long so that width times height cannot overflow int; on equal areas the
        // earlier size wins. Example: 4000x3000 (12,000,000) beats 3264x2448 (7,990,272).
        Camera.Size largest = supported.get(0);
        for (Camera.Size size : supported) {
            if ((long) size.width * size.height > (long) largest.width * largest.height) {
                largest = size;
            }
        }
        parameters.setPictureSize(largest.width, largest.height);
    }

    /**
     * Sets the picture size WIDTHxHEIGHT when it is supported; whether it was.
     */
    public static boolean setCameraPictureSize(String candidate, List<Camera.Size> supported,
                                               Camera.Parameters parms) {
        // candidate must not be null. Example: "1920x1080" splits at index 4 into 1920 and 1080;
        // "x1080" gives an empty width, a NumberFormatException and false.
        int index = candidate.indexOf('x');
        if (index == -1 || supported == null) {
            return false;
        }
        int width;
        int height;
        try {
            width = Integer.parseInt(candidate.substring(0, index));
            height = Integer.parseInt(candidate.substring(index + 1));
        } catch (NumberFormatException e) {
            return false;
        }
        // Only an exact supported size is set; otherwise the Parameters are left unchanged.
        for (Camera.Size size : supported) {
            if (size.width == width && size.height == height) {
                parms.setPictureSize(width, height);
                return true;
            }
        }
        return false;
    }

    public static int readExposure(ComboPreferences preferences) {
        String exposure = preferences.getString(KEY_EXPOSURE, EXPOSURE_DEFAULT_VALUE);
        try {
            // A stored value that is not an integer is logged and read as 0, the same as the
            // default.
            return Integer.parseInt(exposure);
        } catch (Exception ex) {
            L.error(TAG, "Invalid exposure: " + exposure);
        }
        return 0;
    }

    public static int readPreferredCameraId(ComboPreferences pref) {
        try {
            // Falls back to camera 0 both when nothing is stored and when the stored text is not a
            // number.
            return Integer.parseInt(pref.getString(KEY_CAMERA_ID, "0"));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Brings a camera's local settings from an older version to the current one: values of the
     * older versions that no longer apply are dropped.
     */
    public static void upgradeLocalPreferences(SharedPreferences pref) {
        int version = pref.getInt(KEY_VERSION, 0);
        if (version == CURRENT_LOCAL_VERSION) {
            return;
        }
        SharedPreferences.Editor editor = pref.edit();
        // Any older version, including 0 for a store never stamped, loses its picture size and has
        // its exposure reset; a newer version is only restamped as the current one.
        if (version < CURRENT_LOCAL_VERSION) {
            editor.remove(KEY_PICTURE_SIZE);
            editor.putString(KEY_EXPOSURE, EXPOSURE_DEFAULT_VALUE);
        }
        editor.putInt(KEY_VERSION, CURRENT_LOCAL_VERSION);
        editor.apply();
    }
}
