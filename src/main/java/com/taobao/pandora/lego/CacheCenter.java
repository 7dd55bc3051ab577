/*
 * Static registry that maps fragment names to Render factories and holds one current Activity, so
 * a Fragment can be obtained by name without depending on its class. All state is static and
 * shared by the whole process.
 */
package com.taobao.pandora.lego;

import android.app.Activity;
import android.support.v4.app.Fragment;

import java.util.HashMap;
import java.util.Map;

/**
 * 缓存一些重要信息，提供给Render的createFragment使用来动态的提供Fragment，避免耦合。
 */
public class CacheCenter {

    private static Map<String, Render> renders = new HashMap<>();
    private static Activity activity;

    /**
     * 注册Render
     */
    public static void register(String fragmentName, Render render) {
        // A second registration under the same name replaces the earlier render.
        renders.put(fragmentName, render);
    }

    /**
     * 创建Fragment
     */
    public static Fragment getFragment(String fragmentName) {

        Render render = renders.get(fragmentName);
        if (render != null) {
            Fragment fragment = render.createFragment();
            if (fragment != null) {
                return fragment;
            }
        }

        // Never returns null: an unknown name and a render that yields null both fall back to an
        // empty Fragment.
        return new Fragment();
    }

    public static Activity getActivity() {
        return activity;
    }

    /**
     * 设置Activity
     *
     * @param activity 当前FragmentActivity
     */
    public static void setActivity(Activity activity) {
        CacheCenter.activity = activity;
    }

    /**
     * 具体Fragment界面的渲染接口
     */
    public interface Render {
        Fragment createFragment();
    }

}
