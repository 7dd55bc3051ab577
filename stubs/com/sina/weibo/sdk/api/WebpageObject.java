/*
 * Stand-in for the Weibo SDK's web page object (outside code, not on Maven Central).
 */
package com.sina.weibo.sdk.api;

public class WebpageObject extends BaseMediaObject {
}
