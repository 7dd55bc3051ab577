/*
 * Tracks the started activities so the app can tell whether it is in the foreground and which
 * activity is current. register hooks one shared callback object into the Application. Its start
 * and stop methods keep a list of started activities, tell SessionCenter when that list fills from
 * empty or empties, and pass the current activity to CacheCenter.
 */
package com.taobao.auction.app;

import android.app.Activity;
import android.app.Application;
import android.app.Application.ActivityLifecycleCallbacks;
import android.content.Context;
import android.os.Bundle;

import anet.channel.SessionCenter;

import com.taobao.pandora.lego.CacheCenter;

import java.util.ArrayList;
import java.util.List;

import taobao.auction.base.util.L;

public class ActivityLifeCycleUtil {
  static boolean foreground = false;
  static boolean registered;
  static String currentActivityName;
  static Activity currentActivity;

  public static void register(Context context) {
    // The flag stops a second call from adding the callbacks twice; a non-Application context
    // throws before the flag is set.
    if (!registered) {
      if (context instanceof Application) {
        ((Application) context).registerActivityLifecycleCallbacks(lifecycleCallbacks);
      } else {
        throw new IllegalStateException("context must be an application instance");
      }
      registered = true;
    }
  }

  static ActivityLifecycleCallbacks lifecycleCallbacks = new ActivityLifecycleCallbacks() {

    // Activities that have started but not yet stopped, in start order; when the current one
    // stops, the last entry takes its place.
    List<Activity> activities = new ArrayList<Activity>();

    @Override
    public void onActivityStopped(Activity activity) {
      activities.remove(activity);
      if (currentActivity == activity) {
        // Example: starting A then B gives [A, B] with B current; stopping B leaves [A], and A
        // becomes current.
        currentActivity = activities.isEmpty() ? null : activities.get(activities.size() - 1);
        CacheCenter.setActivity(currentActivity);
      }
      L.e("Activity-stop", activity.getClass().getSimpleName() + " listSize:"
          + activities.size());
      if (activities.size() == 0) {
        L.e("Activity-stop", "backgroud");

        SessionCenter.getInstance().enterBackground();

        foreground = false;
        currentActivity = null;
        CacheCenter.setActivity(null);
      }
    }

    @Override
    public void onActivityStarted(Activity activity) {
      activities.add(activity);
      L.e("Activity-start", activity.getClass().getSimpleName() + " listSize:"
          + activities.size());
      // Android starts the next activity before it stops the previous one, so the size reaches one
      // only when coming back from an empty list.
      if (activities.size() == 1) {
        L.e("Activity-start", "foreground");

        SessionCenter.getInstance().enterForeground();
      }
      foreground = true;
      currentActivityName = activity.getComponentName().getClassName();
      currentActivity = activity;
      CacheCenter.setActivity(activity);
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}

    @Override
    public void onActivityResumed(Activity activity) {}

    @Override
    public void onActivityPaused(Activity activity) {}

    @Override
    public void onActivityDestroyed(Activity activity) {}

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
      foreground = true;
      currentActivityName = activity.getComponentName().getClassName();
    }
  };

  public static boolean isForeground() {
    return foreground;
  }

  public static String getCurrentActivityName() {
    return currentActivityName;
  }


}
