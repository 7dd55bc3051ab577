/*
 * Checks three effects of the app's start and hooks: which login page is set, which cache layer a
 * memory trim clears, and how an error with no message is logged. The class rule keeps the gateway
 * running for all three tests.
 */
package com.taobao.auction.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.ComponentCallbacks2;

import com.ali.user.mobile.common.api.AliUserLogin;
import com.taobao.auction.ui.fragment.AuctionLoginFragment;
import com.taobao.tao.log.file.LogCache;

import gateway.GatewayRule;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import taobao.auction.base.cache.CacheManager;
import taobao.auction.base.cache.MemoryDiskCache;
import taobao.auction.base.log.PMLog;

@RunWith(RobolectricTestRunner.class)
public class AuctionApplicationTest {
    @ClassRule
    public static final GatewayRule GATEWAY = new GatewayRule();

    @Test
    public void theStartSetsTheLoginPageAfterTheRoutesRegisteredIt() {
        // Passes only if AuctionLoginFragment is the login fragment left in place once the start
        // is done.
        assertSame(AuctionLoginFragment.class, AliUserLogin.mAppreanceExtentions.getFullyCustomizeLoginFragment());
    }

    @Test
    public void runningLowOnMemoryClearsOnlyTheCachesMemoryLayer() {
        AuctionApplication app = (AuctionApplication) RuntimeEnvironment.getApplication();
        MemoryDiskCache cache = (MemoryDiskCache) CacheManager.getInstance().getDefaultCache();
        cache.put("trim", "kept");

        // TRIM_MEMORY_UI_HIDDEN is a milder level than RUNNING_LOW, so the memory layer still
        // holds the value.
        app.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN);
        assertEquals("kept", cache.get("trim", String.class, MemoryDiskCache.MEMORY));

        // At RUNNING_LOW only the memory layer is emptied; the value must still be readable from
        // disk.
        app.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW);
        assertNull(cache.get("trim", String.class, MemoryDiskCache.MEMORY));
        assertEquals("kept", cache.get("trim", String.class, MemoryDiskCache.DISK));
    }

    @Test
    public void anExceptionWithoutAMessageIsLoggedWithItsClassAndStack() {
        PMLog.error("npe", new NullPointerException());
        // Expects level E, the tag prefixed with "auction.", then the exception's class name and a
        // stack line in place of a message.
        assertTrue(LogCache.getInstance().getMemoryLog().contains("E auction.npe \t\tjava.lang.NullPointerException  \r\n\tat  "));
    }
}
