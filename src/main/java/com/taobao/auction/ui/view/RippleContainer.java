/*
 * Sets up a FrameLayout to reveal its own drawing through a circle. While animating is true,
 * onDraw clips the canvas to a circle of the given radius around (centerX, centerY) before
 * drawing. startAnimating prepares an ObjectAnimator aimed at a "radius" property, using an
 * accelerate-decelerate interpolator.
 */
package com.taobao.auction.ui.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;

public class RippleContainer extends FrameLayout {

    private float centerX;
    private float centerY;

    private Path clipPath = new Path();

    private float radius;

    private ObjectAnimator rippleAnimator;

    private boolean animating;

    private AccelerateDecelerateInterpolator interpolator;

    public RippleContainer(Context context) {
        super(context);
    }

    public RippleContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RippleContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // In the layout editor it draws normally, so previews are not blank.
        if(isInEditMode()){
            super.onDraw(canvas);
            return;
        }
        // When not animating, super.onDraw is skipped, so nothing is drawn at this stage.
        if(animating) {
            // The path is rebuilt on each draw because the radius and centre can change between
            // frames.
            clipPath.reset();
            clipPath.addCircle(centerX, centerY, radius, Path.Direction.CW);
            canvas.save(Canvas.CLIP_SAVE_FLAG);
            canvas.clipPath(clipPath);
            super.onDraw(canvas);
            // Restoring here limits the clip to this view's own onDraw content. Children drawn
            // afterwards in dispatchDraw are not clipped by it.
            canvas.restore();
        }
    }

    public void startAnimating() {
        rippleAnimator = new ObjectAnimator();
        rippleAnimator.setTarget(this);
        // ObjectAnimator finds "radius" through a setRadius(float) setter on the target, looked up
        // by reflection.
        rippleAnimator.setPropertyName("radius");
        interpolator = new AccelerateDecelerateInterpolator();
        rippleAnimator.setInterpolator(interpolator);
    }
}
