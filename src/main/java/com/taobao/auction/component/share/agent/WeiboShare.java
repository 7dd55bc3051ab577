/*
 * Shares a ShareSource to Weibo after an authorization step. authorize picks the path: with the
 * Weibo app installed it uses client SSO and later sends through the app, otherwise it uses web
 * authorization and the all-in-one request. AuthListener records whether authorization finished
 * and whether app registration succeeded, and on success it calls share. share sends one message
 * combining webpage, text and image objects. On the SSO path the host activity must forward
 * onActivityResult so the listener runs.
 */
package com.taobao.auction.component.share.agent;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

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
import com.taobao.auction.component.share.ShareSource;
import com.taobao.mobile.share.AccessTokenKeeper;

import nyanpassu.toolkit.log.Log;


public class WeiboShare {

    private static final String TAG = "WeiboShare";

    Activity mActivity;
    ShareSource mSource;
    IWeiboShareAPI mWeiboShareAPI;
    int mSupportApiLevel;

    SsoHandler mSsoHandler;
    AuthInfo mAuthInfo;

    public static final int SHARE_CLIENT = 1;
    public static final int SHARE_ALL_IN_ONE = 2;

    /**
     * Either SHARE_CLIENT or SHARE_ALL_IN_ONE, fixed by authorize; it stays 0 before authorize
     * runs, and sendMessage then sends nothing.
     */
    int mShareType;
    /**
     * Set by AuthListener on every outcome; mAuthSuccess is true only when authorization completed
     * and registerApp returned true.
     */
    boolean mAuthComplete;
    boolean mAuthSuccess;

    public WeiboShare(ShareSource shareSource) {
        this.mSource = shareSource;
    }

    /**
     * Must be called first, because it stores the activity and creates the share API, AuthInfo and
     * SsoHandler that every later step uses. Authorization starts right away, so the actual share
     * happens from the listener once it succeeds.
     */
    public void authorize(Activity activity) {
        this.mActivity = activity;
        // 创建微博分享接口实例
        mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(mActivity, "YOUR_WEIBO_APP_KEY");

        // 获取微博客户端相关信息，如是否安装、支持SDK的版本
        boolean isInstalledWeibo = mWeiboShareAPI.isWeiboAppInstalled();
        mSupportApiLevel = mWeiboShareAPI.getWeiboAppSupportAPI();



        mAuthInfo = new AuthInfo(mActivity, "YOUR_WEIBO_APP_KEY", "http://share.example", null);
        mSsoHandler = new SsoHandler(mActivity, mAuthInfo);

        if (isInstalledWeibo) {
            mShareType = SHARE_CLIENT;
            authorizeClientSso();
        } else {
            mShareType = SHARE_ALL_IN_ONE;
            authorizeWeb();
        }
    }

    public boolean isAuthorized(){
        return mAuthSuccess;
    }

    private void authorizeClientSso() {
        mSsoHandler.authorizeClientSso(new AuthListener());
    }

    private void authorizeWeb() {
        mSsoHandler.authorizeWeb(new AuthListener());
    }

    /**
     * Does nothing until authorization has completed successfully, so an early call is ignored
     * rather than queued.
     */
    public void share(){
        if(mAuthComplete&&mAuthSuccess) {
            sendMessage();
        }
    }

