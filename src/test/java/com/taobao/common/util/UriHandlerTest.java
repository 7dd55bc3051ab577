/*
 * Checks how UriHandler routes links. Hosts on the built-in or switch-fed white list open in
 * SwipeRefreshWebViewActivity. Image lists go to ImageBrowserActivity. Unknown links and plain
 * text go to QrHistorySafeActivity with content type 1 or 0. open builds a bare caller activity,
 * routes the link, idles, and returns the intent that caller started.
 */
package com.taobao.common.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.taobao.android.gemini.Gemini;
import com.taobao.android.gemini.GeminiType;
import com.taobao.auction.R;
import com.taobao.auction.ShellScreens;
import com.taobao.auction.ui.activity.QrHistorySafeActivity;
import com.taobao.auction.ui.activity.common.SwipeRefreshWebViewActivity;
import com.taobao.common.ui.activity.ImageBrowserActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

/**
 * The router's web rules as UriHandler applies them: white-listed hosts open in the web page, and
 * links that cannot be opened go to the safe page, which copies or warns before opening.
 */
@RunWith(RobolectricTestRunner.class)
public class UriHandlerTest {

    @After
    public void closeScreens() {
        ShellScreens.closeAll();
    }

    /**
     * The intent is read from the caller's shadow, so it is null if the handler started nothing
     * from that activity.
     */
    private static Intent open(String link) {
        Activity caller = ShellScreens.build(Activity.class, null);
        UriHandler.openUri(caller, link);
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(caller).getNextStartedActivity();
    }

    @Test
    public void whiteListedHostsOpenInTheWebPage() {
        String cashier = "https://mclient.alipay.com/cashier/mobilepay.htm?alipay_exterface_invoke_assign_target=invoke_abc";
        Intent page = open(cashier);
        assertEquals(SwipeRefreshWebViewActivity.class.getName(), page.getComponent().getClassName());
        // A white-listed link is passed on unchanged, query included.
        assertEquals(cashier, page.getStringExtra("url"));

        Intent gateway = open("https://gateway.auction-shop.example/pay/result.html?id=1");
        assertEquals(SwipeRefreshWebViewActivity.class.getName(), gateway.getComponent().getClassName());

        // hosts added by the remote switch host_white
        Gemini.getInstance().saveVariables2Local("{\"result\":[{\"switchItems\":[{\"itemName\":\"host_white\","
                + "\"itemValue\":\"partner.example;;pages.partner.example\"}]}]}", "test", GeminiType.Switch, false,
                RuntimeEnvironment.getApplication());
        // The host_white value lists hosts separated by ";;"; the finally block writes an empty
        // config so the added hosts never reach later tests, even when an assertion fails.
        try {
            Intent partner = open("https://pages.partner.example/event.html");
            assertEquals(SwipeRefreshWebViewActivity.class.getName(), partner.getComponent().getClassName());
            assertEquals("https://pages.partner.example/event.html", partner.getStringExtra("url"));
        } finally {
            Gemini.getInstance().saveVariables2Local("{}", "test", GeminiType.Switch, false, RuntimeEnvironment.getApplication());
        }
    }

    @Test
    public void theImageBrowserGetsEveryImageOfTheList() {
        Activity caller = ShellScreens.build(Activity.class, null);
        // The first URL keeps its own query; the list must arrive unchanged and in order under
        // URL_LST.
        List<String> urls = Arrays.asList("http://cdn.example/a.jpg?w=100&h=100", "http://cdn.example/b.jpg");
        // The arguments are the caller, the list, position 1 and false.
        UriHandler.openImageBrowser(caller, urls, 1, false);
        shadowOf(Looper.getMainLooper()).idle();
        Intent browser = shadowOf(caller).getNextStartedActivity();
        assertEquals(ImageBrowserActivity.class.getName(), browser.getComponent().getClassName());
        assertEquals(urls, browser.getStringArrayListExtra(ImageBrowserActivity.URL_LST));
    }

    @Test
    public void theImageBrowserLinkWithoutAPositionOpensAtTheFirstImage() {
        Intent browser = open("auction://com.taobao.common/ImageBrowserActivity?images="
                + Uri.encode("[\"http://cdn.example/a.jpg\",\"http://cdn.example/b.jpg\"]"));
        assertEquals(ImageBrowserActivity.class.getName(), browser.getComponent().getClassName());
        // The default of -1 tells a missing extra apart from an explicit 0, so the check proves
        // the handler put 0 there itself.
        assertEquals(0, browser.getIntExtra(ImageBrowserActivity.POSITION, -1));
    }

    @Test
    public void anUnknownHostIsShownWithAWarningThenOpened() {
        String link = "http://pages.unknown-site.example/a.html?x=1";
        Intent safe = open(link);
        assertEquals(QrHistorySafeActivity.class.getName(), safe.getComponent().getClassName());
        // Content type 1 marks a link; CONTENT_ID carries it unchanged.
        assertEquals(1, safe.getIntExtra(QrHistorySafeActivity.CONTENT_TYPE, -1));
        assertEquals(link, safe.getStringExtra(QrHistorySafeActivity.CONTENT_ID));

        QrHistorySafeActivity page = ShellScreens.start(safe, QrHistorySafeActivity.class);
        // The event button on a link opens it in the web page under the URL extra.
        page.findViewById(R.id.event_button).performClick();
        Intent opened = shadowOf(page).getNextStartedActivity();
        assertEquals(SwipeRefreshWebViewActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(link, opened.getStringExtra(SwipeRefreshWebViewActivity.URL));
    }

    @Test
    public void textThatIsNoLinkIsShownForCopying() {
        Intent safe = open("拍卖会 2016");
        assertEquals(QrHistorySafeActivity.class.getName(), safe.getComponent().getClassName());
        // Content type 0 marks plain text, and there the same button copies instead of opening.
        assertEquals(0, safe.getIntExtra(QrHistorySafeActivity.CONTENT_TYPE, -1));

        QrHistorySafeActivity page = ShellScreens.start(safe, QrHistorySafeActivity.class);
        page.findViewById(R.id.event_button).performClick();
        ClipboardManager clipboard = (ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("拍卖会 2016", clipboard.getText().toString());
    }
}
