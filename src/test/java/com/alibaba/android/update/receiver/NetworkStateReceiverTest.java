/*
 * Checks that a connectivity broadcast runs the app's update check again, and that a second
 * broadcast soon after does not. The class rule chain runs GatewayRule first and then seeds two
 * switch entries, so both exist before the app fetches its switches at start. The test polls until
 * the goods-tab switch value has arrived as proof that the switches were read. It opens the main
 * activity, expects no dialog, then adds a version entry and broadcasts twice, counting shown
 * dialogs. The entry is removed in finally.
 */
package com.alibaba.android.update.receiver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.TextView;

import com.taobao.auction.app.AuctionApplication;
import com.taobao.auction.model.gemini.GoodsTabUrlSwitch;
import com.taobao.auction.ui.activity.NewMainActivity;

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
import org.robolectric.shadows.ShadowDialog;

import gateway.GatewayRule;

/** The update SDK's network-change receiver, with the app's update check switched to MTL. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AuctionApplication.class)
public class NetworkStateReceiverTest {
    /** The switches come once per start, so the class sets them before it: MTL, and a page to wait for. */
    @ClassRule
    public static final TestRule RULES = RuleChain.outerRule(new GatewayRule()).around(new ExternalResource() {
        @Override
        protected void before() throws Throwable {
            // RuleChain's outer rule wraps the inner one, so the gateway is already up when these
            // entries are added.
            GatewayRule.add("switches", "{\"itemName\":\"updateStrategy\",\"itemValue\":\"MTL\"}");
            GatewayRule.add("switches", "{\"itemName\":\"tab_goods_url\",\"itemValue\":\"/mtl.html\"}");
        }
    });

    @Test
    public void aNetworkChangeRunsTheCheckAgainButNotWithinTenSeconds() throws Exception {
        // At most 100 rounds of idle(), each a 50 ms real sleep plus a looper idle: about 5 s of
        // waiting for the switch to arrive.
        for (int i = 0; i < 100 && !"/mtl.html".equals(GoodsTabUrlSwitch.getGoodsTabUrl()); i++) {
            idle();
        }
        assertEquals("the switches came", "/mtl.html", GoodsTabUrlSwitch.getGoodsTabUrl());
        Robolectric.buildActivity(NewMainActivity.class).setup();
        idle(20);
        assertEquals("same version as the app's: no offer", 0, ShadowDialog.getShownDialogs().size());

        // The version entry is what the dialog count and message below are checked against; the
        // comparison with the app's own version happens inside the app.
        GatewayRule.add("versions", "{\"platform\":\"ANDROID\",\"versionCode\":29,\"mVersionName\":\"1.1\","
                + "\"forceUpdate\":false,\"msg\":\"修复了一些问题\"}");
        try {
            RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            idle(20);
            // Exactly one dialog, whose message is the entry's msg text.
            assertEquals(1, ShadowDialog.getShownDialogs().size());
            TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
            assertEquals("修复了一些问题", message.getText().toString());
            // A second broadcast right after the first falls well inside ten seconds of it.
            RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            idle(20);
            assertEquals("a change within 10 s: no check", 1, ShadowDialog.getShownDialogs().size());
        } finally {
            // Removed by its versionCode key, so the entry does not outlast this test even when an
            // assertion fails.
            GatewayRule.remove("versions", "versionCode", 29);
        }
    }

    /**
     * Twenty rounds here come to about one second of real time.
     */
    private static void idle(int times) {
        for (int i = 0; i < times; i++) {
            idle();
        }
    }

    private static void idle() {
        try {
            Thread.sleep(50);
        } catch (InterruptedException e) {
            // An interruption becomes a test failure, so neither idle method declares a checked
            // exception.
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
