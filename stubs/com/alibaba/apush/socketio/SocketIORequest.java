/*
 * Stand-in for the apush socket.io client's connect request: server address, endpoint, query (which
 * carries the app and its token), resource path and heartbeat times.
 */
package com.alibaba.apush.socketio;

public class SocketIORequest {

    final String uri;
    final String endpoint;
    final String query;
    final String path;
    final int heartbeatTimeout;
    final int heartbeatInterval;

    public SocketIORequest(String uri, String endpoint, String query, String path, int heartbeatTimeout, int heartbeatInterval) {
        this.uri = uri;
        this.endpoint = endpoint;
        this.query = query;
        this.path = path;
        this.heartbeatTimeout = heartbeatTimeout;
        this.heartbeatInterval = heartbeatInterval;
    }
}
