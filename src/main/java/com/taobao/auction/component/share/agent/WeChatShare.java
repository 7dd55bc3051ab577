/*
 * Sends a ShareSource to WeChat as a message, either to a chat session or to the timeline.
 * register must run before any send, because it creates the API object and keeps the context used
 * for the not-installed toast. Both share methods go through sendMessage with a scene and a share
 * type.
 */
package com.taobao.auction.component.share.agent;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.taobao.auction.component.share.ShareSource;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXTextObject;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;


public class WeChatShare {
    private IWXAPI api;
    Context context;
    ShareSource shareSource;

    public WeChatShare(ShareSource shareSource) {
        this.shareSource = shareSource;
    }

    public void register(Context context) {
        this.context = context;
        api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID",true);
        Log.i("wechat register", api.registerApp("YOUR_WECHAT_APP_ID") + ""); // 将该app注册到微信

    }

    /**
     * whereTo is the WeChat scene constant, and shareType picks the URL and, for 5, the title.
     * When WeChat is not installed, only a short toast is shown and nothing is sent.
     */
    public void sendMessage(int whereTo,int shareType){
        if (api.isWXAppInstalled()) {
            WXTextObject wxTextObject = new WXTextObject();
            WXMediaMessage msg = new WXMediaMessage(wxTextObject);
            msg.description = shareSource.getSubject();
            // The message starts with a text object and becomes a webpage object only when the
            // source returns a URL for this type.
            if (shareSource.getShareUrl(shareType) != null) {
                msg.mediaObject = new WXWebpageObject(shareSource.getShareUrl(shareType));
            }
            if (shareSource.getBitmap() != null) {
                msg.setThumbImage(shareSource.getBitmap());
            }
            if (5 == shareType) {
                msg.title = shareSource.getSubject();
            } else {
                msg.title = shareSource.getTitle();
            }
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // The current time in milliseconds tags the request.
            req.transaction = String.valueOf(System.currentTimeMillis());
            req.message = msg;
            req.scene = whereTo;
            Log.i("wechat share", api.sendReq(req) + "");
        } else {
            Toast.makeText(context, "没有安装微信", Toast.LENGTH_SHORT).show();
        }
    }

    public void shareToTimeline() {
        sendMessage(SendMessageToWX.Req.WXSceneTimeline, 5);
    }

    public void shareToSession() {
        sendMessage(SendMessageToWX.Req.WXSceneSession, 4);
    }
}
