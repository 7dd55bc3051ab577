/*
 * Drives the WindVane bridge of a SwipeRefreshWebViewActivity page. Each test calls the registered
 * JS interface directly and reads the JavaScript the web view evaluates in reply. call idles once
 * and takes the last evaluated script, which is enough for plugins that answer on the main thread.
 * answerTo keeps waiting until a reply with the call's id appears, for plugins that answer later.
 * Ids are chosen per call, so each reply can be matched to its request.
 */
package com.taobao.auction.ui.view.webview.jsbridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.taobao.windvane.webview.WVWebView;
import android.widget.TextView;

import com.taobao.auction.R;
import com.taobao.auction.ShellScreens;
import com.taobao.auction.ui.activity.common.FixedTitleWebViewActivity;
import com.taobao.auction.ui.activity.common.SwipeRefreshWebViewActivity;
import com.taobao.common.ui.activity.ImageBrowserActivity;
import com.taobao.share.ui.ShareActivity;

import gateway.GatewayRule;

import org.junit.After;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLocationManager;

import java.util.concurrent.Callable;

import taobao.auction.base.env.MtopEnv;

/**
 * A page's bridge calls (WindVane.call in the page: the JS object __windvane__) reach the plugins
 * that JSBridgeEnv registers, and their answers go back to the page (WindVane.onSuccess /
 * onFailure with the call's id).
 */
@RunWith(RobolectricTestRunner.class)
public class JSBridgeEnvTest {
    /**
     * One gateway serves the whole class; the MtopWVPlugin test depends on its canned answers.
     */
    @ClassRule
    public static final GatewayRule GATEWAY = new GatewayRule();

    private SwipeRefreshWebViewActivity page;
    private WVWebView web;
    private WVWebView.JsBridge bridge;

    @Before
    public void openPage() {
        page = ShellScreens.build(SwipeRefreshWebViewActivity.class,
                new Intent().putExtra("url", "https://h5.m.shop.example/paimai/v2/home/index.html"));
        idle();
        web = (WVWebView) page.findViewById(R.id.simple_webview);
        // Fetched from the web view's shadow under BRIDGE_NAME, this is the object the page
        // reaches as __windvane__, so its calls go the same way a page's would.
        bridge = (WVWebView.JsBridge) shadowOf(web).getJavascriptInterface(WVWebView.BRIDGE_NAME);
    }

