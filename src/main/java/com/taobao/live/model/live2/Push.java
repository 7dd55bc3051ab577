/*
 * Push connection settings whose heartbeat values are clamped by their getters.
 */
package com.taobao.live.model.live2;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class Push implements IMTOPDataObject {
    public String appId;
    public String serverAddress;
    public String serverPort;
    public String topic;
    public String token;
    public long loopTime;
    public long msgCursor;
    public String queryString;
    public int heartbeatTimeout = 30;
    public int heartbeatInterval = 10;

    public Push() {
    }

    /**
     * Interval is raised to 10 when it is 9 or less, then timeout is made at least interval*2+4.
     * For example, interval 5 and timeout 20 become 10 and 24, while the defaults 10 and 30 pass
     * unchanged. The getters write the clamped values back into the fields.
     */
    public int getHeartbeatTimeout() {
        if (heartbeatInterval <= 9) {
            heartbeatInterval = 10;
        }

        if (heartbeatTimeout <= (heartbeatInterval * 2 + 3)) {

            heartbeatTimeout = (heartbeatInterval * 2 + 4);
        }

        return heartbeatTimeout;
    }

    public int getHeartbeatInterval() {
        if (heartbeatInterval <= 9) {
            heartbeatInterval = 10;
        }

        return heartbeatInterval;
    }
}
