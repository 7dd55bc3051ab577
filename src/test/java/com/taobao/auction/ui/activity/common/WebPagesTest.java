/*
 * Opens the app's H5 screens through their routes and checks the URL each loads, the bar title and
 * the share button. open() routes a link from a plain caller activity with UriHandler and returns
 * the intent it started, which start() then builds with ShellScreens and idles. The web(), bar()
 * and title() helpers read the WebView, the action bar views and the bar title, and the WebView
 * shadow stands in for the page by replaying title, reload, back and link callbacks. Expected
 * remote URLs go through UrlUtil.normalizeUrl because the screens load normalized URLs. All
 * screens are closed after each test.
 */
package com.taobao.auction.ui.activity.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.taobao.auction.R;
import com.taobao.auction.ShellScreens;
import com.taobao.auction.ui.activity.webpages.AlbumActivity;
import com.taobao.auction.ui.activity.webpages.DetailActivity;
import com.taobao.auction.ui.view.webview.LocalWebView;
import com.taobao.common.ui.view.refresh.XRefreshableView;
import com.taobao.common.util.UriHandler;
import com.taobao.share.ui.ShareActivity;

import gateway.GatewayRule;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.util.Map;
import java.util.concurrent.Callable;

import taobao.auction.base.util.UrlUtil;

