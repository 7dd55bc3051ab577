/*
 * A pull-to-stretch layout. When its parent is scrolled to the top and the finger drags downward,
 * the first child grows taller to follow the drag, and on release a Scroller animates that height
 * back. onInterceptTouchEvent claims a downward drag of more than 8 pixels so that onTouchEvent
 * receives the moves. onTouchEvent resizes the first child through its layout params, and
 * computeScroll applies the Scroller's Y value as that height on each frame. Both touch handlers
 * share the initial* fields, captured on the first touch-down, as the rest position.
 */
package com.taobao.auction.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.Scroller;


public class SlidingHome extends LinearLayout {

    /**
     * Animates the release; its Y coordinate is used as the first child's height, not as a scroll
     * offset.
     */
    private Scroller scroller;

    private View     firstChild;

    private View     secondChild;

    private float    touchDownY;

    private float    touchY;

    private boolean  pulling;

    /**
     * The second child's left and top at the first touch-down; captured only while initialHeight
     * is still zero.
     */
    private int      initialLeft;
    private int      initialTop;

    /**
     * The first child's height at the first touch-down, where the release animation ends; zero
     * means not yet captured.
     */
    private int      initialHeight;

    public SlidingHome(Context context) {
        super(context);
        scroller = new Scroller(context, new AccelerateDecelerateInterpolator());
    }

    public SlidingHome(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context, new AccelerateDecelerateInterpolator());
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // With fewer than two children both fields stay null, and every touch handler falls back
        // to plain LinearLayout behaviour.
        if (getChildCount() >= 2) {
            firstChild = getChildAt(0);
            secondChild = getChildAt(1);
        }
        // Being clickable makes super.onTouchEvent return true for the down event, so this layout
        // keeps receiving the rest of the gesture.
        setClickable(true);
    }



    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (firstChild == null || secondChild == null) {
            return super.onInterceptTouchEvent(event);
        }

        // A touch during the return animation stops it, leaving the first child at its current
        // animated height.
        if (!scroller.isFinished()) {
            scroller.forceFinished(true);
            return super.onTouchEvent(event);
        }

        touchY = event.getY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                pulling = false;
                if (initialHeight == 0) {
                    initialLeft = secondChild.getLeft();
                    initialTop = secondChild.getTop();
                    initialHeight = firstChild.getHeight();
                }
                touchDownY = touchY;
                break;
            case MotionEvent.ACTION_MOVE: {
                float disY = touchY - touchDownY;
                // The gesture is taken only when the parent is not scrolled and the finger has
                // moved more than 8 pixels down, so small jitters and upward drags still reach the
                // children.
                if (((View) getParent()).getScrollY() <= 0 && disY > 8) {
                    pulling = true;
                    // Stops ancestors from intercepting while this view is pulling.
                    requestDisallowInterceptTouchEvent(true);
                    return true;
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                requestDisallowInterceptTouchEvent(false);
                pulling = false;
                break;
        }

        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (firstChild == null || secondChild == null) {
            return super.onTouchEvent(event);
        }

        if (!scroller.isFinished()) {
            scroller.forceFinished(true);
            return super.onTouchEvent(event);
        }

        touchY = event.getY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                pulling = false;
                if (initialHeight == 0) {
                    initialLeft = secondChild.getLeft();
                    initialTop = secondChild.getTop();
                    initialHeight = firstChild.getHeight();
                }
                touchDownY = touchY;
                break;
            case MotionEvent.ACTION_MOVE: {
                float disY = touchY - touchDownY;
                // Once pulling is set it stays set until up or cancel, so moving back upward keeps
                // resizing instead of returning the gesture.
                if (((View) getParent()).getScrollY() <= 0 && disY > 0) {
                    pulling = true;
                    requestDisallowInterceptTouchEvent(true);
                }

                if (pulling) {
                    // The drag is damped by 2.5 and added to the second child's original top; for
                    // initialTop 300 and a 250 pixel drag, 300 + 100 gives 400.
                    int newHeight = (int) (initialTop + (touchY - touchDownY) / 2.5f);
                    // A finger that is not below its touch-down point leaves the height as it is.
                    if (newHeight > initialTop) {
                        if (firstChild.getLayoutParams() != null) {
                            // Subtracting the top padding turns the target top of the second child
                            // into a height for the first child.
                            firstChild.getLayoutParams().height = newHeight - getPaddingTop();
                            requestLayout();
                        }
                    }
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                requestDisallowInterceptTouchEvent(false);
                pulling = false;
                // Animates from the second child's current top to initialHeight over 300 ms; with
                // the top at 400 and initialHeight 300, getCurrY runs from 400 down to 300.
                scroller.startScroll(secondChild.getLeft(), secondChild.getTop(), initialLeft
                        - secondChild.getLeft(), initialHeight - secondChild.getTop(), 300);
                // The redraw calls computeScroll, which drives the animation.
                invalidate();
                break;
        }

        return super.onTouchEvent(event);
    }

    @Override
    public void computeScroll() {
        if (!scroller.isFinished()) {
            if (scroller.computeScrollOffset()) {
                int currY = scroller.getCurrY();
                if (firstChild.getLayoutParams() != null) {
                    // Each frame's Y value becomes the first child's height, so the header shrinks
                    // back as the animation runs.
                    firstChild.getLayoutParams().height = currY;
                    requestLayout();
                }

                // Redrawing the parent brings another computeScroll call, frame after frame, until
                // the Scroller finishes.
                if (getParent() != null) {
                    ((View) getParent()).invalidate();
                }
            }
        }

    }

}
