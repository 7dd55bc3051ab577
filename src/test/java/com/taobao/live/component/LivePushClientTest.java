/*
 * Exercises LivePushClient against a local socket push server. connect() builds the client with a
 * query string and push parameters, registers callbacks that record events into one list, and
 * sends a connectivity broadcast that starts the connection. push() delivers an apushMsg event
 * holding one message. The tests then check the query and the subscribe and ack packets the server
 * received, and the order of the recorded events. The server is created in a field initializer, so
 * each test instance gets a fresh server, which tearDown stops.
 */
package com.taobao.live.component;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.alibaba.apush.socketio.LocalPushServer;
import com.taobao.common.component.push.PushClient;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LivePushClientTest {

    private static final String SERVER = "http://127.0.0.1:6080";

    private final Application app = RuntimeEnvironment.getApplication();
    private final LocalPushServer server = LocalPushServer.start(SERVER);
    /**
     * Callbacks append to this list in arrival order, and the assertions compare its toString, so
     * both the wording and the order of entries matter.
     */
    private final List<String> events = new ArrayList<String>();

    @After
    public void tearDown() {
        server.stop();
    }

    /** what the live room does: a client for the album's push parameters, connected on the network broadcast */
    private PushClient connect() {
        // The query is passed through exactly as given; the first test expects the server to see
        // it unchanged, percent escape included.
        final PushClient client = new LivePushClient(app, SERVER, "token=x,paimai,tok%3D1", 30, 10);
        client.setCallbacks(new PushClient.EventCallback() {
            public void onConnected(PushClient c) { }
            public void onDisconnected(PushClient c) { }
            public void onMessage(PushClient c, String message) { events.add("message " + message); }
            public void onTokenInvalid(PushClient c, boolean byAlbum) { events.add("token " + byAlbum); }
            public void onSubscribed(PushClient c) { events.add("subscribed"); }
            public void onUnreadCountRequested(PushClient c) { }
        }, new PushClient.ConnectCallback() {
            // Subscribes to topic album_7 with token tok2 as soon as the connection completes; the
            // server then reports the packet with appTopic paimai_t_album_7.
            public void onConnectCompleted(PushClient c) { events.add("connected"); c.send("paimai", "album_7", "tok2"); }
            public void onReConnect(PushClient c) { events.add("reconnected"); }
            public void onDisConnect(PushClient c) { events.add("disconnected"); }
        });
        networkChanged();
        return client;
    }

    private void networkChanged() {
        app.sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Idling the main looper delivers the broadcast to the client before this helper returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void push(String topic, String msgType, String arg) throws Exception {
        JSONObject event = new JSONObject().put("app", "paimai").put("msgType", msgType).put("msgId", "9").put("tm", "1");
        event.put("topic", topic).put("arg", arg);
        // The event is wrapped in a JSON array, which is the shape the client receives with
        // apushMsg.
        server.send("apushMsg", new JSONArray().put(event));
    }

    @Test
    public void connectsWithTheTokenReceivesTheAlbumsMessagesAndReconnects() throws Exception {
        connect();
        assertEquals("token=x,paimai,tok%3D1", server.getQueries().get(0));
        JSONObject subscription = server.getReceived("subscribeTopicMsg").get(0).getJSONObject(0);
        assertEquals("paimai_t_album_7", subscription.getString("appTopic"));
        assertEquals("tok2", subscription.getString("token"));

        push("album_7", "bid", "{\"tp\":2}");
        // The client acknowledges the message with the same msgId, 9, that push() set.
        assertEquals("9", server.getReceived("ackMsg").get(0).getJSONObject(0).getString("msgId"));

        // After the drop, a new connectivity broadcast brings the client back. The recorded events
        // show disconnected then reconnected, and a tokenExpired push then yields onTokenInvalid
        // with byAlbum true. The server counts two subscriptions in all.
        server.drop();
        networkChanged();
        push("album_7", "tokenExpired", "");

        assertEquals("[connected, message {\"tp\":2}, disconnected, reconnected, token true]", events.toString());
        assertEquals(2, server.getReceived("subscribeTopicMsg").size());
    }

    @Test
    public void aMessageWithoutItsTypeIsDropped() throws Exception {
        connect();
        // This message has no msgType and no msgId, so neither onMessage nor onTokenInvalid fires
        // and the list holds only the connect entry.
        server.send("apushMsg", new JSONArray().put(new JSONObject().put("app", "paimai").put("topic", "album_7").put("arg", "{}")));

        assertEquals("[connected]", events.toString());
    }
}
