package com.taobao.subscribe;

import static com.taobao.auction.ShellScreens.layOut;
import static com.taobao.subscribe.SubscribeScreens.logIn;
import static com.taobao.subscribe.SubscribeScreens.open;
import static com.taobao.subscribe.SubscribeScreens.startNext;
import static com.taobao.subscribe.SubscribeScreens.waitForText;
import static com.taobao.subscribe.SubscribeScreens.waitUntil;
import static com.taobao.subscribe.SubscribeScreens.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.taobao.auction.app.AuctionApplication;
import com.taobao.login4android.Login;
import com.taobao.share.ui.ShareActivity;
import com.taobao.subscribe.ui.activity.BarcodeActivity;
import com.taobao.subscribe.ui.activity.SellerInfoActivity;
import com.taobao.subscribe.ui.fragment.CourtNoticeFragment;
import com.taobao.subscribe.ui.fragment.TreasureTrendsFragment;
import com.taobao.subscribe.ui.fragment.CourtTrendsFragment;
import com.taobao.subscribe.ui.fragment.TreasureItemFragment;

import gateway.GatewayRule;

import org.junit.Before;
import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.Callable;

/**
 * An organisation's home page opened by its route: the tab the route asks for, and the follow
 * state of the gateway's store.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AuctionApplication.class)
public class SellerInfoActivityTest {
    /**
     * one gateway for the whole class; only its data is reset per test, in freshData.
     */
    @ClassRule
    public static final GatewayRule GATEWAY = new GatewayRule();

    @After
    public void closeScreens() {
        SubscribeScreens.closeAll();
    }

    @Before
    public void freshData() throws Exception {
        // runs before each test, so records added by one test (follows, items, orgs, notices,
        // feeds) do not reach the next; each test's own add calls come after this.
        GatewayRule.reset();
    }

    /**
     * waits until the header shows one of its two follow states, followed or not, so callers can
     * then assert which one it is.
     */
    static void waitForHeader(final View screen) throws Exception {
        waitUntil("the organisation's header", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // lays the screen out first, so isShown reflects the layout before the ids are
                // looked up.
                layOut(screen);
                View follow = screen.findViewById(R.id.follow_button_img);
                // only follow is null-checked; when follow is null the expression stops there and
                // never looks up followed_button_img.
                return follow != null && (follow.isShown() || screen.findViewById(R.id.followed_button_img).isShown());
            }
        });
    }

    @Test
    public void aFollowedSellerOpensOnTheSecondTabItsRouteAsksForAndShowsItIsFollowed() throws Exception {
        logIn("fan");
        // logIn comes first because the record needs Login.getUserId; orgId 1002 matches sellerId
        // in the route, which makes this seller followed.
        GatewayRule.add("follows", "{\"userId\":\"" + Login.getUserId() + "\",\"orgId\":1002,\"time\":1}");

        // with type=SELLER, tab=2 selects TAB_TWO, which holds a TreasureItemFragment.
        SellerInfoActivity seller = open("auction://com.taobao.subscribe/sellerInfo?sellerId=1002&type=SELLER&tab=2",
                SellerInfoActivity.class);
        View screen = seller.getWindow().getDecorView();
        waitForText(screen, "东方珠宝");
        waitForHeader(screen);

        assertTrue(seller.fragmentTabHelper.getFragment(SellerInfoActivity.TAB_TWO).isVisible());
        assertTrue(seller.fragmentTabHelper.getFragment(SellerInfoActivity.TAB_TWO) instanceof TreasureItemFragment);
        View tabs = seller.findViewById(R.id.tab);
        // only the selected tab's underline shows: tab two's is visible and tab one's is gone.
        assertEquals(View.VISIBLE, tabs.findViewById(R.id.tab_two_line).getVisibility());
        assertEquals(View.GONE, tabs.findViewById(R.id.tab_one_line).getVisibility());
        assertTrue(screen.findViewById(R.id.followed_button_img).isShown());
        assertEquals(View.GONE, screen.findViewById(R.id.follow_button_img).getVisibility());
        // the seller's lots
        waitForText(screen, "翡翠平安扣吊坠");
    }

    @Test
    public void aCourtNobodyFollowsOpensOnItsTrendsAndOffersToFollow() throws Exception {
        logIn("fan");

        // no follows record is added for court 2001, so the header offers the follow button; tab=1
        // selects TAB_ONE, a CourtTrendsFragment.
        SellerInfoActivity court = open("auction://com.taobao.subscribe/sellerInfo?sellerId=2001&type=COURT&tab=1",
                SellerInfoActivity.class);
        View screen = court.getWindow().getDecorView();
        waitForText(screen, "杭州市西湖区人民法院");
        waitForHeader(screen);

        assertTrue(court.fragmentTabHelper.getFragment(SellerInfoActivity.TAB_ONE).isVisible());
        assertTrue(court.fragmentTabHelper.getFragment(SellerInfoActivity.TAB_ONE) instanceof CourtTrendsFragment);
        assertTrue(screen.findViewById(R.id.follow_button_img).isShown());
        assertEquals(View.GONE, screen.findViewById(R.id.followed_button_img).getVisibility());
        waitForText(screen, "本周司法拍卖标的");

        // the notices tab, from the tab row of the list
        ((View) waitForText(screen, "所有公告").getParent()).performClick();
        waitForText(screen, "关于拍卖标的物（第1批）的公告");
        // after the click, the notices fragment of TAB_TWO is the visible one.
        assertTrue(court.fragmentTabHelper.getFragment(SellerInfoActivity.TAB_TWO).isVisible());
    }

    @Test
    public void scrollingDownASellersLotsShowsTheNextPage() throws Exception {
        // 30 lots for seller 1001: ids from "53000001" to "530000030", titles from 青花瓷盘1 to
        // 青花瓷盘30.
        for (int i = 1; i <= 30; i++) {
            GatewayRule.add("items", "{\"id\":\"5300000" + i + "\",\"title\":\"青花瓷盘" + i + "\",\"pic\":\"http://img.shopcdn.example/auction/1.jpg\","
                    + "\"price\":100000,\"status\":1,\"sellerItemType\":0,\"sellerId\":1001}");
        }
        SellerInfoActivity seller = open("auction://com.taobao.subscribe/sellerInfo?sellerId=1001&type=SELLER&tab=2",
                SellerInfoActivity.class);
        waitForText(seller.getWindow().getDecorView(), "青花瓷盘1");

        // scrolled a little at a time, the list asks for the next page near the first page's end (20 lots)
        // and the user stops there; scrolling on shows the next page's lots
        final RecyclerView lots = (RecyclerView) seller.fragmentTabHelper.getFragment(SellerInfoActivity.TAB_TWO)
                .getView().findViewById(R.id.seller_list);
        // taken before any scrolling, so the first wait passes only once a later page has added
        // rows.
        final int firstPage = lots.getAdapter().getItemCount();
        waitUntil("the next page", () -> {
            // 20 px steps keep the scroll from running past the point where the next page is
            // requested.
            lots.scrollBy(0, 20);
            return lots.getAdapter().getItemCount() > firstPage;
        });
        waitUntil("the next page's last lot", () -> {
            // larger steps then bring the last lot, 青花瓷盘30, into view.
            lots.scrollBy(0, 100);
            return withText(lots, "青花瓷盘30") != null;
        });
    }

    @Test
    public void theMenusQrCodeCarriesTheLinkOfThePage() throws Exception {
        logIn("fan");
        SellerInfoActivity seller = open("auction://com.taobao.subscribe/sellerInfo?sellerId=1003&type=SELLER&tab=1",
                SellerInfoActivity.class);
        View screen = seller.getWindow().getDecorView();
        waitForText(screen, "京华艺术");

        // the menu opens as a PopupWindow, which Robolectric's shadow of the application returns
        // as the latest one.
        screen.findViewById(R.id.action_menu).performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.share_qr_button).performClick();
        // startNext gives the BarcodeActivity that the QR button started from the seller screen.
        final BarcodeActivity qr = startNext(seller, BarcodeActivity.class);
        // only the path and sellerId are compared, so the host in front of them does not matter.
        assertTrue(qr.getIntent().getStringExtra(BarcodeActivity.EXTRA_TEXT).endsWith("/paimai/seller/sellerInfo.html?sellerId=1003"));
        waitUntil("the code", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // the banner becoming visible is the sign that the code is ready; the image is
                // then checked to be a bitmap.
                return qr.findViewById(R.id.barcode_banner).getVisibility() == View.VISIBLE;
            }
        });
        assertTrue(((ImageView) qr.findViewById(R.id.barcode_imageview)).getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void theMenusShareHandsTheWholeNameAndDescriptionToTheShareSheet() throws Exception {
        // the name and description hold '&' and a space, and the share sheet must receive both
        // strings exactly as stored.
        GatewayRule.add("orgs", "{\"orgId\":1099,\"orgName\":\"翰墨&金石\",\"orgDesc\":\"书画&碑帖 专场\",\"type\":\"SELLER\"}");
        SellerInfoActivity seller = open("auction://com.taobao.subscribe/sellerInfo?sellerId=1099&type=SELLER&tab=1",
                SellerInfoActivity.class);
        View screen = seller.getWindow().getDecorView();
        waitForText(screen, "翰墨&金石");

        screen.findViewById(R.id.action_menu).performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.share_button).performClick();
        ShareActivity sheet = startNext(seller, ShareActivity.class);
        assertEquals("翰墨&金石", sheet.getShareTitle());
        assertEquals("书画&碑帖 专场", sheet.getShareSubject());
    }

    @Test
    public void aSellerRouteWithoutATabOpensOnTheFirstTab() throws Exception {
        // the route has no tab parameter, and the first tab is the one expected.
        SellerInfoActivity seller = open("auction://com.taobao.subscribe/sellerInfo?sellerId=1002&type=SELLER",
                SellerInfoActivity.class);
        waitForText(seller.getWindow().getDecorView(), "东方珠宝");
        assertTrue(seller.fragmentTabHelper.getFragment(SellerInfoActivity.TAB_ONE).isVisible());
    }

    @Test
    public void aCourtWithoutNoticesShowsAnEmptyNoticesTab() throws Exception {
        SellerInfoActivity court = open("auction://com.taobao.subscribe/sellerInfo?sellerId=2004&type=COURT&tab=2",
                SellerInfoActivity.class);
        final View screen = court.getWindow().getDecorView();
        waitForText(screen, "广州市天河区人民法院");
        // nothing_container is null-checked, because it may not be in the view tree before the
        // notices load.
        waitUntil("the empty notices", () -> {
            layOut(screen);
            View nothing = screen.findViewById(R.id.nothing_container);
            return nothing != null && nothing.isShown();
        });
    }

    @Test
    public void aCourtsSecondPageOfNoticesShowsBelowTheFirst() throws Exception {
        // 22 notices for court 2001 with ids "200151" to "200172". Days below 10 get a leading
        // zero, so day 5 gives "05".
        for (int day = 1; day <= 22; day++) {
            GatewayRule.add("notices", "{\"noticeId\":\"2001" + (50 + day) + "\",\"orgId\":2001,\"noticeTitle\":\"旧公告" + day
                    + "\",\"publishTime\":\"2022-01-" + (day < 10 ? "0" + day : "" + day) + " 10:00\",\"type\":1}");
        }
        SellerInfoActivity court = open("auction://com.taobao.subscribe/sellerInfo?sellerId=2001&type=COURT&tab=2",
                SellerInfoActivity.class);
        final View screen = court.getWindow().getDecorView();
        waitForText(screen, "关于拍卖标的物（第1批）的公告");

        // 25 notices: the first page holds 20, scrolling to its end loads the last 5
        final RecyclerView list = (RecyclerView) ((CourtNoticeFragment) court.fragmentTabHelper
                .getFragment(SellerInfoActivity.TAB_TWO)).getView().findViewById(R.id.seller_list);
        // the wait succeeds only once the second page has loaded and 旧公告1 is on screen.
        scrollToTheEnd(screen, list, "旧公告1");
    }

    @Test
    public void aSellersSecondPageOfTrendsShowsBelowTheFirst() throws Exception {
        // 7 trends: the first page holds 5, scrolling to its end loads the last 2
        RecyclerView list = openASellersSevenTrends();
        // 旧消息4 is the feed added with the smallest time of the four.
        scrollToTheEnd(list.getRootView(), list, "旧消息4");
    }

    @Test
    public void aSellersTrendsWhoseNextPageComesEmptyEndWithTheEndRow() throws Exception {
        RecyclerView list = openASellersSevenTrends();
        // the seller takes down the two trends of the second page before the user reaches them
        GatewayRule.remove("feeds", "feedId", 143);
        GatewayRule.remove("feeds", "feedId", 144);
        // with no rows left for the next page, the list must end on its end row instead.
        scrollToTheEnd(list.getRootView(), list, "已经到底了");
    }

    /** opens the trends tab of a seller with 7 trends, 5 to a page, and gives its list */
    private RecyclerView openASellersSevenTrends() throws Exception {
        // feedIds 141 to 144. Time falls as n grows: n=1 gives 1698999000000 and n=4 gives
        // 1698996000000.
        for (int n = 1; n <= 4; n++) {
            GatewayRule.add("feeds", "{\"feedId\":" + (140 + n) + ",\"orgId\":1001,\"time\":" + (1699000000000L - n * 1000000L)
                    + ",\"type\":2,\"title\":\"店铺公告\",\"desc\":\"旧消息" + n + "\"}");
        }
        SellerInfoActivity seller = open("auction://com.taobao.subscribe/sellerInfo?sellerId=1001&type=SELLER&tab=1",
                SellerInfoActivity.class);
        final View screen = seller.getWindow().getDecorView();
        // the list is looked up only after text from seller 1001 has appeared.
        waitForText(screen, "秋季书画专场");
        final RecyclerView list = (RecyclerView) ((TreasureTrendsFragment) seller.fragmentTabHelper
                .getFragment(SellerInfoActivity.TAB_ONE)).getView().findViewById(R.id.seller_list);
        return list;
    }

    /** scrolls the list until the row with last shows, then checks that the list was told of every row, where it is */
    static void scrollToTheEnd(final View screen, final RecyclerView list, final String last) throws Exception {
        // registered before any scrolling, so every notification sent while pages load is counted,
        // starting from the rows already there.
        RowCount rows = new RowCount(list.getAdapter());
        waitUntil(last + " at the end of the list", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                layOut(screen);
                // each check lays the screen out and scrolls 200 px, until a row with the last
                // text exists.
                list.scrollBy(0, 200);
                return SubscribeScreens.withText(list, last) != null;
            }
        });
        // a mismatch means rows were added or removed without a matching notification, or with a
        // wrong count.
        assertEquals("rows the list was told of", list.getAdapter().getItemCount(), rows.count);
        // false once any insert notification described rows beyond the end of the adapter.
        assertTrue("rows told of as inserted inside the list", rows.insertedInside);
    }

    /** the number of rows a list knows from its adapter's notifications */
    static class RowCount extends RecyclerView.AdapterDataObserver {
        /**
         * read again on each notification, since the adapter's count has already changed when one
         * arrives.
         */
        final RecyclerView.Adapter<?> adapter;
        /**
         * rows counted so far, changed only by notifications.
         */
        int count;
        /**
         * starts true; each insert can only clear it.
         */
        boolean insertedInside = true;

        /**
         * starts from the adapter's current count, then listens for the changes that follow.
         */
        RowCount(RecyclerView.Adapter<?> adapter) {
            this.adapter = adapter;
            count = adapter.getItemCount();
            adapter.registerAdapterDataObserver(this);
        }

        @Override
        public void onChanged() {
            // a general change gives no range, so the count is taken again from the adapter.
            count = adapter.getItemCount();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            count += itemCount;
            // when this runs, the adapter already counts the new rows, so the range must end
            // within them. For example, 20 rows plus 5 inserted at 20 gives 25 ≤ 25, which passes;
            // the same 5 announced at 22 gives 27 > 25, which fails. Because of &=, one failure
            // stays false.
            insertedInside &= positionStart + itemCount <= adapter.getItemCount();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            // removals only lower the count; their range is not checked.
            count -= itemCount;
        }
    }
}
