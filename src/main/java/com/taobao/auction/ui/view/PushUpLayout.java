/*
 * Lays out a ViewGroup that takes the full size of its measure spec and stacks every visible child
 * at its top-left corner. The first child is treated as the push-up view, which can be shown or
 * hidden. Children use the nested margin-aware LayoutParams. Margins reduce the space offered
 * during measuring but are not used as offsets in layout. A ViewDragHelper callback is defined to
 * move only the push-up view vertically, keeping its left edge at 0.
 */
package com.taobao.auction.ui.view;

import android.content.Context;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class PushUpLayout extends ViewGroup {

    /**
     * Re-assigned to child 0 on every measure pass. It is null until the first measure, so
     * setPushUpViewVisibility does nothing before then.
     */
    View mPushUpView;

    /**
     * Last size reported by onSizeChanged.
     */
    int mWidth, mHeight;

    boolean mFirstLayout;

    public PushUpLayout(Context context) {
        super(context);
    }

    public PushUpLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public PushUpLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The spec mode is ignored and the spec size is always taken, so an UNSPECIFIED spec can
        // give this view a size of 0.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);

        for (int i = 0, s = getChildCount(); i < s; i++) {
            View child = getChildAt(i);
            if (i == 0)
                mPushUpView = child;
            // The cast holds because checkLayoutParams makes addView convert any other params type
            // through generateLayoutParams.
            LayoutParams params = (LayoutParams) child.getLayoutParams();
            int sw = -1, sh = -1;

            if (params.width == LayoutParams.MATCH_PARENT) {
                // With MATCH_PARENT the child gets exactly the width minus its horizontal margins.
                // For example, 1080 with 16+16 margins gives exactly 1048.
                sw = MeasureSpec.makeMeasureSpec(width - params.leftMargin - params.rightMargin, MeasureSpec.EXACTLY);
            } else if (params.width == LayoutParams.WRAP_CONTENT) {
                sw = MeasureSpec.makeMeasureSpec(width - params.leftMargin - params.rightMargin, MeasureSpec.AT_MOST);
            } else {
                // A fixed width is offered as AT_MOST, so the child may measure narrower. A fixed
                // height, further down, is EXACTLY.
                sw = MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.AT_MOST);
            }

            if (params.height == LayoutParams.MATCH_PARENT) {
                sh = MeasureSpec.makeMeasureSpec(height - params.topMargin - params.bottomMargin, MeasureSpec.EXACTLY);
            } else if (params.height == LayoutParams.WRAP_CONTENT) {
                sh = MeasureSpec.makeMeasureSpec(height - params.topMargin - params.bottomMargin, MeasureSpec.AT_MOST);
            } else {
                sh = MeasureSpec.makeMeasureSpec(params.height, MeasureSpec.EXACTLY);
            }

            child.measure(sw, sh);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        mWidth = w;
        mHeight = h;
    }

    @Override
    protected void onLayout(boolean b, int l, int t, int r, int b1) {
        for (int i = 0, s = getChildCount(); i < s; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                if (mFirstLayout) {
                    finishFirstLayout(child.getMeasuredHeight());
                }
                // Every child is placed at (0,0) of this view, with margins and the l/t bounds
                // ignored. Later children therefore draw over earlier ones.
                child.layout(0, 0, child.getMeasuredWidth(), child.getMeasuredHeight());
            }
        }
    }

    private void finishFirstLayout(int height) {
        mFirstLayout = false;
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        // Margins are kept when converting from another margin-aware params type. Otherwise only
        // the width and height are copied.
        if (p instanceof MarginLayoutParams)
            return new LayoutParams((MarginLayoutParams) p);
        return new LayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    public static class LayoutParams extends MarginLayoutParams {
        protected LayoutParams() {
            super(0, 0);
        }

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(MarginLayoutParams source) {
            super(source);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
        private static final int[] EMPTY_ARRAY = new int[]{

        };
    }

    public void setPushUpViewVisibility(boolean visible) {
        // GONE also removes the view from layout, because onLayout skips GONE children.
        if (mPushUpView != null)
            mPushUpView.setVisibility(visible ? VISIBLE : GONE);
    }

    ViewDragHelper mDragHelper;

    public void pushUp() {

    }

    private ViewDragHelper.Callback dragCallback = new ViewDragHelper.Callback() {
        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            // Only the first child can be captured for a drag.
            return child == mPushUpView;
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            // Re-lays out the dragged view at the new top, with left fixed at 0 and its current
            // height kept.
            changedView.layout(0, top, changedView.getRight(), top + changedView.getHeight());
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            // ViewDragHelper.Callback's default returns 0, which keeps the captured view at top 0.
            return super.clampViewPositionVertical(child, top, dy);
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {

        }
    };

}
