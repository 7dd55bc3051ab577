/*
 * Registers a router with Dns under the com.taobao.treasure name. The router has a fallback render
 * that toasts the URI, plus renders for the /main and /item paths.
 */
package com.taobao.treasure;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.taobao.pandora.lego.Dns;
import com.taobao.pandora.lego.Router;
import com.taobao.treasure.activity.ItemListActivity;

public class RouterRegister {

    public void registerRoutes() {
        // Fallback render for paths without a registered render
        Router router=new Router(new Router.Render() {
            @Override
            public void render(Context context, Uri uri, Router.Callback callback) {
                Toast.makeText(context,uri.toString()+"*****this is a default router for ====>com.taobao.treasure",Toast.LENGTH_SHORT).show();
            }
        });
        Dns.register("com.taobao.treasure",router);
        router.addRender("/main", new Router.Render() {
            @Override
            public void render(Context context, Uri uri, Router.Callback callback) {
                // Opens MainActivity and ignores the URI's query.
                context.startActivity(new Intent(context, MainActivity.class));
            }
        });
        router.addRender("/item", new Router.Render() {
            @Override
            public void render(Context context, Uri uri, Router.Callback callback) {
                // a category (jump2app pageFilter=ItemList hands on its catId and title)
                String catId = uri == null ? null : uri.getQueryParameter("catId");
                if (catId != null) {
                    ItemListActivity.startActivity4Category(context, catId, uri.getQueryParameter("title"));
                    return;
                }
                context.startActivity(new Intent(context, ItemListActivity.class));
            }
        });
    }

}
