/*
 * Drives the live auction room NewLive4TwoActivity against a gateway rule holding album data and a
 * local push server. Before each test, enterTheRoom logs in, opens album 3101's route, waits for
 * the lot to show, then sends a connectivity broadcast so the room subscribes. The tests slide the
 * bid control, push messages, tap views, and check texts, toasts and gateway records. leave closes
 * the screens and joins the room's background threads before stopping the server.
 * ShadowThreadSleepClock lets those threads sleep in real time.
 */
package com.taobao.live.ui.activity;

import static com.taobao.auction.ShellScreens.layOut;
import static com.taobao.auction.ShellScreens.open;
import static com.taobao.auction.ShellScreens.text;
import static com.taobao.auction.ShellScreens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ali.user.mobile.login.ui.UserLoginActivity_;
import com.alibaba.apush.socketio.LocalPushServer;
import com.alibaba.fastjson.JSONArray;
import com.taobao.auction.ShellScreens;
import com.taobao.auction.app.AuctionApplication;
import com.taobao.auction.ui.activity.LoginActivity;
import com.taobao.common.util.DigitUtil;
import com.taobao.common.util.UriHandler;
import com.taobao.live.R;
import com.taobao.live.ShadowThreadSleepClock;
import com.taobao.live.ui.view.HSlideLockView;
import com.taobao.login4android.Login;

import gateway.GatewayRule;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(application = AuctionApplication.class, shadows = ShadowThreadSleepClock.class)
public class NewLive4TwoActivityTest {
    @ClassRule
    public static final GatewayRule GATEWAY = new GatewayRule();

    /** the lot on auction in album 3101 (gateway data live.json), on which "bidder" paid the deposit as B0007 */
    private static final String LOT = "530000002";

    private LocalPushServer server;
    private NewLive4TwoActivity room;

    @Before
    public void enterTheRoom() throws Exception {
        // The reset comes before the room opens, so the lots the room loads come from the reset
        // data.
        GatewayRule.reset();
        server = LocalPushServer.start("http://127.0.0.1:6080");
        ShellScreens.logIn("bidder");
        room = open("auction://com.taobao.live/live?albumId=3101", NewLive4TwoActivity.class);
        waitUntil("the lots", () -> text(room, "清 粉彩花鸟瓶") != null);
        // the network is there: the room's push client connects and subscribes to the album
        networkChanged();
        // Tests push to the album topic right after setup, so setup waits until the server has
        // received the room's subscription.
        waitUntil("the subscription", () -> !server.getReceived("subscribeTopicMsg").isEmpty());
    }

