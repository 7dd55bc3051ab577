/*
 * Serves a caller-owned list of ready-made Views as ViewPager pages. A page is added to the
 * container when requested and removed when destroyed.
 */
package com.taobao.auction.ui.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * ViewPager 的页面适配器，管理存放页面 View 的 List
 */
public class TreasureAdapter extends PagerAdapter {
    private List<View> pageViews;

    public TreasureAdapter(List<View> views) {
        this.pageViews = views;
    }

    @Override
    public int getCount() {
        return pageViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page View itself as the key, so an identity comparison
        // matches them.
        return view == object;
    }

    // 删除滑出缓存之外的view
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(pageViews.get(position));
    }

    // 增加将要显示的view
    @Override
    public Object instantiateItem(ViewGroup container, int positoin) {
        View view = pageViews.get(positoin);
        container.addView(view);
        return view;
    }

}
