/*
 * Registers two update checkers with VersionManager, both singletons, under the keys MTL and WOP.
 */
package com.taobao.auction.app;

import android.app.Application;

import com.taobao.auction.component.update.mtl.UpdateCheckerImplByMTL;
import com.taobao.auction.component.update.wop.UpdateCheckerImplByWop;
import com.taobao.common.component.update.VersionManager;

public class VersionCheckEnv {
  public static final void init(Application application) {
    // The MTL checker's logger is set up with the application before the checker is registered.
    UpdateCheckerImplByMTL.getInstance().initLogger(application);

    VersionManager.registerChecker("MTL",
        UpdateCheckerImplByMTL.getInstance());
    VersionManager.registerChecker("WOP",
        UpdateCheckerImplByWop.getInstance());
  }
}
