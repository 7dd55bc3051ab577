/*
 * Prints, for a manual run, the screens the app reaches from its launcher. Each activity is built
 * with Robolectric and given one second of simulated main-looper time, and whatever it then
 * started is followed until one starts nothing. print walks the visible view tree, indenting each
 * level by two spaces. The class rule runs the gateway once for the whole run.
 */
package com.taobao.auction;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import gateway.GatewayRule;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * The README's start command (not a test: run it by name, `-Dtest=StartApp`). Robolectric starts
 * the program as Android would: it creates the Application the manifest names, then this starts the
 * manifest's launcher activity and follows the activities it opens until one stays. Each screen that
 * shows is printed (its visible views with their ids and texts); on a first run the launcher opens
 * the guide, whose button leads on to the main screen. The gateway stand-in runs in this JVM (the
 * class rule).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @ClassRule
    public static final GatewayRule GATEWAY = new GatewayRule();

    @Test
    public void start() {
        Context context = RuntimeEnvironment.getApplication();
        System.out.println("Application: " + context.getClass().getName());
        // Resolved from the manifest's launcher activity for this package.
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity screen = follow(launcher);
        print(screen);
        // getIdentifier returns 0 when the app has no such id; no view matches it, so no click is
        // made.
        View enter = screen.findViewById(context.getResources().getIdentifier("guide_enter", "id", context.getPackageName()));
        if (enter != null) {
            enter.performClick();
            // Follows the screen that the click started and prints the one that stays.
            print(follow(shadowOf(screen).getNextStartedActivity()));
        }
    }

    /** starts the activity of the intent and the ones it starts in turn, until one stays open */
    private static Activity follow(Intent intent) {
        Activity activity = null;
        while (intent != null) {
            System.out.println("start: " + intent.getComponent().getClassName());
            Class<? extends Activity> type;
            try {
                // asSubclass throws ClassCastException if the named class is not an Activity.
                type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
            activity = Robolectric.buildActivity(type, intent).setup().get();
            // One second of simulated time lets posts delayed up to a second run, so a screen that
            // moves on after a delay has already started its successor.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            intent = shadowOf(activity).getNextStartedActivity();
            // Screens that finish themselves are passed through unprinted. The last screen is
            // returned and printed by the caller, so no screen prints twice.
            if (!activity.isFinishing() && intent != null) {
                print(activity);
            }
        }
        return activity;
    }

    private static void print(Activity activity) {
        System.out.println("screen: " + activity.getClass().getName());
        print(activity.getWindow().getDecorView(), "  ");
    }

    private static void print(View view, String indent) {
        // A view that is not VISIBLE is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
        // Views without an id have NO_ID (-1), so only positive ids are printed.
        if (view.getId() > 0) {
            try {
                line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (RuntimeException e) {
                // Ids not defined in resources, such as generated ones, make the name lookup
                // throw, so the hex value is shown instead.
                line.append(" #").append(Integer.toHexString(view.getId()));
            }
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            line.append(" \"").append(((TextView) view).getText()).append('"');
        }
        System.out.println(line);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
