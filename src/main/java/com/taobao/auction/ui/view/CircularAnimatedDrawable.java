/*
 * Indeterminate loading spinner drawn as one stroked arc. Two endless animators drive it through
 * the angle and arc properties: rotation turns the whole arc once per second, while the sweep
 * animator grows or shrinks its length every 600 ms. Each sweep repeat calls toggleDirection,
 * which flips between growing and shrinking and shifts baseAngle. draw combines angle, baseAngle,
 * arc and growing into one drawArc call. start and stop run or cancel both animators together.
 */
package com.taobao.auction.ui.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.util.Property;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;


/**
 * 加载动画
 */

public class CircularAnimatedDrawable extends Drawable implements Animatable{
    private final RectF arcBounds = new RectF();
    private Paint paint;

    private float strokeWidth;
    /**
     * Current sweep progress set by the sweep animator, heading to 300 each cycle.
     */
    private float arc;
    /**
     * Offset subtracted from angle; it advances by 60 each time growing restarts so the arc stays
     * continuous.
     */
    private float baseAngle;
    private float angle;

    /**
     * 动画效果判断
     */
    private boolean running;

    /**
     * 减速，均速差值
     */
    private static final Interpolator linearInterpolator = new LinearInterpolator();
    private static final Interpolator decelerateInterpolator = new DecelerateInterpolator();

    /**
     * 动画属性
     */
    private ObjectAnimator rotateAnimator;
    private ObjectAnimator sweepAnimator;

    /**
     * False at first, so the first sweep cycle shrinks; it is flipped on every sweep repeat.
     */
    private boolean growing;

    private Property<CircularAnimatedDrawable, Float> angleProperty = new AngleProperty(this,
            Float.class, "angle");

    private Property<CircularAnimatedDrawable, Float> arcProperty = new ArcProperty(this,
            Float.class, "arc");

    public CircularAnimatedDrawable(int color,float strokeWidth) {
        this.strokeWidth = strokeWidth;

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(color);

        setupAnimators();
    }

    @Override
    public void draw(Canvas canvas) {
        // Growing draws from the start for arc + 30 degrees (30 to 330). Shrinking keeps the far
        // end at start + 330 and moves the near end forward by arc, so the sweep goes from 330
        // down to 30. The 30-degree floor keeps a visible stub at every point.
        float startAngle = angle - baseAngle;
        float sweepAngle = arc;

        if (growing){
            sweepAngle += 30;
        }else {
            startAngle += sweepAngle;
            sweepAngle = 360 - sweepAngle - 30;
        }

        canvas.drawArc(arcBounds, startAngle, sweepAngle, false, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        paint.setColorFilter(cf);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    final void toggleDirection(){
        growing = !growing;
        if (growing){
            // 60 is 360 minus the 300-degree sweep. A shrink cycle ends with its near end at start
            // + 300, and subtracting 60 mod 360 moves the new start to that same point, so the
            // next growing arc begins where the old one ended.
            baseAngle = (baseAngle + 60) % 360;
        }
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);

        // Insets by half the stroke plus 0.5 px so the stroke, centered on the path, stays inside
        // the bounds; for bounds 0 to 100 and stroke 8, the arc runs from 4.5 to 95.5.
        arcBounds.left = bounds.left + strokeWidth / 2.0f + 0.5f;
        arcBounds.right = bounds.right - strokeWidth / 2.0f - 0.5f;
        arcBounds.top = bounds.top + strokeWidth / 2.0f + 0.5f;
        arcBounds.bottom = bounds.bottom - strokeWidth / 2.0f - 0.5f;
    }

    private void setupAnimators(){
        // Given only an end value, the animator takes its start from the property's current value,
        // which is 0 for a new drawable.
        rotateAnimator = ObjectAnimator.ofFloat(this, angleProperty, 360f);
        rotateAnimator.setInterpolator(linearInterpolator);
        rotateAnimator.setDuration(1000);
        rotateAnimator.setRepeatMode(ObjectAnimator.RESTART);//动画从开始重放
        rotateAnimator.setRepeatCount(ValueAnimator.INFINITE);//连播

        sweepAnimator = ObjectAnimator.ofFloat(this, arcProperty, 300);
        sweepAnimator.setInterpolator(decelerateInterpolator);
        sweepAnimator.setDuration(600);
        sweepAnimator.setRepeatMode(ObjectAnimator.RESTART);
        sweepAnimator.setRepeatCount(ValueAnimator.INFINITE);
        // The listener fires on each repeat of the 600 ms sweep, which is what alternates growing
        // and shrinking.
        sweepAnimator.addListener(new DirectionToggleListener(this));
    }

    @Override
    public void start() {
        // The running flag keeps repeated calls from restarting the animators mid-cycle.
        if (!isRunning()){
            running = true;
            rotateAnimator.start();
            sweepAnimator.start();
            invalidateSelf();
        }
    }

    @Override
    public void stop() {
        if (isRunning()){
            running = false;
            // Cancel leaves angle and arc at their current values.
            rotateAnimator.cancel();
            sweepAnimator.cancel();
            invalidateSelf();
        }
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    /**
     * Every set from the animator triggers a redraw through invalidateSelf.
     */
    public void setAngle(float angle) {
        this.angle = angle;
        invalidateSelf();
    }

    public float getAngle() {
        return angle;
    }

    public void setArc(float arc) {
        this.arc = arc;
        invalidateSelf();
    }

    public float getArc() {
        return arc;
    }

    /**
     * Lets the animator write angle through setAngle on the object it is given.
     */
    private static class AngleProperty extends Property<CircularAnimatedDrawable,Float> {
        final CircularAnimatedDrawable owner;

        AngleProperty(CircularAnimatedDrawable owner, Class type, String name) {
            super(type, name);
            this.owner = owner;
        }


        @Override
        public void set(CircularAnimatedDrawable object, Float value) {
            object.setAngle(value);
        }


        @Override
        public Float get(CircularAnimatedDrawable object) {
            return object.getAngle();
        }
    }

    private static class ArcProperty extends Property<CircularAnimatedDrawable,Float> {
        final CircularAnimatedDrawable owner;

        ArcProperty(CircularAnimatedDrawable owner, Class type, String name) {
            super(type, name);
            this.owner = owner;
        }


        @Override
        public void set(CircularAnimatedDrawable object, Float value) {
            object.setArc(value);
        }


        @Override
        public Float get(CircularAnimatedDrawable object) {
            return object.getArc();
        }
    }

    private static class DirectionToggleListener extends AnimatorListenerAdapter {
        final CircularAnimatedDrawable owner;

        DirectionToggleListener(CircularAnimatedDrawable owner) {
            super();
            this.owner = owner;
        }


        @Override
        public void onAnimationRepeat(Animator animation) {
            owner.toggleDirection();
        }
    }
}
