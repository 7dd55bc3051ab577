/*
 * Keeps its own copy of an array of uris and makes a new UriImage for a slot each time one is
 * asked for, so two calls for the same slot return equal but distinct objects.
 */
package com.taobao.auction.gallery;

import android.content.ContentResolver;
import android.net.Uri;

/**
 * A fixed number of picture slots; a slot without a uri holds no image.
 */
public class MultiImageList implements IImageList {

    private final ContentResolver mContentResolver;
    private final Uri[] mUris;

    MultiImageList(ContentResolver cr, Uri[] uris) {
        mContentResolver = cr;
        mUris = uris.clone();
    }

    @Override
    public int getCount() {
        return mUris.length;
    }

    @Override
    public IImage getImageAt(int i) {
        // An out-of-range index and an empty slot both give null rather than throwing.
        if (i < 0 || i >= mUris.length || mUris[i] == null) {
            return null;
        }
        return new UriImage(mContentResolver, mUris[i]);
    }

    @Override
    public IImage getImageForUri(Uri uri) {
        for (int i = 0; i < mUris.length; i++) {
            // The first slot holding an equal uri wins; a null uri never matches, not even an
            // empty slot.
            if (uri != null && uri.equals(mUris[i])) {
                return getImageAt(i);
            }
        }
        return null;
    }

    public void updateImageUri(int index, Uri uri) {
        // index must be within the slot count or the array throws; passing null empties the slot.
        mUris[index] = uri;
    }

    @Override
    public void close() {
    }
}
