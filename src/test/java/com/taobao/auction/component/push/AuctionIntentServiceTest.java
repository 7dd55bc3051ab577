/*
 * Robolectric tests that push a message through the SDK broadcast and then check what the app
 * shows. deliver sends the broadcast, runs the main looper so the receiver starts
 * TaobaoIntentService, and then runs that service's handler synchronously through
 * runIntentService. setUp resets the static lifecycle flags and registers again, so each test
 * starts in the background with no service recorded. A test that wants the foreground builds a
 * resumed activity before it delivers.
 */
package com.taobao.auction.component.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.taobao.agoo.TaobaoNotificationBaseIntentService;
import com.taobao.android.push.PushLibServiceTest;
import com.taobao.auction.TaobaoIntentService;
import com.taobao.auction.app.ActivityLifeCycleUtil;
import com.taobao.auction.app.AuctionApplication;
import com.taobao.auction.ui.activity.NewMainActivity;
import com.taobao.auction.ui.activity.OutUrlDealActivity;

import gateway.GatewayRule;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.lang.ref.WeakReference;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(application = AuctionApplication.class)
public class AuctionIntentServiceTest {

    @ClassRule
    public static final GatewayRule GATEWAY = new GatewayRule();

    /** an auction reminder (type 400, lot starts 401) */
    private static final String BODY = "{\"ticker\":\"Reminder\",\"title\":\"Lot 42 starts now\",\"text\":\"Bid before it ends\","
            + "\"exts\":\"{\\\"type\\\":400,\\\"subType\\\":401,\\\"targetId\\\":\\\"42\\\"}\"}";

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // a new Application per test in one process: the once-per-process lifecycle registration is done again
        ReflectionHelpers.setStaticField(ActivityLifeCycleUtil.class, "registered", false);
        // With foreground false, a test that builds no activity counts as in the background.
        ReflectionHelpers.setStaticField(ActivityLifeCycleUtil.class, "foreground", false);
        ActivityLifeCycleUtil.register(app);
        // the services the Application started
        shadowOf(app).clearStartedServices();
    }

    /** the SDK's message broadcast to the agoo MessageReceiver, then the app's service it starts */
    private void deliver(String body, String id) {
        // The explicit class name sends the broadcast straight to that receiver.
        Intent message = new Intent(TaobaoNotificationBaseIntentService.ACTION_MESSAGE)
                .setClassName(app, "com.taobao.agoo.MessageReceiver")
                .putExtra("body", body).putExtra("id", id).putExtra("type", "common").putExtra("message_source", "agoo");
        app.sendBroadcast(message);
        // The receiver runs on the main looper, so the started service is only recorded after this
        // idle.
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedService();
        // The first service started must be the app's own, or the message never reached it.
        assertEquals(TaobaoIntentService.class.getName(), started.getComponent().getClassName());
        runIntentService(TaobaoIntentService.class, started);
        // Work the handler posted back to the main thread, such as the popup or the notification,
        // runs here.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void runIntentService(Class<? extends IntentService> type, Intent intent) {
        // IntentService hands the intent to its own worker looper, which Robolectric does not run
        // by itself; idling that private looper runs onHandleIntent before this method returns.
        ServiceController<? extends IntentService> controller = Robolectric.buildService(type, intent).create().startCommand(0, 1);
        Looper looper = ReflectionHelpers.getField(controller.get(), "mServiceLooper");
        shadowOf(looper).idle();
    }

    private NotificationManager notifications() {
        return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Test
    public void inTheForegroundAMessageShowsTheInAppNoticeAndNoNotification() {
        // setup leaves the activity resumed, which is what puts the app in the foreground for the
        // lifecycle tracker.
        ActivityController<Activity> activity = Robolectric.buildActivity(Activity.class).setup();

        deliver(BODY, "m1");

        PopupWindow notice = shadowOf(app).getLatestPopupWindow();
        assertNotNull(notice);
        assertTrue(notice.isShowing());
        assertEquals("Lot 42 starts now", ((TextView) notice.getContentView().findViewById(com.taobao.common.R.id.info)).getText().toString());
        assertEquals(0, shadowOf(notifications()).size());
        activity.pause().stop().destroy();
    }

    @Test
    public void aNoticeKeepsNoFinishedScreenThatShowedOne() {
        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).setup();
        deliver(BODY, "m6");
        // the notice hides after its 3 s, then the screen is finished while the app runs on
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        first.pause().stop().destroy();
        // Only a weak reference stays once first is cleared, so the screen can be collected unless
        // something else still holds it.
        WeakReference<Activity> finished = new WeakReference<Activity>(first.get());
        first = null;
        ActivityController<Activity> second = Robolectric.buildActivity(Activity.class).setup();
        // A second notice over another screen must not keep the first, finished screen alive.
        deliver(BODY, "m7");

        // System.gc is only a request, so it is tried up to ten times until the reference clears.
        for (int i = 0; i < 10 && finished.get() != null; i++) {
            System.gc();
        }
        assertNull(finished.get());
        second.pause().stop().destroy();
    }

    @Test
    public void inTheBackgroundAMessagePostsANotificationThatOpensTheTargetScreen() {
        deliver(BODY, "m2");

        // The notification id is the hash code of the message id, "m2" here.
        Notification notification = shadowOf(notifications()).getNotification("m2".hashCode());
        assertNotNull(notification);
        assertEquals("Lot 42 starts now", shadowOf(notification).getContentTitle().toString());
        Intent target = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(OutUrlDealActivity.class.getName(), target.getComponent().getClassName());
        // The tap goes through OutUrlDealActivity with a deep link whose tab parameter picks the
        // screen.
        assertEquals("auction://com.taobao.auction/ui/activity/NewMainActivity?tab=3", target.getDataString());

        // the tap: the main screen on top at tab 3
        Robolectric.buildActivity(OutUrlDealActivity.class, target).create();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(NewMainActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(NewMainActivity.TAB_PERSONAL_PAGE, opened.getIntExtra(NewMainActivity.EXTRA_TAB, -1));
    }

    @Test
    public void afterTheLaunchANotificationShowsThePushIcon() throws Exception {
        // This runs before delivery, so the notification is built after the launch.
        PushLibServiceTest.launch();
        deliver(BODY, "m4");

        Notification notification = shadowOf(notifications()).getNotification("m4".hashCode());
        assertEquals("alipay_msp_pcredit", app.getResources().getResourceEntryName(notification.getSmallIcon().getResId()));
    }

    @Test
    public void anUnfinishedAppraisalTaskPostsOneNotification() {
        // an appraisal task (type 800) left undone (803)
        deliver("{\"title\":\"Task 7 is waiting\",\"exts\":\"{\\\"type\\\":800,\\\"subType\\\":803,\\\"targetId\\\":\\\"7\\\"}\"}", "m5");

        // Exactly one, so the unfinished task is not posted twice.
        assertEquals(1, shadowOf(notifications()).size());
    }

    @Test
    public void aMessageWithAMalformedBodyIsDropped() {
        // The body stops after "exts": and is not valid JSON.
        deliver("{\"title\":\"Lot 42\",\"exts\":", "m3");

        assertEquals(0, shadowOf(notifications()).size());
        // The dropped message is not forwarded as an in-app broadcast either.
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            assertTrue(!AuctionIntentService.ACTION_MESSAGE.equals(sent.getAction()));
        }
    }
}
