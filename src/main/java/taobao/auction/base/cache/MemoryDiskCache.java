/*
 * Keeps values in two layers: byte entries tagged "serializable", "json" or "bitmap" go into a
 * memory LruCache under the raw key and into the disk cache under Util.hashKey, and decoded
 * bitmaps go into a separate bitmap LRU. A read tries memory first, then disk, copies disk hits
 * back to memory, and turns the bytes into the requested class by the entry's tag. init must run
 * before any other call.
 */
package taobao.auction.base.cache;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.List;

import taobao.auction.base.util.L;
import taobao.auction.base.util.ObjectToByteArrayUtil;

/**
 * The app's default cache: entries in memory (an LRU by size) over a disk LRU cache. Values are
 * stored by Java serialization ("serializable"), as JSON ("json") or as images ("bitmap"); an entry past
 * its expiry is not returned. The level of get/put(key, ..., level) picks the layers: 1 disk,
 * 2 memory, 3 both.
 */
public class MemoryDiskCache implements Cache {
    private static final String TAG = "MemoryDiskCache";
    public static final int DISK = 1;
    public static final int MEMORY = 2;

    /** default ages when a put gives none: expired after a month, stale after half a month */
    private static final long MAX_AGE = 31L * 24 * 60 * 60 * 1000;
    /**
     * The L makes the product a long: 31 days as an int product would be 2,678,400,000, past
     * Integer.MAX_VALUE, and would wrap.
     */
    private static final long STALE_AGE = 15L * 24 * 60 * 60 * 1000;

    /** reports the steps of clear() */
    public interface Progress {
        void onTotal(int total);

        void onProgress(int progress);
    }

    private final File directory;
    private final long maxSize;
    private DiskLruCache disk;
    private LruCache<String, Entry> memory;
    private LruCache<String, Bitmap> bitmaps;
    private Progress progress;

    public MemoryDiskCache(File directory, long maxSize) {
        this.directory = directory;
        this.maxSize = maxSize;
    }

    @Override
    public synchronized void init() {
        // An eighth of the heap limit in bytes, capped at Integer.MAX_VALUE: a 256 MB limit gives
        // 32 MB, and the entry LRU gets a quarter of that, 8 MB.
        int memoryBytes = (int) Math.min(Runtime.getRuntime().maxMemory() / 8, Integer.MAX_VALUE);
        memory = new LruCache<String, Entry>(memoryBytes / 4) {
            @Override
            protected int sizeOf(String key, Entry value) {
                // An entry's size is its data length plus one, so an entry without data still
                // counts and no entry weighs 0.
                return value.data == null ? 1 : value.data.length + 1;
            }
        };
        bitmaps = new BitmapLruCache(memoryBytes);
        try {
            disk = DiskLruCache.open(directory, maxSize);
        } catch (Exception e) {
            // disk stays null, so from then on stores and loads use only memory, and a put at disk
            // level alone returns false.
            L.error(TAG, "disk cache unavailable, memory only", e);
        }
    }

    public void setProgressListener(Progress progress) {
        this.progress = progress;
    }

    // ---- put

    /**
     * A Serializable value is kept by Java serialization, so that get gives back its own classes
     * (also inside lists); any other value as JSON.
     */
    @Override
    public <T> boolean put(String key, T data) {
        // If Java serialization fails, the value is stored again as JSON, so this put returns
        // false only when both ways fail.
        if (data instanceof Serializable && put(key, data, 0, 0, 1)) {
            return true;
        }
        return put(key, data, 0, 0);
    }

    @Override
    public <T> boolean put(String key, T data, long maxAge, long staleAge, SerializerFeature... serializeConfig) {
        if (key == null || data == null) {
            return false;
        }
        // Expiry and staleness take their defaults when maxAge or staleAge is 0 or less, and the
        // value goes to both layers.
        return store(key, newEntry(JSON.toJSONBytes(data, serializeConfig), "json", maxAge, staleAge), DISK | MEMORY);
    }

    /**
     * serializeConfig 1 keeps the value by Java serialization (it must be Serializable); any
     * other value as JSON.
     */
    @Override
    public <T> boolean put(String key, T data, long maxAge, long staleAge, int serializeConfig) {
        if (serializeConfig != 1) {
            // This call has four arguments, so it resolves to the SerializerFeature varargs
            // overload and stores JSON with no features.
            return put(key, data, maxAge, staleAge);
        }
        if (key == null || data == null) {
            return false;
        }
        try {
            // Any exception from serializing ends in false before either layer is touched.
            return store(key, newEntry(ObjectToByteArrayUtil.serialize(data), "serializable", maxAge, staleAge),
                    DISK | MEMORY);
        } catch (Exception e) {
            L.error(TAG, "put " + key + " not serializable", e);
            return false;
        }
    }