    private void sendMessage() {

        // 1. 初始化微博的分享消息
        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
        weiboMessage.mediaObject = getWebpageObj();
        weiboMessage.textObject = getTextObj();
        weiboMessage.imageObject = getImageObj();


        // 2. 初始化从第三方到微博的消息请求
        SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
        // 用transaction唯一标识一个请求
        request.transaction = String.valueOf(System.currentTimeMillis());
        request.multiMessage = weiboMessage;

        // 3. 发送请求消息到微博，唤起微博分享界面
        if (mShareType == SHARE_CLIENT) {
            mWeiboShareAPI.sendRequest(mActivity, request);
        } else if (mShareType == SHARE_ALL_IN_ONE) {

            // The all-in-one request carries its own AuthInfo with a scope list, plus any stored
            // token that is found.
            AuthInfo authInfo = new AuthInfo(mActivity, "YOUR_WEIBO_APP_KEY", "http://share.example",
                    "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
            Oauth2AccessToken accessToken = AccessTokenKeeper.a(mActivity.getApplicationContext());
            // The token stays the empty string unless AccessTokenKeeper.a returns a token object.
            String token = "";
            if (accessToken != null) {
                token = accessToken.getToken();
            }
            mWeiboShareAPI.sendRequest(mActivity, request, authInfo, token, new WeiboAuthListener() {

                @Override
                public void onWeiboException( WeiboException e ) {
                }

                @Override
                public void onComplete( Bundle bundle ) {
                    // The bundle returned by this send is parsed into a new token, which is passed
                    // to AccessTokenKeeper.a and shown in a toast.
                    Oauth2AccessToken newToken = Oauth2AccessToken.parseAccessToken(bundle);
                    AccessTokenKeeper.a(mActivity.getApplicationContext(), newToken);
                    Toast.makeText(mActivity, "onAuthorizeComplete token = " + newToken.getToken(), Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onCancel() {
                }
            });
        }
    }

    /**
     * 创建多媒体（网页）消息对象。
     *
     * @return 多媒体（网页）消息对象。
     */
    private BaseMediaObject getWebpageObj() {
        WebpageObject mediaObject = new WebpageObject();
        // Share type 6 picks the URL, and a fresh GUID identifies each webpage object.
        mediaObject.actionUrl = mSource.getShareUrl(6);
        mediaObject.identify = Utility.generateGUID();
        mediaObject.title = mSource.getTitle();
        mediaObject.description = mSource.getSubject();

        // 设置 Bitmap 类型的缩略图到网页对象里
        Bitmap thumb = mSource.getBitmap();
        if (thumb != null) {
            mediaObject.setThumbImage(thumb);
        }
        return mediaObject;
    }

    /**
     * 创建图片消息对象。
     *
     * @return 图片消息对象。
     */
    private ImageObject getImageObj() {
        ImageObject imageObject = new ImageObject();

        // Reuses the bitmap that also serves as the webpage thumbnail.
        imageObject.setImageObject(mSource.getBitmap());

        return imageObject;
    }

    /**
     * 创建文本消息对象。
     *
     * @return 文本消息对象。
     */
    private TextObject getTextObj() {
        TextObject textObject = new TextObject();

        // By default the text is the subject plus a trailing space; the title is never part of it.
        textObject.text = mSource.getSubject()+" ";

        if(!TextUtils.isEmpty(mSource.getTitle())&&!TextUtils.isEmpty(mSource.getSubject())){
            int titleLength = mSource.getTitle().length();
            int contLength = mSource.getSubject().length();

            // The limit of 140 counts title and subject together. For example, a title of 40 and a
            // subject of 120 give 160, so the text becomes the first 100 subject characters plus
            // "...". A title of 140 or more leaves only "...". The substring end stays within the
            // subject because the sum exceeds 140.
            if(contLength+titleLength-140>0){
                //当称做题目和分享内容超出微博最大长度，截取部分内容分享
                textObject.text = mSource.getSubject().substring(0,Math.max(0,140-titleLength))+"...";
            }
        }

        return textObject;
    }


    // 在接收分享结果后回调
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        Log.b(TAG, "auth on activity result");

        // SSO 授权回调
        // 重要：发起 SSO 登陆的Activity 必须重写onActivityResult
        if (mSsoHandler != null) {
            // Without this call the SSO path never reaches AuthListener, so mAuthComplete stays
            // false and nothing is shared.
            mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    /**
     * 微博认证授权回调类。
     * 1. SSO 授权时，需要在 onActivityResult 中调用 SsoHandler#authorizeCallBack
     *    后，该回调才会被执行。
     * 2. 非 SSO 授权时，当授权结束后，该回调就会被执行。
     */
    class AuthListener implements WeiboAuthListener {

        @Override
        public void onComplete(Bundle values) {
            mAuthComplete = true;
            // Success here means registerApp returned true, not only that authorization finished.
            mAuthSuccess = mWeiboShareAPI.registerApp();
            Log.b(TAG,"auth complete:"+mAuthComplete+",auth success:"+mAuthSuccess);

            if(mAuthSuccess){
                share();
            }
        }

        @Override
        public void onCancel() {
            // Cancel and exception both mark the attempt as finished but failed, so later share
            // calls do nothing until authorize runs again.
            mAuthComplete = true;
            mAuthSuccess = false;
            Log.b(TAG,"auth cancel");
        }

        @Override
        public void onWeiboException(WeiboException e) {
            mAuthComplete = true;
            mAuthSuccess = false;
            Log.b(TAG,"auth exception");
        }
    }
}
