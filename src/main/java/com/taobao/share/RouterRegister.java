/*
 * Registers a router under "com.taobao.share" and gives it a fallback render that only shows a
 * toast with the incoming URI. The path "/ui/activity/share" gets a render that copies query
 * parameters into an ACTION_SEND intent and opens ShareActivity directly.
 */
package com.taobao.share;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.taobao.pandora.lego.Dns;
import com.taobao.pandora.lego.Router;
import com.taobao.share.ui.ShareActivity;

public class RouterRegister {
    public void registerRouter() {
        Router router = new Router(new Router.Render() {
            @Override
            public void render(Context context, Uri uri, Router.Callback cb) {
                Toast.makeText(context, uri.toString() + "*****this is a default router for ====>com.taobao.appraisal", Toast.LENGTH_SHORT).show();
            }
        });
        Dns.register("com.taobao.share", router);
        router.addRender("/ui/activity/share", new Router.Render() {
            @Override
            public void render(Context context, Uri uri, Router.Callback cb) {
                // title and subject are taken as getQueryParameter returns them; the four URL
                // parameters are passed through Uri.decode as well.
                String title = uri.getQueryParameter("title");
                String subject = uri.getQueryParameter("subject");
                // getQueryParameter has already decoded once, so this decodes a second time:
                // "a%252Fb" arrives as "a%2Fb" and ends up as "a/b".
                String bitmapUrl = Uri.decode(uri.getQueryParameter("bitmap_url"));
                String url = Uri.decode(uri.getQueryParameter("original_url"));
                String short_url = Uri.decode(uri.getQueryParameter("short_url"));
                String short_tencent_url = Uri.decode(uri.getQueryParameter("short_tencent_url"));

                Intent share = new Intent(Intent.ACTION_SEND);

                // TextUtils.isEmpty skips absent and empty values alike, so only parameters that
                // carry text become extras.
                if (!TextUtils.isEmpty(title)) {
                    share.putExtra(Intent.EXTRA_TITLE, title);
                }

                if (!TextUtils.isEmpty(subject)) {
                    share.putExtra(Intent.EXTRA_SUBJECT, subject);
                }

                if (!TextUtils.isEmpty(url)) {
                    // The custom extras use the same names as the query parameters, and
                    // ShareActivity receives them under those names.
                    share.putExtra("original_url", url);
                }
                if (!TextUtils.isEmpty(bitmapUrl)) {
                    share.putExtra("bitmap_url", bitmapUrl);
                }
                if (!TextUtils.isEmpty(short_url)) {
                    share.putExtra("short_url", short_url);
                }
                if (!TextUtils.isEmpty(short_tencent_url)) {
                    share.putExtra("short_tencent_url", short_tencent_url);
                }


                // An explicit class means this ACTION_SEND intent goes straight to ShareActivity
                // and no chooser is shown.
                share.setClass(context, ShareActivity.class);
                context.startActivity(share);
            }
        });
    }
}
