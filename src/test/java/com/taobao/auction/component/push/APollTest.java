/*
 * Tests the push poll and the long link's user binding. Robolectric gives each test a new
 * Application while statics persist, so setUp resets the lifecycle flags and builds a fresh APoll.
 * logIn opens a session through the login helper and returns the resulting user id. pollFor
 * advances the poll's own looper clock and then alternates idling with the main looper, so work
 * posted between the two threads gets handled.
 */
package com.taobao.auction.component.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import java.time.Duration;

import com.taobao.accs.ACCSManager;
import com.taobao.auction.R;
import com.taobao.auction.app.ActivityLifeCycleUtil;
import com.taobao.auction.app.AuctionApplication;
import com.taobao.auction.ui.activity.NewMainActivity;
import com.taobao.common.model.user.UserManager;
import com.taobao.login4android.Login;

import gateway.GatewayRule;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import taobao.auction.base.login.AuctionLoginHelper;

@RunWith(RobolectricTestRunner.class)
@Config(application = AuctionApplication.class)
public class APollTest {

    @ClassRule
    public static final GatewayRule GATEWAY = new GatewayRule();

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // a new Application per test in one process: the once-per-process lifecycle registration is done again
        ReflectionHelpers.setStaticField(ActivityLifeCycleUtil.class, "registered", false);
        // Also reset to the background, so the new registration starts as a fresh process would.
        ReflectionHelpers.setStaticField(ActivityLifeCycleUtil.class, "foreground", false);
        ActivityLifeCycleUtil.register(app);
        // and a new poll: the last test's Application.onTerminate quit the poll's thread
        ReflectionHelpers.setStaticField(APoll.class, "instance", ReflectionHelpers.callConstructor(APoll.class));
        APoll.register(app);
    }

    private String logIn(String account) {
        AuctionLoginHelper.loginWithCallback(null, null);
        Login.openSession(account);
        shadowOf(Looper.getMainLooper()).idle();
        return UserManager.getInstance().getUser().userId;
    }

    /** lets the poll thread's timer run for that long, the main thread taking its part in turns */
    private void pollFor(Duration time) {
        APoll poll = ReflectionHelpers.getStaticField(APoll.class, "instance");
        // The poll thread sets looperReady once its looper exists; poll.looper is only read after
        // that.
        while (!poll.looperReady) {
            SystemClock.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        // Every timer firing scheduled within this span of the poll looper's clock runs here.
        shadowOf(poll.looper).idleFor(time);
        // Three alternating rounds let work that one looper posts to the other, and any reply to
        // it, run; the count is fixed rather than waiting until quiet.
        for (int i = 0; i < 3; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            shadowOf(poll.looper).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void loggedInAndInTheForegroundThePollShowsTheBadgeThatTheGatewayGives() throws Exception {
        String userId = logIn("poller");
        ActivityController<NewMainActivity> controller = Robolectric.buildActivity(NewMainActivity.class, NewMainActivity.getIntent(app, NewMainActivity.TAB_GOODS)).setup();
        NewMainActivity main = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        View badge = main.findViewById(R.id.tab_bar_subscribe).findViewById(R.id.message_count);
        // No badge yet, before the follow exists.
        assertEquals(View.GONE, badge.getVisibility());
        // then the user follows org 1002, which has posted since: only the next poll can tell
        GatewayRule.add("follows", "{\"userId\": \"" + userId + "\", \"orgId\": 1002, \"time\": 1}");

        // The follow exists only in the gateway data, so the badge can change only through a poll
        // within this time.
        pollFor(Duration.ofMinutes(5));

        assertEquals(View.VISIBLE, badge.getVisibility());
        // Destroys the screen so its listeners do not react during the next test.
        controller.pause().stop().destroy();
    }

    @Test
    public void theLoginBindsTheLongLinkToTheUserAndTheLogoutUnbindsIt() {
        String userId = logIn("binder");
        // The binding is checked only after logIn has idled the main looper.
        assertEquals(userId, ACCSManager.getUserId(app));

        UserManager.getInstance().logout(null);
        // Idling runs the logout's posted work before the unbinding is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ACCSManager.getUserId(app));
    }
}
