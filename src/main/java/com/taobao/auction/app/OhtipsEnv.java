/*
 * Configures Ohtips at startup with logging off, a poll interval of 0 and the app icon, and routes
 * each URL it needs opened through FilterManager.
 */
package com.taobao.auction.app;

import android.app.Application;
import android.content.Context;

import com.alibaba.android.ohtips.Ohtips;
import com.alibaba.android.ohtips.manager.UrlHandlerInterface;
import com.taobao.personal.manager.FilterManager;
import com.taobao.qr.R;

public class OhtipsEnv {
  public static final void init(Application application) {
    Ohtips.init(application)
    .setLogEnabled(false)               // 设置日志开关
    .setPollInterval(0)                   // 设置版本更新轮询时间
    .setDefaultIcon(R.mipmap.common_app_icon)    // 设置更新对话框顶部图标
    .setUrlHandler(new UrlHandlerInterface() { // 设置URL路由处理回调
          @Override
          public boolean openUrl(Context context, String url) {
            FilterManager.openUri(context, url);
            // Returns true for every URL, once FilterManager has been asked to open it.
            return true;
          }
    });
  }
}
