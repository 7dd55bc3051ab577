/*
 * Fetches tip images. loadBitmap turns a path template and sizes into a URL through ImageUrlUtil,
 * and downloadBitmap reads that URL over HTTP and decodes it.
 */
package com.alibaba.android.ohtips.manager;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.annotation.Nullable;

import com.alibaba.android.ohtips.Ohtips;
import com.alibaba.android.ohtips.util.ImageUrlUtil;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 用于准备Tips展现可能需要的数据
 */
public class ContentPrepareImpl implements ContentPrepareInterface {

    /**
     * Blocks on the network, so it must run off the main thread; any exception is logged and
     * returns null, as does a stream BitmapFactory cannot decode.
     */
    public @Nullable Bitmap downloadBitmap(String url) {
        Bitmap bitmap = null;
        try {
            URL aURL = new URL(url);
            HttpURLConnection conn = (HttpURLConnection) aURL.openConnection();
            conn.setDoInput(true);
            conn.connect();
            InputStream is = conn.getInputStream();
            bitmap = BitmapFactory.decodeStream(is);
            is.close();
        } catch (Exception e) {
            Ohtips.Log.error("getBitmapFromUrl exception", e);
        }

        return bitmap;
    }

    @Override
    public @Nullable Bitmap loadBitmap(String path, String[] sizes) {
        String imgUrl = ImageUrlUtil.buildImageUrl(path, sizes);

        return downloadBitmap(imgUrl);
    }
}
