/*
 * Contract for supplying share content: a URL chosen by an integer type, title, subject, image URL
 * and bitmap.
 */
package com.taobao.share.ui;

import android.graphics.Bitmap;

public interface ShareSource
{
    public abstract String getShareUrl(int type);

    public abstract String getShareTitle();

    public abstract String getShareSubject();

    public abstract String getShareImageUrl();

    public abstract Bitmap getBitmap();
}
