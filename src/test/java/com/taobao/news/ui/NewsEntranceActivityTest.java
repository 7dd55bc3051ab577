/*
 * Drives the news list screen through the shell helpers against the stubbed gateway. A logged-in
 * collector opens the screen by its route, and the test waits for the first page to arrive. It
 * then keeps scrolling the list's RecyclerView to its last row until the end-of-list marker
 * appears. The after-hook closes every screen, so the next test starts with none open.
 */
package com.taobao.news.ui;

import static com.taobao.auction.ShellScreens.text;
import static com.taobao.auction.ShellScreens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.taobao.auction.ShellScreens;
import com.taobao.auction.app.AuctionApplication;
import com.taobao.common.model.clientConfigs.ClientConfigsManager;
import com.taobao.common.ui.view.PMListView;
import com.taobao.news.R;

import gateway.GatewayRule;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The news list of the route: the banners above the newest news, and the next pages as the list is
 * scrolled to its end (news.json: 23 news, ten a page).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AuctionApplication.class)
public class NewsEntranceActivityTest {
    /**
     * One gateway stub serves every test in the class, because a class rule wraps the whole class
     * run rather than each test.
     */
    @ClassRule
    public static final GatewayRule GATEWAY = new GatewayRule();

    @After
    public void closeScreens() {
        ShellScreens.closeAll();
    }

    @Test
    public void theListShowsTheBannersAndPagesToTheLastNews() throws Exception {
        ShellScreens.logIn(ShellScreens.COLLECTOR);
        NewsEntranceActivity news = ShellScreens.open("auction://com.taobao.news/ui/NewsEntranceActivity", NewsEntranceActivity.class);
        // The PMListView wraps a RecyclerView, and scrolling is done on that inner view.
        RecyclerView rows = ((PMListView) news.findViewById(android.R.id.list)).getRecyclerView();

        waitUntil("the first page", () -> text(news, "本周珠宝专场预告") != null);
        assertEquals(View.VISIBLE, news.findViewById(R.id.news_banner).getVisibility());
        assertNotNull(text(news, "司法拍卖成交额再创新高"));
        // A news item that only arrives with a later page is still absent, which shows the first
        // load stopped at a page boundary.
        assertNull(text(news, "拍卖成交后如何付款"));

        waitUntil("the last page", () -> {
            // Scrolling to the current last row is what asks for the next page. Repeating it
            // inside the wait loads page after page until the marker shows; 23 news at ten a page
            // is three pages.
            rows.scrollToPosition(rows.getAdapter().getItemCount() - 1);
            return text(news, "没有更多") != null;
        });
        assertNotNull(text(news, "拍卖成交后如何付款"));
    }

    @Test
    public void theNewsLinkOpensTheNewsList() {
        // There is no assertion here: the test passes as long as opening the share-jump link with
        // the news page filter as NewsEntranceActivity throws nothing.
        ShellScreens.open(ClientConfigsManager.getShareJumpUrl() + "?pageFilter=news", NewsEntranceActivity.class);
    }
}
