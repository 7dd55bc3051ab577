/*
 * Stand-in for WindVane's URL filter base of the web view client (outside code); the app's filters
 * decide themselves which URLs they handle.
 */
package android.taobao.windvane.service;

public class WVWebViewClientFilter {
}
