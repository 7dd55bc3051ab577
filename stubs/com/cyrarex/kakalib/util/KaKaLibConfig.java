/*
 * Stand-in for the scan SDK's settings (outside code, not on Maven Central).
 */
package com.cyrarex.kakalib.util;

import android.support.v4.app.FragmentActivity;

public class KaKaLibConfig {
    public static boolean USE_CO_API = false;
    /** Whether the camera-opening dialog shows again when the scan screen pauses. */
    public static boolean needInitAnim = false;
    public static boolean useFrontCameraDefault = false;

    /**
     * The SDK loads its native decoder here; the stand-in decodes with ZXing and needs nothing.
     */
    public static void sdkGlobalInit(FragmentActivity activity) {
    }
}
