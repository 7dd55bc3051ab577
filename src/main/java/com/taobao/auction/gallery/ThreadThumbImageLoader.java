/*
 * Decodes one request at a time on a single background thread, in the order requested, and posts
 * each result back through the handler. mLatest maps each key to a fresh token object for the
 * newest request. A result is delivered only if its token is still the one stored, and the entry
 * is removed on delivery.
 */
package com.taobao.auction.gallery;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.os.Handler;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Decodes thumbnails on a worker thread and hands them to the listener on the given handler's
 * thread. A newer request under the same key replaces the older one, whose result is dropped.
 */
public class ThreadThumbImageLoader {

    private static final int THUMB_SIDE = 320;

    public interface OnLoadedListener {
        /**
         * The thumbnail, or null when the picture could not be decoded.
         */
        public void onLoaded(Bitmap bitmap);
    }

    private final ContentResolver mContentResolver;
    private final Handler mHandler;
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();
    private final Map<Integer, Object> mLatest = new HashMap<Integer, Object>();

    public ThreadThumbImageLoader(ContentResolver cr, Handler handler) {
        mContentResolver = cr;
        mHandler = handler;
    }

    public void getBitmap(final IImage image, final OnLoadedListener listener, final int key) {
        final Object request = new Object();
        // Synchronized because requests may come from one thread while results are checked on the
        // handler's thread.
        synchronized (mLatest) {
            mLatest.put(key, request);
        }
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // The longer side is limited to 320 pixels and the picture is turned upright;
                // every request is decoded, even one that a newer request has replaced.
                final Bitmap bitmap = image.fullSizeBitmap(-1, THUMB_SIDE, -1, true, false);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        synchronized (mLatest) {
                            // Example: picture a then picture b are requested under key 3; when
                            // a's result arrives, the stored token is b's, so a's bitmap is not
                            // delivered.
                            if (mLatest.get(key) != request) {
                                return;
                            }
                            mLatest.remove(key);
                        }
                        listener.onLoaded(bitmap);
                    }
                });
            }
        });
    }
}
