/*
 * Switches between tab fragments inside one container view. Callers register a fragment per tab id
 * with addFragment. switchTab then adds the chosen fragment under its id as tag the first time,
 * shows it on later calls, and hides every other registered fragment in the same transaction. The
 * FragmentManager tag lookup, not the map, decides whether a fragment is already attached. When a
 * root view was given, the device runs Lollipop or later, and the remote switch reads "true", the
 * root view is revealed with a circular animation on its next layout change.
 */
package com.taobao.auction.ui.view.tab;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewAnimationUtils;

import com.taobao.auction.model.gemini.NewMainActivityFragmentRevealAnimSwitch;

import java.util.HashMap;
import java.util.Map;

import taobao.auction.base.util.Log;

/**
 * Lint's ValidFragment check is suppressed because this Fragment subclass has only constructors
 * that take arguments.
 */
@SuppressLint("ValidFragment")
public class FragmentTabHelper<T extends Fragment> extends Fragment {
    /**
     * Keyed by tab id and created on the first addFragment call, so getFragment and switchTab need
     * at least one addFragment call first.
     */
    protected Map<Integer, T> fragments;
    private FragmentManager fragmentManager;
    private int containerId;
    private int currentTabId;
    /**
     * Stays null with the two-argument constructor, which turns the reveal animation off.
     */
    View rootView;

    public FragmentTabHelper(FragmentManager fm, int containerId) {
        this.fragmentManager = fm;
        this.containerId = containerId;
    }
/*
找到rootView
 */
    public FragmentTabHelper(FragmentManager fm, int containerId, View rv){
        this.fragmentManager = fm;
        this.containerId = containerId;
        this.rootView = rv;
    }

    /*
    保存tab对应的fragment
     */
    public void addFragment(int viewId, T fragment) {
        if (fragments == null) {
            fragments = new HashMap<Integer, T>();
        }

        fragments.put(viewId, fragment);
        Log.debug("tabViewId", "--" + viewId);
    }

    /*
    获取对应的fragment
     */
    public T getFragment(int viewId) {

        return fragments.get(viewId);
    }

    /*
    根据viewId转化tab
     */
    public void switchTab(final int tabId) {

        //防止自己点击自己
        if (tabId == currentTabId)
            return;

        if(fragments.get(tabId) == null)
            return;

        Log.debug("tabViewId", "++" + tabId);

        // Tags are the tab id as a string, so the fragment added below is found here on later
        // switches.
        Fragment fragment = fragmentManager.findFragmentByTag(tabId + "");
        FragmentTransaction ft = fragmentManager.beginTransaction();
        if (fragment == null)
            ft.add(containerId, fragments.get(tabId), tabId + "");
        else
            ft.show(fragment);

        for (int id : fragments.keySet()) {
            if (id != tabId) {
                Fragment unSelectedFragment = fragmentManager.findFragmentByTag(id + "");
                if (unSelectedFragment != null)
                    ft.hide(unSelectedFragment);
            }
        }

        // Unlike commit, this does not throw when the host state has already been saved; the
        // change may then be lost on restore.
        ft.commitAllowingStateLoss();


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (rootView != null && isRevealAnimEnabled(Build.VERSION.SDK_INT)) { //SDK >= 5.0
                // The listener removes itself on its first call, so the reveal runs once per
                // switch, on the next layout change of the root view.
                rootView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                    @Override
                    public void onLayoutChange(View v, int left, int top, int right,
                                               int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                        rootView.removeOnLayoutChangeListener(this);

                        int w = rootView.getWidth();
                        int tabWidth = w / (fragments.size() == 0 ? 1 : fragments.size());

                        //计算动画开始的点
                        int x = tabWidth * tabId + tabWidth / 2;
                        int _x = w / 2;
                        // The start x is the tab id times the tab width plus half a width. With
                        // width 1080 and four fragments, tabWidth is 270, so tabId 1 starts at
                        // 405. It falls back to the centre only when the width is 0 or 1.
                        x = (_x > 0 && _x < w) ? x : _x;
                        int y = rootView.getHeight() - 80;
                        // Starting from radius zero, the circle grows from a point 80 px above the
                        // bottom edge out to the larger of width and height.
                        int finalRadius = Math.max(rootView.getWidth(), rootView.getHeight());

                        // create the animator for this view (the start radius is zero)
                        Animator anim =
                                ViewAnimationUtils.createCircularReveal(rootView, x, y, 0, finalRadius);
                        // make the view visible and start the animation
                        rootView.setVisibility(View.VISIBLE);
                        anim.start();


                    }
                });
            }
        }

        // Recorded only after a switch goes through; the early returns above leave it unchanged.
        currentTabId = tabId;
        return;
    }

    public boolean isRevealAnimEnabled(Integer builderVersion) {
        // Enabled only when the remote switch value is exactly the string "true".
        boolean enable = NewMainActivityFragmentRevealAnimSwitch.getValue().equals("true") ? true : false;
        return enable;
    }
}
