/*
 * Decides whether the launch guide should appear. It compares the installed version code with the
 * one stored under "LAUNCH_HOME" and supplies the guide activity class. IGuideManager.checkGuide
 * calls isFirstLaunch, then setFirstIn(false), then getGuideClass on this lazily created
 * singleton.
 */
package com.taobao.auction.component.guide;

import android.app.Activity;

import com.taobao.auction.ui.activity.GuideActivity;

import taobao.auction.base.env.AppEnv;
import taobao.auction.base.util.SharedPreferUtil;

public final class GuideManagerImpl extends IGuideManager {

    private static GuideManagerImpl instance = null;
    private static boolean guideEnabled = true;

    private GuideManagerImpl() {
    }

    /**
     * Double-checked lazy creation. Every caller receives the same instance.
     */
    public static IGuideManager getInstance() {
        if (instance == null) {
            synchronized (GuideManagerImpl.class) {
                if (instance == null) {
                    instance = new GuideManagerImpl();
                }
            }
        }
        return instance;
    }


    @Override
    public boolean isFirstLaunch() {

        final int oldVersion = SharedPreferUtil.getInt("LAUNCH_HOME", "VERSION_CODE_FLAG", 0);
        boolean isFirstIn = SharedPreferUtil.getBoolean("LAUNCH_HOME", "FIRST_IN_FLAG", true);

        // A changed version code is stored immediately. A nonzero old value means an upgrade,
        // which forces true even after setFirstIn(false). For example, stored 5 and current 6
        // returns true. On a fresh install the old value is 0, so the FIRST_IN_FLAG default of
        // true decides.
        if (AppEnv.getVersionCode() != oldVersion) {
            SharedPreferUtil.putInt("LAUNCH_HOME", "VERSION_CODE_FLAG", AppEnv.getVersionCode());
            if (oldVersion != 0) {
                isFirstIn = true;
            }
        }

        return isFirstIn;
    }

    @Override
    public void setFirstIn(boolean isFirst) {
        SharedPreferUtil.putBoolean("LAUNCH_HOME", "FIRST_IN_FLAG", isFirst);
    }

    @Override
    public Class<? extends Activity> getGuideClass() {
        // Returning null makes checkGuide skip the guide and run the jump callback instead.
        return guideEnabled ? GuideActivity.class : null;
    }
}
