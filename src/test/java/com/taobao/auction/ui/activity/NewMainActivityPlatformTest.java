/*
 * Robolectric tests of the main screen together with analytics, the gateway's switches, the update
 * check and a tips feed. The class rule starts the gateway first, then a loopback HTTP server for
 * the tips, and registers both switches before any test. The server answers with the SERVE_TIP
 * system property, so a test sets it before building the screen and clears it in finally. Switches
 * and HTTP calls run on real threads, so waitFor and idle sleep between main-looper idles. A test
 * that wants the update offer adds a newer version to the gateway and removes it afterwards.
 */
package com.taobao.auction.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.sun.net.httpserver.HttpServer;
import com.taobao.android.gemini.Gemini;
import com.taobao.android.gemini.GeminiType;
import com.taobao.auction.app.AuctionApplication;
import com.taobao.auction.model.gemini.GoodsTabUrlSwitch;
import com.taobao.auction.model.gemini.OhtipsJsonUrlSwitch;
import com.ut.mini.UTAnalytics;

import org.junit.AfterClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.rules.RuleChain;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import gateway.GatewayRule;

/**
 * The platform SDKs as the main screen joins them: analytics, the switches the gateway serves,
 * the update check and the tips.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AuctionApplication.class)
public class NewMainActivityPlatformTest {
    /**
     * Compared with endsWith, since the WebView loads it under the page host.
     */
    static final String SWITCHED_GOODS_URL = "/app/auction/www/switched.html";
    /** Holds the tips JSON while a test wants the tips server to answer it (other tests get an empty list). */
    static final String SERVE_TIP = "platform.test.serveTip";
    /**
     * One tip in a JSON array; its exts is JSON carried as a string.
     */
    static final String TIP = "[{\"id\":\"t1\",\"type\":\"1004\",\"title\":\"新功能\",\"text\":\"拍卖会上线了提醒\","
            + "\"exts\":\"{\\\"rightText\\\":\\\"好的\\\"}\"}]";

    /**
     * The gateway serves two switches: the goods tab's page and the address of a tips JSON. The app
     * fetches a new switch version at most once per 20 s, so the class sets both before its start.
     */
    @ClassRule
    public static final TestRule RULES = RuleChain.outerRule(new GatewayRule()).around(new ExternalResource() {
        HttpServer tips;

        @Override
        protected void before() throws Throwable {
            // Port 0 lets the system pick a free loopback port; backlog 0 leaves the default.
            tips = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            tips.createContext("/tips.json", exchange -> {
                // The property is read on each request, so setting or clearing it changes the next
                // answer, with "[]" as the default.
                byte[] body = System.getProperty(SERVE_TIP, "[]").getBytes("UTF-8");
                // The length sent is the exact byte count of the body.
                exchange.sendResponseHeaders(200, body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            });
            tips.start();
            // The gateway rule is the outer one, so it is already up when these entries are added.
            GatewayRule.add("switches", "{\"itemName\":\"tab_goods_url\",\"itemValue\":\"" + SWITCHED_GOODS_URL + "\"}");
            // The switch points at the port the server actually bound.
            GatewayRule.add("switches", "{\"itemName\":\"ohtips_json_url\",\"itemValue\":\"http://localhost:"
                    + tips.getAddress().getPort() + "/tips.json\"}");
        }

        @Override
        protected void after() {
            // Stops at once, without waiting for open exchanges.
            tips.stop(0);
        }
    });

    /** Other classes start from the switches' defaults. */
    @AfterClass
    public static void resetSwitches() {
        // Runs once, after all of this class's tests.
        Gemini.getInstance().saveVariables2Local("", "v=0", GeminiType.Switch, false, null);
    }

    @Test
    public void thePageAndAClickReachAnalyticsUnderTheirNames() {
        NewMainActivity main = Robolectric.buildActivity(NewMainActivity.class,
                NewMainActivity.getIntent(RuntimeEnvironment.getApplication(), NewMainActivity.TAB_GOODS)).setup().get();
        // The page-enter event is tracked during this idle.
        idle();
        main.findViewById(com.taobao.qr.R.id.search_btn).performClick();

        List<Map<String, String>> hits = UTAnalytics.getInstance().getDefaultTracker().getHits();
        // The click was the last action, so its hit is the last one.
        Map<String, String> click = hits.get(hits.size() - 1);
        assertEquals("control", click.get("event"));
        assertEquals("搜索", click.get("arg1"));
        assertEquals("好物", click.get("page"));
        assertTrue(hits.toString(), hasHit(hits, "page_enter", "好物"));
    }

    @Test
    public void theGatewaysSwitchReplacesTheGoodsTabPage() {
        // The switch arrives in the background; the screen is built only once it holds.
        waitFor(() -> SWITCHED_GOODS_URL.equals(GoodsTabUrlSwitch.getGoodsTabUrl()));

        NewMainActivity main = Robolectric.buildActivity(NewMainActivity.class,
                NewMainActivity.getIntent(RuntimeEnvironment.getApplication(), NewMainActivity.TAB_GOODS)).setup().get();
        idle();
        // The goods tab's page is the first WebView found under the decor view.
        String loaded = shadowOf(find(main.getWindow().getDecorView(), WebView.class)).getLastLoadedUrl();
        assertTrue(loaded, loaded.endsWith(SWITCHED_GOODS_URL));
    }

    @Test
    public void aTipsJsonWithOneTipShowsItsDialogOnce() {
        // Waits until the tips switch no longer reads "na", so the screen has a URL to fetch.
        waitFor(() -> !"na".equals(OhtipsJsonUrlSwitch.getOhtipsJsonUrl()));
        // Set before the screen is built, so the fetch that building starts gets the tip.
        System.setProperty(SERVE_TIP, TIP);
        try {
            Robolectric.buildActivity(NewMainActivity.class).setup();
            waitFor(() -> !dialogs(MaterialDialog.class).isEmpty());
            // Ten more rounds give a second dialog time to show, so a count of one means the tip
            // was shown once.
            for (int i = 0; i < 10; i++) {
                idle();
            }
        } finally {
            System.clearProperty(SERVE_TIP);
        }
        List<Dialog> tips = dialogs(MaterialDialog.class);
        assertEquals(1, tips.size());
        assertEquals("拍卖会上线了提醒", ((MaterialDialog) tips.get(0)).getContentView().getText().toString());
    }

    @Test
    public void aClearableNotificationTipIsNotPostedOngoing() {
        waitFor(() -> !"na".equals(OhtipsJsonUrlSwitch.getOhtipsJsonUrl()));
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        System.setProperty(SERVE_TIP, "[{\"id\":\"t2\",\"type\":\"0\",\"title\":\"开拍提醒\",\"text\":\"专场即将开拍\","
                + "\"exts\":\"{\\\"clearable\\\":true}\"}]");
        try {
            Robolectric.buildActivity(NewMainActivity.class).setup();
            waitFor(() -> !shadowOf(notifications).getAllNotifications().isEmpty());
        } finally {
            System.clearProperty(SERVE_TIP);
        }
        Notification tip = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("开拍提醒", shadowOf(tip).getContentTitle().toString());
        // The ongoing bit must be clear for a tip marked clearable.
        assertEquals(0, tip.flags & Notification.FLAG_ONGOING_EVENT);
    }

    @Test
    public void theUpdateIsOfferedOnlyWhenTheGatewaysVersionIsNewer() throws Exception {
        // AsyncTasks queue here until runAll, so each update check ends before the dialogs are
        // counted.
        PausedExecutorService tasks = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(tasks);
        // Dialogs from earlier tests are forgotten, so only this test's ones are counted.
        ShadowDialog.reset();
        Robolectric.buildActivity(NewMainActivity.class).setup();
        tasks.runAll();
        idle();
        // With no newer version on the gateway, the first screen offers nothing.
        assertTrue("same version as the app's: no offer", dialogs(AlertDialog.class).isEmpty());

        // The test expects this entry to be newer than the installed app.
        GatewayRule.add("versions", "{\"platform\":\"ANDROID\",\"versionCode\":29,\"mVersionName\":\"1.1\","
                + "\"forceUpdate\":false,\"msg\":\"修复了一些问题\"}");
        try {
            Robolectric.buildActivity(NewMainActivity.class).setup();
            tasks.runAll();
            idle();
        } finally {
            // Removed even if the build fails, so later tests never see the newer version.
            GatewayRule.remove("versions", "versionCode", 29);
        }
        List<Dialog> offers = dialogs(AlertDialog.class);
        // The first build showed none, so this one dialog comes from the second.
        assertEquals(1, offers.size());
        assertTrue(offers.get(0).isShowing());
        String message = ((TextView) offers.get(0).findViewById(android.R.id.message)).getText().toString();
        // startsWith, because the dialog may add text after the gateway's message.
        assertTrue(message, message.startsWith("修复了一些问题"));
    }

    private static boolean hasHit(List<Map<String, String>> hits, String event, String page) {
        for (Map<String, String> hit : hits) {
            if (event.equals(hit.get("event")) && page.equals(hit.get("page"))) {
                return true;
            }
        }
        return false;
    }

    static List<Dialog> dialogs(Class<? extends Dialog> type) {
        List<Dialog> found = new ArrayList<Dialog>();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (type.isInstance(d)) {
                found.add(d);
            }
        }
        return found;
    }

    /**
     * Depth first in child order; the first match wins, and null means none was found.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Lets background work and the main looper run until the condition holds (5 s at most). */
    static void waitFor(Callable<Boolean> condition) {
        try {
            // Up to 100 rounds of at least 50 ms each, which is the 5 s the failure message names.
            for (int i = 0; i < 100 && !condition.call(); i++) {
                idle();
            }
            assertTrue("waited 5 s", condition.call());
        } catch (Exception e) {
            // Exceptions from the condition become assertion failures, so callers need no throws
            // clause.
            throw new AssertionError(e);
        }
    }

    static void idle() {
        try {
            // A real sleep lets background threads make progress, since idle only runs the main
            // looper.
            Thread.sleep(50);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
