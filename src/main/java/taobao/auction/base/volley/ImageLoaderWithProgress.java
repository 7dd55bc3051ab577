/*
 * Extends ImageLoader so that a progress listener set with setProgressSupport is tied to each
 * image request made while it is set. When the request is made, the listener goes into a static
 * map keyed by the request URL, where progressFor can find it without a loader instance. The cache
 * key is also mapped to that URL, because the success, error and cancel callbacks only get the
 * cache key. On success or error, finish removes both entries and reports the end to the listener.
 * A cancel removes both entries without reporting anything.
 */
package taobao.auction.base.volley;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.android.volley.Request;
import com.android.volley.toolbox.ImageRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * An ImageLoader that reports each download to the progress listener set before the load: the
 * bytes as they arrive (VolleyShanks' network reads them through progressFor) and the end.
 */
public class ImageLoaderWithProgress extends ImageLoader {
    /**
     * Static, so the static progressFor can reach it, and locked on itself at every use. Keyed by
     * URL alone, so two loads of one URL with different listeners keep only the later one.
     */
    private static final Map<String, VolleyProgressListener> byUrl = new HashMap<String, VolleyProgressListener>();
    /**
     * Lets finish and cancel go from the cache key they receive to the URL key of byUrl.
     */
    private final Map<String, String> urlByCacheKey = new HashMap<String, String>();
    private VolleyProgressListener progressSupport;

    public ImageLoaderWithProgress(RequestQueue queue, ImageCache imageCache) {
        super(queue, imageCache);
    }

    /** the listener of the next load */
    public void setProgressSupport(VolleyProgressListener progressSupport) {
        this.progressSupport = progressSupport;
    }

    public ImageContainer load(String url, ImageListener listener) {
        return get(url, listener);
    }

    static VolleyProgressListener progressFor(String url) {
        synchronized (byUrl) {
            return byUrl.get(url);
        }
    }

    @Override
    protected Request<Bitmap> makeImageRequest(String requestUrl, int maxWidth, int maxHeight,
            ImageView.ScaleType scaleType, final String cacheKey) {
        // With no listener set, nothing is recorded, and finish later finds no URL and reports
        // nothing.
        if (progressSupport != null) {
            synchronized (byUrl) {
                byUrl.put(requestUrl, progressSupport);
            }
            urlByCacheKey.put(cacheKey, requestUrl);
        }
        // volley's image request; a cancelled one gets neither callback, so cancel lets its
        // listener go
        return new ImageRequest(requestUrl, new com.android.volley.Response.Listener<Bitmap>() {
            @Override
            public void onResponse(Bitmap response) {
                onGetImageSuccess(cacheKey, response);
            }
        }, maxWidth, maxHeight, scaleType, Bitmap.Config.RGB_565, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(com.android.volley.VolleyError error) {
                onGetImageError(cacheKey, error);
            }
        }) {
            @Override
            public void cancel() {
                super.cancel();
                // The URL is null when no listener was set for this key or finish already ran;
                // removing a null key from a HashMap just returns null.
                String url = urlByCacheKey.remove(cacheKey);
                synchronized (byUrl) {
                    byUrl.remove(url);
                }
            }
        };
    }

    @Override
    protected void onGetImageSuccess(String cacheKey, Bitmap response) {
        // The listener hears of the end before the superclass handles the bitmap.
        finish(cacheKey, true);
        super.onGetImageSuccess(cacheKey, response);
    }

    @Override
    protected void onGetImageError(String cacheKey, com.android.volley.VolleyError error) {
        finish(cacheKey, false);
        super.onGetImageError(cacheKey, error);
    }

    private void finish(String cacheKey, boolean success) {
        String url = urlByCacheKey.remove(cacheKey);
        VolleyProgressListener listener;
        synchronized (byUrl) {
            // A null URL means nothing was recorded for this key, so there is no listener to look
            // up.
            listener = url == null ? null : byUrl.remove(url);
        }
        if (listener != null) {
            listener.onFinish(success);
        }
    }
}
