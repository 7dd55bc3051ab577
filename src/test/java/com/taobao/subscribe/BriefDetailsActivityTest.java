/*
 * Checks that tapping a lot in an album feed on a seller's page opens the brief-details pager on
 * that lot. The viewer logs in, and the seller page opens on tab 1 by its route. The test then
 * waits until the feed's grid has laid out its three lots, taps the second one, and takes the
 * BriefDetailsActivity the seller screen starts. Data comes from the gateway class rule.
 */
package com.taobao.subscribe;

import static com.taobao.auction.ShellScreens.layOut;
import static com.taobao.subscribe.SubscribeScreens.logIn;
import static com.taobao.subscribe.SubscribeScreens.open;
import static com.taobao.subscribe.SubscribeScreens.startNext;
import static com.taobao.subscribe.SubscribeScreens.waitForText;
import static com.taobao.subscribe.SubscribeScreens.waitUntil;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.taobao.auction.app.AuctionApplication;
import com.taobao.subscribe.ui.activity.BriefDetailsActivity;
import com.taobao.subscribe.ui.activity.SellerInfoActivity;
import com.taobao.subscribe.ui.view.ViewPager;

import gateway.GatewayRule;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.Callable;

/**
 * A feed's lots in the pager, opened from a lot of the feed on the seller's page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AuctionApplication.class)
public class BriefDetailsActivityTest {
    @ClassRule
    public static final GatewayRule GATEWAY = new GatewayRule();

    @After
    public void closeScreens() {
        // Closes every screen the test opened, so none leak into the next test.
        SubscribeScreens.closeAll();
    }

    @Test
    public void aLotOfAnAlbumFeedOpensThePagerOnThatLotAmongTheAlbumsLots() throws Exception {
        logIn("viewer");
        SellerInfoActivity seller = open("auction://com.taobao.subscribe/sellerInfo?sellerId=1001&type=SELLER&tab=1",
                SellerInfoActivity.class);
        final View screen = seller.getWindow().getDecorView();
        View feed = SubscribeScreens.rowOf(waitForText(screen, "秋季书画专场"));
        final View grid = feed.findViewById(R.id.recycle_items);
        // The grid only gets children after layout, so each poll lays the screen out again before
        // counting; the wait ends at exactly three lots.
        waitUntil("the album's lots", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                layOut(screen);
                return ((android.widget.GridView) grid).getChildCount() == 3;
            }
        });
        // the page is blurred behind the lots: its drawing cache needs a screen-sized page
        SubscribeScreens.layOutOnDisplay(screen);
        ((android.widget.GridView) grid).getChildAt(1).findViewById(R.id.img_rl).performClick();

        // Picks up the BriefDetailsActivity that the seller screen started from the tap.
        final BriefDetailsActivity lots = startNext(seller, BriefDetailsActivity.class);
        final ViewPager pager = (ViewPager) lots.findViewById(R.id.brief_details_viewpager);
        waitForText(lots.getWindow().getDecorView(), "名家山水画立轴");
        assertEquals(3, pager.getAdapter().getCount());
        // The pager's item is zero-based while the labels are one-based: item 1 of 3 reads "2" and
        // "3".
        assertEquals(1, pager.getCurrentItem());
        assertEquals("3", ((TextView) lots.findViewById(R.id.brief_details_page_count)).getText().toString());
        assertEquals("2", ((TextView) lots.findViewById(R.id.brief_details_current_page)).getText().toString());
    }
}
