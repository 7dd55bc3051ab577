/*
 * Stand-in for the WeChat SDK's message (outside code, not on Maven Central): title, description,
 * thumbnail and the media object (text or web page).
 */
package com.tencent.mm.sdk.modelmsg;

import android.graphics.Bitmap;

public class WXMediaMessage {
    public interface IMediaObject {
    }

    public String title;
    public String description;
    public IMediaObject mediaObject;
    public Bitmap thumbData;

    public WXMediaMessage(IMediaObject mediaObject) {
        this.mediaObject = mediaObject;
    }

    /**
     * Keeps the Bitmap; the SDK keeps JPEG bytes instead.
     */
    public void setThumbImage(Bitmap bitmap) {
        thumbData = bitmap;
    }
}
