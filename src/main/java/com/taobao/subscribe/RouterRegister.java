/*
 * Wires the subscribe module into the router. A router is registered under the module's domain,
 * renders are attached to it for individual paths, and a fragment factory is registered with the
 * cache center. Nothing is registered until registerRoutes is called. The Render given to the
 * Router constructor only shows a toast with the URI.
 */
package com.taobao.subscribe;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.taobao.pandora.lego.CacheCenter;
import com.taobao.pandora.lego.Dns;
import com.taobao.pandora.lego.Router;
import com.taobao.subscribe.ui.activity.InstitutionActivity;
import com.taobao.subscribe.ui.activity.SellerInfoActivity;
import com.taobao.subscribe.ui.fragment.SubscribeFragment;

public class RouterRegister {
	public void registerRoutes(){
		/**
		 * 默认router
		 */
		Router defaultRouter = new Router(new Router.Render() {
			@Override
			public void render(Context context, Uri uri, Router.Callback callback) {
				// Shows the full URI plus a marker naming this module in a toast, and starts
				// nothing.
				Toast.makeText(context, uri.toString()+"*****this is a default router for ====>com.taobao.subscribe", Toast.LENGTH_SHORT).show();
			}
		});
		/**
		 * Domain:用来区分不同的module的路由
		 */
		Dns.register("com.taobao.subscribe", defaultRouter);

		/**
		 * 添加一个Render，用来绑定一个path和其具体内容
		 */
		defaultRouter.addRender("/main", new Router.Render() {
			@Override
			public void render(Context context, Uri uri, Router.Callback callback) {
                Intent intent =new Intent(context,MainActivity.class);
				context.startActivity(intent);
			}
		});

		/**
		 * 添加一个Render，用来绑定一个path和其具体内容
		 */
		defaultRouter.addRender("/sellerInfo", new Router.Render() {
			@Override
			public void render(Context context, Uri uri, Router.Callback callback) {
                // getQueryParameter returns null when sellerId is absent, and the value is passed
                // on unchecked.
                String sellerId = uri.getQueryParameter("sellerId");
                String source = uri.getQueryParameter("type");
                // tab is read only when type is present; if given it must be an integer string or
                // Integer.parseInt throws; only 2 selects TAB_TWO, any other number or none TAB_ONE.
                int index = SellerInfoActivity.TAB_ONE;
                if (source != null) {
                    String tab = uri.getQueryParameter("tab");
                    if (tab != null) {
                        int tabId = Integer.parseInt(tab);
                        index = (tabId == 2) ? SellerInfoActivity.TAB_TWO : SellerInfoActivity.TAB_ONE;
                    }
                }
                // Without a type parameter, the three-argument getIntent is used with a null
                // source, so the tab index computed above is not passed on.
                if (source == null) {
                    context.startActivity(SellerInfoActivity.getIntent(context, sellerId, null));
                } else {
                    context.startActivity(SellerInfoActivity.getIntent(context, sellerId, source, index));
                }
			}
		});

        /**
         * 添加关注机构路由
         */
        defaultRouter.addRender("institution", new Router.Render() {
            @Override
            public void render(Context context, Uri uri, Router.Callback callback) {
                // The URI is not read; the activity always opens with the fixed title meaning
                // followed institutions.
                InstitutionActivity.startActivity(context, "关注的机构");
            }
        });

		/**
		 * 添加一个cache
		 */
		CacheCenter.register("com.taobao.subscribe.main", new CacheCenter.Render() {
			@Override
			public Fragment createFragment() {
				// Each call to createFragment builds a new SubscribeFragment, so callers never
				// share an instance.
				return new SubscribeFragment();
			}
		});

	}
}
