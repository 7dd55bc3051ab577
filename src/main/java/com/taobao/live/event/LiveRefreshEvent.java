/*
 * Marker event with no fields; receivers act on its type alone.
 */
package com.taobao.live.event;

public class LiveRefreshEvent {
}