    @After
    public void closeScreens() {
        ShellScreens.closeAll();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * If the plugin has not answered by the time the looper is idle, the returned script is
     * whatever was evaluated before, possibly an earlier call's reply.
     */
    private String call(String plugin, String action, String params, String id) {
        bridge.call(plugin, action, params, id);
        idle();
        return shadowOf(web).getLastEvaluatedJavascript();
    }

    private String answerTo(final String id, String plugin, String action, String params) throws Exception {
        call(plugin, action, params, id);
        ShellScreens.waitUntil("the answer " + id, new Callable<Boolean>() {
            public Boolean call() {
                String js = shadowOf(web).getLastEvaluatedJavascript();
                // A reply is recognised by ("id", at the start of its arguments; the closing quote
                // keeps id "1" from matching a reply to "10".
                return js != null && js.contains("(\"" + id + "\",");
            }
        });
        return shadowOf(web).getLastEvaluatedJavascript();
    }

    private Intent nextStarted() {
        return shadowOf(page).getNextStartedActivity();
    }

    @Test
    public void auctionApiAndWebAppInterfaceRunTheScreen() {
        // The title sits in the action bar, so it is looked up from the decor view rather than the
        // content.
        TextView title = (TextView) page.getWindow().getDecorView().findViewById(R.id.action_bar_title);
        call("WVAuctionApi", "setTitle", "{\"title\":\"春季拍卖\"}", "1");
        assertEquals("春季拍卖", title.getText().toString());
        call("WebAppInterface", "setCustomPageTitle", "{\"title\":\"拍品清单\"}", "2");
        assertEquals("拍品清单", title.getText().toString());

        // getNativeGps is expected to answer with failure under call id 3.
        assertTrue(call("WVAuctionApi", "getNativeGps", "{}", "3").contains("WindVane.onFailure(\"3\","));

        // pop is expected to finish the page itself.
        call("WebAppInterface", "pop", "{}", "4");
        assertTrue(page.isFinishing());
    }

    @Test
    public void imagePreviewShareAndOpenWindowOpenTheirScreens() {
        call("WVUIImagepreview", "showImagepreview", "{\"images\":[\"http://img.shopcdn.example/1.jpg\",\"http://img.shopcdn.example/2.jpg\"],\"index\":1}", "1");
        Intent images = nextStarted();
        assertEquals(ImageBrowserActivity.class.getName(), images.getComponent().getClassName());

        call("TBSharedModule", "showSharedMenu", "{\"title\":\"专场\",\"subject\":\"起拍价\",\"url\":\"https://h5.m.shop.example/paimai/x.html\",\"bitmapUrl\":\"http://img.shopcdn.example/1.jpg\"}", "2");
        Intent share = nextStarted();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());

        // The inner URL is encoded so its own characters stay inside the url parameter; the opened
        // window then carries it decoded in its url extra.
        call("Base", "openWindow", "{\"url\":\"auction://com.taobao.auction/ui/activity/common/FixedTitleWebViewActivity?url="
                + android.net.Uri.encode("https://h5.m.shop.example/paimai/rule.html") + "&title=规则\"}", "3");
        Intent window = nextStarted();
        assertEquals(FixedTitleWebViewActivity.class.getName(), window.getComponent().getClassName());
        assertEquals("https://h5.m.shop.example/paimai/rule.html", window.getStringExtra("url"));

        assertTrue(call("Base", "isWindVaneSDK", "{}", "4").contains("WindVane.onSuccess(\"4\","));
    }

    @Test
    public void locationAnswersTheFixAndAnErrorForABadParameter() throws Exception {
        // The network provider is enabled with a last known fix, so getLocation can answer with
        // those coordinates.
        ShadowLocationManager locations = shadowOf((LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE));
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(30.25);
        fix.setLongitude(120.17);
        fix.setTime(System.currentTimeMillis());
        locations.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        locations.setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);

        // The parameter names are sent exactly as the plugin reads them, enableHighAcuracy
        // included.
        String answer = answerTo("1", "WVLocation", "getLocation", "{\"enableHighAcuracy\":true,\"address\":true}");
        assertTrue(answer, answer.startsWith("window.WindVane&&WindVane.onSuccess(\"1\","));
        assertTrue(answer, answer.contains("30.25") && answer.contains("120.17"));

        // The same action with only address set is expected to fail, under id 2.
        assertTrue(call("WVLocation", "getLocation", "{\"address\":true}", "2").contains("WindVane.onFailure(\"2\","));
    }

    @Test
    public void mtopPluginSendsThroughTheGatewayWithTheSession() throws Exception {
        String request = "{\"api\":\"mtop.taobao.paimai.getDetail\",\"v\":\"1.0\",\"ecode\":1,\"param\":{\"id\":\"520000000\"}}";
        String answer = answerTo("1", "MtopWVPlugin", "send", request);
        // With no session registered, the gateway's answer carries ERR_SID_INVALID and the plugin
        // reports failure.
        assertTrue(answer, answer.contains("WindVane.onFailure(\"1\",") && answer.contains("ERR_SID_INVALID"));

        // After a session is registered, the same request succeeds and the reply carries the item
        // title from the gateway.
        MtopEnv.mtop.registerSessionInfo("sid-of-buyer", "ecode-of-buyer", "10001");
        answer = answerTo("2", "MtopWVPlugin", "send", request);
        assertTrue(answer, answer.contains("WindVane.onSuccess(\"2\",") && answer.contains("和田玉籽料手镯"));

        // Parameters that are not JSON fail with HY_PARAM_ERR.
        answer = answerTo("3", "MtopWVPlugin", "send", "not a request");
        assertTrue(answer, answer.contains("WindVane.onFailure(\"3\",") && answer.contains("HY_PARAM_ERR"));
    }
}
