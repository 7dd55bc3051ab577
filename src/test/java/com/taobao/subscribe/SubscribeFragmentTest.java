/*
 * Walks the subscribe tab of the main screen for a fresh user. The first test searches for an
 * organisation, follows it on its page, and checks that the feed shows it; it then unfollows from
 * the menu and checks that it leaves. The main screen stays alive behind the screens it starts, so
 * its feed is watched for the change without reopening it. The second test follows a
 * recommendation on the empty feed, waits for the reload that shows it as followed, and then taps
 * scan. The gateway store is reset before each test.
 */
package com.taobao.subscribe;

import static com.taobao.auction.ShellScreens.layOut;
import static com.taobao.subscribe.SubscribeScreens.logIn;
import static com.taobao.subscribe.SubscribeScreens.rowOf;
import static com.taobao.subscribe.SubscribeScreens.startNext;
import static com.taobao.subscribe.SubscribeScreens.waitForText;
import static com.taobao.subscribe.SubscribeScreens.waitUntil;
import static com.taobao.subscribe.SubscribeScreens.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.taobao.auction.app.AuctionApplication;
import com.taobao.auction.ui.activity.NewMainActivity;
import com.taobao.qr.activity.QRActivity;
import com.taobao.subscribe.ui.activity.SearchAllActivity;
import com.taobao.subscribe.ui.activity.SellerInfoActivity;

import gateway.GatewayRule;

import org.junit.Before;
import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.concurrent.Callable;

/**
 * Tab 0 of the main screen: the feed of the followed organisations, and following one found by
 * the search it opens.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AuctionApplication.class)
public class SubscribeFragmentTest {
    @ClassRule
    public static final GatewayRule GATEWAY = new GatewayRule();

    @After
    public void closeScreens() {
        SubscribeScreens.closeAll();
    }

    @Before
    public void freshData() throws Exception {
        // Clears the store, so a newly logged-in user follows nothing and the feed starts empty.
        GatewayRule.reset();
    }

    @Test
    public void followingAnOrganisationFoundBySearchPutsItIntoTheFeedAndUnfollowingTakesItOut() throws Exception {
        logIn("newcomer");
        // The intent opens the main screen directly on its subscribe tab.
        NewMainActivity main = SubscribeScreens.start(NewMainActivity.class,
                NewMainActivity.getIntent(RuntimeEnvironment.getApplication(), NewMainActivity.TAB_SUBSCRIBE));
        final View feed = main.getWindow().getDecorView();
        // following nobody: the empty row, and the search bar in place of the title
        waitForText(feed, main.getString(com.taobao.auction.R.string.subscribe_empty_follow));
        assertEquals(View.VISIBLE, feed.findViewById(R.id.search_root).getVisibility());
        assertNull(withText(feed, "东方珠宝"));

        feed.findViewById(R.id.search_root).performClick();
        SearchAllActivity search = startNext(main, SearchAllActivity.class);
        ((EditText) search.findViewById(R.id.search_edit)).setText("东方");
        // Moves the main looper's clock on by 400 ms, so the delayed search posted by the text
        // change runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        rowOf(waitForText(search.getWindow().getDecorView(), "东方珠宝")).performClick();

        final SellerInfoActivity seller = startNext(search, SellerInfoActivity.class);
        final View sellerScreen = seller.getWindow().getDecorView();
        waitForText(sellerScreen, "东方珠宝");
        // The follow goes through the gateway; the followed mark only shows once the reply
        // arrives.
        sellerScreen.findViewById(R.id.follow_button_img).performClick();
        waitUntil("the followed mark", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                layOut(sellerScreen);
                return sellerScreen.findViewById(R.id.followed_button_img).isShown();
            }
        });
        // The feed on the main screen, still open behind the seller page, picks up the new follow.
        waitForText(feed, "东方珠宝");

        sellerScreen.findViewById(R.id.action_menu).performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Unfollowing from the page menu must also remove the organisation from the feed, leaving
        // the search bar shown.
        menu.getContentView().findViewById(R.id.cancle_follow_button).performClick();
        waitUntil("the organisation to leave the feed", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                layOut(feed);
                return withText(feed, "东方珠宝") == null;
            }
        });
        assertEquals(View.VISIBLE, feed.findViewById(R.id.search_root).getVisibility());
    }

    @Test
    public void aRecommendedOrganisationFollowedFromTheEmptyFeedJoinsTheFollowedOnesAndScanOpensTheScanner() throws Exception {
        logIn("starter");
        NewMainActivity main = SubscribeScreens.start(NewMainActivity.class,
                NewMainActivity.getIntent(RuntimeEnvironment.getApplication(), NewMainActivity.TAB_SUBSCRIBE));
        final View feed = main.getWindow().getDecorView();
        final String empty = main.getString(com.taobao.auction.R.string.subscribe_empty_follow);
        waitForText(feed, empty);

        // The recommended rows are already present alongside the empty row, so a plain lookup is
        // used here rather than a wait.
        rowOf(withText(feed, "江南拍卖行")).findViewById(R.id.follow_btn).performClick();
        // the list reloads: the organisation is one of the followed ones (with its update time)
        waitUntil("the organisation among the followed ones", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                layOut(feed);
                View name = withText(feed, "江南拍卖行");
                // A row with a shown follow time marks the organisation as a followed one, not a
                // recommendation.
                return name != null && rowOf(name).findViewById(R.id.follow_time_text).isShown();
            }
        });
        assertNull(withText(feed, empty));
        assertEquals(View.GONE, rowOf(withText(feed, "江南拍卖行")).findViewById(R.id.follow_btn).getVisibility());

        // Scan must start the QR scanner activity from the main screen.
        feed.findViewById(R.id.scan_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        startNext(main, QRActivity.class);
    }
}
