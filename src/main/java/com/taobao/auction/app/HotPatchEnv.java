/*
 * Sets up the hot patch manager with the app id from config entry 3, then loads the stored patch
 * for the current app version.
 */
package com.taobao.auction.app;

import android.app.Application;

import com.taobao.HotPatchManager;

import java.util.HashMap;

import taobao.auction.base.env.AppEnv;

public class HotPatchEnv {
  public static final void init(Application application) {
    String appId = AppEnv.getConfig(3);
    String appVersion = AppEnv.getAppVersion();
    
    HashMap<String, Object> mtopSwitchQueryParamMap = new HashMap<String, Object>();
    // When hot patching is disabled nothing is set up; the parameter map is passed in empty.
    if (AppEnv.isHotPatchEnabled()) {
      HotPatchManager.getInstance().init(application, "HOTPATCHKEY", appId, mtopSwitchQueryParamMap)
          .loadLocalPatch(appVersion);
    }
  }
}
