/*
 * Subclasses volley's ImageLoader and adds a get overload that takes this package's ImageListener.
 * On each callback it wraps volley's container in this package's ImageContainer and volley's error
 * in this package's VolleyError. ImageCache only renames volley's interface. ImageContainer
 * delegates its bitmap, URL and cancel calls to the volley container it holds.
 */
package taobao.auction.base.volley;

import android.graphics.Bitmap;

/**
 * The app's image loader over the served volley ImageLoader, with the app's own listener and
 * container types.
 */
public class ImageLoader extends com.android.volley.toolbox.ImageLoader {

    /**
     * Adds nothing, so any volley ImageCache implementation can be passed to the constructor.
     */
    public interface ImageCache extends com.android.volley.toolbox.ImageLoader.ImageCache {
    }

    public interface ImageListener {
        void onResponse(ImageContainer response, boolean isImmediate);

        void onErrorResponse(VolleyError error);
    }

    public static class ImageContainer {
        /**
         * Every callback and the return value get a new wrapper, so one request can have several
         * wrapper objects over the same volley container.
         */
        private final com.android.volley.toolbox.ImageLoader.ImageContainer container;

        ImageContainer(com.android.volley.toolbox.ImageLoader.ImageContainer container) {
            this.container = container;
        }

        public Bitmap getBitmap() {
            return container.getBitmap();
        }

        public String getRequestUrl() {
            return container.getRequestUrl();
        }

        public void cancelRequest() {
            container.cancelRequest();
        }
    }

    public ImageLoader(RequestQueue queue, ImageCache imageCache) {
        super(queue, imageCache);
    }

    /**
     * Loads the image of the URL (from the cache when it is there) and tells the listener; must be
     * called on the main thread.
     */
    public ImageContainer get(String requestUrl, final ImageListener listener) {
        // Volley's two-argument get applies no size limit, looks in the memory cache first, and
        // throws if called off the main thread.
        com.android.volley.toolbox.ImageLoader.ImageContainer c = get(requestUrl,
                new com.android.volley.toolbox.ImageLoader.ImageListener() {
                    @Override
                    public void onResponse(com.android.volley.toolbox.ImageLoader.ImageContainer response,
                            boolean isImmediate) {
                        // Volley calls this once with isImmediate true before get returns, with
                        // the bitmap if it was cached and null otherwise, then again when a
                        // download finishes.
                        listener.onResponse(new ImageContainer(response), isImmediate);
                    }

                    @Override
                    public void onErrorResponse(com.android.volley.VolleyError error) {
                        // The volley error becomes the cause of this package's VolleyError.
                        listener.onErrorResponse(new VolleyError(error));
                    }
                });
        // A cancelRequest on the returned container cancels the volley request behind it.
        return new ImageContainer(c);
    }
}
