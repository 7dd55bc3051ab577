/*
 * Sets up routing for the "com.taobao.qr" host. A router whose default render toasts the URI is
 * registered with Dns, then "/main" is mapped to MainActivity and "qr" to QRActivity. Each render
 * starts its activity from the given context and ignores the URI and the callback.
 */
package com.taobao.qr;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.taobao.pandora.lego.Dns;
import com.taobao.pandora.lego.Router;
import com.taobao.qr.activity.QRActivity;

public class RouterRegister {

    public void registerRoutes() {
        Router router = new Router(new Router.Render() {
            @Override
            public void render(Context context, Uri uri, Router.Callback callback) {
                Toast.makeText(context, uri.toString() + "*****this is a default router for ====>com.taobao.qr", Toast.LENGTH_SHORT).show();
            }
        });

        // The paths below are added after registration, on the same router object that was passed
        // to Dns.
        Dns.register("com.taobao.qr", router);


        router.addRender("/main",new Router.Render() {
            @Override
            public void render(Context context, Uri uri, Router.Callback callback) {
                Intent intent = new Intent(context, MainActivity.class);
                context.startActivity(intent);
            }
        });


        router.addRender("qr", new Router.Render() {
            @Override
            public void render(Context context, Uri uri, Router.Callback callback) {
                Intent intent = new Intent(context, QRActivity.class);
                context.startActivity(intent);
            }
        });
    }
}
