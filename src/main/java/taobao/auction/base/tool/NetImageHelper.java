/*
 * Provides one lazily created image loader and static helpers that load image URLs into listeners
 * or NetworkImageViews. The loader is backed by the app's default MemoryDiskCache and a Volley
 * request queue. Every helper reaches the loader through getImageLoader, which builds the
 * singleton and so sets the static instance and imageLoader fields. URLs get the WebP suffix
 * unless the caller passes false, and then have their protocol fixed before loading. Two
 * background tasks read the singleton's fields: one clears the request queue's disk cache behind a
 * progress dialog, and the other quietly clears the bitmap cache.
 */
package taobao.auction.base.tool;

import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.text.TextUtils;

import taobao.auction.base.R;
import taobao.auction.base.cache.CacheManager;
import taobao.auction.base.cache.MemoryDiskCache;
import taobao.auction.base.env.AppEnv;
import taobao.auction.base.util.L;
import taobao.auction.base.util.StringUtil;
import taobao.auction.base.util.UrlUtil;
import taobao.auction.base.util.ViewUtil;
import taobao.auction.base.volley.ImageLoader;
import taobao.auction.base.volley.ImageLoaderWithProgress;
import taobao.auction.base.volley.NetworkImageView;
import taobao.auction.base.volley.RequestQueue;
import taobao.auction.base.volley.VolleyShanks;

public class NetImageHelper {
    private static NetImageHelper instance;
    private static ImageLoader imageLoader;

    MemoryDiskCache cache;
    private static Object lock = new Object();
    private RequestQueue requestQueue;

    protected NetImageHelper() {
        ActivityManager activityManager = (ActivityManager) AppEnv.getContext().getSystemService(Context.ACTIVITY_SERVICE);

        cache = (MemoryDiskCache) CacheManager.getInstance().getDefaultCache();
        requestQueue = VolleyShanks.getRequestQueue(AppEnv.getContext());
        // The loader keeps its bitmaps in the same MemoryDiskCache instance that
        // ClearBitmapQuietAsyncTask empties.
        imageLoader = new ImageLoaderWithProgress(requestQueue, new ImageLoader.ImageCache() {
            @Override
            public Bitmap getBitmap(String url) {
                Bitmap result = null;
                try {
                    result = cache.get(url, Bitmap.class, 2);

                    // Fall back to keys of the form "#W0#H0" + the embedded http(s) url, then without the webp suffix
                    String oldKey = "";
                    if (result == null && url.indexOf("http://") > 0) {
                        oldKey = "#W0#H0" + url.substring(url.indexOf("http://"));
                        result = cache.get(oldKey, Bitmap.class, 2);

                    }

                    if (result == null && url.indexOf("https://") > 0) {
                        oldKey = "#W0#H0" + url.substring(url.indexOf("https://"));
                        result = cache.get(oldKey, Bitmap.class, 2);
                    }

                    if (result == null && oldKey.endsWith("_.webp")) {
                        oldKey = oldKey.substring(0, oldKey.length() - "_.webp".length());
                        result = cache.get(oldKey, Bitmap.class, 2);
                    }
                } catch (Exception e) {
                    L.debug("NetImageHelper", "ImageLoader.ImageCache get exception " + url, e);
                }
                return result;
            }

            @Override
            public void putBitmap(String url, Bitmap bitmap) {

                // Stores only under the exact key given, never under the fallback forms that
                // getBitmap tries.
                cache.put(url, bitmap, 2);

            }
        });
    }

