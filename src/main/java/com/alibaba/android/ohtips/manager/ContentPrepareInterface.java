/*
 * Contract for loading a tip image from a path template and sizes; the result may be null.
 */
package com.alibaba.android.ohtips.manager;

import android.graphics.Bitmap;
import android.support.annotation.Nullable;

public interface ContentPrepareInterface {

    /**
     * 加载image标记的路径，加载为Bitmap
     */
    @Nullable
    Bitmap loadBitmap(String imagePathTemplate, String[] sizes);

}
