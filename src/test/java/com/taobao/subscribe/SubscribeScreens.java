/*
 * Helpers that let tests drive screens under Robolectric. start builds each screen through an
 * ActivityController and keeps the controller in STARTED, so closeAll can tear every screen down
 * and drain the main looper after the test. open starts a blank Activity as the origin, hands the
 * URI to UriHandler, and then lets startNext pick out the intent of the expected class and start
 * that screen for real. waitForText lays the tree out and searches it with withText until a match
 * appears; on a timeout it adds everything texts collects to the message. rowOf climbs from a
 * found view up to its list row.
 */
package com.taobao.subscribe;

import static com.taobao.auction.ShellScreens.layOut;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taobao.auction.ShellScreens;
import com.taobao.common.util.UriHandler;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * How the tests drive the subscribe screens: log in, open a route or the screen another one
 * started, wait for the gateway's answers to reach the screen, find a row by its text.
 */
public final class SubscribeScreens {

    /** the screens a test started, closed after it (they stay registered with the event bus, which outlives the test) */
    private static final List<ActivityController<?>> STARTED = new ArrayList<ActivityController<?>>();

    /**
     * No instances are made: every member is static, and the started screens live in the one
     * shared STARTED list.
     */
    private SubscribeScreens() {
    }

    /** starts the screen of the intent, to be closed by closeAll */
    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup() takes the activity through creation up to a resumed, visible screen, so its
        // views exist as soon as this returns.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        // Every screen started here must go through this list, or closeAll never destroys it.
        STARTED.add(controller);
        return controller.get();
    }

    /** closes the screens the test started, newest first */
    public static void closeAll() {
        // In reverse, a screen that another one started is destroyed before its origin: after
        // open, the expected screen goes first and the blank origin last.
        for (int i = STARTED.size() - 1; i >= 0; i--) {
            // The calls follow the lifecycle order, so each screen gets its onPause and onStop
            // before onDestroy.
            STARTED.get(i).pause().stop().destroy();
        }
        // STARTED is static and lives across tests, so it is emptied here; otherwise the next test
        // would destroy these controllers a second time.
        STARTED.clear();
        // Runs whatever the destroyed screens posted to the main looper, so none of it spills into
        // the next test.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The label what names the awaited condition in the failure message.
     */
    public static void waitUntil(String what, Callable<Boolean> condition) throws Exception {
        ShellScreens.waitUntil(what, 15000, condition);
    }

    /** logs in through the app's login as the account (a new account follows nobody) */
    public static void logIn(String account) {
        // Logging out first means the login always starts from a logged-out state, even when an
        // earlier test left an account logged in.
        ShellScreens.logOut();
        ShellScreens.logIn(account);
    }

    /** opens the uri from a screen, as the app does, and starts the activity it leads to */
    public static <T extends Activity> T open(String uri, Class<T> expected) {
        // A plain Activity started with a null intent is only the context that the URI is opened
        // from; start registers it, so closeAll destroys it too.
        Activity from = start(Activity.class, null);
        UriHandler.openUri(from, uri);
        // Runs the work queued on the main looper, in case the route starts its screen from a
        // posted message rather than at once.
        shadowOf(Looper.getMainLooper()).idle();
        return startNext(from, expected);
    }

    /** starts the screen of the class that the activity started last among those it started */
    public static <T extends Activity> T startNext(Activity from, Class<T> expected) {
        Intent next = null;
        // Drains every intent that from recorded and keeps the last one naming expected: if from
        // started A, then B, then B again, next is the second B intent.
        for (Intent started = shadowOf(from).getNextStartedActivity(); started != null; started = shadowOf(from).getNextStartedActivity()) {
            // An intent without a component, that is an implicit one, is skipped rather than
            // dereferenced.
            if (started.getComponent() != null && expected.getName().equals(started.getComponent().getClassName())) {
                next = started;
            }
        }
        assertNotNull("no " + expected.getSimpleName() + " was started", next);
        assertEquals(expected.getName(), next.getComponent().getClassName());
        // The screen is started from the recorded intent itself, so it sees the same extras and
        // data the route passed, and it is registered for closeAll.
        return start(expected, next);
    }

    /** lays the screen out at the display's size (as large as a drawing cache may be) */
    public static void layOutOnDisplay(View view) {
        android.util.DisplayMetrics display = view.getResources().getDisplayMetrics();
        // EXACTLY specs force the root to the display's width and height, whatever size its
        // children ask for.
        view.measure(View.MeasureSpec.makeMeasureSpec(display.widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(display.heightPixels, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, display.widthPixels, display.heightPixels);
    }

    /** the shown view (under the root) of the text view whose text is the given one, else null */
    public static View withText(View root, String text) {
        // A subtree that is not VISIBLE (INVISIBLE or GONE) is skipped whole, so a visible text
        // view under a hidden parent is never found.
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        // The whole text must match: "abc" does not match a view showing "abcd".
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            // The search is depth-first in child order, and the first match wins when several
            // views show the same text.
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = withText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** waits until the screen (laid out again and again) shows the text; answers its view */
    public static View waitForText(final View root, final String text) throws Exception {
        // A one-element array, because the anonymous Callable can only capture final locals; it
        // holds the result of the latest search.
        final View[] found = new View[1];
        try {
            waitUntil("\"" + text + "\"", new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    // Lays the tree out again before each search, so views that were added since
                    // the last check are measured and placed.
                    layOut(root);
                    found[0] = withText(root, text);
                    return found[0] != null;
                }
            });
        } catch (AssertionError e) {
            // Any AssertionError from the wait is rethrown with the current texts appended, e.g.
            // "... among [Title][Empty]". The original error is not kept as the cause.
            throw new AssertionError(e.getMessage() + " among " + texts(root));
        }
        return found[0];
    }

    /** the texts the screen shows, for failure messages */
    public static String texts(View root) {
        // Collects texts in pre-order: visible text views showing "A" and "B" give "[A][B]", and a
        // GONE one adds nothing.
        StringBuilder b = new StringBuilder();
        if (root.getVisibility() == View.VISIBLE) {
            if (root instanceof TextView) {
                b.append('[').append(((TextView) root).getText()).append(']');
            }
            if (root instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                    b.append(texts(((ViewGroup) root).getChildAt(i)));
                }
            }
        }
        return b.toString();
    }

    /** the row of the list (its direct child) that holds the view */
    public static View rowOf(View view) {
        // Stops at the direct child of a RecyclerView or AbsListView. With no list above the view,
        // it climbs to the topmost View ancestor, such as the decor view.
        View row = view;
        while (row.getParent() instanceof View && !(row.getParent() instanceof android.support.v7.widget.RecyclerView)
                && !(row.getParent() instanceof android.widget.AbsListView)) {
            row = (View) row.getParent();
        }
        return row;
    }
}