    public static ImageLoader getImageLoader() {
        // Double-checked locking on lock builds the instance at most once under contention. The
        // constructor also fills the static imageLoader.
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new NetImageHelper();
                }
            }
        }
        return imageLoader;
    }

    public static ImageLoaderWithProgress getImageLoaderWithProgress() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new NetImageHelper();
                }
            }
        }
        // The constructor always creates an ImageLoaderWithProgress, so this cast holds.
        return (ImageLoaderWithProgress) imageLoader;
    }

    /**
     * An empty URL is ignored and the listener is never called. Omitting webpSupport, or passing
     * true, appends the WebP suffix before the protocol fix.
     */
    public static void displayImageUrl(String url, ImageLoader.ImageListener listener, boolean... webpSupport) {
        if (!TextUtils.isEmpty(url)) {
            if (webpSupport.length == 0 || webpSupport[0]) {
                url += ImageUrlUtil.WEBP_SUFFIX;
            }
            url = UrlUtil.fixProtocol(url);
            getImageLoader().get(url, listener);
        }
    }

    public static void displayImage(NetworkImageView view, String url, boolean... webpSupport) {
        displayImageWithDefaults(view, url, R.drawable.default_loading_big_error_base,
                R.drawable.default_loading_big_base, webpSupport);
    }

    public static void displayImageWithDefaults(NetworkImageView view, String url, int error, int def,
                                                boolean... webpSupport) {
        // A blank URL shows the default drawable and hands the view an empty URL instead of
        // loading anything.
        if (StringUtil.isBlank(url)) {
            view.setDefaultImageResId(def);
            view.setImageUrl("", getImageLoader());

        } else {
            if (webpSupport.length == 0 || webpSupport[0]) {
                url = url + ImageUrlUtil.WEBP_SUFFIX;
            }
            url = UrlUtil.fixProtocol(url);
            // A zero or negative resource id leaves the view's current error or default image
            // setting unchanged.
            if (error > 0) {
                view.setErrorImageResId(error);
            }
            if (def > 0) {
                view.setDefaultImageResId(def);
            }
            view.setImageUrl(url, getImageLoader());
        }
    }

    /**
     * Reads the static instance directly; clearDownloadCache makes sure it exists.
     */
    static class ClearDownloadAsyncTask extends AsyncTask<Void, Integer, Boolean> {
        /**
         * The dialog is created with the current context as soon as the task is constructed,
         * before execute is called.
         */
        ProgressDialog progressDialog = ViewUtil.createProgressDialog(AppEnv.getCurrentContext(),
                R.string.clearing_cache_base);

        public ClearDownloadAsyncTask() {

            progressDialog.setCancelable(false);
            progressDialog.setIndeterminate(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        }

        @Override
        protected void onPreExecute() {

            super.onPreExecute();
            progressDialog.show();
            // Looks up the cache registered for the singleton's request queue and sends its total
            // and progress callbacks to the horizontal dialog.
            VolleyShanks.caches.get(instance.requestQueue).setProgressListener(new MemoryDiskCache.Progress() {

                @Override
                public void onTotal(int total) {
                    progressDialog.setMax(total);
                }

                @Override
                public void onProgress(int process) {
                    progressDialog.setProgress(process);
                }
            });
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            return clearCache(params);
        }

        /**
         * Protected so a subclass can change what is cleared. It runs on the worker thread, and
         * its result reaches onCacheCleared through onPostExecute.
         */
        protected Boolean clearCache(Void... params) {
            instance.requestQueue.getCache().clear();
            publishProgress(1);
            return true;
        }

        @Override
        protected void onPostExecute(Boolean t) {
            onCacheCleared(t);
        }

        protected void onCacheCleared(Boolean t) {
            super.onPostExecute(t);
            progressDialog.dismiss();
            ViewUtil.showToast(AppEnv.getCurrentContext(), R.string.setting_clear_cache_complete_base);
        }
    }

    /**
     * Clears the helper's MemoryDiskCache on a worker thread without any UI; like the task above,
     * it reads instance, which clearBitmapCache makes sure exists.
     */
    static class ClearBitmapQuietAsyncTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            return clearBitmaps(params);
        }

        protected Void clearBitmaps(Void... params) {
            instance.cache.clear();
            return null;
        }
    }

    public static void clearDownloadCache() {
        // Called only to create the singleton, which the task reads without a null check.
        getImageLoader();
        new ClearDownloadAsyncTask().execute();
    }

    public static void clearBitmapCache() {
        // ClearBitmapQuietAsyncTask reads instance.cache directly, so the singleton must exist
        // first.
        getImageLoader();
        new ClearBitmapQuietAsyncTask().execute();
    }
}
