/*
 * Sets up each process by its name. Only the main process, whose name has no colon, runs the full
 * startup in onCreateMain, which initialises the environment, routers, user manager, web bridge,
 * lifecycle tracking and push channels in a fixed order. A ":push" process gets its own empty
 * hooks, and any other process only registers with EventBus. After startup, login events bind or
 * unbind the push channel, and low-memory trims drop the memory cache.
 */
package com.taobao.auction.app;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.multidex.MultiDexApplication;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.taobao.accs.ACCSManager;
import com.taobao.accs.utl.ALog;
import com.taobao.auction.component.push.APoll;
import com.taobao.auction.component.push.LocalMessageHandler;
import com.taobao.android.push.PushLibImpl;
import com.taobao.auction.model.user.TreasureUserManager;
import com.taobao.auction.ui.activity.LoginActivity;
import com.taobao.auction.ui.service.ServerService;
import com.taobao.auction.ui.view.webview.jsbridge.JSBridgeEnv;
import com.taobao.common.model.clientConfigs.ClientConfigsManager;
import com.taobao.common.model.user.UserManager;
import com.taobao.common.ui.view.FontManager;
import com.taobao.common.util.WirelessGuardManager;
import com.taobao.orange.OrangeConfig;

import de.greenrobot.event.EventBus;

import taobao.auction.base.cache.CacheManager;
import taobao.auction.base.cache.MemoryDiskCache;
import taobao.auction.base.env.AppEnv;
import taobao.auction.base.env.MtopEnv;
import taobao.auction.base.env.WindVaneEnv;
import taobao.auction.base.location.PMLocationManager;
import taobao.auction.base.network.HttpHelper;
import taobao.auction.base.network.model.LoginEvent;
import taobao.auction.base.util.L;
import taobao.auction.base.util.PMAnalytics;

/**
 * 说明：
 * <p>
 * 注意： 此类不要重写任何的方法(子进程特殊的方法除外)，否则任何一个方法在不同的进程中都会启动一次<br/>
 * <p>
 * 程序的初始化工作全部在onCreateMain做.
 * 
 */
public class AuctionApplication extends MultiDexApplication {
  /**
   * Name of the process this instance runs in, set in onCreate and read again by onTerminate to
   * pick the matching teardown.
   */
  private String mProcessName;

  @Override
  public void onCreate() {
    super.onCreate();

    // This runs in every process, before the name check, so onEventMainThread gets login events;
    // EventBus finds that handler by its method name and calls it on the main thread.
    EventBus.getDefault().register(this);

    mProcessName = getCurrentProcessName();
    // An empty name from getCurrentProcessName also has no colon, so an unmatched pid is treated
    // as the main process.
    if (!mProcessName.contains(":")) {
      onCreateMain();

      // 初始化字体
      FontManager.initFont(this);
      
      startService(new Intent(this, ServerService.class));

      // 打印设备型号配置
      L.e("testLog", "Product Model: " + Build.MODEL + "," + Build.VERSION.SDK + ","
          + Build.VERSION.RELEASE);
    } else if (mProcessName.contains(":push")) {
      onCreateNotify();
    }
  }

  @Override
  public void onTerminate() {
    super.onTerminate();
    EventBus.getDefault().unregister(this);
    if (!mProcessName.contains(":")) {
      onTerminateMain();
    } else if (mProcessName.contains(":push")) {
      onTerminateNotify();
    }
  }

  private void onCreateMain() {
    // Start time for the elapsed-time figure printed at the end of this method.
    long now = System.currentTimeMillis();

    ALog.setUseTlog(false);

    // The handler is built on the thread running onCreate, the main thread, so handleMessage can
    // show toasts and open the login page.
    HttpHelper.setHandler(new Handler() {

      @Override
      public void handleMessage(Message msg) {
        super.handleMessage(msg);

        // 110: 提示消息, 111: 未登录
        if (msg.what == 110) {
          // The toast text comes from the NET_MSG entry of the message's data bundle.
          Toast.makeText(getApplicationContext(), msg.getData().getString("NET_MSG"),
              Toast.LENGTH_LONG).show();
        } else if (msg.what == 111) {
          LoginActivity.startActivityOutSideActivity(getApplicationContext());
        }

      }
    });
    // 环境初始化
    AppEnv.init(this);
    MtopEnv.init();
    PMAnalytics.init(this, "YOUR_APP_KEY", AppEnv.getConfig(9));

    OrangeConfig.getInstance().init(getApplicationContext());

    // Any environment other than 0 turns on analytics logging.
    if (AppEnv.getEnvironment() != 0) {
      PMAnalytics.enableLog();
    }
    // The routes (and CacheCenter's fragments, the login page among them) are registered before
    // the user manager looks the login fragment up.
    RouterInit.registerRouters();

    UserManager.getInstance().init(this);

    GeminiEnv.init(this);

    // 配置安全保镖
    WirelessGuardManager.initialize2(this);

    WindVaneEnv.init(this);
    // h5注册插件
    JSBridgeEnv.registerPlugins();
    // Passing the Application itself meets register's check, which throws for any other context.
    ActivityLifeCycleUtil.register(this);
    LocalMessageHandler.getInstance().register(this);

    // 获取配置
    ClientConfigsManager.fetchConfigs();

    // 长链接通道启动
    APoll.register(this);

    ButterKnife.setDebug(false);

    PMLocationManager.getInstance().requestLocation(null);

    // hotpatch初始化
    HotPatchEnv.init(this);

    // 应用自更新模块初始化
    VersionCheckEnv.init(this);

    // acss 注册
    AccsEnv.init(this);
    
    PushLibImpl.getInstance().setIntentScheme(this, "auction");
    
    PMLogEnv.init(this);
    
    // oh,tips
    OhtipsEnv.init(this);


    L.e("Auction", "启动耗时:" + (System.currentTimeMillis() - now) + "ms");

  }

  @Override
  public void onTrimMemory(int level) {
    super.onTrimMemory(level);
    // Only these two levels, sent while the app is still running, clear the memory cache; all
    // other trim levels are ignored.
    if (level == ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW
        || level == ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL) {
      // The cast relies on the default cache being a MemoryDiskCache whenever the memory cache is
      // enabled.
      if (AppEnv.isMemoryCacheEnabled()) {
        ((MemoryDiskCache) CacheManager.getInstance().getDefaultCache()).clearMemory();
      }
    }
  }

  public void onEventMainThread(LoginEvent event) {
    // 用户登录退出时，unbind长链接
    if (event.eventType == 1) {
      ACCSManager.unbindUser(this);
      APoll.stop();

      TreasureUserManager.getInstance().clearCache();
    } else if (event.eventType == 2) {
      // Binding uses the user id that UserManager holds when the event arrives, so the user must
      // already be stored by then.
      ACCSManager.bindUser(this, UserManager.getInstance().getUser().userId);
      APoll.start();

      TreasureUserManager.getInstance().getUser();
    } else if (event.eventType == 3) {
    }
  }

  private void onCreateNotify() {

  }

  private void onTerminateMain() {
    LocalMessageHandler.getInstance().unregister(this);
    APoll.terminate();

    super.onTerminate();
  }

  private void onTerminateNotify() {

  }

  private String getCurrentProcessName() {
    // Matches this process's pid against the running app processes and returns that entry's name,
    // or an empty string if none matches.
    int pid = android.os.Process.myPid();
    ActivityManager mActivityManager =
        (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
    for (RunningAppProcessInfo appProcess : mActivityManager.getRunningAppProcesses()) {
      if (appProcess.pid == pid) {
        return appProcess.processName;
      }
    }
    return "";
  }
}
