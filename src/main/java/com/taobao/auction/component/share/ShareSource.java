package com.taobao.auction.component.share;

import android.graphics.Bitmap;

/**
 * Content source that share agents query; getShareUrl takes per-channel type codes.
 */
public interface ShareSource
{
    public abstract String getShareUrl(int type);

    public abstract String getTitle();

    public abstract String getSubject();

    public abstract String getBitmapUrl();

    public abstract Bitmap getBitmap();
}
