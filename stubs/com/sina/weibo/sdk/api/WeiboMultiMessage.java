/*
 * Stand-in for the Weibo SDK's message (outside code, not on Maven Central): text, image and web
 * page parts.
 */
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {
    public TextObject textObject;
    public ImageObject imageObject;
    public BaseMediaObject mediaObject;
}
