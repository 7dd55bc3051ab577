/*
 * Keeps a process-wide list of dispatch event listeners and passes each DispatchEvent to them. The
 * copy-on-write list lets listeners be added or removed while an event is being delivered, without
 * locking.
 */
package anet.channel.strategy.dispatch;

import java.util.concurrent.CopyOnWriteArrayList;

class DispatchListenerManager {

    private CopyOnWriteArrayList<IDispatchEventListener> listeners = new CopyOnWriteArrayList<>();

    public static DispatchListenerManager getInstance() {
        return DispatchListenerManager$Singleton.instance;
    }

    public void addListener(IDispatchEventListener listener) {
        listeners.add(listener);
    }

    public void removeListener(IDispatchEventListener listener) {
        listeners.remove(listener);
    }

    /**
     * Listeners run in registration order on the caller's thread; the loop walks a snapshot, so
     * changes made during delivery apply from the next event.
     */
    public void fireEvent(DispatchEvent dispatchEvent) {
        for (IDispatchEventListener listener : listeners) {
            listener.onEvent(dispatchEvent);
        }
    }

}
