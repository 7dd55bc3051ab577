/*
 * Fills the route tables once per process: first the global RouterRegister, then each component's
 * own register class.
 */
package com.taobao.auction.app;

import com.taobao.auction.RouterRegister;

/**
 * 
 * 存放各个组件的路由注册方法
 * 
 */
public class RouterInit {
  private static boolean registered = false;

  public static void registerRouters() {
    // The tables are static: they are filled once per process, as RouterRegister does for its own.
    if (registered) {
      return;
    }
    // The flag is set before any registration runs, so a nested or repeated call returns at once.
    registered = true;
    // 全局的路由
    RouterRegister.registerRoutes();

    // 各个组件的路由
    new com.taobao.news.RouterRegister().registerRoutes();
    new com.taobao.appraisal.RouterRegister().registerRoutes();
    new com.taobao.qr.RouterRegister().registerRoutes();
    new com.taobao.share.RouterRegister().registerRouter();
    new com.taobao.personal.RouterRegister().registerRoutes();
    new com.taobao.treasure.RouterRegister().registerRoutes();
    new com.taobao.live.RouterRegister().registerRoutes();
    new com.taobao.goods.RouterRegister().registerRoutes();
    new com.taobao.subscribe.RouterRegister().registerRoutes();
    new com.taobao.common.RouterRegister().registerRouters();
  }
}
