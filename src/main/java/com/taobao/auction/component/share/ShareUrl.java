package com.taobao.auction.component.share;

import android.net.Uri;
import android.text.TextUtils;

import java.io.Serializable;

import taobao.auction.base.env.AppEnv;

/**
 * Holds one share link per channel. Each link starts as a long jump-page URL and is later replaced
 * by a short link from its own task.
 */
public class ShareUrl implements Serializable{

    private String url ;
    /**
     * These fields are package-private so the short-link tasks in this package can overwrite them.
     */
    String weChatUrl ;
    String weChatCircleUrl ;
    String qqUrl ;
    String qqZoneUrl ;
    String defaultUrl ;
    String smsUrl ;
    String weiboUrl ;



    public ShareUrl(String url) {
        // A null or empty url leaves every field null, so every getter returns null.
        if (TextUtils.isEmpty(url)) return;
        this.url = url;

        // The channel tag is appended with "&", so url is expected to already carry a query
        // string.
        weChatUrl = buildShareUrl(url + "&backfrom=wechat");
        weChatCircleUrl = buildShareUrl(url + "&backfrom=wexincircle");
        qqUrl = buildShareUrl(url + "&backfrom=qq");
        qqZoneUrl = buildShareUrl(url + "&backfrom=qqzone");
        defaultUrl = buildShareUrl(url);
        smsUrl = buildShareUrl(url + "&backfrom=sms");
        weiboUrl = buildShareUrl(url + "&backfrom=weibo");


        // The tasks finish in any order. Each one writes only its own field, on the main thread.
        // Until it finishes, or if shortening fails, the getter returns the long URL.
        new ShareUrl$ShortUrlTask(this).execute(defaultUrl); //获取 default short url；
        new ShareUrl$ShortUrlTaskSMS(this).execute(smsUrl); //获取 SMS 的 url；
        new ShareUrl$ShortUrlTaskWEI_BO(this).execute(weiboUrl); //获取 WEI_BO 的 url；
        new ShareUrl$ShortUrlWeXinTask(this).execute(weChatUrl); //获取 WeiXin 的 url；
        new ShareUrl$ShortUrlWeXinCircleTask(this).execute(weChatCircleUrl); //获取 WeiXin 朋友圈 的 url；
        new ShareUrl$ShortUrlTaskQQ(this).execute(qqUrl); //获取 qq 的 url；
        new ShareUrl$ShortUrlTaskQQ_ZONE(this).execute(qqZoneUrl); //获取 qq zone 的 url；


    }

    private String getJumpBaseUrl() {
        // The host is read on every call, so the URL follows the current AppEnv.
        return AppEnv.getHost() + "/paimai/v3/app/jump2app.html";
    }

    private String buildShareUrl(final String webUrl) {
        // The webpage value is encoded inside appUrl, and then appUrl is encoded again so it stays
        // one query value. For example, "a?b=1" becomes webpage=a%3Fb%3D1, and then
        // appUrl=...webpage%3Da%253Fb%253D1.
        String appUrl = "auction://paimai?webpage=" + Uri.encode(webUrl);
        return getJumpBaseUrl() + "?appUrl=" + Uri.encode(appUrl);
    }



    /**
     * 获取默认分享 url；
     */
    public String getDefaultUrl(){
        return  defaultUrl ;
    }

    /**
     * 获取短信 分享的 url；
     */
    public String getSmsUrl(){
        return  smsUrl ;
    }

    /**
     * 获取微博 分享的 url；
     */
    public String getWeiboUrl(){
        return  weiboUrl ;
    }

    /**
     * 获取 qq 分享的 url；
     */
    public String getQqUrl(){
        return qqUrl ;
    }

    /**
     * 获取qq zone 分享的 url；
     */
    public String getQqZoneUrl(){
        return qqZoneUrl ;
    }

    /**
     * 获取微信朋友圈 分享的 url；
     */
    public String getWeChatCircleUrl(){
        return  weChatCircleUrl ;
    }

    /**
     * 获取微信 分享的 url；
     */
    public String getWeChatUrl(){
        return weChatUrl ;
    }


}
