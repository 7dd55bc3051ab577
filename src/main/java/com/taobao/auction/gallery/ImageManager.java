/*
 * Factory for image lists. Both methods build a MultiImageList; the single form has one slot, so
 * its count is 1.
 */
package com.taobao.auction.gallery;

import android.content.ContentResolver;
import android.net.Uri;

/**
 * Makes the image lists of the gallery.
 */
public class ImageManager {

    private ImageManager() {
    }

    /**
     * A list holding the one picture of the uri.
     */
    public static IImageList makeSingleImageList(ContentResolver cr, Uri uri) {
        return new MultiImageList(cr, new Uri[]{uri});
    }

    /**
     * A list with one slot per uri, in order; null uris are empty slots.
     */
    public static IImageList makeMultiImageList(ContentResolver cr, Uri[] uris) {
        // The list copies the array, so later changes to uris don't reach it.
        return new MultiImageList(cr, uris);
    }
}
