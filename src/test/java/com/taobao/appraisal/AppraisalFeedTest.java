package com.taobao.appraisal;

import static com.taobao.appraisal.AppraisalScreens.fragment;
import static com.taobao.appraisal.AppraisalScreens.logIn;
import static com.taobao.appraisal.AppraisalScreens.nextStarted;
import static com.taobao.appraisal.AppraisalScreens.open;
import static com.taobao.appraisal.AppraisalScreens.rowWith;
import static com.taobao.appraisal.AppraisalScreens.startNext;
import static com.taobao.appraisal.AppraisalScreens.waitUntil;
import static com.taobao.auction.ShellScreens.layOut;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.appraisal.ui.activity.AppraisalFeedActivity;
import com.taobao.appraisal.ui.activity.AppraisalReportActivity;
import com.taobao.appraisal.ui.activity.AppraisalReportNotActivity;
import com.taobao.appraisal.ui.activity.AuthenticateHistoryActivity;
import com.taobao.appraisal.ui.activity.TreasureEntranceActivity;
import com.taobao.appraisal.ui.activity.ViewAppraisalReportActivity;
import com.taobao.appraisal.ui.fragment.AppraisalFeedDiscoverFragment;
import com.taobao.appraisal.ui.fragment.AppraisalFeedPendingFragment;
import com.taobao.appraisal.ui.fragment.AuthenticateHistoryFragment;
import com.taobao.appraisal.ui.view.item.AppraisalReasonItemView;
import com.taobao.auction.ShellScreens;
import com.taobao.auction.app.AuctionApplication;
import com.taobao.common.model.user.TreasureUserData;
import com.taobao.common.model.user.TreasureUserManager;
import com.taobao.common.util.DateFormatUtil;
import com.taobao.personal.activity.SettingActivity;

import gateway.GatewayRule;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Date;
import java.util.concurrent.Callable;

import taobao.auction.base.cache.CacheHelper;

