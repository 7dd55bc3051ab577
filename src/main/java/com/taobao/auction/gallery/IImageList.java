/*
 * Indexed access to pictures, lookup by uri, and a close for whatever the list holds.
 */
package com.taobao.auction.gallery;

import android.net.Uri;

/**
 * An ordered set of pictures.
 */
public interface IImageList {

    public int getCount();

    public IImage getImageAt(int i);

    public IImage getImageForUri(Uri uri);

    public void close();
}
