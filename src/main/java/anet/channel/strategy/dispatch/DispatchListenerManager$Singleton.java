/*
 * Holds the single DispatchListenerManager, created when this holder class is first loaded.
 */
package anet.channel.strategy.dispatch;

 class DispatchListenerManager$Singleton {
    static DispatchListenerManager instance;

    static {
        instance = new DispatchListenerManager();
    }

    private DispatchListenerManager$Singleton() {
    }
}
