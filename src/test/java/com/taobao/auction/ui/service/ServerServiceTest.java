/*
 * Tests of ServerService, which listens on loopback port 48577. Each test creates the service,
 * writes a raw GET /page?url= line over a socket, and polls the application's started activities
 * with nextStarted. The second test also checks that the port is free once the service is
 * destroyed, then follows the view intent through OutUrlDealActivity to the screen it finally
 * opens.
 */
package com.taobao.auction.ui.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;

import com.taobao.auction.ShellScreens;
import com.taobao.auction.ui.activity.OutUrlDealActivity;
import com.taobao.auction.ui.activity.common.FixedTitleWebViewActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The local link server: a browser's GET /page?url= on the loopback port opens the linked screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerServiceTest {

    private static Intent nextStarted(long timeoutMs) throws Exception {
        // Polls every 20 ms until the deadline, idling the main looper each time; it returns null
        // on timeout, and a timeout of 0 checks only once.
        long end = System.currentTimeMillis() + timeoutMs;
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) == null
                && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return intent;
    }

    /** a browser's GET /page?url= to the running server, the socket's output closed once sent */
    private static Socket get(String url) throws Exception {
        Socket socket = null;
        // Retries while the server is still binding; the 102nd refused attempt, about 2 s in,
        // rethrows.
        for (int i = 0; socket == null; i++) {
            try {
                socket = new Socket(InetAddress.getByName("127.0.0.1"), 48577);
            } catch (java.net.ConnectException e) {
                if (i > 100) {
                    throw e;
                }
                Thread.sleep(20);
            }
        }
        // The URL is written as given, so any part that needs encoding must already be encoded by
        // the caller.
        socket.getOutputStream().write(("GET /page?url=" + url + " HTTP/1.1\r\n\r\n").getBytes("UTF-8"));
        // Closing the output tells the server the request is complete.
        socket.shutdownOutput();
        return socket;
    }

    @Test
    public void aLinkOtherThanTheAppsOwnOpensNothing() throws Exception {
        ServiceController<ServerService> service = Robolectric.buildService(ServerService.class).create();
        String link = "auction://com.taobao.auction/ui/activity/common/FixedTitleWebViewActivity?title=rule";
        Socket web = get("https://h5.m.shop.example/app/auction/rule.html");
        // The web link is sent first, so its handling ends before the app link is served.
        Socket app = get(link);
        // the server answers one request at a time: once the app's link is opened, the web link was handled
        List<String> opened = new ArrayList<>();
        for (Intent view; !opened.contains(link) && (view = nextStarted(5000)) != null; ) {
            opened.add(view.getDataString());
        }
        // A timeout of 0 collects anything already started, without waiting.
        for (Intent view; (view = nextStarted(0)) != null; ) {
            opened.add(view.getDataString());
        }
        web.close();
        app.close();
        service.destroy();
        // Only the app's own link may have opened a screen.
        assertEquals(Collections.singletonList(link), opened);
    }

    @After
    public void closeScreens() {
        ShellScreens.closeAll();
    }

    @Test
    public void aGetOnThePageUrlOpensTheLinkedScreen() throws Exception {
        ServiceController<ServerService> service = Robolectric.buildService(ServerService.class).create();
        String link = "auction://com.taobao.auction/ui/activity/common/FixedTitleWebViewActivity?url="
                + Uri.encode("https://h5.m.shop.example/app/auction/rule.html") + "&title=rule";
        Socket socket = get(link);

        Intent view = nextStarted(5000);
        socket.close();
        // stopped, the server frees the port at once
        service.destroy();
        // This bind throws if the service still holds the port.
        new ServerSocket(48577, 50, InetAddress.getByName("127.0.0.1")).close();
        assertNotNull(view);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(link, view.getDataString());

        // Resolved against the manifest, so the link must reach OutUrlDealActivity.
        ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(view, 0);
        assertEquals(OutUrlDealActivity.class.getName(), target.activityInfo.name);
        ShellScreens.build(OutUrlDealActivity.class, new Intent(view).setClass(RuntimeEnvironment.getApplication(),
                OutUrlDealActivity.class));
        Intent screen;
        // Skips screens started along the way until FixedTitleWebViewActivity; a 1 s timeout with
        // nothing started fails the test.
        do {
            screen = nextStarted(1000);
            assertNotNull(screen);
        } while (!FixedTitleWebViewActivity.class.getName().equals(screen.getComponent().getClassName()));
        assertEquals("rule", screen.getStringExtra("title"));
    }
}
