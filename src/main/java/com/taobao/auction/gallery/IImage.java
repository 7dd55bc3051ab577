/*
 * A picture reached by its uri. It can decode itself within size limits and can be turned upright
 * by the rotation that getDegreesRotated reports.
 */
package com.taobao.auction.gallery;

import android.graphics.Bitmap;
import android.net.Uri;

/**
 * One picture, found by its uri.
 */
public interface IImage {

    public Uri fullSizeImageUri();

    /**
     * Decodes the picture with its shorter side at least minSideLength and its longer side at most
     * maxSideLength; -1 leaves a bound out.
     */
    public Bitmap fullSizeBitmap(int minSideLength, int maxSideLength, int maxNumberOfPixels,
                                 boolean rotateAsNeeded, boolean useNative);

    public int getDegreesRotated();
}
