/*
 * Feeds a ViewPager one page per image URL, each page an item view built with the screen width
 * read once at construction and the full URL list. Pages are added and removed directly as views,
 * and the page object is the view itself.
 */
package com.taobao.auction.ui.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.taobao.auction.ui.view.item.AppraisalReportImageItemView;

import java.util.List;

public class AppraisalReportImageAdapter extends PagerAdapter {

    private Context context;
    private List<String> imageUrls;
    private int screenWidth;

    public AppraisalReportImageAdapter(Context context, List<String> imageUrls) {
        this.context = context;
        this.imageUrls = imageUrls;
        this.screenWidth = readScreenWidth(context);
    }

    private int readScreenWidth(Context context) {
        this.context = context;
        WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        // Read once in the constructor and reused for every page.
        return wm.getDefaultDisplay().getWidth();
    }

    public String getImageUrl(int position) {
        return imageUrls.get(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        AppraisalReportImageItemView itemView = new AppraisalReportImageItemView(context, screenWidth, imageUrls);
        itemView.setData(position, getImageUrl(position));
        ((ViewPager) container).addView(itemView, 0);
        return itemView;
    }

    @Override
    public int getCount() {
        // A null list yields no pages rather than failing.
        return imageUrls == null ? 0 :imageUrls.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the ViewPager drop and rebuild every page on notifyDataSetChanged,
        // so a changed URL list is fully redrawn.
        return POSITION_NONE;
    }
}
