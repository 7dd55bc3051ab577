/*
 * Builds its pager lazily: the first setAdapter inflates the layout, finds the pager and dot row,
 * links page selection to the dots and installs a fixed-duration scroller. A self-rescheduling
 * runnable advances one page per interval while the view is attached. Attach and reset cancel the
 * runnable before posting it again, so only one copy is pending, and detach cancels it. setLayout
 * drops the built pager so that the next setAdapter inflates the new layout.
 */
package com.taobao.common.ui.view.banner;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.taobao.common.R;
import com.taobao.common.util.DensityUtil;

import java.lang.reflect.Field;

/**
 * Carousel: a ViewPager (id banner_viewpager) that turns to the next page every few seconds while
 * attached, with one dot per page in banner_indicator. The layout is common_view_banner unless
 * setLayout names another with the same two ids.
 */
public class Banner extends FrameLayout {

    /**
     * Milliseconds between automatic turns, and also the first delay after attach or reset.
     */
    private static final long INTERVAL = 4000L;

    private int mLayoutId = R.layout.common_view_banner;

    private ViewPager mViewPager;

    private LinearLayout mIndicator;

    private boolean mScrollSlower;

    private final Runnable mTurnPage = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = mViewPager == null ? null : mViewPager.getAdapter();
            // Wraps around: with 3 pages, page 2 goes to (2 + 1) % 3 = 0. With one page or no
            // adapter nothing turns, but the runnable still reschedules itself.
            if (adapter != null && adapter.getCount() > 1) {
                mViewPager.setCurrentItem((mViewPager.getCurrentItem() + 1) % adapter.getCount(), true);
            }
            postDelayed(this, INTERVAL);
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLayout(int layoutId) {
        mLayoutId = layoutId;
        // Clearing the pager makes ensureViews inflate the new layout on the next setAdapter; the
        // old adapter is not carried over.
        mViewPager = null;
        removeAllViews();
    }

    /**
     * Slower page turns, for pages with a lot to read.
     */
    public void shouldScrollSlower(boolean slower) {
        mScrollSlower = slower;
        // Before the views exist only the flag is stored; ensureViews applies it when it builds
        // the pager.
        if (mViewPager != null) {
            applyScroller();
        }
    }

    public void setAdapter(PagerAdapter adapter) {
        ensureViews();
        mViewPager.setAdapter(adapter);
        updateIndicator();
    }

    /**
     * Shows the adapter's current pages from the first one on.
     */
    public void reset(PagerAdapter adapter) {
        setAdapter(adapter);
        // Restarting the timer gives the new pages a full interval before the first automatic
        // turn.
        removeCallbacks(mTurnPage);
        postDelayed(mTurnPage, INTERVAL);
    }

    private void ensureViews() {
        if (mViewPager != null) {
            return;
        }
        // Attaching to this FrameLayout makes the layout's views children of the banner, so the
        // findViewById calls below can find them.
        LayoutInflater.from(getContext()).inflate(mLayoutId, this, true);
        mViewPager = (ViewPager) findViewById(R.id.banner_viewpager);
        mIndicator = (LinearLayout) findViewById(R.id.banner_indicator);
        // Keeps the dots in step with the page, whether it changed by a swipe or by the timer.
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectDot(position);
            }
        });
        applyScroller();
    }

    private void applyScroller() {
        // Every scroll, from a settling swipe or from the timer, takes 600 ms (1200 ms when slower
        // is set), whatever duration ViewPager passes in.
        final int duration = mScrollSlower ? 1200 : 600;
        try {
            // Replaces the pager's private scroller by reflection; a missing field raises
            // IllegalStateException instead of quietly keeping the default speed.
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            field.set(mViewPager, new Scroller(getContext(), new DecelerateInterpolator()) {
                @Override
                public void startScroll(int startX, int startY, int dx, int dy, int ignored) {
                    super.startScroll(startX, startY, dx, dy, duration);
                }
            });
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private void updateIndicator() {
        if (mIndicator == null) {
            return;
        }
        // Dots are rebuilt from scratch, and with fewer than two pages the loop adds none. Each 6
        // dp dot has 3 dp margins on both sides.
        mIndicator.removeAllViews();
        int count = mViewPager.getAdapter() == null ? 0 : mViewPager.getAdapter().getCount();
        int size = DensityUtil.dipToPixels(6);
        for (int i = 0; count > 1 && i < count; i++) {
            View dot = new View(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.leftMargin = params.rightMargin = size / 2;
            mIndicator.addView(dot, params);
        }
        selectDot(mViewPager.getCurrentItem());
    }

    private void selectDot(int position) {
        for (int i = 0; mIndicator != null && i < mIndicator.getChildCount(); i++) {
            GradientDrawable circle = new GradientDrawable();
            circle.setShape(GradientDrawable.OVAL);
            // Each dot gets a fresh oval: white for the selected position and the translucent
            // colour otherwise. A position with no dot leaves every dot dim.
            circle.setColor(i == position ? Color.WHITE : 0x80FFFFFF);
            mIndicator.getChildAt(i).setBackgroundDrawable(circle);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        removeCallbacks(mTurnPage);
        postDelayed(mTurnPage, INTERVAL);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelling before detach keeps the runnable from reposting itself on a view that is no
        // longer shown.
        removeCallbacks(mTurnPage);
        super.onDetachedFromWindow();
    }
}
