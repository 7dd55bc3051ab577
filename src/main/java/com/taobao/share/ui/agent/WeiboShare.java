/*
 * Shares a ShareSource to Weibo after an authorization step. authorize must be called first: it
 * builds the SDK objects and starts client SSO when the Weibo app is installed, or web
 * authorization otherwise, and records the chosen route in mShareType. The AuthListener callbacks
 * set the two auth flags, and a successful completion calls share itself, which sends a message
 * combining a webpage, text and image. The activity must forward its results to onActivityResult
 * so the SSO handler can finish.
 */
package com.taobao.share.ui.agent;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;

import com.sina.weibo.sdk.api.BaseMediaObject;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.utils.Utility;
import com.taobao.mobile.share.AccessTokenKeeper;
import com.taobao.share.ui.ShareSource;

import taobao.auction.base.util.L;

public class WeiboShare {


  private static final String TAG = "WeiboShare";
  ShareSource mSource;

  /**
   * These are the routes chosen in authorize: SHARE_CLIENT sends through the installed Weibo app,
   * and SHARE_ALL_IN_ONE sends with an AuthInfo and a stored token.
   */
  public static final int SHARE_CLIENT = 1;
  public static final int SHARE_ALL_IN_ONE = 2;

  Activity mActivity;

  IWeiboShareAPI mWeiboShareAPI;
  SsoHandler mSsoHandler;
  AuthInfo mAuthInfo;
  int mShareType;
  int mSupportApiLevel;
  boolean mAuthComplete;
  boolean mAuthSuccess;

  public WeiboShare(ShareSource source) {
    this.mSource = source;
  }

  public void authorize(Activity activity) {
    mActivity = activity;
    mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(mActivity, "YOUR_WEIBO_APP_KEY");
    boolean isInstalledApp = mWeiboShareAPI.isWeiboAppInstalled();
    mSupportApiLevel = mWeiboShareAPI.getWeiboAppSupportAPI();
    mAuthInfo = new AuthInfo(mActivity, "YOUR_WEIBO_APP_KEY", "http://share.example", null);
    mSsoHandler = new SsoHandler(mActivity, mAuthInfo);

    if (isInstalledApp) {
      mShareType = SHARE_CLIENT;
      authorizeClientSso();
    } else {
      mShareType = SHARE_ALL_IN_ONE;
      authorizeWeb();
    }
  }

  public boolean isAuthorized() {
    return mAuthSuccess;
  }

  private void authorizeClientSso() {
    mSsoHandler.authorizeClientSso(new AuthListener());
  }

  private void authorizeWeb() {
    mSsoHandler.authorizeWeb(new AuthListener());
  }


  /**
   * Does nothing until authorization has finished successfully; AuthListener calls it again once
   * that happens, so an early call is a harmless no-op.
   */
  public void share() {
    if (mAuthComplete && mAuthSuccess) {
      sendMessage();
    }
  }

  private void sendMessage() {
    WeiboMultiMessage message = new WeiboMultiMessage();
    message.mediaObject = getWebpageObj();
    message.textObject = getTextObj();
    message.imageObject = getImageObj();

    SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
    request.transaction = String.valueOf(System.currentTimeMillis());
    request.multiMessage = message;

    if (mShareType == SHARE_CLIENT) {
      mWeiboShareAPI.sendRequest(mActivity, request);
    } else if (mShareType == SHARE_ALL_IN_ONE) {
      // The web route builds a second AuthInfo with a scope list and reuses any stored access
      // token; if none is stored, the token stays an empty string.
      AuthInfo authInfo = new AuthInfo(mActivity, "YOUR_WEIBO_APP_KEY", "http://share.example",
          "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
      Oauth2AccessToken accessToken = AccessTokenKeeper.readAccessToken(mActivity.getApplicationContext());
      String token = "";
      if (accessToken != null) {
        token = accessToken.getToken();
      }
      mWeiboShareAPI.sendRequest(mActivity, request, authInfo, token, new WeiboAuthListener() {

        @Override
        public void onWeiboException(WeiboException arg0) {
        }

        @Override
        public void onComplete(Bundle bundle) {
          // A token returned by this request is saved so the next web share can reuse it.
          Oauth2AccessToken newToken = Oauth2AccessToken.parseAccessToken(bundle);
          AccessTokenKeeper.writeAccessToken(mActivity.getApplicationContext(), newToken);
        }

        @Override
        public void onCancel() {
        }
      });
    }
  }


  private BaseMediaObject getWebpageObj() {
    WebpageObject mediaObject = new WebpageObject();
    mediaObject.actionUrl = mSource.getShareUrl(6);
    mediaObject.identify = Utility.generateGUID();
    mediaObject.title = mSource.getShareTitle();
    mediaObject.description = mSource.getShareSubject();

    Bitmap bitmap = mSource.getBitmap();
    if (bitmap != null) {
      mediaObject.setThumbImage(bitmap);
    }
    return mediaObject;
  }

  private ImageObject getImageObj() {
    ImageObject imageObject = new ImageObject();
    imageObject.setImageObject(mSource.getBitmap());
    return imageObject;
  }


  private TextObject getTextObj() {
    TextObject textObject = new TextObject();
    // The default text is the subject plus a trailing space, and it is kept whenever the title or
    // subject is empty.
    textObject.text = mSource.getShareSubject() + " ";
    if (TextUtils.isEmpty(mSource.getShareTitle()) ||
        TextUtils.isEmpty(mSource.getShareSubject())) {
      return textObject;
    }

    // title and subject together are limited to 140 characters
    int titleLength = mSource.getShareTitle().length();
    int contentLength = mSource.getShareSubject().length();
    // For example, a 20-character title with a 130-character subject totals 150, which is 10 over
    // the limit, so the subject is cut to its first 120 characters and followed by "..."; a title
    // of 140 or more leaves only "..." because of Math.max.
    if (titleLength + contentLength - 140 > 0) {
      textObject.text = mSource.getShareSubject().substring(0, Math.max(0, 140 - titleLength)) + "...";
    }
    return textObject;

  }

  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    L.log("WeiboShare", "auth on activity result");
    // mSsoHandler is null until authorize has run, so results that arrive before that are ignored.
    if (mSsoHandler != null) {
      mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
    }
  }

  class AuthListener implements WeiboAuthListener {

    @Override
    public void onComplete(Bundle bundle) {
      mAuthComplete = true;
      // Completion alone does not mark success; the result of registering the app with the share
      // API sets mAuthSuccess, and only a true result triggers share.
      mAuthSuccess = mWeiboShareAPI.registerApp();
      L.log("WeiboShare", "auth complete:" + mAuthComplete + ",auth success:" + mAuthSuccess);
      if (mAuthSuccess) {
        share();
      }
    }

    @Override
    public void onWeiboException(WeiboException e) {
      // An error or a cancel still marks the flow complete with failure, so share stays a no-op
      // until authorize is run again.
      mAuthComplete = true;
      mAuthSuccess = false;
      L.log("WeiboShare", "auth exception");

    }

    @Override
    public void onCancel() {
      mAuthComplete = true;
      mAuthSuccess = false;
      L.log("WeiboShare", "auth cancel");
    }
  }


}
