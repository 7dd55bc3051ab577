/*
 * Supplies banner pages to a FragmentStatePagerAdapter, creating a BannerItemFragment from each
 * entry's picture and URL. setBanners pads the list with copies of the edge banners so a pager can
 * wrap around, and getPageCount reports how many real pages there are. Returning POSITION_NONE
 * from getItemPosition makes the pager rebuild its pages on each data change. restoreState is left
 * empty, so saved fragment state is not restored.
 */
package com.taobao.auction.ui.adapter;

import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.taobao.auction.model.goods.BannerItem;
import com.taobao.auction.ui.fragment.BannerItemFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品 Banner 适配器.
 */
public class GoodsBannerAdapter extends FragmentStatePagerAdapter {

    public int realCount;
    private List<BannerItem> items = new ArrayList<>();

    public GoodsBannerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    /**
     * 设置 Banner.
     *
     * @param banners banners
     */
    public void setBanners(BannerItem[] banners) {
        // An empty array leaves the previous items and realCount untouched.
        if (banners.length > 0) {
            items.clear();
            realCount = banners.length;
            if (banners.length > 1) {
                // With two banners A and B, this branch adds B, A, B, A, B, A and then falls
                // through to the general case, which adds B, A, B, A, giving ten items in all.
                if (banners.length == 2) {
                    items.add(banners[banners.length - 1]);
                    for (BannerItem b : banners) {
                        items.add(b);
                    }

                    for (BannerItem b : banners) {
                        items.add(b);
                    }

                    items.add(banners[0]);
                }
                // For three or more banners, the list is the last banner, then all of them in
                // order, then the first; A, B, C becomes C, A, B, C, A.
                items.add(banners[banners.length - 1]);
                for (BannerItem b : banners) {
                    items.add(b);
                }
                items.add(banners[0]);
            } else {
                items.add(banners[0]);
            }

        }
    }

    @Override
    public Fragment getItem(int position) {
        return BannerItemFragment.newInstance(items.get(position).pic, items.get(position).url);
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {

    }

    @Override
    public int getCount() {
        return items.size();
    }

    /** 返回页面数量. */
    public int getPageCount() {
        // Two banners report 2, and one banner or none reports the item count. Otherwise the two
        // padding items are subtracted, so three banners report 3.
        if (realCount == 2) {
            return realCount;
        }
        return realCount <= 1 ? items.size() : items.size() - 2;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
