/*
 * Shows one fragment at a time inside a container view, keyed by an integer tab id. putFragment
 * must run before getFragment or selectTab, because the map is created only there and both read it
 * directly. selectTab adds the chosen fragment under its id as tag the first time and shows it
 * afterwards. In the same transaction it hides every other registered fragment the manager already
 * holds. A circular reveal on an optional indicator view runs only when shouldAnimate returns
 * true.
 */
package com.taobao.common.ui.view.tab;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewAnimationUtils;

import java.util.HashMap;
import java.util.Map;

import taobao.auction.base.util.L;

/**
 *	功能简述：使用Fragment 做tab 例如底部。当tab 使用Fragment 实现时，请使用这个类，用来方便管理tab切换来显示Fragment。
 */
@SuppressLint("ValidFragment")
public class FragmentTabHelper<T extends Fragment> {

  /**
   * Null until the first putFragment, so getFragment and selectTab throw NullPointerException
   * before that.
   */
  protected Map<Integer, T> fragments;
  private FragmentManager fragmentManager;
  private int containerId;
  /**
   * No tab is selected at first (-1), so the first selectTab shows its fragment whatever its id.
   */
  private int currentTabId = -1;
  View indicatorView;

  public FragmentTabHelper(FragmentManager fragmentManager, int containerId) {
    this.fragmentManager = fragmentManager;
    this.containerId = containerId;
  }

  public FragmentTabHelper(FragmentManager fragmentManager, int containerId, View indicatorView) {
    this.fragmentManager = fragmentManager;
    this.containerId = containerId;
    this.indicatorView = indicatorView;
  }

  /**
   * 绑定tabId和fragment
   *
   * @param tabId tab的id
   * @param fragment tabId对应的fragment
   */
  public void putFragment(int tabId, T fragment) {
    if (fragments == null) fragments = new HashMap<Integer, T>();
    // Putting the same tabId again replaces the earlier fragment in the map.
    fragments.put(tabId, fragment);
    L.debug("tabViewId", "--" + tabId);
  }

  public T getFragment(int tabId) {
    return fragments.get(tabId);
  }

  public void selectTab(final int tabId) {
    // Reselecting the current tab, or selecting an id with no registered fragment, does nothing.
    if (tabId == currentTabId || fragments.get(tabId) == null) {
      return;
    }
    L.debug("tabViewId", "++" + tabId);
    fragmentManager.findFragmentByTag("" + tabId);
    // The tag is the decimal tabId. Whether the manager already holds that tag decides between
    // adding and showing, so each fragment is added only once.
    Fragment fragment = fragmentManager.findFragmentByTag("" + tabId);
    FragmentTransaction transaction = fragmentManager.beginTransaction();
    if (fragment == null) {
      transaction.add(containerId, fragments.get(tabId), "" + tabId);
    } else {
      transaction.show(fragment);
    }
    // Every other registered tab the manager has already added is hidden. Tabs never selected have
    // no tag yet and are skipped.
    for (Integer key : fragments.keySet()) {
      if (key.intValue() != tabId) {
        Fragment f = fragmentManager.findFragmentByTag("" + key);
        if (f != null) {
          transaction.hide(f);
        }
      }
    }

    // Commits even if the host state has already been saved, instead of throwing. Such a change
    // can be lost on restore.
    transaction.commitAllowingStateLoss();
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && indicatorView != null && shouldAnimate(Build.VERSION.SDK_INT)) {
      indicatorView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
        @TargetApi(21)
        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
          // The listener removes itself first, so the reveal runs once per selection.
          indicatorView.removeOnLayoutChangeListener(this);
          int totalWidth = indicatorView.getWidth();
          // Example: width 1080 with 4 fragments gives slots 270 wide. tabId 2 gives centre x =
          // 135 + 540 = 675. y starts at 540, which lies inside (0, 1080), so it becomes 675 and
          // serves as the reveal's horizontal centre, 80 px above the bottom. The slot maths
          // treats tabId as a 0-based position.
          int ww = totalWidth / (fragments.size() == 0 ? 1 : fragments.size());
          int x = ww / 2 + ww * tabId;
          int y = totalWidth / 2;
          if (y > 0 && y < totalWidth) {
            y = x;
          }
          int radius = Math.max(indicatorView.getWidth(), indicatorView.getHeight());
          Animator anim = ViewAnimationUtils.createCircularReveal(indicatorView, y, indicatorView.getHeight() - 80, 0, radius);
          indicatorView.setVisibility(View.VISIBLE);
          anim.start();
        }
      });
    }
    // Updated only after a real switch, so the early return above compares against the last shown
    // tab.
    currentTabId = tabId;
  }

  /**
   * 是否做tab切换的揭露动画，目前关闭
   */
  public boolean shouldAnimate(Integer sdkVersion) {
    // Returns false here, so selectTab skips the reveal unless a subclass overrides this.
    return false;
  }

}
