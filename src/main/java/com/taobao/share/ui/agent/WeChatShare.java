/*
 * Sends the ShareSource's content to WeChat as a webpage message, either to a chat or to the
 * timeline. register must run first, because it stores the context and creates the API object that
 * shareMessage uses. The two public shortcuts differ only in the scene and the share type they
 * pass to the source.
 */
package com.taobao.share.ui.agent;

import android.content.Context;
import android.widget.Toast;

import com.taobao.share.ui.ShareSource;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXTextObject;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import taobao.auction.base.util.L;

public class WeChatShare {

  ShareSource shareSource;
  Context context;
  private IWXAPI wxApi;

  public WeChatShare(ShareSource source){
    this.shareSource =source;
  }

  public void register(Context context) {
    this.context = context;
    wxApi = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", true);
    L.log("wechat register", wxApi.registerApp("YOUR_WECHAT_APP_ID") + "");
  }

  public void shareMessage(int scene, int shareType) {
    if (wxApi.isWXAppInstalled()) {
      WXTextObject textObj = new WXTextObject();
      WXMediaMessage msg = new WXMediaMessage(textObj);
      msg.description = shareSource.getShareSubject();

      // The text object set above is replaced by a webpage object only when the source gives a URL
      // for this share type; otherwise the message stays a text object.
      if (shareSource.getShareUrl(shareType) != null) {
        msg.mediaObject = new WXWebpageObject(shareSource.getShareUrl(shareType));
      }

      if (shareSource.getBitmap() != null) {
        msg.setThumbImage(shareSource.getBitmap());
      }

      // Share type 5, which shareToTimeline passes, uses the subject as the title instead of the
      // source's title.
      if (5 == shareType) {
        msg.title = shareSource.getShareSubject();
      } else {
        msg.title = shareSource.getShareTitle();
      }

      SendMessageToWX.Req req = new SendMessageToWX.Req();
      req.transaction = String.valueOf(System.currentTimeMillis());
      req.message = msg;
      req.scene = scene;
      L.log("wechat share", wxApi.sendReq(req) + "");
    } else {
      Toast.makeText(context, "没有安装微信", Toast.LENGTH_SHORT).show();
    }
  }

  public void shareToTimeline() {
    shareMessage(SendMessageToWX.Req.WXSceneTimeline, 5);
  }

  public void shareToSession() {
    shareMessage(SendMessageToWX.Req.WXSceneSession, 4);
  }
}