    @After
    public void leave() throws Exception {
        ShellScreens.closeAll();
        // the closed room's clock, push-check and compensation threads end after their last round
        // (which may still ask the gateway): they must not reach into the next test's session
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            // The room's threads are matched by type, and the compensation thread by name. Joining
            // a thread that has already ended returns at once, and each join gives up after 10000
            // ms.
            if (t instanceof NewLive4TwoActivity.PushCheckThread || t instanceof NewLive4TwoActivity.TimeThread
                    || "compensation".equals(t.getName())) {
                t.join(10000);
            }
        }
        // The server stops only after the joins, once the room's threads have finished their last
        // round.
        server.stop();
    }

    private void networkChanged() {
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** the lot's page in the pager */
    private View page(String title) {
        // Only pages the pager has already built as children can be found. A page matches on its
        // lots_name text, and a title with no page fails the test.
        ViewGroup pager = room.viewPager;
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (title.contentEquals(((TextView) page.findViewById(R.id.lots_name)).getText())) {
                return page;
            }
        }
        throw new AssertionError("no page for " + title);
    }

    /** slides the lot page's bid panel to its end and lets go, as a user places a bid */
    private void slideToBid() {
        HSlideLockView bid = (HSlideLockView) page("清 粉彩花鸟瓶").findViewById(R.id.item_price_bid);
        // Layout must come first: Bitmap.createBitmap throws for a zero width or height. draw then
        // runs the view's drawing once on a throwaway bitmap of the view's own size.
        layOut(room.getWindow().getDecorView());
        bid.draw(new Canvas(Bitmap.createBitmap(bid.getWidth(), bid.getHeight(), Bitmap.Config.ARGB_8888)));
        // Down, move and up share downTime t, with event times 10 ms apart. Move and up land at x
        // = 30 + width, e.g. 330 for a 300-pixel view, a full width past the down point.
        long t = SystemClock.uptimeMillis();
        bid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 30, 20, 0));
        bid.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 30 + bid.getWidth(), 20, 0));
        bid.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 30 + bid.getWidth(), 20, 0));
        // Advancing virtual time by one second runs the work posted by the release. computeScroll
        // is then called directly, because no real drawing pass runs to call it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        bid.computeScroll();
    }

    /** what the push server sends the album's room */
    private void push(String pushInfo) throws Exception {
        // msgId includes System.nanoTime, so two pushes in one test never share an id. The payload
        // travels as the arg string, and the album_3101 topic matches the album the room
        // subscribed to.
        JSONObject event = new JSONObject().put("app", "paimai").put("topic", "album_3101").put("msgType", "msg")
                .put("msgId", "m" + System.nanoTime()).put("tm", "1").put("arg", pushInfo);
        server.send("apushMsg", new org.json.JSONArray().put(event));
    }

    private String price(long cost) {
        // Expected price texts come from DigitUtil.formatPrice with the room as context, so the
        // assertions follow its format rather than a literal string.
        return DigitUtil.formatPrice(room, cost);
    }

    private String bidListTop() {
        RecyclerView list = (RecyclerView) room.findViewById(R.id.new_bid_list);
        // The list is laid out before reading. The method returns null when the list has no rows,
        // otherwise the msg_text of its first child.
        layOut(list);
        return list.getChildCount() == 0 ? null
                : ((TextView) list.getChildAt(0).findViewById(R.id.msg_text)).getText().toString();
    }

    @Test
    public void aBidAboveTheCurrentPriceIsAcceptedAndReachesTheBidList() throws Exception {
        TextView priceNum = (TextView) page("清 粉彩花鸟瓶").findViewById(R.id.price_num);
        assertEquals(price(250000), priceNum.getText().toString());

        slideToBid();
        waitUntil("the accepted bid", () -> "出价成功".equals(ShadowToast.getTextOfLatestToast()));
        // The lot's record in the gateway's liveLots collection, found by id, must now hold
        // 260000, which is the shown 250000 plus one step of 10000.
        assertEquals(260000, GatewayRule.all("liveLots").stream()
                .map(o -> (com.alibaba.fastjson.JSONObject) o).filter(o -> LOT.equals(o.getString("id")))
                .findFirst().get().getLongValue("price"));

        // the server sends the room the accepted bid: it heads the bid list as the user's own, at
        // the new price (the room may also fetch it as a missed message)
        JSONArray pushes = GatewayRule.all("livePushes");
        // The newest livePushes record is replayed as the push, so the room receives exactly the
        // message the gateway stored for the accepted bid.
        push(pushes.getJSONObject(pushes.size() - 1).toJSONString());
        // 260000 shows as 2,600 in the bid list text, so prices are held in hundredths of the
        // displayed unit.
        waitUntil("the bid in the bid list", () -> "我 出价 ￥2,600".equals(bidListTop())
                && price(260000).equals(priceNum.getText().toString()));
        assertEquals("您的出价领先", ((TextView) page("清 粉彩花鸟瓶").findViewById(R.id.bid_status)).getText().toString());
    }

    @Test
    public void aBidAtTheCurrentPriceIsRefused() throws Exception {
        // another bidder reached 2,600 at the gateway before the room heard of it
        GatewayRule.remove("liveLots", "id", LOT);
        // The replacement record keeps the lot's id and title but sets the price to 260000, while
        // the room still shows 250000. The room's bid of 260000 then only equals the gateway's
        // price.
        GatewayRule.add("liveLots", "{\"id\": \"530000002\", \"albumId\": 3101, \"no\": \"002\", \"title\": \"清 粉彩花鸟瓶\","
                + " \"startPrice\": 200000, \"price\": 260000, \"increment\": 10000, \"status\": 1, \"curWinnerNo\": \"A0031\"}");

        slideToBid();
        waitUntil("the refusal", () -> "出价须高于当前价".equals(ShadowToast.getTextOfLatestToast()));
        // After the refusal, the page still shows the price the room loaded.
        assertEquals(price(250000), ((TextView) page("清 粉彩花鸟瓶").findViewById(R.id.price_num)).getText().toString());
    }

    @Test
    public void aBidFromTheFeedUpdatesTheCurrentPrice() throws Exception {
        // The push's item.p, 300000, becomes the shown price, and curWinnerNo A0031 appears in
        // price_desc. The first txt of bidMsg.list heads the bid list.
        push("{\"id\": 102, \"tp\": 0, \"item\": {\"id\": 530000002, \"sta\": 1, \"p\": 300000, \"np\": 310000, \"sp\": 200000, \"curWinnerNo\": \"A0031\"},"
                + " \"bidMsg\": {\"tp\": 3, \"clrs\": [-1, -5592406], \"list\": [{\"txt\": \"A0031 出价 ￥3,000\", \"clrs\": [-1, -5592406]}]}}");
        final TextView priceNum = (TextView) page("清 粉彩花鸟瓶").findViewById(R.id.price_num);
        waitUntil("the new price", () -> price(300000).equals(priceNum.getText().toString()));
        assertEquals("出价人 A0031", ((TextView) page("清 粉彩花鸟瓶").findViewById(R.id.price_desc)).getText().toString());
        assertEquals("A0031 出价 ￥3,000", bidListTop());
    }

    @Test
    public void theNextLotOnAuctionLeavesTheLotTheUserBrowsesInView() throws Exception {
        // The user browses the first page; the push then makes lot 530000003 the one on auction.
        room.viewPager.setCurrentItem(0);
        shadowOf(Looper.getMainLooper()).idle();
        push("{\"id\": 102, \"tp\": 0, \"item\": {\"id\": 530000003, \"sta\": 1, \"p\": 0, \"np\": 80000, \"sp\": 80000}}");
        waitUntil("the next lot on auction", () -> room.currentItem.id == 530000003L);
        // currentItem follows the push, but the pager must stay on index 0, the page the user
        // chose.
        assertEquals(0, room.viewPager.getCurrentItem());
    }

    @Test
    public void theCounterOpensTheLotsGridWhichTakesThePagerToALot() throws Exception {
        View counter = room.findViewById(R.id.now_all);
        long t = SystemClock.uptimeMillis();
        // The tap is sent as raw down and up events at (5, 5), so the counter's own touch handling
        // runs.
        counter.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        counter.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idle();
        View grid = room.lotsListDialog.getDialog().getWindow().getDecorView();
        layOut(grid);
        // The counter shows position over total, here the second of three lots. After tapping
        // adapter position 2, the pager moves to index 2 and the counter reads 3/3.
        assertEquals("2/3", ((TextView) grid.findViewById(R.id.now_all)).getText().toString());
        assertEquals("已交保证金 1", ((TextView) grid.findViewById(R.id.deposit_text)).getText().toString());
        RecyclerView lots = (RecyclerView) grid.findViewById(R.id.lots_content);
        assertEquals(3, lots.getAdapter().getItemCount());

        lots.findViewHolderForAdapterPosition(2).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, room.viewPager.getCurrentItem());
        assertEquals("3/3", ((TextView) counter).getText().toString());
    }

    @Test
    public void aLotsPictureOpensFullScreenWithItsDetailLink() throws Exception {
        page("清 粉彩花鸟瓶").findViewById(R.id.lots_img).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // ShellScreens.start launches the intent the room started. The browser's urlLst extra must
        // hold exactly the lot's one picture.
        LiveImageBrowserActivity browser = ShellScreens.start(shadowOf(room).getNextStartedActivity(), LiveImageBrowserActivity.class);
        assertEquals(java.util.Arrays.asList("http://img.shopcdn.example/auction/lot2.jpg"),
                browser.getIntent().getStringArrayListExtra("urlLst"));
        browser.findViewById(R.id.to_detail_ll).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent detail = shadowOf(browser).getNextStartedActivity();
        assertNotNull(detail);
        // Only checks that the detail intent's URI contains the lot id, 530000002.
        assertEquals(true, detail.toUri(0).contains("530000002"));
    }

    @Test
    public void loggedOutTheRoomOpensTheLoginPageAndItsLotsAfterLogin() throws Exception {
        ShellScreens.logOut();
        Activity main = ShellScreens.build(Activity.class, null);
        // The route is opened from a plain Activity, so the room's intent comes from the same
        // route handling as in the app.
        UriHandler.openUri(main, "auction://com.taobao.live/live?albumId=3101");
        ActivityController<NewLive4TwoActivity> controller = Robolectric.buildActivity(NewLive4TwoActivity.class,
                ShellScreens.started(main, NewLive4TwoActivity.class));
        shadowOf(controller.get()).setIsTaskRoot(false); // opened over the app's screens
        // The room comes from a controller rather than open, so its lifecycle is driven through
        // the controller, which destroys it at the end.
        final NewLive4TwoActivity asking = controller.setup().get();
        // The login flow is walked by hand: first the LoginActivity the room started, then the
        // next activity the application started, which must be UserLoginActivity_.
        ShellScreens.start(ShellScreens.started(asking, LoginActivity.class), LoginActivity.class);
        ShellScreens.start(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(), UserLoginActivity_.class);

        Login.openSession("bidder");
        // Opening the session is what must make the same room instance load its lots.
        waitUntil("the lots after login", () -> text(asking, "清 粉彩花鸟瓶") != null);
        controller.pause().stop().destroy();
    }

    @Test
    public void theVideoSwitchStartsTheAlbumsLiveVideo() throws Exception {
        room.findViewById(R.id.webcast_switcher).performClick();
        assertNotNull(text(room, "直播视频马上呈现"));
        // Waits until the cast is running and the exception view is gone.
        waitUntil("the running video", () -> room.isCastRunning
                && room.findViewById(R.id.webcast_exception).getVisibility() == View.GONE);
    }

    @Test
    public void theRoomsClockShowsTheTime() throws Exception {
        final TextView time = (TextView) room.findViewById(R.id.time);
        // The clock must show two digits, a colon and two digits, e.g. 09:05.
        waitUntil("the clock", () -> time.getText().toString().matches("\\d\\d:\\d\\d"));
    }

    @Test
    public void aNetworkChangeShowsItsNotice() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) room.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Wifi is reported disconnected and mobile connected, so the broadcast announces a switch
        // to the mobile network.
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        networkChanged();
        assertNotNull(text(room, "正在使用运营商网络"));
        // The notice view is gone two virtual seconds later.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.GONE, room.findViewById(R.id.view_execption).getVisibility());
    }

    @Test
    public void aDeviceWithoutMobileDataShowsItsWifiNotice() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) room.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // A null mobile entry models a device without mobile data, with only wifi connected.
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        networkChanged();
        assertNotNull(text(room, "已切换至wifi网络"));
    }
}
