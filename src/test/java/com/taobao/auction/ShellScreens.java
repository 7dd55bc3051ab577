/*
 * Helpers that Robolectric tests use to open screens by uri, start activities, log in and out, and
 * wait for background loads. Every activity goes through build, which records its controller in
 * STARTED so that closeAll can destroy it after the test. waitUntil and settle repeatedly idle the
 * main looper and poll a condition. settle reads the task counts of the executor that ownThreads
 * installs, so ownThreads must run first or threads is null. text walks the view tree depth-first
 * for a shown TextView.
 */
package com.taobao.auction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taobao.common.util.UriHandler;
import com.taobao.login4android.Login;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

import taobao.auction.base.login.AuctionLoginHelper;

/**
 * How the shell's tests drive its screens: open a route as the app does, start the screen it
 * started, log in, and wait for the gateway's answers to reach the screen.
 */
public final class ShellScreens {

    /** the account whose reminders the gateway data holds (stubs/gateway/data/shell.json) */
    public static final String COLLECTOR = "collector";

    /** the screens a test started; closeAll() destroys them */
    private static final List<ActivityController<?>> STARTED = new ArrayList<ActivityController<?>>();

    private ShellScreens() {
    }

    /**
     * Gives the test's background work (AsyncTask) threads of its own: threads that screens of
     * earlier tests left blocked must not hold up this test's gateway calls.
     */
    public static void ownThreads() {
        // A cached pool starts a new thread whenever none is idle, so a new task never queues
        // behind a blocked one.
        threads = (ThreadPoolExecutor) Executors.newCachedThreadPool();
        ShadowPausedAsyncTask.overrideExecutor(threads);
    }

    private static ThreadPoolExecutor threads;

    /**
     * Lays the screen out until the loads that it starts (a short list asks for its next page when
     * a layout shows its end) have all come back and been shown: a click before then races them.
     */
    public static void settle(Activity activity) throws Exception {
        // The completed count seen on the previous pass; -1 ensures the first pass never counts as
        // quiet.
        final long[] done = {-1};
        waitUntil("the screen's loads", () -> {
            layOut(activity.getWindow().getDecorView());
            shadowOf(Looper.getMainLooper()).idle();
            long completed = threads.getCompletedTaskCount();
            // Quiet needs no task pending or running and no task finished since the last pass. For
            // example, counts 3/3 after 3 are quiet, but 3/3 after 2 are not, since a load that
            // just finished may post work that starts another.
            boolean quiet = threads.getTaskCount() == completed && completed == done[0];
            done[0] = completed;
            return quiet;
        });
    }

    /** the intent of the screen of that class that the activity started last (others started since are passed over) */
    public static Intent started(Activity from, Class<? extends Activity> type) {
        // Each call removes one recorded start. Starts of other classes read before the match are
        // dropped, and null is returned when none match.
        for (Intent next = shadowOf(from).getNextStartedActivity(); next != null; next = shadowOf(from).getNextStartedActivity()) {
            if (type.getName().equals(next.getComponent().getClassName())) {
                return next;
            }
        }
        return null;
    }

    /** starts the activity as Android would (created, started, resumed) */
    public static <T extends Activity> T build(Class<T> type, Intent intent) {
        // setup() creates, starts, resumes and makes the activity visible before it is returned.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        STARTED.add(controller);
        return controller.get();
    }

    /**
     * Destroys the screens the test started: their lists and login listeners (EventBus, static)
     * must not outlive the test and react to the next test's login.
     */
    public static void closeAll() {
        for (ActivityController<?> controller : STARTED) {
            // Screens the test already destroyed itself are skipped, so each one is destroyed only
            // once.
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
        STARTED.clear();
        // Runs what the destroy callbacks posted before the next test begins.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void waitUntil(String what, Callable<Boolean> condition) throws Exception {
        waitUntil(what, 30000, condition);
    }

    public static void waitUntil(String what, long millis, Callable<Boolean> condition) throws Exception {
        // The condition is checked before the deadline, so it always runs at least once.
        long end = System.currentTimeMillis() + millis;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            // Advancing the main looper's clock 50 ms lets delayed posts run; the real 20 ms sleep
            // gives background threads time to finish.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }

    /** logs in through the app's login as the account the login page accepted */
    public static void logIn(String account) {
        // Goes through the app's login helper first, then opens the session as the account; idling
        // runs what that posted to the main looper.
        AuctionLoginHelper.loginWithCallback(null, null);
        Login.openSession(account);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** ends a session that an earlier test left open (the login SDK keeps it in statics) */
    public static void logOut() {
        if (Login.checkSessionValid()) {
            Login.logout(RuntimeEnvironment.getApplication());
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** opens the uri from a screen, as the app's links do, and starts the screen it leads to */
    public static <T extends Activity> T open(String uri, Class<T> expected) {
        // A plain Activity is the screen the uri is opened from, so the intent it starts is
        // recorded on it.
        Activity from = build(Activity.class, null);
        UriHandler.openUri(from, uri);
        shadowOf(Looper.getMainLooper()).idle();
        // If no screen of the expected class was started, started returns null and start fails
        // with "no activity was started".
        return start(started(from, expected), expected);
    }

    public static <T extends Activity> T start(Intent next, Class<T> expected) {
        assertNotNull("no activity was started", next);
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return build(expected, next);
    }

    public static void layOut(View view) {
        layOut(view, 1600);
    }

    public static void layOut(View view, int height) {
        // A fixed 480-pixel width and the given height, both EXACTLY, so lists get a real size and
        // create rows for what fits.
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, height);
    }

    /** the shown TextView with this text under the view, else null */
    public static TextView text(View view, String text) {
        // contentEquals compares the text whatever CharSequence type it is; isShown requires the
        // view and all its ancestors to be visible.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = text(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static TextView text(Activity activity, String text) {
        View root = activity.getWindow().getDecorView();
        // Lays out first so that lists have created rows for their current data before the search.
        layOut(root);
        return text(root, text);
    }
}
