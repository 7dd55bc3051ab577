/*
 * Holds the icon urls and a pager. Once both are present, buildIcons recreates one clickable image
 * per url and marks the pager's current item. As the pager's page-change listener, this view fades
 * the icons on each selection and forwards every callback to the single listener set through
 * setOnPageChangeListener.
 */
package com.taobao.appraisal.ui.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.taobao.common.ui.view.CustomNetworkImageView;
import com.taobao.common.util.DensityUtil;

import taobao.auction.base.tool.NetImageHelper;

/**
 * A row of icons, one per page of the pager, loaded from their urls. The icon of the current page
 * is shown full, the others faded; a tap on an icon turns to its page.
 */
public class IconPagerIndicator extends LinearLayout implements ViewPager.OnPageChangeListener {

    /**
     * Unselected icons are drawn at 40 percent opacity.
     */
    private static final float UNSELECTED_ALPHA = 0.4f;

    private String[] mIconUrls = new String[0];
    private ViewPager mViewPager;
    private ViewPager.OnPageChangeListener mListener;

    public IconPagerIndicator(Context context) {
        this(context, null);
    }

    public IconPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    public void setIconResUrl(String[] urls) {
        // null becomes an empty array, so a rebuild then shows no icons.
        mIconUrls = urls == null ? new String[0] : urls;
        // Urls set before a pager is attached wait until setViewPager builds the icons.
        if (mViewPager != null) {
            buildIcons();
        }
    }

    public void setViewPager(ViewPager pager) {
        // The old pager stops driving the marks once a new one is set.
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(this);
        }
        mViewPager = pager;
        // The pager must not be null; it is used at once here and in buildIcons.
        pager.addOnPageChangeListener(this);
        buildIcons();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mListener = listener;
    }

    private void buildIcons() {
        removeAllViews();
        int size = DensityUtil.dipToPixels(32f);
        int margin = DensityUtil.dipToPixels(6f);
        for (int i = 0; i < mIconUrls.length; i++) {
            CustomNetworkImageView icon = new CustomNetworkImageView(getContext());
            icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
            LayoutParams params = new LayoutParams(size, size);
            params.setMargins(margin, 0, margin, 0);
            addView(icon, params);
            // A null url leaves a blank icon, which still turns to its page when tapped.
            if (mIconUrls[i] != null) {
                NetImageHelper.displayImage(icon, mIconUrls[i]);
            }
            final int page = i;
            icon.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mViewPager.setCurrentItem(page);
                }
            });
        }
        // If the current page has no icon, for example when the pager has more pages than urls, no
        // icon is marked.
        markSelected(mViewPager.getCurrentItem());
    }

    private void markSelected(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setSelected(i == position);
            // Both the selected state and the opacity change, so the icon's drawable state and its
            // fading stay in step.
            child.setAlpha(i == position ? 1f : UNSELECTED_ALPHA);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mListener != null) {
            mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // The icons are marked before the outside listener hears of the change.
        markSelected(position);
        if (mListener != null) {
            mListener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (mListener != null) {
            mListener.onPageScrollStateChanged(state);
        }
    }
}
