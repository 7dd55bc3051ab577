/*
 * Mutable live-room state, shared through one static instance in RouterConfigManager; timeStamp
 * starts at -1.
 */
package com.taobao.common.config;

public class LiveConfig {
    public boolean enabled;
    public long timeStamp = -1;
    /** a deposit payment was started from the live room, so its detail page leads back there */
    public boolean fromLive;
    /** the live room's album */
    public long albumId;
    /** the live room is open */
    public boolean inLive;
}
