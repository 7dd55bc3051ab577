/*
 * Checks the venue album page against the gateway rule. Setting the start reminder adds a
 * subscription record, and reopening the page shows the reminder again. When logged out, the
 * reminder first leads through login. A running album forwards to the live hall, and the apply
 * button opens the deposit payment page. Each test opens its own page, and closeScreens closes it
 * afterwards.
 */
package com.taobao.live.ui.activity;

import static com.taobao.auction.ShellScreens.open;
import static com.taobao.auction.ShellScreens.text;
import static com.taobao.auction.ShellScreens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.ali.user.mobile.login.ui.UserLoginActivity_;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.auction.ShellScreens;
import com.taobao.auction.app.AuctionApplication;
import com.taobao.auction.ui.activity.LoginActivity;
import com.taobao.live.R;
import com.taobao.login4android.Login;

import gateway.GatewayRule;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import taobao.auction.base.util.UrlUtil;

@RunWith(RobolectricTestRunner.class)
@Config(application = AuctionApplication.class)
public class VenueAlbumActivityTest {
    @ClassRule
    public static final GatewayRule GATEWAY = new GatewayRule();

    @After
    public void closeScreens() {
        ShellScreens.closeAll();
    }

    @Test
    public void theAlbumsReminderIsSetAndShownAgainAfterReopening() throws Exception {
        ShellScreens.logIn("bidder");
        final VenueAlbumActivity album = open("auction://com.taobao.live/venueAlbum?albumId=3102", VenueAlbumActivity.class);
        // Waits until both the lot title and the reminder button's unset text are shown.
        waitUntil("the album's lots", () -> text(album, "清 霁蓝釉盘") != null && text(album, "设置开拍提醒") != null);

        album.findViewById(R.id.item_apply_tip_button).performClick();
        waitUntil("the reminder", () -> text(album, "已设置开拍提醒") != null);
        JSONArray subscriptions = GatewayRule.all("subscriptions");
        // The newest subscription record is the one the tap added. Its userId is the logged-in
        // bidder's, its type is 3, and its outerId is album 3102.
        JSONObject reminder = subscriptions.getJSONObject(subscriptions.size() - 1);
        assertEquals("758221300", reminder.getString("userId"));
        assertEquals(3, reminder.getIntValue("type"));
        assertEquals(3102, reminder.getLongValue("outerId"));

        // a second tap sets nothing more; reopened, the album shows the reminder from the gateway
        album.findViewById(R.id.item_apply_tip_button).performClick();
        ShellScreens.closeAll();
        final VenueAlbumActivity again = open("auction://com.taobao.live/venueAlbum?albumId=3102", VenueAlbumActivity.class);
        waitUntil("the reminder after reopening", () -> text(again, "已设置开拍提醒") != null);
        // The count is compared with the one read after the first reminder, so neither the second
        // tap nor reopening may add a record.
        assertEquals(subscriptions.size(), GatewayRule.all("subscriptions").size());
    }

    @Test
    public void loggedOutTheReminderOpensTheLoginPageAndIsSetAfterLogin() throws Exception {
        ShellScreens.logOut();
        final VenueAlbumActivity album = open("auction://com.taobao.live/venueAlbum?albumId=3102", VenueAlbumActivity.class);
        waitUntil("the album's lots", () -> text(album, "清 霁蓝釉盘") != null && text(album, "设置开拍提醒") != null);

        album.findViewById(R.id.item_apply_tip_button).performClick();
        // The login flow is walked by hand: the LoginActivity the album started, then the next
        // activity the application started. The session then opens as a different user.
        ShellScreens.start(ShellScreens.started(album, LoginActivity.class), LoginActivity.class);
        ShellScreens.start(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(), UserLoginActivity_.class);
        Login.openSession("newcomer");
        // Idling lets the album see the new login before the second tap.
        shadowOf(Looper.getMainLooper()).idle();

        // back on the album, the tap sets the reminder for the new user
        album.findViewById(R.id.item_apply_tip_button).performClick();
        waitUntil("the reminder", () -> text(album, "已设置开拍提醒") != null);
        JSONArray subscriptions = GatewayRule.all("subscriptions");
        JSONObject reminder = subscriptions.getJSONObject(subscriptions.size() - 1);
        // The record must carry the new session's user id, not the earlier bidder's.
        assertEquals(Login.getUserId(), reminder.getString("userId"));
        assertEquals(3102, reminder.getLongValue("outerId"));
    }

    @Test
    public void aRunningAlbumLeadsIntoTheLiveHall() throws Exception {
        ShellScreens.logIn("bidder");
        final VenueAlbumActivity album = open("auction://com.taobao.live/venueAlbum?albumId=3101", VenueAlbumActivity.class);
        // Album 3101 is running, so the page finishes itself once it has started the hall.
        waitUntil("the live hall", album::isFinishing);
        Intent hall = shadowOf(album).getNextStartedActivity();
        assertEquals(NewLive4TwoActivity.class.getName(), hall.getComponent().getClassName());
        // The default of -1 makes a missing albumId extra fail the test.
        assertEquals(3101, hall.getLongExtra("albumId", -1));
    }

    @Test
    public void anAlbumDepositIsAppliedForOnItsPaymentPage() throws Exception {
        ShellScreens.logIn("bidder");
        final VenueAlbumActivity album = open("auction://com.taobao.live/venueAlbum?albumId=3104", VenueAlbumActivity.class);
        waitUntil("the apply button", () -> text(album, "立即报名") != null);
        album.findViewById(R.id.album_apply_button).performClick();
        Intent pay = shadowOf(album).getNextStartedActivity();
        assertEquals("com.taobao.auction.ui.activity.webpages.payment.PayDepositActivity", pay.getComponent().getClassName());
        // the payment page returns to the album when done
        assertEquals(UrlUtil.normalizeUrl("http://h5.m.shop.example/paimai/order/payDeposit.html?albumId=3104&jump="
                + Uri.encode("https://h5.m.shop.example/paimai/detail/detailV2.html?albumId=3104&foregiftApply=venueAlbum")),
                pay.getStringExtra("url"));
    }
}
