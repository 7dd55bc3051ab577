/*
 * Image button whose background is rebuilt as a pressed/normal state list whenever a colour or the
 * shadow setting changes. Show and hide move the button vertically instead of changing its
 * visibility: hidden means translated down by its height plus its bottom margin.
 * attachToRecyclerView installs a scroll listener that hides the button on downward scrolls and
 * shows it on upward scrolls past a threshold, and passes every event on to an optional extra
 * listener.
 */
package com.taobao.common.ui.view.fab;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.widget.ImageButton;

import com.taobao.common.R;

/**
 * Round action button over a list: it slides out of sight while the list scrolls down and comes
 * back when it scrolls up.
 */
public class FloatingActionButton extends ImageButton {

    /**
     * The colours stay 0 until set, so an unconfigured button has a fully transparent background.
     */
    private int mColorNormal;

    private int mColorPressed;

    /**
     * When non-zero, this colour takes precedence over mColorPressed for the pressed state.
     */
    private int mColorRipple;

    private boolean mShadow = true;

    /**
     * The state last asked for, which can differ from the on-screen position during an animation;
     * toggle compares against it, so repeated calls do nothing.
     */
    private boolean mVisible = true;

    /**
     * A single scroll callback's dy must exceed this many pixels to count; smaller moves leave the
     * button alone.
     */
    private final int mScrollThreshold;

    public FloatingActionButton(Context context) {
        this(context, null);
    }

    public FloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScrollThreshold = getResources().getDimensionPixelOffset(R.dimen.fab_scroll_threshold);
        updateBackground();
    }

    public void setColorNormal(int color) {
        mColorNormal = color;
        updateBackground();
    }

    public void setColorPressed(int color) {
        mColorPressed = color;
        updateBackground();
    }

    public void setColorRipple(int color) {
        mColorRipple = color;
        updateBackground();
    }

    public void setShadow(boolean shadow) {
        mShadow = shadow;
        updateBackground();
    }

    private void updateBackground() {
        StateListDrawable background = new StateListDrawable();
        // The pressed entry must come first because a StateListDrawable uses the first matching
        // entry, and the empty state set matches every state.
        background.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(mColorRipple != 0 ? mColorRipple : mColorPressed));
        background.addState(new int[]{}, new ColorDrawable(mColorNormal));
        setBackgroundDrawable(background);
        // Without a shadow the elevation is zero.
        setElevation(mShadow ? getResources().getDimension(R.dimen.fab_elevation_lollipop) : 0);
    }

    public void show() {
        show(true);
    }

    public void hide() {
        hide(true);
    }

    public void show(boolean animate) {
        toggle(true, animate);
    }

    public void hide(boolean animate) {
        toggle(false, animate);
    }

    private void toggle(boolean visible, boolean animate) {
        if (mVisible == visible) {
            return;
        }
        mVisible = visible;
        int height = getHeight();
        // Before the first layout getHeight is 0; the normal button size from resources is then
        // used, but only when the params are margin params.
        if (height == 0 && getLayoutParams() instanceof android.view.ViewGroup.MarginLayoutParams) {
            height = getResources().getDimensionPixelSize(R.dimen.fab_size_normal);
        }
        int marginBottom = getLayoutParams() instanceof android.view.ViewGroup.MarginLayoutParams
                ? ((android.view.ViewGroup.MarginLayoutParams) getLayoutParams()).bottomMargin : 0;
        // For example, a height of 168 px and a bottom margin of 48 px give a hidden translation
        // of 216 px, and showing returns the button to 0.
        float translationY = visible ? 0 : height + marginBottom;
        if (animate) {
            animate().setDuration(200).translationY(translationY);
        } else {
            setTranslationY(translationY);
        }
    }

    /**
     * Hides the button while the list scrolls down and shows it while it scrolls up; every scroll
     * event is handed on to onScrollListener as well.
     */
    public void attachToRecyclerView(RecyclerView recyclerView, final ScrollDirectionListener directionListener,
                                     final RecyclerView.OnScrollListener onScrollListener) {
        // setOnScrollListener replaces the single listener set this way, which is why other
        // listeners have to go through onScrollListener.
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView view, int newState) {
                if (onScrollListener != null) {
                    onScrollListener.onScrollStateChanged(view, newState);
                }
            }

            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                // With a threshold of 4 px, dy 10 hides the button, dy -10 shows it, and dy 3 does
                // nothing. The direction listener fires on every such event, even when the button
                // is already in that state.
                if (Math.abs(dy) > mScrollThreshold) {
                    if (dy > 0) {
                        hide();
                        if (directionListener != null) {
                            directionListener.onScrollDown();
                        }
                    } else {
                        show();
                        if (directionListener != null) {
                            directionListener.onScrollUp();
                        }
                    }
                }
                // Forwarded on every event, after the button has reacted.
                if (onScrollListener != null) {
                    onScrollListener.onScrolled(view, dx, dy);
                }
            }
        });
    }

    public interface ScrollDirectionListener {
        void onScrollDown();

        void onScrollUp();
    }
}
