/*
 * Tests that walk the path from the main screen's personal tab to the SDK login page and submit
 * the app's form there. openLoginPageFromPersonalTab clicks the tab, starts LoginActivity from the
 * recorded intent, lets it start the SDK page and returns its first fragment. submit fills and
 * commits that form, then idles. Each test then checks UserManager, the gateway's sid, the
 * selected tab and, for the first test, the sid seen when the login event went out. mainScreen
 * keeps the built screen in a field so the @After hook can settle it.
 */
package com.taobao.auction.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ali.user.mobile.login.ui.UserLoginActivity_;
import com.taobao.auction.R;
import com.taobao.auction.ShellScreens;
import com.taobao.auction.app.AuctionApplication;
import com.taobao.auction.ui.fragment.AuctionLoginFragment;
import com.taobao.common.model.user.TreasureUserRequest;
import com.taobao.common.model.user.UserManager;
import com.taobao.personal.activity.SettingActivity;

import de.greenrobot.event.EventBus;

import gateway.GatewayRule;

import mtopsdk.mtop.domain.MtopResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import taobao.auction.base.env.MtopEnv;
import taobao.auction.base.network.model.LoginEvent;

/**
 * The login step as the main screen reaches it: a login-required tab opens the SDK's login page
 * with the app's own form; the account typed there becomes the session of the next gateway call.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AuctionApplication.class)
public class LoginActivityTest {
    @ClassRule
    public static final GatewayRule GATEWAY = new GatewayRule();

    private static void idle() {
        // Advances the main looper's clock by 100 ms, running delayed posts that fall due in that
        // time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static <T extends Activity> T start(Intent intent, Class<T> expected) {
        assertNotNull("no activity was started", intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        // setup takes the activity through create, start and resume.
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    private NewMainActivity main;

    @Before
    public void ownThreads() {
        ShellScreens.ownThreads();
    }

    /** the personal tab's loads end in the test that started them, not with the next test's session */
    @After
    public void settle() throws Exception {
        ShellScreens.settle(main);
    }

    /** the main screen; a click on the personal tab, logged out, leads through LoginActivity to the login page */
    private NewMainActivity mainScreen() {
        // Kept in the field so settle after the test gets this screen.
        main = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        return main;
    }

    private static AuctionLoginFragment openLoginPageFromPersonalTab(NewMainActivity main) {
        main.findViewById(R.id.tab_bar_personal).performClick();
        Intent login = shadowOf(main).getNextStartedActivity();
        // The tab rides along in the "TAB" extra so the app can come back to the personal page
        // after login.
        assertEquals(NewMainActivity.TAB_PERSONAL_PAGE, login.getIntExtra("TAB", -1));
        start(login, LoginActivity.class);
        idle();
        // LoginActivity, not main, starts the SDK page, so the intent is read from the
        // application's record.
        UserLoginActivity_ page = start(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(),
                UserLoginActivity_.class);
        Fragment form = page.getSupportFragmentManager().getFragments().get(0);
        // The class name is the failure message when the first fragment is not the app's form.
        assertTrue(form.getClass().getName(), form instanceof AuctionLoginFragment);
        return (AuctionLoginFragment) form;
    }

    private static void submit(AuctionLoginFragment form, String account, String password) {
        View view = form.getView();
        ((EditText) view.findViewById(com.taobao.qr.R.id.login_user_id)).setText(account);
        ((EditText) view.findViewById(com.taobao.qr.R.id.login_user_password)).setText(password);
        view.findViewById(com.taobao.qr.R.id.login_commit).performClick();
        // The login response and the return to the main screen run during this idle.
        idle();
    }

    /** what the gateway session was when the app heard of the login */
    public static class LoginAnnouncement {
        String sid;

        public void onEventMainThread(LoginEvent event) {
            // Only eventType 2 records the sid; other events leave it as it was.
            if (event.eventType == 2) {
                // Read when the event arrives, so the test can tell whether the session was
                // already set by then.
                sid = MtopEnv.mtop.getSid();
            }
        }
    }

    private static MtopResponse treasureUser() {
        // One gateway call made with whatever session is current.
        return MtopEnv.request(new TreasureUserRequest());
    }

    @Test
    public void aValidLoginFromThePersonalTabReturnsToItWithTheUserAndTheSession() {
        NewMainActivity main = mainScreen();
        // Before any login, the gateway refuses the session.
        assertTrue(treasureUser().isSessionInvalid());

        AuctionLoginFragment form = openLoginPageFromPersonalTab(main);
        LoginAnnouncement announcement = new LoginAnnouncement();
        // Registered only around the submit, so only this login's events are heard.
        EventBus.getDefault().register(announcement);
        submit(form, "appraiser", "secret");
        EventBus.getDefault().unregister(announcement);

        assertTrue(form.getActivity().isFinishing());
        assertTrue(UserManager.getInstance().isLoggedIn());
        assertEquals("appraiser", UserManager.getInstance().getUser().nick);
        assertTrue(main.findViewById(R.id.tab_bar_personal).isSelected());
        TextView nick = (TextView) main.findViewById(com.taobao.personal.R.id.nick);
        assertEquals("appraiser", nick.getText().toString());
        // Equal sids mean the gateway session was in place before the app announced the login.
        assertEquals(UserManager.getInstance().getUser().sid, announcement.sid);
        assertEquals(UserManager.getInstance().getUser().sid, MtopEnv.mtop.getSid());
        assertTrue(treasureUser().isApiSuccess());
    }

    @Test
    public void anEmptyPasswordIsRefusedAndBackLeavesTheUserLoggedOut() {
        NewMainActivity main = mainScreen();
        AuctionLoginFragment form = openLoginPageFromPersonalTab(main);

        submit(form, "appraiser", "");

        assertEquals(form.getString(com.ali.user.mobile.security.ui.R.string.aliuser_login_password_empty),
                ShadowToast.getTextOfLatestToast());
        assertFalse(form.getActivity().isFinishing());
        assertFalse(UserManager.getInstance().isLoggedIn());
        // A refused login leaves no session on the gateway.
        assertNull(MtopEnv.mtop.getSid());

        form.getView().findViewById(com.taobao.qr.R.id.title_bar_back_button).performClick();
        idle();
        assertTrue(form.getActivity().isFinishing());
        assertFalse(UserManager.getInstance().isLoggedIn());
        // Backing out of the login does not leave the personal tab selected.
        assertFalse(main.findViewById(R.id.tab_bar_personal).isSelected());
    }

    @Test
    public void aLoginListenerHearsTheLoginAndLeavesTheUserLoggedIn() {
        submit(openLoginPageFromPersonalTab(mainScreen()), "buyer", "secret");
        // A one-element array, because the anonymous Runnable can only capture effectively final
        // locals.
        final boolean[] heard = {false};
        // The listener is added after the login has already gone through; heard is true only if it
        // runs within the next idle and sees the user logged in.
        UserManager.getInstance().addLoginListener(new Runnable() {
            @Override
            public void run() {
                heard[0] = UserManager.getInstance().isLoggedIn();
            }
        });
        idle();

        assertTrue(heard[0]);
        assertTrue(UserManager.getInstance().isLoggedIn());
        assertTrue(treasureUser().isApiSuccess());
    }

    @Test
    public void logoutFromSettingsLogsOutAndThePersonalTabAsksAgain() {
        NewMainActivity main = mainScreen();
        submit(openLoginPageFromPersonalTab(main), "buyer", "secret");
        assertTrue(UserManager.getInstance().isLoggedIn());

        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(com.taobao.personal.R.id.button_logout).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        assertFalse(UserManager.getInstance().isLoggedIn());
        assertNull(MtopEnv.mtop.getSid());
        assertTrue(treasureUser().isSessionInvalid());
        // After logout, the goods tab is the selected one.
        assertTrue(main.findViewById(R.id.tab_bar_goods).isSelected());
        main.findViewById(R.id.tab_bar_personal).performClick();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
