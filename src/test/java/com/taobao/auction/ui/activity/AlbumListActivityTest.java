/*
 * Opens the album screen through its special.html route with different album ids and checks what
 * the gateway data makes it show. It covers the lots and header, the reminder toggle together with
 * the stored subscription, sharing with a short link, and the empty and error views. Each test
 * resets the gateway, logs in as COLLECTOR and closes all screens afterwards. subscribed reads the
 * gateway's subscription records directly, so the reminder test checks the server side and not
 * only the label.
 */
package com.taobao.auction.ui.activity;

import static com.taobao.auction.ShellScreens.COLLECTOR;
import static com.taobao.auction.ShellScreens.layOut;
import static com.taobao.auction.ShellScreens.logIn;
import static com.taobao.auction.ShellScreens.open;
import static com.taobao.auction.ShellScreens.text;
import static com.taobao.auction.ShellScreens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.auction.R;
import com.taobao.auction.ShellScreens;

import gateway.GatewayRule;

import org.junit.Before;
import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import taobao.auction.base.util.UrlUtil;

@RunWith(RobolectricTestRunner.class)
public class AlbumListActivityTest {
    @ClassRule
    public static final GatewayRule GATEWAY = new GatewayRule();

    /**
     * The album id is appended to this route: 3001, 3002 and 3004 are albums with gateway data,
     * while 9999 is expected to end in the error view.
     */
    private static final String SPECIAL = UrlUtil.toHttpUrl("/paimai/v2/special/special.html?albumId=");

    @Before
    public void setUp() throws Exception {
        ShellScreens.ownThreads();
        GatewayRule.reset();
        logIn(COLLECTOR);
    }

    /**
     * A record counts only when both its type is 3 and its outerId equals the album id; a record
     * of another type with the same outerId does not.
     */
    private static boolean subscribed(long albumId) throws Exception {
        JSONArray all = GatewayRule.all("subscriptions");
        for (int i = 0; i < all.size(); i++) {
            JSONObject s = all.getJSONObject(i);
            if (s.getLongValue("type") == 3 && s.getLongValue("outerId") == albumId) {
                return true;
            }
        }
        return false;
    }

    @After
    public void closeScreens() {
        ShellScreens.closeAll();
    }

    @Test
    public void theAlbumRouteListsItsLotsUnderItsHeader() throws Exception {
        final AlbumListActivity album = open(SPECIAL + 3001, AlbumListActivity.class);
        // Waiting for the first lot covers the whole load, so the header texts and the second lot
        // are checked without waiting.
        waitUntil("the album's lots", () -> text(album, "清代粉彩花瓶") != null);
        assertNotNull(text(album, "玉器珠宝专场"));
        assertNotNull(text(album, "嘉和拍卖"));
        assertNotNull(text(album, "和田玉籽料手镯"));
    }

    @Test
    public void theReminderIsCancelledAndSetAgainFromTheHeader() throws Exception {
        final AlbumListActivity album = open(SPECIAL + 3002, AlbumListActivity.class);
        waitUntil("the reminder", () -> text(album, "已提醒") != null);
        // Lets pending work on the screen finish before the gateway is read, so no load still in
        // flight races the check.
        ShellScreens.settle(album);
        assertTrue(subscribed(3002));

        // The same button toggles: the first click cancels the reminder and the second sets it
        // again.
        album.findViewById(R.id.notification).performClick();
        waitUntil("the cancelled reminder", () -> text(album, "开拍提醒") != null);
        assertFalse(subscribed(3002));

        album.findViewById(R.id.notification).performClick();
        waitUntil("the reminder set again", () -> text(album, "已提醒") != null);
        assertTrue(subscribed(3002));
    }

    @Test
    public void theShareButtonSharesTheAlbumWithItsShortLink() throws Exception {
        final AlbumListActivity album = open(SPECIAL + 3002, AlbumListActivity.class);
        final View share = album.findViewById(R.id.auction_bottom_bar_share);
        // The share button is enabled only once the album has loaded, which serves as the load
        // signal here.
        waitUntil("the album's lots", () -> share.isEnabled());
        assertNotNull(text(album, "瓷器杂项专场"));

        // the short link comes with the share's own call; the sheet gets it once it is there
        final Intent[] sheets = new Intent[1];
        // Each round clicks again and takes the next started activity; the loop ends on the first
        // share intent that carries short_url.
        waitUntil("a share with the short link", () -> {
            share.performClick();
            sheets[0] = shadowOf(album).getNextStartedActivity();
            return sheets[0].getStringExtra("short_url") != null;
        });
        Intent sheet = sheets[0];
        assertEquals("瓷器杂项专场", sheet.getStringExtra(Intent.EXTRA_SUBJECT));
        // original_url must be the album's own route with its id; short_url must come from the
        // short-link host.
        assertTrue(sheet.getStringExtra("original_url").endsWith("special.html?albumId=3002"));
        assertTrue(sheet.getStringExtra("short_url"), sheet.getStringExtra("short_url").startsWith("http://shortlink.example/"));
    }

    @Test
    public void theSharedLinkOpensTheAlbumAgain() throws Exception {
        final AlbumListActivity album = open(SPECIAL + 3002, AlbumListActivity.class);
        final View share = album.findViewById(R.id.auction_bottom_bar_share);
        waitUntil("the album's lots", () -> share.isEnabled());
        share.performClick();
        // The long link from the share is fed back into open, so the route parsing must accept
        // what the share produced.
        String link = shadowOf(album).getNextStartedActivity().getStringExtra("original_url");

        final AlbumListActivity again = open(link, AlbumListActivity.class);
        waitUntil("the shared album", () -> text(again, "瓷器杂项专场") != null);
    }

    @Test
    public void anAlbumWithoutLotsShowsTheEmptyView() throws Exception {
        final AlbumListActivity album = open(SPECIAL + 3004, AlbumListActivity.class);
        final View empty = album.findViewById(R.id.empty_root);
        waitUntil("the empty view", () -> empty.getVisibility() == View.VISIBLE);
        // Lays out the decor view before looking for the header title, which stays shown beside
        // the empty view.
        layOut(album.getWindow().getDecorView());
        assertNotNull(text(album, "待上拍专场"));
    }

    @Test
    public void aFailedCallShowsTheErrorViewWithItsRetry() throws Exception {
        final AlbumListActivity album = open(SPECIAL + 9999, AlbumListActivity.class);
        // exception_message exists only once the error view is inflated, so its lookup is the wait
        // condition.
        waitUntil("the error view", () -> album.findViewById(R.id.exception_message) != null);
        assertNotNull(text(album, album.getString(R.string.common_exception_network)));
        assertNotNull(text(album, album.getString(R.string.common_exception_retry)));
    }
}
