/*
 * Reaches the settings screen the way a user does. It logs the collector in, seeds one followed
 * organisation in the gateway, and builds the main screen. It then switches to the My tab, clicks
 * its settings entry and starts the activity that entry requested. Each confirmation is answered
 * through the latest alert dialog's button plus a main-looper idle, so the effects of the choice
 * are done before the next assertion. The after-hook closes the screens and resets the gateway,
 * which drops the seeded follow.
 */
package com.taobao.personal.activity;

import static com.taobao.auction.ShellScreens.COLLECTOR;
import static com.taobao.auction.ShellScreens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.taobao.auction.ShellScreens;
import com.taobao.auction.app.AuctionApplication;
import com.taobao.auction.ui.activity.NewMainActivity;
import com.taobao.common.model.user.UserManager;
import com.taobao.personal.R;

import gateway.GatewayRule;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import taobao.auction.base.cache.CacheManager;
import taobao.auction.base.cache.Cache;

/**
 * Settings: clearing the cache and logging out, each once confirmed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AuctionApplication.class)
public class SettingActivityTest {
    @ClassRule
    public static final GatewayRule GATEWAY = new GatewayRule();

    @After
    public void closeScreens() throws Exception {
        ShellScreens.closeAll();
        GatewayRule.reset();
    }

    /**
     * Takes the newest dialog, so it must be called right after the click that shows the
     * confirmation. With no dialog, getButton is called on null and the test fails there.
     */
    private static void answer(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * the main screen of the logged-in collector on the subscriptions (one followed organisation,
     * with its picture), then the My tab with the user shown
     */
    private static NewMainActivity myTab() throws Exception {
        ShellScreens.logIn(COLLECTOR);
        // The follow record is built from the logged-in user's id, so logIn must run before it.
        GatewayRule.add("follows", "{\"userId\": \"" + UserManager.getInstance().getUser().userId + "\", \"orgId\": 1001, \"time\": 1699827200000}");
        NewMainActivity main = ShellScreens.build(NewMainActivity.class, null);
        // Waiting for the followed organisation's name shows the subscriptions have loaded before
        // the tab is switched.
        waitUntil("the subscriptions", () -> ShellScreens.text(main, "江南拍卖行") != null);
        main.findViewById(com.taobao.auction.R.id.tab_bar_personal).performClick();
        waitUntil("the user", () -> ShellScreens.text(main, COLLECTOR) != null);
        return main;
    }

    private static SettingActivity settings(NewMainActivity main) {
        main.findViewById(R.id.setting).performClick();
        // The settings screen is started from the intent the My tab recorded rather than built
        // fresh, so it receives whatever extras the entry set.
        return ShellScreens.start(shadowOf(main).getNextStartedActivity(), SettingActivity.class);
    }

    @Test
    public void clearCacheEmptiesTheCacheOnlyOnceConfirmed() throws Exception {
        Cache cache = CacheManager.getInstance().getDefaultCache();
        // A marker entry under this test's name lets the test tell whether the cache was emptied.
        cache.put("SettingActivityTest", "kept");
        SettingActivity settings = settings(myTab());

        settings.findViewById(R.id.clear_cache).performClick();
        assertEquals(settings.getString(R.string.personal_confirm_clear_cache),
                shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
        // The negative answer must leave the marker in place, and the same entry is clicked again
        // below for the positive answer.
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertEquals("kept", cache.get("SettingActivityTest", String.class));

        settings.findViewById(R.id.clear_cache).performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        assertNull(cache.get("SettingActivityTest", String.class));
    }

    @Test
    public void logoutFromTheMyTabsSettingsLogsOutAndReturnsToTheMainScreen() throws Exception {
        NewMainActivity main = myTab();
        // The nick view is captured before settings opens, so the check further down reads the My
        // tab that stays behind it.
        TextView nick = (TextView) main.findViewById(R.id.nick);
        SettingActivity settings = settings(main);

        settings.findViewById(R.id.button_logout).performClick();
        answer(DialogInterface.BUTTON_POSITIVE);

        assertFalse(UserManager.getInstance().isLoggedIn());
        // An empty nick shows the My tab dropped the user once logged out.
        assertEquals("", nick.getText().toString());
        Intent back = shadowOf(settings).getNextStartedActivity();
        assertEquals(NewMainActivity.class.getName(), back.getComponent().getClassName());
        // The -1 default makes a missing extra fail this check instead of passing as 0.
        assertEquals(1, back.getIntExtra(NewMainActivity.EXTRA_TAB, -1));
    }
}
