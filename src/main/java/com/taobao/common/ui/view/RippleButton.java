/*
 * Draws an expanding radial ripple from the touch point over a Button and delays the click until
 * the ripple finishes. An ObjectAnimator drives the "radius" property through setRadius, which
 * rebuilds the gradient and invalidates; onDraw then paints the circle. A press grows the ripple
 * to 50 dp, and a release grows it to at least the button's diagonal and fires the stored click
 * listener from the animator's end callback. Moving outside the slop-widened bounds, or a cancel,
 * shrinks it to zero and suppresses the click. While a release or shrink animation runs,
 * rippleEnabled is false and every touch is consumed.
 */
package com.taobao.common.ui.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Button;

@SuppressLint("ClickableViewAccessibility")
public class RippleButton extends Button {

    /**
     * Its shader is replaced by setRadius for every positive radius.
     */
    private Paint paint;
    private float rippleRadius;
    private float rippleAlpha;
    private float maxRadius;
    private float downX;
    private float downY;
    private Path clipPath;
    /**
     * Set when the ripple collapses on leaving the bounds or on ACTION_CANCEL; onAnimationEnd
     * consumes it, skipping that one click.
     */
    boolean cancelClick;
    private int rippleColor;
    /**
     * True from a press until the end of an animation that has the listener attached.
     */
    boolean rippleVisible = false;
    private boolean hoverEnabled = true;
    /**
     * Cleared while a listened animation runs, which makes onTouchEvent swallow touches.
     */
    boolean rippleEnabled = true;
    private int touchSlop;
    private boolean touchActive;
    private boolean outOfBounds;
    private float density;

    /**
     * The view's rectangle in parent coordinates, widened by touchSlop on every side.
     */
    private Rect bounds;
    private ObjectAnimator radiusAnimator;
    private Animator.AnimatorListener animatorListener;
    private AccelerateDecelerateInterpolator interpolator;
    private RadialGradient gradient;

    View.OnClickListener clickListener;

