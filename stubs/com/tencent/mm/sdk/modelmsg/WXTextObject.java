/*
 * Stand-in for the WeChat SDK's text media object (outside code, not on Maven Central).
 */
package com.tencent.mm.sdk.modelmsg;

public class WXTextObject implements WXMediaMessage.IMediaObject {
    public String text;
}
