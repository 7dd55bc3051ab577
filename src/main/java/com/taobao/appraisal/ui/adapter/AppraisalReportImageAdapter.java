/*
 * Pages through a list of image strings in a ViewPager, using one AppraisalReportImageItemView per
 * page. Each page is sized by the screen width, which is read once in the constructor.
 * instantiateItem builds a fresh view, adds it to the pager and returns the view itself as the
 * page key. That is why isViewFromObject compares identity and why destroyItem removes the key
 * object as a view.
 */
package com.taobao.appraisal.ui.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.taobao.appraisal.ui.view.item.AppraisalReportImageItemView;

import java.util.List;

public class AppraisalReportImageAdapter extends PagerAdapter {

    private Context context;
    private List<String> images;
    private int screenWidth;

    public AppraisalReportImageAdapter(Context context, List<String> images) {
        this.context = context;
        this.images = images;
        this.screenWidth = getScreenWidth(context);
    }

    private int getScreenWidth(Context context) {
        this.context = context;
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int screenWidth = wm.getDefaultDisplay().getWidth();
        return screenWidth;
    }

    public String getImage(int position) {
        return images.get(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A new view is built for every page, and nothing is reused after destroyItem. Each page
        // also receives the full list together with its own position.
        AppraisalReportImageItemView appraisalReportImageItemView = new AppraisalReportImageItemView(context, this.screenWidth, this.images);
        appraisalReportImageItemView.setData(position, getImage(position));
        ViewPager pViewpager = (ViewPager) container;
        pViewpager.addView(appraisalReportImageItemView, 0);
        return appraisalReportImageItemView;
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages, so instantiateItem and getImage are never called for
        // it.
        return images == null ? 0 : images.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {

        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ViewPager pViewpager = (ViewPager) container;
        pViewpager.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // Reporting every page as gone makes ViewPager destroy and rebuild all pages on
        // notifyDataSetChanged, so changes to images appear on screen.
        return POSITION_NONE;
    }
}
