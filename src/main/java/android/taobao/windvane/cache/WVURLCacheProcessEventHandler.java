/*
 * Callback for named cache-processing events, optionally with extra arguments.
 */
package android.taobao.windvane.cache;

public interface WVURLCacheProcessEventHandler {
    public void onEvent(String event);
    public void onEventWithArgs(String event, Object... args);
}
