/*
 * Helpers the appraisal tests share for driving screens under Robolectric. open builds a bare
 * Activity, routes the uri through UriHandler from it, and hands the recorded start to startNext,
 * which checks the class and builds and sets up that activity. The started-activity lists hold
 * everything the app started, so nextStarted and startForResult skip entries until the wanted
 * class appears, and the skipped ones are consumed. startForResult gives back the request intent
 * through a one-element array; returnResult then needs that intent to deliver the finished
 * screen's result. rowWith and waitUntil poll for up to 15 seconds until background gateway work
 * reaches the views.
 */
package com.taobao.appraisal;

import static com.taobao.auction.ShellScreens.layOut;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.auction.ShellScreens;
import com.taobao.common.ui.fragment.PMListFragment;
import com.taobao.common.util.UriHandler;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.util.concurrent.Callable;

/**
 * How the tests drive the appraisal screens: open a route, start the screen a screen started, log
 * in, and wait for the background work (gateway calls) to reach the screen.
 */
final class AppraisalScreens {

    private AppraisalScreens() {
    }

    static void waitUntil(String what, Callable<Boolean> condition) throws Exception {
        // The same 15000 ms limit applies to every wait in the appraisal tests.
        ShellScreens.waitUntil(what, 15000, condition);
    }

    /** logs in through the app's login, as the account the login page accepted; ends a session open before */
    static void logIn(String account) {
        // The logout first means a session left from an earlier test never carries into the new
        // login.
        ShellScreens.logOut();
        ShellScreens.logIn(account);
    }

    /** opens the uri from a screen, as the app does, and starts the activity it leads to */
    static <T extends Activity> T open(String uri, Class<T> expected) {
        // A plain Activity stands in for the screen the uri is opened from, so the routed start is
        // recorded on it alone.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        UriHandler.openUri(from, uri);
        // Runs anything the routing posted to the main looper before the started list is read.
        shadowOf(Looper.getMainLooper()).idle();
        return startNext(nextStarted(from, expected), expected);
    }

    static <T extends Activity> T startNext(Intent next, Class<T> expected) {
        assertNotNull("no activity was started", next);
        // The intent must carry an explicit component; one without it throws here.
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(expected, next).setup().get();
    }

    /** the next started screen of one of the classes; those started before it are skipped (the list is the app's) */
    static Intent nextStarted(Activity from, Class<?>... expected) {
        // Each getNextStartedActivity call removes what it returns. Skipped screens are therefore
        // gone, and a later call begins after the match; null means the list ran out.
        for (Intent started = shadowOf(from).getNextStartedActivity(); started != null; started = shadowOf(from).getNextStartedActivity()) {
            for (Class<?> c : expected) {
                // Intents with no component are passed over rather than failing.
                if (started.getComponent() != null && c.getName().equals(started.getComponent().getClassName())) {
                    return started;
                }
            }
        }
        return null;
    }

    /** starts the screen the activity started for a result */
    static <T extends Activity> T startForResult(Activity from, Class<T> expected, Intent[] request) {
        // the list of started screens is the app's: skip those started before
        ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
        // Every for-result intent seen here is expected to name a component, since its class name
        // is read directly.
        while (started != null && !expected.getName().equals(started.intent.getComponent().getClassName())) {
            started = shadowOf(from).getNextStartedActivityForResult();
        }
        assertNotNull("no " + expected.getSimpleName() + " was started for a result", started);
        // The request goes out through the array because the method already returns the activity,
        // and returnResult needs this exact intent.
        request[0] = started.intent;
        return startNext(started.intent, expected);
    }

    /** hands the finished screen's result back to the screen that asked for it */
    static void returnResult(Activity from, Intent request, Activity finished) {
        // Robolectric's receiveResult looks up the request code the caller used for this intent.
        // It then delivers the finished screen's result code and data to the caller's
        // onActivityResult.
        shadowOf(from).receiveResult(request, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** the screen's fragment of the type, else null */
    static <F extends Fragment> F fragment(FragmentActivity activity, Class<F> type) {
        // The first fragment of the type in the manager's list wins; nested fragments are not
        // searched.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        return null;
    }

    /** the first row of the list that holds the view id */
    static View rowWith(final PMListFragment list, final int id) throws Exception {
        // RecyclerView creates child views only on layout, so each poll lays it out again before
        // searching.
        final RecyclerView recycler = list.getListView().getRecyclerView();
        // A one-element array carries the row out of the anonymous Callable.
        final View[] found = new View[1];
        waitUntil("a row with " + list.getResources().getResourceEntryName(id), new Callable<Boolean>() {
            @Override
            public Boolean call() {
                layOut(recycler);
                found[0] = childWith(recycler, id);
                return found[0] != null;
            }
        });
        return found[0];
    }

    static View childWith(ViewGroup parent, int id) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            // Each direct child is searched in depth, but the child itself is returned, so callers
            // get the whole row rather than the inner view.
            if (parent.getChildAt(i).findViewById(id) != null) {
                return parent.getChildAt(i);
            }
        }
        return null;
    }
}
