/*
 * Registers one router under the name com.taobao.common with Dns. The router is built with a
 * render that only shows a toast of the URI, and two path renders are added to it. /main starts
 * MainActivity, and /ImageBrowserActivity opens the image browser from query parameters. Every
 * render gets the context, the URI and a callback, and none of these renders uses the callback.
 * The routes only exist after registerRouters has been called.
 */
package com.taobao.common;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.taobao.common.ui.activity.ImageBrowserActivity;
import com.taobao.pandora.lego.Dns;
import com.taobao.pandora.lego.Router;
import com.taobao.pandora.lego.UriUtil;

import java.util.ArrayList;

public class RouterRegister {

    public void registerRouters() {
        // Render given to the constructor. It starts nothing and only shows the full URI in a
        // short toast.
        Router defaultRouter = new Router(new Router.Render() {
            @Override
            public void render(Context context, Uri uri, Router.Callback callback) {
                Toast.makeText(context, uri.toString() + "*****this is a default router for ====>com.taobao.common", Toast.LENGTH_SHORT).show();
            }
        });
        Dns.register("com.taobao.common", defaultRouter);

        defaultRouter.addRender("/main", new Router.Render() {
            @Override
            public void render(Context context, Uri uri, Router.Callback callback) {
                context.startActivity(new Intent(context, MainActivity.class));
            }
        });

        defaultRouter.addRender("/ImageBrowserActivity", new Router.Render() {
            @Override
            public void render(Context context, Uri uri, Router.Callback callback) {
                // The browser opens only when the URI has no "from" query parameter. With one
                // present, this render does nothing.
                if (uri.getQueryParameter("from")==null) {
                    // "images" is parsed as a JSON array and "position" as a decimal int, 0 when
                    // missing or not a number. isFullScreen is true only for "true", in any
                    // letter case.
                    ImageBrowserActivity.startActivity(context, JSON.parseObject(uri.getQueryParameter("images"), ArrayList.class),
                            UriUtil.getIntParam(uri, "position", 0),
                            "true".equalsIgnoreCase(uri.getQueryParameter("isFullScreen")));
                }
            }
        });
    }
}