/**
 * The appraiser's side, through the module's routes: grab a waiting request from the feed, report
 * on it or decline it, and the report as its requester sees it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AuctionApplication.class)
public class AppraisalFeedTest {
    /**
     * A class rule, so the gateway runs once for the class while freshData resets its data before
     * each test.
     */
    @ClassRule
    public static final GatewayRule GATEWAY = new GatewayRule();

    /** the waiting bag request of the account "requester" in the gateway's data */
    static final long TREASURE_ID = 9001;

    @Before
    public void freshData() throws Exception {
        // The tests change gateway records (grabs, reports, replaced entries), so each one starts
        // from the reset data.
        GatewayRule.reset();
    }

    /** as the bag appraiser, grabs the waiting request from the discover tab of the feed */
    static AppraisalFeedActivity grabAsAppraiser() throws Exception {
        logIn("appraiser");
        AppraisalFeedActivity feed = open("auction://com.taobao.appraisal/ui/activity/AppraisalFeedActivity?carCategoryId=53982008",
                AppraisalFeedActivity.class);
        // Waits until the discover list has laid out a row that holds a grab button, and takes the
        // first such row.
        final View item = rowWith(fragment(feed, AppraisalFeedDiscoverFragment.class), R.id.appraisal_btn);
        // The title must contain the brand text of the gateway's waiting request, which ties this
        // row to that request.
        assertTrue(((TextView) item.findViewById(R.id.title)).getText().toString().contains("古驰"));
        item.findViewById(R.id.appraisal_btn).performClick();
        // The grab is answered by a background call, so the row is polled until its success view
        // shows.
        waitUntil("the grab", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return item.findViewById(R.id.appraisal_success).getVisibility() == View.VISIBLE;
            }
        });
        return feed;
    }

    /**
     * Accepts any showing dialog as the latest one; it does not check which dialog it is.
     */
    static void waitForSuccessDialog() throws Exception {
        waitUntil("the report's success dialog", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
            }
        });
    }

    @Test
    public void anAppraiserGrabsATaskAndItsReportShowsInTheRequestersView() throws Exception {
        AppraisalFeedActivity feed = grabAsAppraiser();

        feed.findViewById(R.id.tab_pending).performClick();
        // Idling lets the tab switch finish on the main looper before the pending fragment's list
        // is searched.
        shadowOf(Looper.getMainLooper()).idle();
        View pending = rowWith(fragment(feed, AppraisalFeedPendingFragment.class), R.id.report_btn);
        pending.findViewById(R.id.report_btn).performClick();
        AppraisalReportActivity report = startNext(nextStarted(feed, AppraisalReportActivity.class), AppraisalReportActivity.class);
        // Submit starts disabled. The test picks the genuine verdict and types advice before
        // clicking it.
        assertFalse(report.findViewById(R.id.submit_btn).isEnabled());
        report.findViewById(R.id.zhengpin_btn).performClick();
        ((EditText) report.findViewById(R.id.advice_edit)).setText("做工与正品一致");
        report.findViewById(R.id.submit_btn).performClick();
        waitForSuccessDialog();

        // The requester then reads the report through the gateway, in a session of their own.
        logIn("requester");
        ViewAppraisalReportActivity view = open(
                "auction://com.taobao.appraisal/ui/activity/ViewAppraisalReportActivity?id=" + TREASURE_ID,
                ViewAppraisalReportActivity.class);
        final LinearLayout reports = (LinearLayout) view.findViewById(R.id.report_list);
        // The report list fills asynchronously; one child is the report just submitted.
        waitUntil("the report", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return reports.getChildCount() == 1;
            }
        });
        View shown = reports.getChildAt(0);
        assertEquals("正品", ((TextView) shown.findViewById(R.id.report_result)).getText().toString());
        assertEquals("做工与正品一致", ((TextView) shown.findViewById(R.id.report_advise)).getText().toString());
        // The appraiser's display name comes from the gateway's account data.
        assertEquals("张评估", ((TextView) shown.findViewById(R.id.report_appraiser)).getText().toString());
    }

    @Test
    public void aDeclinedTaskLeavesThePendingList() throws Exception {
        AppraisalFeedActivity feed = grabAsAppraiser();

        feed.findViewById(R.id.tab_pending).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        final TextView pendingTab = (TextView) feed.findViewById(R.id.tab_pending);
        View pending = rowWith(fragment(feed, AppraisalFeedPendingFragment.class), R.id.report_not_btn);
        // The pending tab label ends with its count: " 1" here is the grabbed request, and " 0"
        // later means the request left the list.
        assertTrue(pendingTab.getText().toString().endsWith(" 1"));
        pending.findViewById(R.id.report_not_btn).performClick();
        AppraisalReportNotActivity decline = startNext(nextStarted(feed, AppraisalReportNotActivity.class), AppraisalReportNotActivity.class);
        LinearLayout reasons = (LinearLayout) decline.findViewById(R.id.reason_root);
        // The decline page lists three reasons; the first one is picked.
        assertEquals(3, reasons.getChildCount());
        ((AppraisalReasonItemView) reasons.getChildAt(0)).performClick();
        decline.findViewById(R.id.submit_btn).performClick();
        waitForSuccessDialog();
        // The dialog is dismissed, and then the tab label is polled until the count drops to 0.
        ShadowDialog.getLatestDialog().dismiss();

        waitUntil("the pending list to empty", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return pendingTab.getText().toString().endsWith(" 0");
            }
        });
    }

    @Test
    public void aTaskAnotherAppraiserTookFirstShowsAsTaken() throws Exception {
        logIn("appraiser");
        AppraisalFeedActivity feed = open("auction://com.taobao.appraisal/ui/activity/AppraisalFeedActivity",
                AppraisalFeedActivity.class);
        // The row is found before the record changes, so the screen still offers the grab.
        final View item = rowWith(fragment(feed, AppraisalFeedDiscoverFragment.class), R.id.appraisal_btn);
        // taken by another appraiser while the feed was open
        GatewayRule.remove("treasures", "treasureId", TREASURE_ID);
        // The replacement keeps treasureId 9001 but carries status 20 and a different appraiserId,
        // so the click below meets the changed record.
        GatewayRule.add("treasures", "{\"treasureId\":9001,\"userId\":\"693933948\",\"catId\":53856004,\"status\":20,"
                + "\"appraiserId\":\"978027027\",\"invite\":0,\"submitTime\":1700000000000}");

        item.findViewById(R.id.appraisal_btn).performClick();
        waitUntil("the grab's answer", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Once the screen decides the request is taken, the taken text shows while the
                // success view and the grab button are both hidden.
                return item.findViewById(R.id.appraisaled_txt).getVisibility() == View.VISIBLE;
            }
        });
        assertEquals(View.GONE, item.findViewById(R.id.appraisal_success).getVisibility());
        assertEquals(View.GONE, item.findViewById(R.id.appraisal_btn).getVisibility());
    }

    @Test
    public void theAppraisersHistoryShowsWhenEachReportWasMade() throws Exception {
        // A report at 1700000000000 ms by appraiserId 222065511. The history row must show that
        // instant formatted, followed by the suffix text.
        GatewayRule.add("appraisalReports", "{\"reportId\":1,\"treasureId\":9001,\"appraiserId\":222065511,\"resultType\":1,"
                + "\"invite\":0,\"praise\":0,\"time\":1700000000000}");
        logIn("appraiser");
        AppraisalFeedActivity feed = open("auction://com.taobao.appraisal/ui/activity/AppraisalFeedActivity",
                AppraisalFeedActivity.class);

        feed.findViewById(R.id.history_btn).performClick();
        AuthenticateHistoryActivity history = startNext(nextStarted(feed, AuthenticateHistoryActivity.class),
                AuthenticateHistoryActivity.class);
        // The pager is laid out by hand so its fragments create their lists before rowWith
        // searches one.
        layOut(history.findViewById(R.id.viewpager));
        View row = rowWith(fragment(history, AuthenticateHistoryFragment.class), R.id.time);
        // The expected text is built with the app's own DATE_TIME_FORMAT, so the test fixes no
        // format of its own.
        assertEquals(DateFormatUtil.DATE_TIME_FORMAT.format(new Date(1700000000000L)) + " 提交",
                ((TextView) row.findViewById(R.id.time)).getText().toString());
    }

    @Test
    public void anAccountMadeAnAppraiserIsSentToTheFeedWhenItLogsInOnTheRequestPage() throws Exception {
        // Copies the first treasureUsers record with appraiser set to false and puts the copy in
        // place of userId 222065511's record. This assumes that record is the first one.
        String notYet = GatewayRule.all("treasureUsers").getJSONObject(0).fluentPut("appraiser", false).toJSONString();
        GatewayRule.remove("treasureUsers", "userId", "222065511");
        GatewayRule.add("treasureUsers", notYet);
        logIn("appraiser");
        // The entrance fills the UserContactManager cache entry once the user's data arrives; the
        // earlier copy is dropped first.
        final CacheHelper kept = CacheHelper.getInstance(RuntimeEnvironment.getApplication());
        kept.remove("UserContactManager"); // what an earlier test kept (the cache is static)
        final TreasureEntranceActivity entrance = open("auction://com.taobao.appraisal/ui/activity/TreasureEntranceActivity",
                TreasureEntranceActivity.class);
        waitUntil("the user's data", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // A non-expired entry means the entrance's fetch of the user's data has landed.
                return !kept.isExpired("UserContactManager");
            }
        });
        // As a non-appraiser, the account keeps the entrance open.
        assertFalse(entrance.isFinishing());
        // reset brings back the original record, so the same account counts as an appraiser again.
        GatewayRule.reset(); // the account is made an appraiser

        // ShellScreens.logIn is called without a logout first, while the entrance is still open.
        ShellScreens.logIn("appraiser");
        waitUntil("the feed", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return entrance.isFinishing();
            }
        });
        assertTrue(nextStarted(entrance, AppraisalFeedActivity.class) != null);
        // Dropping the entry forces a fresh fetch of the now-appraiser data, and the poll waits
        // until TreasureUserManager holds it.
        kept.remove("UserContactManager");
        waitUntil("the appraiser's data kept, as the other tests find it", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                TreasureUserData data = TreasureUserManager.getInstance().getUserData();
                return data != null && data.appraiser;
            }
        });
    }

    @Test
    public void afterAnAppraiserLogsOutTheNextAccountGetsTheRequestPageNotTheFeed() throws Exception {
        String entrance = "auction://com.taobao.appraisal/ui/activity/TreasureEntranceActivity";
        logIn("appraiser");
        open(entrance, TreasureEntranceActivity.class);
        final CacheHelper kept = CacheHelper.getInstance(RuntimeEnvironment.getApplication());
        // The first open fetches the appraiser's data into the cache; only a second open is
        // checked for finishing at once.
        waitUntil("the appraiser's data", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !kept.isExpired("UserContactManager");
            }
        });
        assertTrue(open(entrance, TreasureEntranceActivity.class).isFinishing());

        // Logout goes through the settings button and the positive button of its confirm dialog,
        // then the main looper runs what the click posted.
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(com.taobao.personal.R.id.button_logout).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        logIn(ShellScreens.COLLECTOR);
        // The next account, the collector, must find the entrance staying open, with nothing of
        // the appraiser's data carried over.
        assertFalse(open(entrance, TreasureEntranceActivity.class).isFinishing());
    }
}
