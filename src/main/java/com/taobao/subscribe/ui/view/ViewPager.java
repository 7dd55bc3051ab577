/*
 * Extends the support ViewPager so that, with centre align on, every non-decor page moves by the
 * same translationX after each layout and each scroll step. alignPages takes page 0's width as the
 * width of every page. It blends the shift from plus to minus half the unused width over the
 * stretch of scrolling that ends at the last page.
 */
package com.taobao.subscribe.ui.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.AttributeSet;
import android.view.View;

/**
 * Pager for pages narrower than itself (PagerAdapter.getPageWidth below 1). With center align the
 * resting page sits in the middle, its neighbours showing on both sides; the last page too, as the
 * pages slide back by the unused width while the pager scrolls from the next-to-last page to the
 * end.
 */
public class ViewPager extends android.support.v4.view.ViewPager {

    public interface OnPageChangeListener extends android.support.v4.view.ViewPager.OnPageChangeListener {
    }

    private boolean centerAlign;

    public ViewPager(Context context) {
        super(context);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCenterAlign(boolean centerAlign) {
        this.centerAlign = centerAlign;
        requestLayout();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        alignPages();
    }

    @Override
    protected void onPageScrolled(int position, float offset, int offsetPixels) {
        super.onPageScrolled(position, offset, offsetPixels);
        alignPages();
    }

    private void alignPages() {
        PagerAdapter adapter = getAdapter();
        int clientWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        if (!centerAlign || adapter == null || adapter.getCount() == 0 || clientWidth <= 0) {
            return;
        }
        int count = adapter.getCount();
        float pageWidth = adapter.getPageWidth(0);
        // Distance from the start of one page to the next, as a fraction of the client width,
        // margin included.
        float step = pageWidth + (float) getPageMargin() / clientWidth;
        // Half the unused width moves every page right; at the end the pager stops with the last
        // page against the right edge, so there the shift turns into the opposite one.
        float shift = (1 - pageWidth) / 2 * clientWidth;
        float endStart = Math.max(0, count - 2) * step * clientWidth;
        // Example: 5 pages of width 0.8 with no margin in 1000 px give step 800, shift 100,
        // endStart 2400 and endStop 3000 (the largest scroll); scrolling from 2400 to 3000 turns
        // the shift from +100 into -100.
        float endStop = ((count - 1) * step + pageWidth - 1) * clientWidth;
        // With more than two pages on screen the pager stops before the next-to-last page reaches
        // the left edge; the pages then slide back from the last page that still gets there.
        while (endStart > 0 && endStart > endStop - 1) {
            // Example: 5 pages of width 0.3 give endStart 900 and endStop 500, so the loop steps
            // back to 600 and then to 300.
            endStart = Math.max(0, endStart - step * clientWidth);
        }
        // With one page, or with endStop not past endStart, toEnd is 0 and the full positive shift
        // applies.
        float toEnd = count > 1 && endStop > endStart ? (getScrollX() - endStart) / (endStop - endStart) : 0;
        float translation = shift * (1 - 2 * Math.max(0, Math.min(1, toEnd)));
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (!((LayoutParams) child.getLayoutParams()).isDecor) {
                child.setTranslationX(translation);
            }
        }
    }
}
