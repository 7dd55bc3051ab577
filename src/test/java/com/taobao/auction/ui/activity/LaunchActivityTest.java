/*
 * Follows the app's start from the manifest's launcher intent. LaunchActivity finishes and starts
 * either the guide on a first run or the main screen later, and the main screen's tab depends on
 * the intent and the login state. launch builds LaunchActivity with the package's real launch
 * intent and returns the intent it started, after checking its class; open builds NewMainActivity
 * and idles the main looper. Every test starts logged out, and a second launch in the same test
 * sees the first as already done.
 */
package com.taobao.auction.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;

import com.taobao.auction.R;
import com.taobao.auction.ShellScreens;
import com.taobao.auction.ui.fragment.GoodsFragment;

import gateway.GatewayRule;

import org.junit.After;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LaunchActivityTest {
    @ClassRule
    public static final GatewayRule GATEWAY = new GatewayRule();

    /** the launcher as Android starts it: the manifest's MAIN/LAUNCHER activity */
    private static Intent launch(Class<? extends Activity> expected) {
        // Taken from the package manager so the test follows the manifest's launcher entry rather
        // than an intent made by hand.
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity launch = ShellScreens.build(LaunchActivity.class, launcher);
        // LaunchActivity only routes: it must finish itself after starting the next screen.
        assertTrue(launch.isFinishing());
        return ShellScreens.started(launch, expected);
    }

    private static NewMainActivity open(Intent intent) {
        NewMainActivity main = ShellScreens.build(NewMainActivity.class, intent);
        // Fragment commits are posted, so the tab's fragment exists only after the looper is
        // idled.
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    @Before
    public void setUp() {
        ShellScreens.ownThreads();
        ShellScreens.logOut();
    }

    @After
    public void closeScreens() {
        ShellScreens.closeAll();
    }

    @Test
    public void aFirstRunOpensTheGuideAndThenTheMainScreen() {
        Intent guideIntent = launch(GuideActivity.class);
        assertNotNull(guideIntent);
        // isLaunched turns true during this first launch; that is what makes a later launch skip
        // the guide.
        assertTrue(LaunchActivity.isLaunched());

        GuideActivity guide = ShellScreens.build(GuideActivity.class, guideIntent);
        guide.findViewById(R.id.guide_enter).performClick();
        assertNotNull(ShellScreens.started(guide, NewMainActivity.class));
        // Entering from the guide starts the main screen and finishes the guide.
        assertTrue(guide.isFinishing());
    }

    @Test
    public void aLaterRunOpensTheMainScreenOnTheGoodsTabWhenLoggedOut() {
        // The first launch only marks the app as launched; the guide intent it returns is not
        // used.
        launch(GuideActivity.class);
        Intent mainIntent = launch(NewMainActivity.class);
        assertNotNull(mainIntent);
        // The launcher path adds no EXTRA_TAB, so the main screen falls back to the goods tab.
        assertFalse(mainIntent.hasExtra(NewMainActivity.EXTRA_TAB));

        NewMainActivity main = open(mainIntent);
        assertTrue(main.findViewById(R.id.tab_bar_goods).isSelected());
        assertFalse(main.findViewById(R.id.tab_bar_subscribe).isSelected());
        // Tab fragments are tagged with their tab constant as a string.
        Fragment shown = main.getSupportFragmentManager().findFragmentByTag(String.valueOf(NewMainActivity.TAB_GOODS));
        assertTrue(shown instanceof GoodsFragment);
        assertTrue(shown.isVisible());
    }

    @Test
    public void theMyTabByLinkLeadsToTheLoginStepWhenLoggedOut() {
        // The link asks for tab=3, the personal page, which needs a logged-in user.
        NewMainActivity main = open(new Intent(RuntimeEnvironment.getApplication(), NewMainActivity.class)
                .setData(Uri.parse("auction://com.taobao.auction/ui/activity/NewMainActivity?tab=3")));
        Intent login = ShellScreens.started(main, LoginActivity.class);
        // The login step receives the wanted tab in its TAB extra, and no fragment tagged 3 is
        // added in the meantime.
        assertEquals(NewMainActivity.TAB_PERSONAL_PAGE, login.getIntExtra("TAB", -1));
        assertNull(main.getSupportFragmentManager().findFragmentByTag("3"));
    }
}
