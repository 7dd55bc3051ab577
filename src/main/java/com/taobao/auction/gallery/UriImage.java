/*
 * Wraps one uri and a ContentResolver. Decoding goes through BitmapUtils.makeBitmap, and turning
 * upright uses the orientation read from the media store, so file and other non-content uris are
 * never turned. Two instances are equal when their uris are.
 */
package com.taobao.auction.gallery;

import android.content.ContentResolver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * A picture read through the content resolver: a media store entry or a file.
 */
class UriImage implements IImage {

    private final ContentResolver mContentResolver;
    private final Uri mUri;

    UriImage(ContentResolver cr, Uri uri) {
        mContentResolver = cr;
        mUri = uri;
    }

    @Override
    public Uri fullSizeImageUri() {
        return mUri;
    }

    @Override
    public Bitmap fullSizeBitmap(int minSideLength, int maxSideLength, int maxNumberOfPixels,
                                 boolean rotateAsNeeded, boolean useNative) {
        Bitmap b = BitmapUtils.makeBitmap(minSideLength, maxSideLength, maxNumberOfPixels, mUri,
                mContentResolver, useNative);
        if (b != null && rotateAsNeeded) {
            // The decoded bitmap is recycled when a turned copy is made; at 0 degrees the same
            // bitmap comes back.
            b = BitmapUtils.createBitmapByScaleAndOrientation(b, 1f, getDegreesRotated(), true);
        }
        return b;
    }

    /**
     * The media store's orientation of the picture, 0 when the uri is no media store entry.
     */
    @Override
    public int getDegreesRotated() {
        // Only content uris are queried, and each call queries again.
        if (!ContentResolver.SCHEME_CONTENT.equals(mUri.getScheme())) {
            return 0;
        }
        Cursor cursor = null;
        try {
            cursor = mContentResolver.query(mUri, new String[]{MediaStore.Images.ImageColumns.ORIENTATION},
                    null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                // The first row's orientation, in degrees.
                return cursor.getInt(0);
            }
        } catch (Exception e) {
            // no orientation column: not rotated
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return 0;
    }

    @Override
    public int hashCode() {
        return mUri.hashCode();
    }

    @Override
    public boolean equals(Object o) {
        // Equality and hash by uri let lists match images made separately for the same picture.
        return o instanceof UriImage && mUri.equals(((UriImage) o).mUri);
    }
}