    @Override
    public void put(String key, Entry entry) {
        // The entry is stored as given, so its data, mime type and times must already be set.
        store(key, entry, DISK | MEMORY);
    }

    public <T> boolean put(String key, T data, int level) {
        if (key == null || data == null) {
            return false;
        }
        if (data instanceof Bitmap) {
            Bitmap bitmap = (Bitmap) data;
            // Bitmaps go to the bitmap LRU and never to the entry LRU, so memory holds the decoded
            // image, not its bytes.
            if ((level & MEMORY) != 0) {
                synchronized (this) {
                    bitmaps.put(key, bitmap);
                }
            }
            if ((level & DISK) != 0) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                // Bitmaps with alpha are saved as PNG to keep their transparency; others become
                // JPEG at quality 90, and a later get decodes those bytes.
                bitmap.compress(bitmap.hasAlpha() ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, out);
                return store(key, newEntry(out.toByteArray(), "bitmap", 0, 0), DISK);
            }
            return true;
        }
        // Other values are stored as JSON with the default ages; a level of 0 stores nothing and
        // returns false.
        return store(key, newEntry(JSON.toJSONBytes(data), "json", 0, 0), level);
    }

    @Override
    public boolean putBoolean(String key, boolean value) {
        // Boolean is Serializable, so the value is kept by Java serialization, and getBoolean
        // reads it back as a Boolean.
        return put(key, Boolean.valueOf(value));
    }

    private Entry newEntry(byte[] data, String mimeType, long maxAge, long staleAge) {
        Entry entry = new Entry();
        long now = System.currentTimeMillis();
        entry.data = data;
        entry.mimeType = mimeType;
        entry.createdTime = now;
        entry.modifiedTime = now;
        entry.expireTime = now + (maxAge <= 0 ? MAX_AGE : maxAge);
        // Example: at now 1000 with both ages 0, expiry is 2678401000 and staleness 1296001000.
        entry.staleTime = now + (staleAge <= 0 ? STALE_AGE : staleAge);
        return entry;
    }

    private synchronized boolean store(String key, Entry entry, int level) {
        if ((level & MEMORY) != 0) {
            // Memory is filled first, so it holds the entry even when the disk write below fails
            // and false is returned.
            memory.put(key, entry);
        }
        if ((level & DISK) == 0 || disk == null) {
            return (level & MEMORY) != 0;
        }
        DiskLruCache.Editor editor = null;
        try {
            editor = disk.edit(Util.hashKey(key), entry.mimeType, entry.expireTime, entry.staleTime, entry.modifiedTime);
            if (editor == null) {
                return false;
            }
            OutputStream out = editor.newOutputStream(0);
            out.write(entry.data);
            out.close();
            editor.commit();
            return true;
        } catch (Exception e) {
            L.error(TAG, "put " + key + " to disk failed", e);
            try {
                if (editor != null) {
                    editor.abort();
                }
            } catch (Exception ignored) {
                // the entry stays as it was
            }
            return false;
        }
    }

    // ---- get

    @Override
    public synchronized Entry getEntry(String key) {
        // There is no expiry check here: an expired entry comes back as stored, unlike with get.
        return key == null ? null : load(key, DISK | MEMORY);
    }

    private synchronized Entry load(String key, int level) {
        Entry entry = (level & MEMORY) != 0 ? memory.get(key) : null;
        if (entry == null && (level & DISK) != 0 && disk != null) {
            try {
                DiskLruCache.Snapshot s = disk.get(Util.hashKey(key));
                if (s != null) {
                    entry = new Entry();
                    entry.data = readAll(s.getInputStream(0));
                    entry.mimeType = s.mimeType;
                    // The disk metadata has no creation time, so an entry read from disk uses its
                    // modified time for both.
                    entry.createdTime = s.modifiedTime;
                    entry.modifiedTime = s.modifiedTime;
                    entry.expireTime = s.expireTime;
                    entry.staleTime = s.staleTime;
                    // Bitmap bytes are not copied into the entry LRU; get keeps the decoded bitmap
                    // in the bitmap LRU instead.
                    if ((level & MEMORY) != 0 && !"bitmap".equals(entry.mimeType)) {
                        memory.put(key, entry);
                    }
                }
            } catch (Exception e) {
                L.error(TAG, "get " + key + " from disk failed", e);
            }
        }
        return entry;
    }

    private static byte[] readAll(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    @Override
    public <T> T get(String key, Class<T> clazz) {
        return get(key, clazz, DISK | MEMORY);
    }

    @SuppressWarnings("unchecked")
    public <T> T get(String key, Class<T> clazz, int level) {
        if (key == null) {
            return null;
        }
        // A decoded bitmap already in memory is returned without reading the entry layers or
        // checking its expiry.
        if (clazz == Bitmap.class && (level & MEMORY) != 0) {
            synchronized (this) {
                Bitmap bitmap = bitmaps.get(key);
                if (bitmap != null) {
                    return (T) bitmap;
                }
            }
        }
        Entry entry = load(key, level);
        // Expired entries return null but stay in both layers until they are removed or evicted.
        if (entry == null || entry.isExpired()) {
            return null;
        }
        try {
            if ("bitmap".equals(entry.mimeType)) {
                Bitmap bitmap = Util.bytesToBitmap(entry.data);
                if (bitmap != null && (level & MEMORY) != 0) {
                    synchronized (this) {
                        // The decoded image is kept so that the next get at memory level skips
                        // decoding.
                        bitmaps.put(key, bitmap);
                    }
                }
                return clazz.isInstance(bitmap) ? (T) bitmap : null;
            } else if ("serializable".equals(entry.mimeType)) {
                // Example of the conversion below: an Integer 5 asked for as Long becomes the JSON
                // text 5 and is parsed as 5L; a null value returns null.
                Object value = ObjectToByteArrayUtil.deserialize(entry.data);
                // a value asked for as another type (an Integer read as Long, ...) is converted
                return value == null || clazz.isInstance(value) ? (T) value : JSON.parseObject(JSON.toJSONString(value), clazz);
            }
            // Entries tagged json, and entries with any unknown tag, are parsed from the bytes by
            // fastjson; a failure in any branch is logged and returns null.
            return JSON.parseObject(entry.data, clazz);
        } catch (Exception e) {
            L.error(TAG, "get " + key + " as " + clazz.getName() + " failed", e);
            return null;
        }
    }

    @Override
    public long getLong(String key, long defaultValue) {
        Long value = get(key, Long.class);
        return value == null ? defaultValue : value;
    }

    @Override
    public String getString(String key, String defaultValue) {
        String value = get(key, String.class);
        return value == null ? defaultValue : value;
    }

    @Override
    public boolean getBoolean(String key, boolean defaultValue) {
        Boolean value = get(key, Boolean.class);
        return value == null ? defaultValue : value;
    }

    // ---- remove

    @Override
    public synchronized void remove(String key) {
        memory.remove(key);
        bitmaps.remove(key);
        try {
            if (disk != null) {
                disk.remove(Util.hashKey(key));
            }
        } catch (Exception e) {
            L.error(TAG, "remove " + key + " failed", e);
        }
    }

    /** empties the memory layer only (when the system runs low on memory) */
    public synchronized void clearMemory() {
        memory.evictAll();
        bitmaps.evictAll();
    }

    /** empties both layers, reporting each removed disk entry to the progress listener */
    @Override
    public synchronized void clear() {
        clearMemory();
        if (disk == null) {
            return;
        }
        List<String> keys = disk.keys();
        // The listener is read once, so the same listener gets both the total and every step.
        Progress p = progress;
        if (p != null) {
            p.onTotal(keys.size());
        }
        try {
            for (int i = 0; i < keys.size(); i++) {
                // Keys from keys() are file names that are already hashed, so they are passed to
                // remove without Util.hashKey.
                disk.remove(keys.get(i));
                if (p != null) {
                    // Progress is reported 1-based after each removal: 3 keys give onTotal(3),
                    // then 1, 2 and 3.
                    p.onProgress(i + 1);
                }
            }
            // delete() then removes whatever the loop left and reopens an empty disk cache; an
            // exception inside the loop skips this step.
            disk.delete();
        } catch (Exception e) {
            L.error(TAG, "clear failed", e);
        }
    }
}
