/*
 * Stand-in for anet's session centre (the long-link sessions to the gateway are not opened here):
 * it keeps whether the app is in the foreground, which the app reports from its activity lifecycle,
 * and takes the heartbeat alarm's ping, which has no open session to ping.
 */
package anet.channel;

public class SessionCenter {

    private static final SessionCenter instance = new SessionCenter();

    private volatile boolean background = true;

    private SessionCenter() {
    }

    public static SessionCenter getInstance() {
        return instance;
    }

    public void enterForeground() {
        background = false;
    }

    public void enterBackground() {
        background = true;
    }

    public void onPing() {
    }
}
