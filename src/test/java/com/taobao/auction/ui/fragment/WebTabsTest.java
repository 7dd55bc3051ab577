/*
 * Checks what the goods and explore tabs load and where their scan and search buttons lead. Each
 * test gets a tab fragment from CacheCenter and adds it to a fresh host activity. It then reads
 * what the tab's web view last loaded, or which activity the application last started. setSwitches
 * writes remote switch values into Gemini. The @After method writes an empty list so no test
 * inherits another's switches, then closes every screen.
 */
package com.taobao.auction.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.webkit.WebView;

import com.taobao.android.gemini.Gemini;
import com.taobao.android.gemini.GeminiType;
import com.taobao.auction.ShellScreens;
import com.taobao.auction.model.gemini.GoodsTabUrlSwitch;
import com.taobao.auction.ui.activity.common.SwipeRefreshWebViewActivity;
import com.taobao.pandora.lego.CacheCenter;
import com.taobao.qr.R;
import com.taobao.qr.activity.QRActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import taobao.auction.base.util.UrlUtil;

/**
 * The goods and explore tabs, as the main screen gets them from CacheCenter: the page each loads
 * from its switch, and the scan and search buttons.
 */
@RunWith(RobolectricTestRunner.class)
public class WebTabsTest {

    /** Switch values as the remote config hands them over (no items: every switch back to its default). */
    private static void setSwitches(String items) {
        // getGoodsTabUrl runs before the save, so whatever the class does on first use happens
        // before the new values are written rather than after them.
        GoodsTabUrlSwitch.getGoodsTabUrl();
        // The items are spliced into result[0].switchItems, so an empty string gives an empty
        // array and clears every switch.
        Gemini.getInstance().saveVariables2Local("{\"result\":[{\"switchItems\":[" + items + "]}]}", "test",
                GeminiType.Switch, false, RuntimeEnvironment.getApplication());
    }

    @After
    public void resetSwitchesAndCloseScreens() {
        setSwitches("");
        ShellScreens.closeAll();
    }

    /**
     * commitNow adds the fragment at once, so its view exists when this returns; idling the main
     * looper then runs the posted work, such as the page load, before the URL is read.
     */
    private static Fragment showTab(String name) {
        Fragment tab = CacheCenter.getFragment(name);
        FragmentActivity host = ShellScreens.build(FragmentActivity.class, null);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return tab;
    }

    private static String loadedUrl(Fragment tab) {
        WebView web = (WebView) tab.getView().findViewById(com.taobao.auction.R.id.simple_webview);
        // Only the most recent load is returned, so a tab that loads twice is judged by its second
        // URL.
        return shadowOf(web).getLastLoadedUrl();
    }

    @Test
    public void goodsTabLoadsTheSwitchPage() {
        // With no switch set, the tab loads index.html with hide=1 on the current host.
        assertEquals("http://" + UrlUtil.getHost() + "/app/auction/www/index.html?hide=1",
                loadedUrl(showTab("com.taobao.goods.main")));

        // With tab_goods_url set to new.html, the expected URL is the host plus that path and
        // nothing more: no hide parameter is appended.
        setSwitches("{\"itemName\":\"tab_goods_url\",\"itemValue\":\"/app/auction/www/new.html\"}");
        assertEquals("http://" + UrlUtil.getHost() + "/app/auction/www/new.html",
                loadedUrl(showTab("com.taobao.goods.main")));
    }

    @Test
    public void exploreTabLoadsTheCategoryPage() {
        // Parsing into a Uri lets host, path and the hide parameter be checked separately,
        // whatever else the query holds or in what order.
        Uri page = Uri.parse(loadedUrl(showTab("com.taobao.treasure.main")));
        assertEquals(UrlUtil.getHost(), page.getHost());
        assertEquals("/paimai/v3/category.html", page.getPath());
        assertEquals("1", page.getQueryParameter("hide"));
    }

    @Test
    public void scanAndSearchButtonsRoute() {
        for (String name : new String[]{"com.taobao.goods.main", "com.taobao.treasure.main"}) {
            Fragment tab = showTab(name);
            tab.getView().findViewById(R.id.qr_btn).performClick();
            // getNextStartedActivity removes the intent it returns, so each click's intent is read
            // right after that click.
            Intent scan = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(QRActivity.class.getName(), scan.getComponent().getClassName());

            tab.getView().findViewById(R.id.search_btn).performClick();
            Intent search = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // The tab name is the failure message, telling which of the two tabs had no search
            // screen.
            assertNotNull(name, search);
            assertEquals(SwipeRefreshWebViewActivity.class.getName(), search.getComponent().getClassName());
            assertTrue(search.getStringExtra("url").contains("/paimai/v3/search-panel.html"));
        }
    }
}
