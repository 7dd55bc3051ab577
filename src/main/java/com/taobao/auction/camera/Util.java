/*
 * Static helpers for the camera screen whose only state is the pixel density; initialize must set
 * it before dpToPixel gives density-scaled values, and until then it multiplies by 1. The device
 * is opened through CameraHolder after a device policy check. The orientation helpers combine the
 * sensor orientation from CameraHolder's camera info with the screen or device rotation. The rest
 * check parameter support, fill GPS fields, choose a preview size, map an intent's facing extra to
 * a camera id, name pictures by date and announce new pictures by broadcast.
 */
package com.taobao.auction.camera;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.admin.DevicePolicyManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Camera;
import android.location.Location;
import android.net.Uri;
import android.view.Surface;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Helpers of the camera screen: opening the device, orientations, sizes and capabilities.
 */
public class Util {

    private static final String EXTRAS_CAMERA_FACING = "android.intent.extras.CAMERA_FACING";
    private static final String ACTION_NEW_PICTURE = "android.hardware.action.NEW_PICTURE";

    private static float sPixelDensity = 1;

    private Util() {
    }

    public static void initialize(Context context) {
        sPixelDensity = context.getResources().getDisplayMetrics().density;
    }

    public static int dpToPixel(int dp) {
        // Rounds to the nearest pixel. For example, 10 dp at density 1.5 gives 15, and 3 dp gives
        // 4.5, which rounds to 5.
        return Math.round(sPixelDensity * dp);
    }

    public static CameraManager.CameraProxy openCamera(Activity activity, int cameraId)
            throws CameraHardwareException, CameraDisabledException {
        DevicePolicyManager dpm = (DevicePolicyManager) activity.getSystemService(Context.DEVICE_POLICY_SERVICE);
        // A camera blocked by device policy is reported as CameraDisabledException before any open
        // is tried. Without the policy service, the check is skipped.
        if (dpm != null && dpm.getCameraDisabled(null)) {
            throw new CameraDisabledException();
        }
        return CameraHolder.instance().open(cameraId);
    }

