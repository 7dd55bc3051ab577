/*
 * Stand-in for the TLog SDK's page monitor (not part of the app): logs which activity comes to the
 * front through TLog.
 */
package com.taobao.tao.log.profession;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.taobao.tao.log.TLog;

public class PageSwitchMonitor implements Application.ActivityLifecycleCallbacks {
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        TLog.logi("TLog.PageSwitch", activity.getClass().getName());
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
