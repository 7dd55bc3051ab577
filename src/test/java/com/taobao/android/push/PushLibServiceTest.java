/*
 * Tests push registration and the alias it stores by running the app's started services the way
 * the system would. runStartedServices drains the application's list of started-service intents
 * and builds each one as PushLibService or TaobaoIntentService. It starts each service, then idles
 * the service's worker looper and the main looper so the handled intent and its callbacks
 * complete. launch resets the launcher's static flag and the started list, runs LaunchActivity
 * through ShellScreens and then runs the services it started. Both tests read the alias from the
 * agoo shared preferences.
 */
package com.taobao.android.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.IntentService;
import android.content.Intent;
import android.os.Looper;

import com.taobao.agoo.TaobaoRegister;
import com.taobao.auction.ShellScreens;
import com.taobao.auction.TaobaoIntentService;
import com.taobao.auction.app.AuctionApplication;
import com.taobao.auction.ui.activity.LaunchActivity;
import com.taobao.common.model.user.UserManager;

import gateway.GatewayRule;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class PushLibServiceTest {
    @ClassRule
    public static final GatewayRule GATEWAY = new GatewayRule();

    /**
     * The Robolectric application of the current test, captured when the test instance is made.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** runs every service the app started so far, as the system would */
    private static void runStartedServices() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent;
        // getNextStartedService removes each intent it returns. The loop therefore ends only when
        // no start is left, including starts the services make while the loop runs.
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            String name = intent.getComponent().getClassName();
            // Only two classes are told apart: any intent not naming PushLibService is built as
            // TaobaoIntentService.
            Class<? extends IntentService> type = name.equals(PushLibService.class.getName()) ? PushLibService.class : TaobaoIntentService.class;
            // startCommand passes flags 0 and start id 1. IntentService hands the intent to its
            // own worker looper, which is why the next line idles that looper.
            ServiceController<? extends IntentService> controller = Robolectric.buildService(type, intent).create().startCommand(0, 1);
            // mServiceLooper is IntentService's private worker looper, read by reflection. Idling
            // it runs onHandleIntent, and idling the main looper then runs what that posted.
            shadowOf((Looper) ReflectionHelpers.getField(controller.get(), "mServiceLooper")).idle();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** a run of the app: the launcher does its launch work (push registration, through the services) and closes */
    public static void launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Clearing the static sLaunched flag lets the launcher do its launch work again within the
        // same JVM.
        ReflectionHelpers.setStaticField(LaunchActivity.class, "sLaunched", false);
        // Drops starts from before this run, so only the launch's services are run afterwards.
        shadowOf(app).clearStartedServices();
        ShellScreens.ownThreads();
        ShellScreens.settle(ShellScreens.build(LaunchActivity.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())));
        ShellScreens.closeAll();
        runStartedServices();
    }

    @Test
    public void aRunAfterALoginSetsTheAliasOfThatUser() throws Exception {
        ShellScreens.logIn(ShellScreens.COLLECTOR);
        String userId = UserManager.getInstance().getUser().userId;
        // the next process: the app's start again (the login SDK's auto-login), then the launcher
        AuctionApplication application = (AuctionApplication) app;
        application.onTerminate();
        application.onCreate();
        launch();

        // The alias must be the id of the user who was logged in before the restart.
        assertEquals(userId, app.getSharedPreferences("agoo", 0).getString("alias", null));
    }

    @Test
    public void registeringThroughTheServiceSetsTheAliasAskedForBeforehand() {
        shadowOf(app).clearStartedServices();
        // The order matters: init and setAlias come before registerAgoo. The alias asked for
        // beforehand must be applied once the registration service runs.
        PushHelper.init(app, "auction", "app.view", true);
        PushHelper.setAlias(app, "u1001");
        PushHelper.registerAgoo(app, "appkey", null, "ttid", PushLibService.MODE_TEST, 0, 0, true, true, true);
        runStartedServices();

        assertTrue(TaobaoRegister.isRegistered(app));
        assertEquals("u1001", app.getSharedPreferences("agoo", 0).getString("alias", null));
        // The intent scheme is the one passed to init.
        assertEquals("auction", PushLibImpl.getInstance().getIntentScheme(app));

        // Removing the alias clears the stored value, so reading it returns the null default.
        PushHelper.removeAlias(app);
        assertEquals(null, app.getSharedPreferences("agoo", 0).getString("alias", null));
    }
}
