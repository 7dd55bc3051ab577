/*
 * Checks shell pages reached other than through the tabs: a holiday route, an outside link handed
 * to OutUrlDealActivity, the debug environment dialog with its demo screens, and the timed
 * full-screen tip. Each test makes ShellScreens own the screen threads first and closes every
 * screen afterwards. started() drains an activity's started intents into start order, so a test
 * can check which screens a link launched and in what sequence.
 */
package com.taobao.auction.ui.activity;

import static com.taobao.auction.ShellScreens.open;
import static com.taobao.auction.ShellScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.view.KeyEvent;
import android.view.View;

import com.taobao.auction.R;
import com.taobao.auction.ShellScreens;
import com.taobao.auction.ui.dialog.SwitchEnvDialog;

import gateway.GatewayRule;

import org.junit.After;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import taobao.auction.base.env.AppEnv;

/** the shell's pages that a link, a switch or the debug environment opens */
@RunWith(RobolectricTestRunner.class)
public class ShellPagesTest {
    @ClassRule
    public static final GatewayRule GATEWAY = new GatewayRule();

    /** the screens the activity started, in the order it started them */
    private static List<String> started(Activity from) {
        List<String> names = new ArrayList<String>();
        // Each call removes the newest remaining intent, so inserting at the front rebuilds start
        // order; because the intents are consumed, a second call on the same activity returns an
        // empty list.
        for (Intent i = shadowOf(from).getNextStartedActivity(); i != null; i = shadowOf(from).getNextStartedActivity()) {
            names.add(0, i.getComponent().getClassName());
        }
        return names;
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
    public void theHolidayRouteOpensTheHolidayPage() {
        HappyNewYearActivity page = open("auction://com.taobao.auction/ui/activity/HappyNewYearActivity", HappyNewYearActivity.class);
        // Both the greeting and the title strings must be on screen; the lookups use the page's
        // own resources.
        assertNotNull(text(page, page.getString(R.string.happy_new_year_greeting)));
        assertNotNull(text(page, page.getString(R.string.happy_new_year_title)));
    }

    @Test
    public void anOutsideLinkOpensTheGoodsTabAndThenItsPage() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("auction://com.taobao.auction/ui/activity/HappyNewYearActivity"));
        link.setClassName(RuntimeEnvironment.getApplication(), OutUrlDealActivity.class.getName());
        // setup() then pause() takes the screen through its start and into the paused state;
        // idling afterwards runs anything it posted.
        OutUrlDealActivity deal = Robolectric.buildActivity(OutUrlDealActivity.class, link).setup().pause().get();
        shadowOf(Looper.getMainLooper()).idle();

        List<String> opened = started(deal);
        int main = opened.indexOf(NewMainActivity.class.getName());
        // The main screen must be among those started; the list's text is the failure message.
        assertTrue(opened.toString(), main >= 0);
        // Order matters: the holiday page has to be started after the main screen, and the deal
        // screen finishes itself once it has routed.
        assertTrue(opened.toString(), opened.indexOf(HappyNewYearActivity.class.getName()) > main);
        assertTrue(deal.isFinishing());
    }

    @Test
    public void theDebugEnvironmentLeadsFromTheMainScreenToTheDemosAndTheProgressTest() {
        // The environment dialog is a debug feature, so the debuggable flag is set on the
        // application info before the screen is built.
        RuntimeEnvironment.getApplication().getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        NewMainActivity main = ShellScreens.build(NewMainActivity.class, null);
        // onKeyLongPress returns true when it handles the long press; the switch_env dialog only
        // appears after the looper is idled.
        assertTrue(main.onKeyLongPress(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("switch_env");
        assertTrue(dialog instanceof SwitchEnvDialog);

        dialog.getView().findViewById(R.id.btn_env_pre).performClick();
        // The pre button sets AppEnv's environment to 1 straight away, without a looper idle.
        assertEquals(1, AppEnv.getEnv());
        // The dialog is reopened and looked up again before its demo button is used.
        main.onKeyLongPress(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
        dialog = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("switch_env");
        dialog.getView().findViewById(R.id.btn_demo).performClick();

        // ShellScreens.started picks out the intent main started for DemoActivity, and build
        // creates the demo screen from that intent.
        DemoActivity demo = ShellScreens.build(DemoActivity.class, ShellScreens.started(main, DemoActivity.class));
        assertFalse(demo.isFinishing());
        // text() finds the demo entry by its label, and clicking it starts TestActivity from the
        // demo screen.
        text(demo, "TestActivity").performClick();
        TestActivity test = ShellScreens.build(TestActivity.class, ShellScreens.started(demo, TestActivity.class));
        View progress = test.findViewById(R.id.button2);
        // Clicking button2 must leave the test screen open.
        progress.performClick();
        assertFalse(test.isFinishing());
    }

    @Test
    public void theFullScreenTipClosesWhenItsTimeIsUpOrWhenTapped() {
        Intent tip = new Intent(RuntimeEnvironment.getApplication(), FullScreenTipsActivity.class)
                .putExtra(FullScreenTipsActivity.IMG_URL, "http://img.shopcdn.example/auction/tip.jpg")
                .putExtra(FullScreenTipsActivity.VANISH_TIME, 3000L);
        FullScreenTipsActivity shown = ShellScreens.build(FullScreenTipsActivity.class, tip);
        assertFalse(shown.isFinishing());
        // VANISH_TIME is 3000 ms; advancing the main looper clock by 3100 ms passes it, so the
        // delayed close has run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
        assertTrue(shown.isFinishing());

        // With the vanish time removed from the same intent, only the image tap finishes the
        // second screen.
        tip.removeExtra(FullScreenTipsActivity.VANISH_TIME);
        FullScreenTipsActivity tapped = ShellScreens.build(FullScreenTipsActivity.class, tip);
        tapped.findViewById(R.id.ad_img_inslide).performClick();
        assertTrue(tapped.isFinishing());
    }
}
