package com.taobao.news;

import com.taobao.pandora.lego.Dns;
import com.taobao.pandora.lego.Router;

public class RouterRegister {

    /**
     * Registers the news host with Dns, then binds each path to a render that opens its activity.
     */
    public void registerRoutes() {
        // The Router is built with the toast render from RouterRegister$1 and registered before
        // any path render is added.
        Router router = new Router(new RouterRegister$1(this));
        Dns.register("com.taobao.news", router);

        router.addRender("/main", new RouterRegister$2(this));

        router.addRender("/ui/NewsEntranceActivity", new RouterRegister$3(this));

    }
}
