/*
 * Stand-in for the WeChat SDK (outside code, not on Maven Central). WeChat is another program on
 * the phone: the stand-in asks the package manager whether it is installed (on this machine it is
 * not, unless a test installs the package), and hands a request to it as an intent carrying the
 * message's fields. WeChat answers through the app's own entry activity, which this app lacks.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXTextObject;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;

public class WXAPIFactory {
    static final String WECHAT_PACKAGE = "com.tencent.mm";

    public static IWXAPI createWXAPI(final Context context, final String appId, boolean checkSignature) {
        return new IWXAPI() {
            private boolean registered;

            @Override
            public boolean registerApp(String id) {
                registered = true;
                return true;
            }

            @Override
            public boolean isWXAppInstalled() {
                try {
                    context.getPackageManager().getPackageInfo(WECHAT_PACKAGE, 0);
                    return true;
                } catch (PackageManager.NameNotFoundException e) {
                    return false;
                }
            }

            @Override
            public boolean sendReq(SendMessageToWX.Req req) {
                // checkSignature is never read here, while the real SDK uses it to check WeChat's
                // package signature before talking to it.
                if (!registered || !isWXAppInstalled() || req.message == null) {
                    return false;
                }
                Intent intent = new Intent(Intent.ACTION_SEND).setPackage(WECHAT_PACKAGE)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        .putExtra("appId", appId)
                        .putExtra("transaction", req.transaction)
                        .putExtra("scene", req.scene)
                        .putExtra("title", req.message.title)
                        .putExtra("description", req.message.description)
                        .putExtra("thumb", req.message.thumbData);
                if (req.message.mediaObject instanceof WXWebpageObject) {
                    intent.putExtra("webpageUrl", ((WXWebpageObject) req.message.mediaObject).webpageUrl);
                } else if (req.message.mediaObject instanceof WXTextObject) {
                    intent.putExtra("text", ((WXTextObject) req.message.mediaObject).text);
                }
                context.startActivity(intent);
                return true;
            }
        };
    }
}
