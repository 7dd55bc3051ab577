/*
 * Supplies the scheduling intervals and timeouts for message handling, each picked from one of two
 * fixed values by the fast-mode flag set at construction. The random interval comes from a
 * hash-based value seeded by the stored string.
 */
package org.android.agoo.message;

import org.android.agoo.util.MurmurHashUtil;

class MessageTime {
    private boolean fastMode;
    private String seed;

    MessageTime(boolean who, String what) {
        this.fastMode = false;
        this.fastMode = who;
        this.seed = what;
    }

    long getHeartbeatInterval() {
        return this.fastMode ? 20000 : 300000;
    }

    long getRetryInterval() {
        return this.fastMode ? 20000 : 120000;
    }

    long getBackoffInterval() {
        return this.fastMode ? 1000 : 2000;
    }

    long getRandomInterval() {
        return this.fastMode ? getRandomDelay(5000) : getRandomDelay(3000);
    }

    /**
     * The hashed value is raised to a floor of 2000, so the result is never below 2000; for
     * example, a hash result of 1500 returns 2000.
     */
    long getRandomDelay(long maxDelay) {
        long delay = MurmurHashUtil.getRandom(maxDelay, this.seed);
        return delay > 2000 ? delay : 2000;
    }

    public long getTimeoutInterval() {
        return this.fastMode ? 5000 : 40000;
    }

    long getReconnectInterval() {
        return this.fastMode ? 10000 : 20000;
    }

    long getSyncInterval() {
        return this.fastMode ? 600000 : 3600000;
    }

    long getKeepAliveInterval() {
        return this.fastMode ? 30000 : 60000;
    }
}
