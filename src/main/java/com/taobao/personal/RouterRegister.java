/*
 * Registers this module's routes: a Router under the package name with a toast fallback and a
 * /main render, plus a fragment factory under com.taobao.personal.main.
 */
package com.taobao.personal;

import com.taobao.pandora.lego.CacheCenter;
import com.taobao.pandora.lego.Dns;
import com.taobao.pandora.lego.Router;
import com.umeng.fb.push.FeedbackPush;

import taobao.auction.base.env.AppEnv;

public class RouterRegister {

	public void registerRoutes(){
        FeedbackPush.getInstance(AppEnv.getContext()).init(false);
		Router router = new Router(new RouterRegisterDefaultRender(this));
		// The router is registered first, and /main is then added to that same instance.
		Dns.register("com.taobao.personal", router);
		router.addRender("/main", new RouterRegisterMainRender(this));
		CacheCenter.register("com.taobao.personal.main", new RouterRegisterFragmentRender(this));
	}
}