    /**
     * Attached only to the release and shrink animations; the press animation runs without it, so
     * a press alone neither blocks touches nor clicks.
     */
    private Animator.AnimatorListener initAnimatorListener() {
        return new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(final Animator animation) {
                rippleEnabled = false;
            }

            @Override
            public void onAnimationEnd(final Animator animation) {
                // Resets the ripple and restores full view opacity before the click is delivered.
                setRadius(0);
                setAlpha(1);
                rippleVisible = false;
                rippleEnabled = true;
                if (clickListener != null) {
                    if (cancelClick) {
                        cancelClick = false;
                    } else {
                        clickListener.onClick(RippleButton.this);
                    }
                }
            }

            @Override
            public void onAnimationCancel(final Animator animation) {
                // Clears the suppress flag.
                cancelClick = false;
            }

            @Override
            public void onAnimationRepeat(final Animator animation) { }
        };
    };

    /**
     * Rounds by adding 0.5 before truncating: at density 3, 50 dp gives 150.5, truncated to 150
     * px.
     */
    private int dpToPx(final int dp) {
        return (int) (dp * density + 0.5f);
    }

    public RippleButton(final Context context) {
        this(context, null);
    }

    public RippleButton(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RippleButton(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        // Created before init and before any layout or touch uses them.
        clipPath = new Path();
        bounds = new Rect();
        init();
    }

    public void init() {
        density = getContext().getResources().getDisplayMetrics().density;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setAlpha(100);
        // The default ripple is black, faded to a centre alpha of round(255 * 0.2) = 51.
        setRippleColor(Color.BLACK, 0.2f);

        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        // With property name radius, the animator calls setRadius on this view each frame.
        radiusAnimator = new ObjectAnimator();
        radiusAnimator.setTarget(this);
        radiusAnimator.setPropertyName("radius");
        interpolator = new AccelerateDecelerateInterpolator();
        radiusAnimator.setInterpolator(interpolator);
        animatorListener = initAnimatorListener();
    }

    public void setRippleColor(final int color, final float rippleAlpha) {
        rippleColor = color;
        this.rippleAlpha = rippleAlpha;
    }

    @Override
    public void setOnClickListener(final View.OnClickListener clickListener) {
        // Not passed to super, so Button's own click handling does not reach it; it runs only from
        // onAnimationEnd.
        this.clickListener = clickListener;
    }

    public void setHover(final boolean enable) {
        hoverEnabled = enable;
    }

    @Override
    protected void onSizeChanged(final int w, final int h, final int oldw, final int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The diagonal length, e.g. 500 for a 300 x 400 px view, and the least radius a release
        // grows to.
        maxRadius = (float) Math.sqrt(w * w + h * h);
    }

    @Override
    protected void onLayout(final boolean changed, final int left, final int top, final int right, final int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // left, top, right and bottom are in parent coordinates, matching the conversion done for
        // ACTION_MOVE.
        bounds.set(left - touchSlop, top - touchSlop,right + touchSlop, bottom + touchSlop);
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        if (rippleEnabled) {
            boolean retValue = super.onTouchEvent(event);
            // A press restarts the animator at 0 and grows the ripple to 50 dp in 100 ms, with the
            // listener removed.
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN && isEnabled() && hoverEnabled) {
                downX = event.getX();
                downY = event.getY();

                if (radiusAnimator.isRunning()) {
                    radiusAnimator.cancel();
                }

                radiusAnimator.removeListener(animatorListener);
                radiusAnimator.setFloatValues(0, dpToPx(50));
                radiusAnimator.setDuration(100);
                radiusAnimator.start();
                rippleVisible = true;
                touchActive = false;
                outOfBounds = false;

                // Claiming the press when super did not keeps later MOVE, UP and CANCEL events
                // coming to this view.
                if (!retValue) {
                    return true;
                }
            } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && !outOfBounds && isEnabled() && hoverEnabled) {
                // Event coordinates are view-local; adding the view's offset makes them comparable
                // with bounds.
                int x = getLeft() + (int) event.getX();
                int y = getTop() + (int) event.getY();
                outOfBounds = !bounds.contains(x, y);
                if (outOfBounds) {
                    // The shrink takes as long as the press animation has already played: 40 ms
                    // into it, 60 ms remain, so the shrink lasts 100 - 60 = 40 ms.
                    long duration = 100;
                    if (radiusAnimator.isRunning()) {
                        duration -= (radiusAnimator.getDuration() - radiusAnimator.getCurrentPlayTime());
                        radiusAnimator.cancel();
                    }

                    radiusAnimator.setFloatValues(rippleRadius, 0);
                    radiusAnimator.setDuration(duration);
                    radiusAnimator.removeListener(animatorListener);
                    radiusAnimator.addListener(animatorListener);
                    // Makes the end callback skip the click.
                    cancelClick = true;
                    radiusAnimator.start();
                } else {
                    // The ripple centre follows the finger; while the animator runs, it already
                    // invalidates each frame.
                    downX = event.getX();
                    downY = event.getY();

                    if (!radiusAnimator.isRunning()) {
                        invalidate();
                    }
                }

                if (!retValue) {
                    return true;
                }
            } else if (event.getActionMasked() == MotionEvent.ACTION_UP && !outOfBounds && isEnabled()) {
                downX = event.getX();
                downY = event.getY();

                // The distance from the view's top-left corner to the release point, raised to at
                // least the diagonal: for 300 x 400 px and a release at (100, 100), 141.4 becomes
                // 500.
                float finalRadius = (float) Math.sqrt(downX * downX + downY * downY);
                finalRadius = Math.max(finalRadius, maxRadius);

                if (radiusAnimator.isRunning()) {
                    radiusAnimator.cancel();
                }

                // Expands from the current radius in 200 ms with the listener attached, so the
                // click fires when the animation ends.
                radiusAnimator.setFloatValues(rippleRadius, finalRadius);
                radiusAnimator.setDuration(200);
                radiusAnimator.removeListener(animatorListener);
                radiusAnimator.addListener(animatorListener);
                radiusAnimator.start();
                if (!retValue) {
                    return true;
                }
            } else if (event.getActionMasked() == MotionEvent.ACTION_CANCEL && !outOfBounds && isEnabled()) {
                // The same collapse as leaving the bounds, timed the same way.
                long duration = 100;
                if (radiusAnimator.isRunning()) {
                    duration -= (radiusAnimator.getDuration() - radiusAnimator.getCurrentPlayTime());
                    radiusAnimator.cancel();
                }

                radiusAnimator.setFloatValues(rippleRadius, 0);
                radiusAnimator.setDuration(duration);
                radiusAnimator.removeListener(animatorListener);
                radiusAnimator.addListener(animatorListener);
                cancelClick = true;
                radiusAnimator.start();

                if (!retValue) {
                    return true;
                }
            }

            // Any other event, including UP or CANCEL after the finger left the bounds, gets only
            // the Button's own result.
            return retValue;
        } else {
            // touches are consumed while the ripple animation runs
            return true;
        }
    }

    /**
     * Scales only the alpha channel and rounds: alpha 255 with factor 0.2 gives 51.
     */
    public int adjustAlpha(final int color, final float factor) {
        final int alpha = Math.round(Color.alpha(color) * factor);
        final int red = Color.red(color);
        final int green = Color.green(color);
        final int blue = Color.blue(color);
        return Color.argb(alpha, red, green, blue);
    }

    public void setRadius(final float radius) {
        rippleRadius = radius;

        // RadialGradient rejects a non-positive radius, so at 0 no gradient is built and the old
        // shader stays.
        if (rippleRadius > 0) {
            // Centred on the touch point, fading from the reduced-alpha colour at the centre to
            // the full colour at the edge.
            gradient = new RadialGradient(downX, downY, rippleRadius, adjustAlpha(rippleColor, rippleAlpha),rippleColor, Shader.TileMode.MIRROR);
            paint.setShader(gradient);
        }

        invalidate();
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);

        if (isInEditMode()) {
            return;
        }

        // Once the finger is out of bounds, the ripple is drawn only while its shrink animation
        // runs.
        if (rippleVisible && (!outOfBounds || radiusAnimator.isRunning())) {
            clipPath.reset();
            clipPath.addCircle(downX, downY, rippleRadius, Path.Direction.CW);
            canvas.drawCircle(downX, downY, rippleRadius, paint);
        }
    }
}