    /**
     * Shows the message in a dialog whose button closes the activity.
     */
    public static void showErrorAndFinish(final Activity activity, int msgId) {
        DialogInterface.OnClickListener buttonListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The dialog cannot be cancelled, so this button is the only way out, and it
                // always closes the activity.
                activity.finish();
            }
        };
        new AlertDialog.Builder(activity)
                .setCancelable(false)
                .setMessage(msgId)
                .setNeutralButton(android.R.string.ok, buttonListener)
                .show();
    }

    public static boolean isSupported(String value, List<String> supported) {
        // A null list counts as no supported values, so the feature reads as unsupported.
        return supported != null && supported.indexOf(value) >= 0;
    }

    public static boolean isFocusAreaSupported(Camera.Parameters params) {
        // Needs both at least one focus area and auto focus among the supported modes.
        return params.getMaxNumFocusAreas() > 0
                && isSupported(Camera.Parameters.FOCUS_MODE_AUTO, params.getSupportedFocusModes());
    }

    public static boolean isMeteringAreaSupported(Camera.Parameters params) {
        return params.getMaxNumMeteringAreas() > 0;
    }

    public static boolean isAutoExposureLockSupported(Camera.Parameters params) {
        return params.isAutoExposureLockSupported();
    }

    public static boolean isAutoWhiteBalanceLockSupported(Camera.Parameters params) {
        return params.isAutoWhiteBalanceLockSupported();
    }

    /**
     * The screen's rotation in degrees.
     */
    public static int getDisplayRotation(Activity activity) {
        int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
        switch (rotation) {
            case Surface.ROTATION_90:
                return 90;
            case Surface.ROTATION_180:
                return 180;
            case Surface.ROTATION_270:
                return 270;
            default:
                // ROTATION_0 and any unknown value map to 0.
                return 0;
        }
    }

    /**
     * The rotation the preview needs so that it stands upright on a screen turned by degrees.
     */
    public static int getDisplayOrientation(int degrees, int cameraId) {
        Camera.CameraInfo info = CameraHolder.instance().getCameraInfo()[cameraId];
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            // Front camera example: sensor 270 and screen 90 give (270 + 90) % 360 = 0, then (360
            // - 0) % 360 = 0. Screen 0 gives 270, then 90.
            int result = (info.orientation + degrees) % 360;
            return (360 - result) % 360; // compensate the mirror
        }
        // Back camera example: sensor 90 with screen 0 gives 90, and with screen 90 gives 0. The +
        // 360 keeps the value non-negative before the modulo.
        return (info.orientation - degrees + 360) % 360;
    }

    /**
     * The rotation the JPEG needs for a device held at orientation degrees.
     */
    public static int getJpegRotation(int cameraId, int orientation) {
        Camera.CameraInfo info = CameraHolder.instance().getCameraInfo()[cameraId];
        if (orientation == -1) {
            return info.orientation;
        }
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            // The front camera counts the other way round: sensor 270 with device 90 gives (270 -
            // 90 + 360) % 360 = 180.
            return (info.orientation - orientation + 360) % 360;
        }
        // Back camera example: sensor 90 with device 90 gives 180, and with device 270 gives 0.
        return (info.orientation + orientation) % 360;
    }

    /**
     * Writes the location into the picture's parameters, or clears it when there is none.
     */
    public static void setGpsParameters(Camera.Parameters parameters, Location loc) {
        // Old GPS fields are removed first, so a picture without a location does not carry the
        // previous one. The timestamp is still set even then, to the current time in seconds.
        parameters.removeGpsData();
        parameters.setGpsTimestamp(System.currentTimeMillis() / 1000);
        // A fix at exactly 0,0 is treated the same as no fix.
        if (loc != null && (loc.getLatitude() != 0 || loc.getLongitude() != 0)) {
            parameters.setGpsLatitude(loc.getLatitude());
            parameters.setGpsLongitude(loc.getLongitude());
            // The provider name is upper-cased, so gps becomes GPS; Locale.US keeps the case
            // change independent of the device language.
            parameters.setGpsProcessingMethod(loc.getProvider().toUpperCase(Locale.US));
            if (loc.hasAltitude()) {
                parameters.setGpsAltitude(loc.getAltitude());
            } else {
                parameters.setGpsAltitude(0);
            }
            // A fix time of zero keeps the current-time stamp set above; otherwise the fix's
            // milliseconds become seconds.
            if (loc.getTime() != 0) {
                parameters.setGpsTimestamp(loc.getTime() / 1000);
            }
        }
    }

    /**
     * Of the preview sizes with the target ratio, the one whose height is closest to the screen's
     * shorter side; any size when none has the ratio.
     */
    public static Camera.Size getOptimalPreviewSize(Activity currentActivity, List<Camera.Size> sizes,
                                                    double targetRatio) {
        // Ratios within 0.001 count as equal. For example, 1280x720 (1.7778) matches 16/9
        // (1.7778), but 1440x1080 (1.3333) does not.
        final double aspectTolerance = 0.001;
        if (sizes == null) {
            return null;
        }
        Camera.Size optimalSize = null;
        double minDiff = Double.MAX_VALUE;
        // The target is the shorter screen side, so the result is the same in portrait and
        // landscape.
        int targetHeight = Math.min(currentActivity.getResources().getDisplayMetrics().heightPixels,
                currentActivity.getResources().getDisplayMetrics().widthPixels);
        if (targetHeight <= 0) {
            targetHeight = currentActivity.getResources().getDisplayMetrics().heightPixels;
        }
        for (Camera.Size size : sizes) {
            double ratio = (double) size.width / size.height;
            if (Math.abs(ratio - targetRatio) > aspectTolerance) {
                continue;
            }
            // Strictly less keeps the first of equally close sizes. For example, with a target of
            // 1080 and 16:9 sizes 1280x720 and 1920x1080, 1920x1080 wins with a difference of 0.
            if (Math.abs(size.height - targetHeight) < minDiff) {
                optimalSize = size;
                minDiff = Math.abs(size.height - targetHeight);
            }
        }
        // This second pass ignores the ratio. minDiff is still Double.MAX_VALUE here, so the
        // closest height among all sizes wins; an empty list returns null.
        if (optimalSize == null) {
            for (Camera.Size size : sizes) {
                if (Math.abs(size.height - targetHeight) < minDiff) {
                    optimalSize = size;
                    minDiff = Math.abs(size.height - targetHeight);
                }
            }
        }
        return optimalSize;
    }

    /**
     * The camera id the intent asks for by facing, -1 when it names none.
     */
    public static int getCameraFacingIntentExtras(Activity currentActivity) {
        // The extra is compared with the facing constants, so it holds a facing, not a camera id.
        // Any other value, a missing extra included, gives -1.
        int intentCameraId = currentActivity.getIntent().getIntExtra(EXTRAS_CAMERA_FACING, -1);
        if (intentCameraId == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            return CameraHolder.instance().getFrontCameraId();
        } else if (intentCameraId == Camera.CameraInfo.CAMERA_FACING_BACK) {
            return CameraHolder.instance().getBackCameraId();
        }
        return -1;
    }

    public static String createJpegName(long dateTaken) {
        // The name has a resolution of one second, in local time; Locale.US keeps the formatting
        // independent of the device language.
        return new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss", Locale.US).format(new Date(dateTaken));
    }

    public static void broadcastNewPicture(Context context, Uri uri) {
        // A plain broadcast carrying the picture's uri as the intent data.
        context.sendBroadcast(new Intent(ACTION_NEW_PICTURE, uri));
    }
}
