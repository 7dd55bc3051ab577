/*
 * Opens the main screen straight on its personal tab for a given account, waits until the
 * gateway's details show, and checks what the tab displays and which activity each entry starts.
 * The open helper clicks an entry and idles the main looper. It then asserts both that something
 * started and which class it was. The page helper narrows that to the web page screen and returns
 * its URL extra. Two tests first store switch variables locally to reveal the appraisal and live
 * venue entries before the tab is built.
 */
package com.taobao.personal.fragment;

import static com.taobao.auction.ShellScreens.COLLECTOR;
import static com.taobao.auction.ShellScreens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.taobao.android.gemini.Gemini;
import com.taobao.android.gemini.GeminiType;
import com.taobao.appraisal.ui.activity.AppraisalFeedActivity;
import com.taobao.appraisal.ui.activity.AuthenticateReportActivity;
import com.taobao.auction.ShellScreens;
import com.taobao.auction.app.AuctionApplication;
import com.taobao.auction.ui.activity.AlarmPageActivity;
import com.taobao.auction.ui.activity.NewMainActivity;
import com.taobao.auction.ui.activity.QrHistorySafeActivity;
import com.taobao.auction.ui.activity.common.SwipeRefreshWebViewActivity;
import com.taobao.live.ui.activity.VenueActivity;
import com.taobao.personal.R;
import com.taobao.personal.activity.FeedbackActivity;
import com.taobao.personal.activity.SettingActivity;
import com.taobao.subscribe.ui.activity.InstitutionActivity;

import gateway.GatewayRule;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import taobao.auction.base.util.UrlUtil;