/**
 * The H5 screens, opened by their routes: the page each loads, its title and its share button.
 */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {
    @ClassRule
    public static final GatewayRule GATEWAY = new GatewayRule();

    /**
     * Route prefix of the common web screens; tests append the screen class name and its query.
     */
    private static final String APP = "auction://com.taobao.auction/ui/activity/common/";

    private static void idle() {
        // Runs everything posted to the main looper, such as a page's first load or the work a
        // callback posts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void closeScreens() {
        ShellScreens.closeAll();
    }

    /** Opens the link as the app's screens do and returns the screen it starts. */
    private static Intent open(String link) {
        // A bare Activity serves only as the caller; the returned intent is the screen UriHandler
        // chose, or null if it started none.
        Activity caller = ShellScreens.build(Activity.class, null);
        UriHandler.openUri(caller, link);
        idle();
        return shadowOf(caller).getNextStartedActivity();
    }

    private static <T extends Activity> T start(Class<T> screen, Intent intent) {
        // ShellScreens.start builds the screen from the routed intent, and idling lets its startup
        // run before the test reads the WebView.
        T activity = ShellScreens.start(intent, screen);
        idle();
        return activity;
    }

    private static void shareShows(final Activity page) throws Exception {
        // The share button is shown by work that finishes later, so waitUntil polls until it is
        // visible instead of checking once.
        ShellScreens.waitUntil("the share button", new Callable<Boolean>() {
            public Boolean call() {
                return bar(page, R.id.action_right).getVisibility() == View.VISIBLE;
            }
        });
    }

    private static WebView web(Activity page) {
        return (WebView) page.findViewById(R.id.simple_webview);
    }

    private static View bar(Activity page, int id) {
        // The action bar views are outside the content layout, so they are looked up from the
        // window's decor view.
        return page.getWindow().getDecorView().findViewById(id);
    }

    private static String title(Activity page) {
        return ((TextView) bar(page, R.id.action_bar_title)).getText().toString();
    }

    @Test
    public void swipeRefreshPageLoadsItsUrlAndSharesUnderThePageTitle() {
        // The page URL is encoded into the swipeUrl parameter, and the screen loads the decoded
        // value after normalizeUrl.
        String url = "https://mp.weixin.qq.com/s/auction-news";
        SwipeRefreshWebViewActivity page = start(SwipeRefreshWebViewActivity.class,
                open(APP + "SwipeRefreshWebViewActivity?swipeUrl=" + Uri.encode(url)));
        WebView web = web(page);
        assertEquals(UrlUtil.normalizeUrl(url), shadowOf(web).getLastLoadedUrl());

        View share = bar(page, R.id.action_right);
        // Share stays hidden until the page reports a title.
        assertEquals(View.GONE, share.getVisibility());
        // Replaying the chrome client's title callback must both set the bar title and reveal the
        // share button.
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, "春季拍卖会");
        idle();
        assertEquals("春季拍卖会", title(page));
        assertEquals(View.VISIBLE, share.getVisibility());
        // The share button starts ShareActivity from the page.
        share.performClick();
        idle();
        assertEquals(ShareActivity.class.getName(),
                shadowOf(page).getNextStartedActivity().getComponent().getClassName());

        // should_share=false inside the page URL keeps share hidden even after a title arrives.
        SwipeRefreshWebViewActivity noShare = start(SwipeRefreshWebViewActivity.class,
                open(APP + "SwipeRefreshWebViewActivity?swipeUrl=" + Uri.encode(url + "?should_share=false")));
        shadowOf(web(noShare)).getWebChromeClient().onReceivedTitle(web(noShare), "春季拍卖会");
        idle();
        assertEquals(View.GONE, bar(noShare, R.id.action_right).getVisibility());
    }

    @Test
    public void pullingRefreshesThePageAndBackGoesBackInIt() throws Exception {
        SwipeRefreshWebViewActivity page = start(SwipeRefreshWebViewActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SwipeRefreshWebViewActivity.class)
                        .putExtra("url", "https://h5.m.shop.example/paimai/v2/home/index.html"));
        final WebView web = web(page);
        ((XRefreshableView) page.findViewById(R.id.my_auction_refresh)).autoRefresh();
        // autoRefresh, called just above, runs the pull-to-refresh path, which must end in exactly
        // one WebView reload; the reload comes later, so waitUntil polls for it.
        ShellScreens.waitUntil("the reload", new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(web).getReloadInvocations() == 1;
            }
        });

        // Back goes back in the WebView history while it can, and only finishes the screen once it
        // cannot.
        shadowOf(web).setCanGoBack(true);
        page.onBackPressed();
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        shadowOf(web).setCanGoBack(false);
        page.onBackPressed();
        assertTrue(page.isFinishing());
    }

    @Test
    public void fixedTitlePageKeepsItsTitle() {
        String url = "https://h5.m.shop.example/app/auction/rule.html";
        FixedTitleWebViewActivity page = start(FixedTitleWebViewActivity.class,
                open(APP + "FixedTitleWebViewActivity?url=" + Uri.encode(url) + "&title=" + Uri.encode("竞拍规则")));
        assertEquals(UrlUtil.normalizeUrl(url), shadowOf(web(page)).getLastLoadedUrl());
        // A title reported by the page is ignored, so the parameter title stays.
        shadowOf(web(page)).getWebChromeClient().onReceivedTitle(web(page), "页面标题");
        idle();
        assertEquals("竞拍规则", title(page));
    }

    @Test
    public void localPageShowsTheAgreementAsset() throws Exception {
        String url = "file:///android_asset/agreement.html";
        LocalWebPageActivity page = start(LocalWebPageActivity.class,
                open(APP + "LocalWebPageActivity?webUrl=" + Uri.encode(url) + "&title=" + Uri.encode("用户协议")));
        // LocalWebView wraps the real WebView, so the shadow is taken from getWebView().
        WebView web = ((LocalWebView) page.findViewById(R.id.simple_webview)).getWebView();
        // A local file URL loads exactly as given, with no normalizeUrl step.
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        assertEquals("用户协议", title(page));
        // Both bundled asset files must exist and hold at least one byte.
        for (String asset : new String[]{"agreement.html", "copyright.html"}) {
            InputStream in = page.getAssets().open(asset);
            assertTrue(asset, in.read() != -1);
            in.close();
        }
    }

    @Test
    public void localPageOpensARemotePageOnEthernetWithNoMobileNetwork() {
        // Wi-Fi off (the shadow's default), Ethernet connected, and no mobile network at all
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setNetworkInfo(ConnectivityManager.TYPE_ETHERNET, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                        ConnectivityManager.TYPE_ETHERNET, 0, true, NetworkInfo.State.CONNECTED));
        // Setting the Ethernet entry does not drop the mobile entry the shadow starts with, so it
        // is removed from the shadow's static network map directly.
        ReflectionHelpers.<Map<Integer, NetworkInfo>>getStaticField(ShadowConnectivityManager.class, "networkTypeToNetworkInfo")
                .remove(ConnectivityManager.TYPE_MOBILE);
        String url = "https://h5.m.shop.example/app/auction/rule.html";
        LocalWebPageActivity page = start(LocalWebPageActivity.class,
                open(APP + "LocalWebPageActivity?webUrl=" + Uri.encode(url) + "&title=" + Uri.encode("竞拍规则")));
        WebView web = ((LocalWebView) page.findViewById(R.id.simple_webview)).getWebView();
        // With only Ethernet connected, the remote URL still loads, normalized like any other
        // remote page.
        assertEquals(UrlUtil.normalizeUrl(url), shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void detailLinkOpensTheV2PageWithTheItemsShare() throws Exception {
        // An old detail.html link is rewritten to detailV2.html with the same query and passed as
        // the url extra.
        Intent route = open("http://h5.m.shop.example/paimai/detail/detail.html?itemId=520000000&type=1");
        assertEquals(UrlUtil.normalizeUrl("http://h5.m.shop.example/paimai/detail/detailV2.html?itemId=520000000&type=1"),
                route.getStringExtra("url"));
        DetailActivity page = start(DetailActivity.class, route);
        // The screen loads the V2 page, possibly with further parameters, hence the contains
        // check.
        assertTrue(shadowOf(web(page)).getLastLoadedUrl().contains("/paimai/detail/detailV2.html"));
        shareShows(page);

        // no type: the item's type decides; a court's item takes the court detail
        DetailActivity court = start(DetailActivity.class,
                open("http://h5.m.shop.example/paimai/detail/detailV2.html?itemId=520000003"));
        shareShows(court);

        // foregiftApply=live together with an albumId routes to the live screen instead of the H5
        // detail.
        Intent live = open("http://h5.m.shop.example/paimai/detail/detailV2.html?itemId=520000003&albumId=3001&foregiftApply=live");
        assertEquals("com.taobao.live.ui.activity.NewLive4TwoActivity", live.getComponent().getClassName());
    }

    @Test
    public void albumLinkOpensTheH5AlbumWithItsShare() throws Exception {
        AlbumActivity page = start(AlbumActivity.class,
                open("http://h5.m.shop.example/paimai/v2/special/special.html?albumId=3001&useh5=true"));
        // With useh5=true the album stays in H5, and the loaded URL carries its albumId.
        assertTrue(shadowOf(web(page)).getLastLoadedUrl().contains("albumId=3001"));
        shareShows(page);
    }

    @Test
    public void linksInsideAPageOpenTheirScreens() {
        SwipeRefreshWebViewActivity page = start(SwipeRefreshWebViewActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SwipeRefreshWebViewActivity.class)
                        .putExtra("url", "https://h5.m.shop.example/paimai/v2/home/index.html"));
        WebView web = web(page);
        // shouldOverrideUrlLoading returns true when the screen handles a link itself; an old
        // detail link inside a page starts DetailActivity rather than loading in place.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web,
                "https://h5.m.shop.example/paimai/detail/detail.html?itemId=520000000&type=1"));
        idle();
        assertEquals(DetailActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }
}
