/*
 * Holds push connection settings and clamps the heartbeat values whenever they are read: the
 * interval to at least 10, and the timeout to more than twice the interval plus 3.
 */
package com.taobao.auction.model.live2;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class Push implements IMTOPDataObject {

    public String topic;
    public String token;
    public String serverAddress;
    public String serverPort;
    public int heartbeatTimeout = 30;
    public int heartbeatInterval = 10;
    public long loopTime;
    public String appId;
    public String queryString;
    public long msgCursor;

    public int getHeartbeatTimeout() {
        if (heartbeatInterval <= 9) {
            heartbeatInterval = 10; // at least 10
        }
        // timeout must exceed twice the interval plus a margin
        if (heartbeatTimeout <= (heartbeatInterval * 2) + 3) {
            heartbeatTimeout = heartbeatInterval * 2 + 4;
        }
        return heartbeatTimeout;
    }

    /**
     * Both getters write the clamped value back to the field, so later direct reads see it as
     * well.
     */
    public int getHeartbeatInterval() {
        if (heartbeatInterval <= 9) {
            heartbeatInterval = 10;
        }
        return heartbeatInterval;
    }
}
