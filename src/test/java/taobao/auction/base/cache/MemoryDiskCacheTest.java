/*
 * Each test makes a new MemoryDiskCache in a "test_cache" directory under the app's cache
 * directory and calls init before using it. The tests check that a list stored on disk keeps its
 * element classes, how entries age, and that CacheHelper still works when its disk cache cannot
 * open.
 */
package taobao.auction.base.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MemoryDiskCacheTest {
    private MemoryDiskCache cache;

    @Before
    public void setUp() {
        cache = new MemoryDiskCache(new File(RuntimeEnvironment.getApplication().getCacheDir(), "test_cache"), 1024 * 1024);
        cache.init();
    }

    @Test
    public void aStoredListComesBackFromDiskWithItsOwnElementClasses() {
        ArrayList<Date> history = new ArrayList<Date>();
        history.add(new Date(1000L));
        cache.put("history", history);
        // Emptying the memory layer makes the following get read the entry back from disk.
        cache.clearMemory();

        List<?> back = cache.get("history", List.class);

        // The element must come back as a Date equal to the stored one, not as some generic parsed
        // form.
        assertEquals(new Date(1000L), back.get(0));
    }

    @Test
    public void entriesAgeByTheirExpiryAndStaleness() throws Exception {
        cache.put("gone", "value", 1, 1, 0);
        cache.put("stale", "value", 60 * 60 * 1000L, 1, 0);
        // The pause lets time run past the small values given to "gone"; "stale" has gone stale
        // but has not expired, so get still answers its value.
        Thread.sleep(5);

        assertNull(cache.get("gone", String.class));
        assertEquals("value", cache.get("stale", String.class));
        assertTrue(cache.getEntry("stale").isStale());
        assertFalse(cache.getEntry("stale").isExpired());
    }

    @Test
    public void cacheHelperKeepsEntriesInMemoryWhenItsDiskCacheCannotOpen() throws Exception {
        File diskDir = new File(RuntimeEnvironment.getApplication().getExternalCacheDir(), "cache");
        // A plain file where the disk cache's directory would be keeps that cache from opening;
        // CacheHelper must then still keep, serve and remove entries in memory.
        assertTrue(diskDir.createNewFile()); // a file where its directory would be
        CacheHelper helper = CacheHelper.getInstance(RuntimeEnvironment.getApplication());
        helper.put("kept", "value");
        assertEquals("value", helper.get("kept", String.class));
        helper.remove("kept");
        assertNull(helper.get("kept", String.class));
    }
}
