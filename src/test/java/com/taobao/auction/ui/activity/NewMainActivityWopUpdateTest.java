/*
 * Drives the main screen's update check when the served updateStrategy switch is WOP. The class
 * rule chain starts the gateway first and then adds that switch, so it is served before any screen
 * is built. The single test waits until VersionManager's static strategy variable reads WOP, sends
 * AsyncTask work to a paused executor, and then calls start() several times. Each call builds a
 * new main screen, runs the queued tasks and returns every AlertDialog shown so far, so later
 * calls index past the dialogs of earlier ones.
 */
package com.taobao.auction.ui.activity;

import static com.taobao.auction.ui.activity.NewMainActivityPlatformTest.dialogs;
import static com.taobao.auction.ui.activity.NewMainActivityPlatformTest.idle;
import static com.taobao.auction.ui.activity.NewMainActivityPlatformTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.taobao.android.gemini.Variable;
import com.taobao.auction.app.AuctionApplication;
import com.taobao.common.component.update.DownLoadTask;
import com.taobao.common.component.update.VersionManager;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.rules.RuleChain;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.lang.reflect.Field;
import java.util.List;

import gateway.GatewayRule;

/** The main screen's update check when the switch served before the start picks WOP. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AuctionApplication.class)
public class NewMainActivityWopUpdateTest {
    /**
     * A version record that ends just before its forceUpdate value; the test appends false} or
     * true} to complete the JSON.
     */
    static final String VERSION_41 = "{\"platform\":\"ANDROID\",\"versionCode\":41,\"mVersionName\":\"4.1\","
            + "\"url\":\"http://download.example/auction-4.1.apk\",\"msg\":\"修复了一些问题\",\"forceUpdate\":";

    @ClassRule
    public static final TestRule RULES = RuleChain.outerRule(new GatewayRule()).around(new ExternalResource() {
        @Override
        protected void before() throws Throwable {
            // Runs in before(), inside the outer GatewayRule, so the switch is added only after
            // the gateway is up and stays served for the whole class.
            GatewayRule.add("switches", "{\"itemName\":\"updateStrategy\",\"itemValue\":\"WOP\"}");
        }
    });

    @Test
    public void aNewerVersionIsOfferedAndAForcedOneHasOneButton() throws Exception {
        // The strategy lives in a private static field, so reflection reads it; the checks below
        // mean nothing until it holds the served WOP value.
        Field strategy = VersionManager.class.getDeclaredField("strategyVariable");
        strategy.setAccessible(true);
        waitFor(() -> "WOP".equals(((Variable<?>) strategy.get(null)).getValue()));
        PausedExecutorService tasks = new PausedExecutorService();
        // With AsyncTasks held in this executor, the update check only runs when start() calls
        // runAll(), after the screen has been set up.
        ShadowPausedAsyncTask.overrideExecutor(tasks);
        // No version is served yet, so the check finds nothing newer and no dialog appears.
        assertTrue("the app's own version: no offer", start(tasks).isEmpty());

        GatewayRule.add("versions", VERSION_41 + "false}");
        // The first dialog of the whole test is this non-forced offer.
        AlertDialog offer = (AlertDialog) start(tasks).get(0);
        String message = ((TextView) offer.findViewById(android.R.id.message)).getText().toString();
        assertTrue(message, message.startsWith("修复了一些问题"));
        // The negative button dismisses the offer and must not start a download.
        offer.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse("稍后再说 closes it", offer.isShowing());
        assertFalse(DownLoadTask.isRunning);

        // The earlier record is removed by its versionCode so that only one version 41 record, the
        // forced one, is served.
        GatewayRule.remove("versions", "versionCode", 41);
        GatewayRule.add("versions", VERSION_41 + "true}");
        // Index 1, because the returned list still holds the dismissed offer at index 0.
        AlertDialog forced = (AlertDialog) start(tasks).get(1);
        // A forced offer hides the negative button, so only the positive one is left.
        assertEquals(View.GONE, forced.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        forced.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue("立即更新 starts the download", DownLoadTask.isRunning);
    }

    /** starts the main screen, lets its check run; the update dialogs shown so far */
    private static List<Dialog> start(PausedExecutorService tasks) {
        // setup() runs the screen through create, start and resume; the check's AsyncTask then
        // waits in the executor until runAll(), and idle() runs what its result posts.
        Robolectric.buildActivity(NewMainActivity.class).setup();
        tasks.runAll();
        idle();
        return dialogs(AlertDialog.class);
    }
}
