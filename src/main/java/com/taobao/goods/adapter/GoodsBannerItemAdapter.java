/*
 * Pager adapter for a banner carousel. setBanners replaces the banner list and refreshes the
 * pager, and instantiateItem inflates one image page per item and loads its picture from the
 * network. A tap on a page records an analytics event and opens the item's URL through UriHandler
 * with the context given at construction.
 */
package com.taobao.goods.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.common.model.goods.BannerItem;
import com.taobao.common.util.UriHandler;
import com.taobao.goods.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import taobao.auction.base.tool.NetImageHelper;
import taobao.auction.base.util.PMAnalytics;
import taobao.auction.base.volley.NetworkImageView;

public class GoodsBannerItemAdapter extends PagerAdapter {

    private List<BannerItem> banners = new ArrayList<BannerItem>();
    private Context context;

    public GoodsBannerItemAdapter(Context context) {
        banners.clear();
        this.context = context;
    }

    public void setBanners(BannerItem[] mbanners) {
        banners.clear();
        // A null array makes Collections.addAll throw NullPointerException. An empty array leaves
        // the pager with no pages.
        Collections.addAll(banners, mbanners);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return banners.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager destroy and rebuild every page on notifyDataSetChanged, so
        // a new array from setBanners shows at once instead of reusing old pages.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // instantiateItem returns the page view itself as the key object, so an identity
        // comparison is enough.
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final BannerItem item = banners.get(position);

        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.goods_banner_img_item, container, false);
        NetworkImageView image = (NetworkImageView) view.findViewById(R.id.goods_banner_img);
        NetImageHelper.displayImage(image, item.pic);
        // The page is attached here because destroyItem later removes the same view object from
        // the container.
        container.addView(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PMAnalytics.trackButtonClick("轮播banner " + item.url);
                openUrl(item.url);
            }
        });
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    private void openUrl(String url) {
        UriHandler.openUri(context, url, null);
    }
}
