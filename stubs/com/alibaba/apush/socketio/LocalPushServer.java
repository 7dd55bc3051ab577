/*
 * Stand-in for the apush server (not rebuilt): an in-process endpoint that a run or a test starts on
 * this machine under the address the app is given (e.g. the live room's push server address from the
 * gateway data). The stand-in SocketIOClient connects to it by that address. It accepts or refuses
 * the handshake (status 200 or 401), keeps what the clients emit (subscriptions, acks), feeds events
 * such as the live room's bid messages to the connected clients, and can drop the links.
 */
package com.alibaba.apush.socketio;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;

public class LocalPushServer {

    private static final Map<String, LocalPushServer> servers = new ConcurrentHashMap<String, LocalPushServer>();

    private final String address;
    private final List<SocketIOClient> clients = new CopyOnWriteArrayList<SocketIOClient>();
    private final List<String> queries = new CopyOnWriteArrayList<String>();
    private final List<Object[]> received = new CopyOnWriteArrayList<Object[]>();
    private volatile int handshakeStatus = 200;

    private LocalPushServer(String address) {
        this.address = address;
    }

    /** starts (or returns) the server at an address such as "http://127.0.0.1:6080" */
    public static LocalPushServer start(String address) {
        LocalPushServer server = servers.get(address);
        if (server == null) {
            server = new LocalPushServer(address);
            servers.put(address, server);
        }
        return server;
    }

    static LocalPushServer find(String address) {
        return address == null ? null : servers.get(address);
    }

    /** drops every link and stops answering at the address */
    public void stop() {
        servers.remove(address);
        drop();
    }

    /** drops every link, as a lost network does; the clients may reconnect */
    public void drop() {
        for (SocketIOClient client : clients) {
            clients.remove(client);
            client.lost();
        }
    }

    /** 200 accepts new handshakes, 401 refuses them as an expired token */
    public void setHandshakeStatus(int status) {
        handshakeStatus = status;
    }

    int handshake(SocketIOClient client, String query) {
        if (handshakeStatus == 200) {
            queries.add(query);
            clients.add(client);
        }
        return handshakeStatus;
    }

    void leave(SocketIOClient client) {
        clients.remove(client);
    }

    void received(SocketIOClient client, String event, JSONArray arguments) {
        received.add(new Object[]{event, arguments});
    }

    /** sends an event to every connected client */
    public void send(String event, JSONArray arguments) {
        for (SocketIOClient client : clients) {
            client.deliver(event, arguments);
        }
    }

    public int getClientCount() {
        return clients.size();
    }

    /** the query strings of the accepted handshakes, in order */
    public List<String> getQueries() {
        return queries;
    }

    /** the arguments of each event of that name that the clients emitted, in order */
    public List<JSONArray> getReceived(String event) {
        List<JSONArray> result = new ArrayList<JSONArray>();
        for (Object[] entry : received) {
            if (event.equals(entry[0])) {
                result.add((JSONArray) entry[1]);
            }
        }
        return result;
    }
}
