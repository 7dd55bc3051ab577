/*
 * Wraps the jakewharton DiskLruCache, opened with app version 1 and two values per entry. edit
 * returns an Editor that takes the data through stream 0 and writes the metadata lines into value
 * 1 on commit. get parses those lines into the fields of a Snapshot, which also gives the data
 * stream. keys lists entry names from the directory's files, and delete empties the cache and then
 * reopens it in place.
 */
package taobao.auction.base.cache;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's disk cache: each entry keeps its data together with its mime type and its times
 * (created, modified, expiry, staleness). Hands on to the served com.jakewharton DiskLruCache; an
 * entry's value 0 is the data, value 1 the metadata. Keys must already be hashed (Util.hashKey).
 */
public class DiskLruCache {
    private static final int DATA = 0;
    private static final int META = 1;

    private final File directory;
    private final long maxSize;
    private com.jakewharton.disklrucache.DiskLruCache cache;

    private DiskLruCache(File directory, long maxSize) throws IOException {
        this.directory = directory;
        this.maxSize = maxSize;
        cache = com.jakewharton.disklrucache.DiskLruCache.open(directory, 1, 2, maxSize);
    }

    public static DiskLruCache open(Config config) throws IOException {
        return open(config.getCacheDir(), config.getDiskCacheSize());
    }

    public static DiskLruCache open(File directory, long maxSize) throws IOException {
        return new DiskLruCache(directory, maxSize);
    }

    /**
     * Starts writing the entry; null while another edit of it is open.
     */
    public Editor edit(String key, String mimeType, long expireTime, long staleTime, long modifiedTime)
            throws IOException {
        com.jakewharton.disklrucache.DiskLruCache.Editor editor = cache.edit(key);
        // The metadata holds mime type, modified, expiry and stale, one per line, and get parses
        // them by position, so a mime type must not contain a line break; for example json, 1000,
        // 2000 and 3000 on four lines.
        return editor == null ? null : new Editor(editor,
                mimeType + "\n" + modifiedTime + "\n" + expireTime + "\n" + staleTime);
    }

    /** the entry, or null when there is none */
    public Snapshot get(String key) throws IOException {
        com.jakewharton.disklrucache.DiskLruCache.Snapshot snapshot = cache.get(key);
        if (snapshot == null) {
            return null;
        }
        // Indexes 1 to 3 follow the order written in edit, which stores modified first even though
        // it takes expiry first as a parameter.
        String[] meta = snapshot.getString(META).split("\n");
        Snapshot s = new Snapshot(snapshot);
        s.mimeType = meta[0];
        s.modifiedTime = Long.parseLong(meta[1]);
        s.expireTime = Long.parseLong(meta[2]);
        s.staleTime = Long.parseLong(meta[3]);
        return s;
    }

    public boolean remove(String key) throws IOException {
        return cache.remove(key);
    }

    /** the keys of the entries on disk */
    public List<String> keys() {
        List<String> keys = new ArrayList<String>();
        String[] names = directory.list();
        if (names != null) {
            for (String name : names) {
                // The library names each file key plus "." plus the value index, so every entry
                // has one file ending in ".0"; the journal files are left out.
                if (name.endsWith("." + DATA) && !name.startsWith("journal")) {
                    // Dropping the last two characters removes ".0" and leaves the hashed key,
                    // ready to pass to remove.
                    keys.add(name.substring(0, name.length() - 2));
                }
            }
        }
        return keys;
    }

    /** removes every entry */
    public void delete() throws IOException {
        cache.delete();
        // The cache is reopened after the delete so that later edits and gets find an open, empty
        // cache.
        cache = com.jakewharton.disklrucache.DiskLruCache.open(directory, 1, 2, maxSize);
    }

    public static class Editor {
        private final com.jakewharton.disklrucache.DiskLruCache.Editor editor;
        private final String meta;

        Editor(com.jakewharton.disklrucache.DiskLruCache.Editor editor, String meta) {
            this.editor = editor;
            this.meta = meta;
        }

        public OutputStream newOutputStream(int index) throws IOException {
            return editor.newOutputStream(index);
        }

        public void commit() throws IOException {
            // The metadata goes into value 1 here, so callers write only stream 0; anything
            // written to index 1 is replaced.
            editor.set(META, meta);
            editor.commit();
        }

        public void abort() throws IOException {
            editor.abort();
        }
    }

    public static class Snapshot {
        private final com.jakewharton.disklrucache.DiskLruCache.Snapshot snapshot;
        public String mimeType;
        public long modifiedTime;
        public long expireTime;
        public long staleTime;

        Snapshot(com.jakewharton.disklrucache.DiskLruCache.Snapshot snapshot) {
            this.snapshot = snapshot;
        }

        public InputStream getInputStream(int index) {
            return snapshot.getInputStream(index);
        }

        public boolean isExpired() {
            // The comparison is strict, so an entry counts as expired only once its expiry
            // millisecond has passed.
            return expireTime < System.currentTimeMillis();
        }

        public boolean isStale() {
            return staleTime < System.currentTimeMillis();
        }
    }
}
