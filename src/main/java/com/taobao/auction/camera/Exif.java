/*
 * Turns the orientation tag of in-memory JPEG bytes into a rotation of 0, 90, 180 or 270 degrees.
 * Null bytes, unreadable bytes, a missing tag and flipped orientations all give 0.
 */
package com.taobao.auction.camera;

import android.media.ExifInterface;

import java.io.ByteArrayInputStream;
import java.io.IOException;

/**
 * Reads the EXIF data of JPEG bytes.
 */
public class Exif {

    private Exif() {
    }

    /**
     * The rotation in degrees that the JPEG's EXIF orientation tells, 0 when it has none.
     */
    public static int getOrientation(byte[] jpeg) {
        if (jpeg == null) {
            return 0;
        }
        try {
            ExifInterface exif = new ExifInterface(new ByteArrayInputStream(jpeg));
            // A missing tag reads as ORIENTATION_NORMAL, so it falls to default along with the
            // mirrored and transposed values.
            switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }
}
