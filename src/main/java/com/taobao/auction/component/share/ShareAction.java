/*
 * Collects what to share through chained setters, each returning this; share then packs every
 * non-null field into an ACTION_SEND intent aimed explicitly at ShareActivity and starts it.
 * setText fills both the plain text and the shareUrl built from it. setBitmapUrl stores a sized
 * variant of the URL rather than the raw one.
 */
package com.taobao.auction.component.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.taobao.auction.util.PicUtil;

public class ShareAction {

    private String subject;
    private String text;
    public ShareUrl shareUrl;
    private String title;
    private String bitmapUrl;

    public void share(Context context){
        Intent intent = createIntent();
        intent.setClass(context, ShareActivity.class);
        context.startActivity(intent);
    }

    public void share(Activity activity) {
        // The cast picks the Context overload; without it this method would call itself forever.
        share((Context)activity);
    }

    public ShareAction setTitle(String title){
        this.title = title;
        return this;
    }

    public ShareAction setSubject(String subject){
        this.subject = subject;
        return this;
    }

    public ShareAction setText(String text){
        this.text = text;
        this.shareUrl = new ShareUrl(text);
        return this;
    }

    public ShareUrl getShareUrl(){
        return this.shareUrl;
    }

    public ShareAction setBitmapUrl(String url) {
        this.bitmapUrl = PicUtil.buildSizedUrl(url, PicUtil.gridSizes);
        return this;
    }

    /**
     * Fields left null are left out of the intent rather than put as null extras.
     */
    protected Intent createIntent(){
        Intent intent = new Intent(Intent.ACTION_SEND);
        if (title != null) {
            intent.putExtra(Intent.EXTRA_TITLE, title);
        }
        if (subject != null) {
            intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        }
        if (text != null) {
            intent.putExtra(Intent.EXTRA_TEXT, text);
        }
        if (shareUrl != null) {
            intent.putExtra("share_url", shareUrl);
        }
        if (bitmapUrl != null) {
            intent.putExtra("bitmap_url", bitmapUrl);
        }
        return intent;
    }
}
