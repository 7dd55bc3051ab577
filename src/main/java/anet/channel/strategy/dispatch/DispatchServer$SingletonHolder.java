/*
 * Holds the single DispatchServer, created when this holder is loaded.
 */
package anet.channel.strategy.dispatch;

 class DispatchServer$SingletonHolder {
    static DispatchServer instance;

    static {
        instance = new DispatchServer();
    }

    private DispatchServer$SingletonHolder() {
    }
}
