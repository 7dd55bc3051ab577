/*
 * Builds the app's single image request queue once and hands it out. Volley's cache sits on a
 * MemoryDiskCache through StoreCache, using only the disk layer. The network is BasicNetwork over
 * ProgressStack, which wraps a response body in a counting stream when ImageLoaderWithProgress has
 * registered a listener for that URL. The store is also recorded in caches under its queue, so
 * other code can find and clear it.
 */
package taobao.auction.base.volley;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.Cache;
import com.android.volley.Request;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HttpResponse;
import com.android.volley.toolbox.HurlStack;

import java.io.File;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import taobao.auction.base.cache.MemoryDiskCache;

/**
 * The app's one request queue for images: the served volley queue over an HTTP cache kept in a
 * MemoryDiskCache of its own (in caches, to follow its clearing), and a network that reports the
 * bytes read to ImageLoaderWithProgress' listeners.
 */
public class VolleyShanks {
    /**
     * Maps a queue to the store behind it. getRequestQueue writes it once, when the queue is
     * created.
     */
    public static final Map<RequestQueue, MemoryDiskCache> caches = new HashMap<RequestQueue, MemoryDiskCache>();
    private static RequestQueue queue;

    public static synchronized RequestQueue getRequestQueue(Context context) {
        if (queue == null) {
            // Runs once, under the class lock: a store of 50 * 1024 * 1024 bytes in the volley
            // folder under the app's cache directory, initialized before the queue uses it. On
            // later calls the context is ignored.
            MemoryDiskCache store = new MemoryDiskCache(new File(context.getCacheDir(), "volley"), 50 * 1024 * 1024);
            store.init();
            queue = new RequestQueue(new StoreCache(store), new BasicNetwork(new ProgressStack()));
            caches.put(queue, store);
            // start launches volley's cache and network threads. Later calls return the same
            // started queue.
            queue.start();
        }
        return queue;
    }

    /** volley's cache interface over a MemoryDiskCache (disk layer) */
    static class StoreCache implements Cache {
        private final MemoryDiskCache store;

        StoreCache(MemoryDiskCache store) {
            this.store = store;
        }

        @Override
        public Entry get(String key) {
            // Reads only the disk layer, as volley's Cache.Entry type.
            return store.get(key, Entry.class, MemoryDiskCache.DISK);
        }

        @Override
        public void put(String key, Entry entry) {
            // Stores a fresh Entry with the same field values rather than the object volley holds.
            // The data array and header map are shared, not copied.
            Entry copy = new Entry();
            copy.data = entry.data;
            copy.etag = entry.etag;
            copy.serverDate = entry.serverDate;
            copy.lastModified = entry.lastModified;
            copy.ttl = entry.ttl;
            copy.softTtl = entry.softTtl;
            copy.responseHeaders = entry.responseHeaders;
            store.put(key, copy, MemoryDiskCache.DISK);
        }

        @Override
        public void initialize() {
        }

        @Override
        public void invalidate(String key, boolean fullExpire) {
            // Example: with fullExpire false, softTtl becomes 0, so the entry needs a refresh but
            // can still be served. With true, ttl also becomes 0 and the entry counts as expired.
            // The change is saved through put, which stores a copy.
            Entry entry = get(key);
            if (entry != null) {
                entry.softTtl = 0;
                if (fullExpire) {
                    entry.ttl = 0;
                }
                put(key, entry);
            }
        }

        @Override
        public void remove(String key) {
            store.remove(key);
        }

        @Override
        public void clear() {
            store.clear();
        }
    }

    /** the served HTTP stack, counting the bytes of a body whose URL has a progress listener */
    static class ProgressStack extends HurlStack {
        @Override
        public HttpResponse executeRequest(Request<?> request, Map<String, String> additionalHeaders)
                throws IOException, AuthFailureError {
            // The response arrives with its headers and status already read. Its body stream is
            // wrapped only when there is a listener, a body, and a known positive length. Example:
            // a response with length -1 gets no progress reports.
            HttpResponse response = super.executeRequest(request, additionalHeaders);
            // The lookup uses the request URL, the same string makeImageRequest registered.
            final VolleyProgressListener listener = ImageLoaderWithProgress.progressFor(request.getUrl());
            final long total = response.getContentLength();
            if (listener == null || response.getContent() == null || total <= 0) {
                return response;
            }
            InputStream counting = new FilterInputStream(response.getContent()) {
                // The running total for this one response body.
                private long read;

                @Override
                public int read(byte[] b, int off, int len) throws IOException {
                    // Only array reads are counted; single-byte read calls go to the stream
                    // uncounted.
                    int n = super.read(b, off, len);
                    if (n > 0) {
                        read += n;
                        // Example: a total of 1000 and reads of 400 and 600 report (400, 1000)
                        // then (1000, 1000). This runs on volley's network thread.
                        listener.onProgress(read, total);
                    }
                    return n;
                }
            };
            // Status, headers and length stay the same; only the content stream is replaced by the
            // counting one.
            return new HttpResponse(response.getStatusCode(), response.getHeaders(),
                    response.getContentLength(), counting);
        }
    }
}
