/*
 * Checks the main screen under Robolectric: a logged-in collector lands on the subscribe tab, and
 * two back presses finish the screen and log the user out. Each test first makes ShellScreens own
 * the screen threads and afterwards closes every screen it built. open() builds the activity and
 * then drains the main looper, so startup work the screen posted has run before any assertion
 * reads its views or fragments.
 */
package com.taobao.auction.ui.activity;

import static com.taobao.auction.ShellScreens.COLLECTOR;
import static com.taobao.auction.ShellScreens.logIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.taobao.auction.R;
import com.taobao.auction.ShellScreens;
import com.taobao.common.model.user.TreasureUserRequest;
import com.taobao.common.model.user.UserManager;
import com.taobao.subscribe.ui.fragment.SubscribeFragment;

import gateway.GatewayRule;

import org.junit.After;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import taobao.auction.base.env.MtopEnv;

@RunWith(RobolectricTestRunner.class)
public class NewMainActivityTest {
    /**
     * The gateway rule is a class rule, so one gateway serves every test in the class.
     */
    @ClassRule
    public static final GatewayRule GATEWAY = new GatewayRule();

    private static NewMainActivity open() {
        NewMainActivity main = ShellScreens.build(NewMainActivity.class, null);
        // Building alone leaves posted startup work queued; idling the main looper runs it so the
        // selected tab and its fragment exist when the test looks.
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    @Before
    public void setUp() {
        ShellScreens.ownThreads();
    }

    @After
    public void closeScreens() {
        ShellScreens.closeAll();
    }

    @Test
    public void loggedInItOpensOnTheSubscribeTab() {
        logIn(COLLECTOR);
        NewMainActivity main = open();
        assertTrue(main.findViewById(R.id.tab_bar_subscribe).isSelected());
        // Tab fragments are tagged with their tab constant written as a decimal string, so
        // TAB_SUBSCRIBE is looked up through String.valueOf.
        Fragment shown = main.getSupportFragmentManager().findFragmentByTag(String.valueOf(NewMainActivity.TAB_SUBSCRIBE));
        assertTrue(shown instanceof SubscribeFragment);
        assertTrue(shown.isVisible());
    }

    @Test
    public void backTwiceLeavesTheAppLoggedOut() {
        logIn(COLLECTOR);
        NewMainActivity main = open();
        main.onBackPressed();
        // The first press only warns: the screen stays open and shows the exit hint toast checked
        // next.
        assertFalse(main.isFinishing());
        // The hint is read from the toast_msg_txt view of the toast's custom layout, not from
        // plain toast text.
        assertEquals("再按一次退出应用", String.valueOf(((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_msg_txt)).getText()));
        main.onBackPressed();
        // Idle so that work posted by the second press has run before the finish and logout
        // checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.isFinishing());
        assertFalse(UserManager.getInstance().isLoggedIn());
        // Logging out must also end the gateway session: a fresh user request now comes back with
        // an invalid session.
        assertTrue(MtopEnv.request(new TreasureUserRequest()).isSessionInvalid());
    }
}