/**
 * The My tab (tab 3 of the main screen): the user, the badges of the gateway's details, and the
 * screen or page that each entry opens; the switched entries (my appraisal, the live venue).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AuctionApplication.class)
public class MyFragmentTest {
    @ClassRule
    public static final GatewayRule GATEWAY = new GatewayRule();

    @After
    public void closeScreens() {
        ShellScreens.closeAll();
        // Saving an empty object replaces any switches a test stored, so the switched entries
        // start hidden again in the next test.
        Gemini.getInstance().saveVariables2Local("{}", "test", GeminiType.Switch, false, RuntimeEnvironment.getApplication());
    }

    private static NewMainActivity myTab(String account) throws Exception {
        ShellScreens.logIn(account);
        // The intent asks for the personal tab directly, so no tab click is needed.
        NewMainActivity main = ShellScreens.build(NewMainActivity.class,
                NewMainActivity.getIntent(RuntimeEnvironment.getApplication(), NewMainActivity.TAB_PERSONAL_PAGE));
        // can_pai_count turning VISIBLE is taken as the sign that the details have been applied,
        // and the other badges are read only after it.
        waitUntil("the details", () -> main.findViewById(R.id.can_pai_count).getVisibility() == View.VISIBLE);
        return main;
    }

    /** clicks the entry and answers the screen it started */
    private static Intent open(NewMainActivity main, int entry, Class<?> expected) {
        main.findViewById(entry).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(main).getNextStartedActivity();
        // The message names the entry's resource, so a failure says which entry opened nothing.
        assertNotNull(main.getResources().getResourceEntryName(entry) + " opened nothing", next);
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }

    private static String page(NewMainActivity main, int entry) {
        return open(main, entry, SwipeRefreshWebViewActivity.class).getStringExtra(SwipeRefreshWebViewActivity.URL);
    }

    @Test
    public void theTabShowsTheUserAndBadgesAndEachEntryOpensItsScreenOrPage() throws Exception {
        NewMainActivity main = myTab(COLLECTOR);

        assertEquals(COLLECTOR, ((TextView) main.findViewById(R.id.nick)).getText().toString());
        // The badges follow the collector's details in the gateway stub: yi_pai_xia_count is
        // INVISIBLE, which keeps its space, while the next two are VISIBLE.
        assertEquals(View.INVISIBLE, main.findViewById(R.id.yi_pai_xia_count).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.bao_zheng_jin_count).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.pai_ping_ti_xing_count).getVisibility());
        // Before any switch is stored, these three wrapped entries are GONE.
        assertEquals(View.GONE, main.findViewById(R.id.my_jianding_wrap).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.tongbupai_wrap).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.pai_mai_news_wrap).getVisibility());

        // Each expected link goes through UrlUtil.normalizeUrl, so the comparison is made against
        // its normalised form.
        assertEquals(UrlUtil.normalizeUrl("https://h5.m.shop.example/paimai/v2/auction/auctionHome.html?my_tab=bid"), page(main, R.id.can_pai_wrap));
        assertEquals(UrlUtil.normalizeUrl("https://h5.m.shop.example/paimai/v2/auction/auctionHome.html?my_tab=order"), page(main, R.id.yi_pai_xia_wrap));
        assertEquals(UrlUtil.normalizeUrl("https://h5.m.shop.example/paimai/v2/auction/auctionHome.html?my_tab=history"), page(main, R.id.yi_jie_shu_wrap));
        assertEquals(UrlUtil.normalizeUrl("https://h5.m.shop.example/paimai/v2/auction/bailList.html"), page(main, R.id.bao_zheng_jin_wrap));
        // the collector has album reminders: the reminders open on their sessions tab
        assertEquals("session", open(main, R.id.pai_ping_ti_xing_wrap, AlarmPageActivity.class).getStringExtra(AlarmPageActivity.KEY));
        open(main, R.id.guan_zhu_jigou_wrap, InstitutionActivity.class);
        open(main, R.id.feed_back, FeedbackActivity.class);
        open(main, R.id.setting, SettingActivity.class);
        // This entry's link is compared as written, without normalising, in the CONTENT_ID extra
        // of the screen it starts.
        assertEquals("http://h5.shop.example/anycus/index.html?source_id=1624140103",
                open(main, R.id.my_paixiaomi_wrap, QrHistorySafeActivity.class).getStringExtra(QrHistorySafeActivity.CONTENT_ID));
    }

    @Test
    public void switchedOnTheAppraisalEntryLeadsAnAppraiserToTheFeedAndTheVenueEntryShows() throws Exception {
        // The switch JSON turns on two items by name, one for each entry this test checks.
        Gemini.getInstance().saveVariables2Local("{\"result\":[{\"switchItems\":[{\"itemName\":\"MyFragmentShowMyTreasure\","
                + "\"itemValue\":\"true\"},{\"itemName\":\"my_show_live_venue\",\"itemValue\":\"true\"}]}]}", "test",
                GeminiType.Switch, false, RuntimeEnvironment.getApplication());
        // The appraiser account is expected to reach the feed, while the collector in the next
        // test reaches the reports, so the same entry leads to different screens by account.
        NewMainActivity main = myTab("appraiser");

        assertEquals(View.VISIBLE, main.findViewById(R.id.my_jianding_wrap).getVisibility());
        Intent feed = open(main, R.id.my_jianding_wrap, AppraisalFeedActivity.class);
        // The category extra must match this exact long, and the -1 default makes a missing extra
        // fail.
        assertEquals(53982008L, feed.getLongExtra("extra_car_category_id", -1));
        assertEquals(View.VISIBLE, main.findViewById(R.id.tongbupai_wrap).getVisibility());
        open(main, R.id.tongbupai_wrap, VenueActivity.class);
    }

    @Test
    public void aNonAppraiserOpensTheirAppraisalReports() throws Exception {
        // Only the appraisal item is switched on here.
        Gemini.getInstance().saveVariables2Local("{\"result\":[{\"switchItems\":[{\"itemName\":\"MyFragmentShowMyTreasure\","
                + "\"itemValue\":\"true\"}]}]}", "test", GeminiType.Switch, false, RuntimeEnvironment.getApplication());
        NewMainActivity main = myTab(COLLECTOR);

        open(main, R.id.my_jianding_wrap, AuthenticateReportActivity.class);
    }
}
