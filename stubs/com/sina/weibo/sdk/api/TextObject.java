/*
 * Stand-in for the Weibo SDK's text object (outside code, not on Maven Central).
 */
package com.sina.weibo.sdk.api;

public class TextObject {
    public String text;
}
