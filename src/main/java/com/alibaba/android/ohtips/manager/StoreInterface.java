/*
 * Defines the storage that tips use: saving, loading and deleting cached bitmaps by name, and
 * loading the saved tip list.
 */
package com.alibaba.android.ohtips.manager;

import android.content.Context;
import android.graphics.Bitmap;

import com.alibaba.android.ohtips.entity.TipsList;

public interface StoreInterface {
    void saveBitmap(Context context, String cacheName, Bitmap bitmap);

    Bitmap loadBitmap(Context context, String cacheName);

    boolean deleteBitmap(Context context, String cacheName);

    TipsList loadTips(Context context);
}
