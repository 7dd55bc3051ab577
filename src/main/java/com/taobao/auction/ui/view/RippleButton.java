package com.taobao.auction.ui.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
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

import com.taobao.auction.R;

/**
 * A Button that draws a radial-gradient circle spreading from the touch point. An ObjectAnimator
 * drives the "radius" property through setRadius, which rebuilds the shader and invalidates, and
 * onDraw paints the circle. Touch down grows it to 50dp. Moving outside the slop-expanded bounds,
 * or a cancel, shrinks it to zero. Touch up expands it to cover the view. The click listener is
 * kept privately and fired from onAnimationEnd. While a listened animation runs, rippleEnabled is
 * false, so touches are swallowed.
 */
@SuppressLint("ClickableViewAccessibility") 
public class RippleButton extends Button
{

  private float radius;
  private float maxRadius;
  private ObjectAnimator rippleAnimator;
  /**
   * The ripple centre, in the view's own coordinates.
   */
  private float touchX;
  private float touchY;
  private float density;
  private RadialGradient gradient;
  private Path clipPath;
  private Paint paint;
  boolean active;
  boolean rippleEnabled;
  private boolean hoverEnabled;
  private boolean outside;
  private int touchSlop;
  private AccelerateDecelerateInterpolator interpolator;
  private Animator.AnimatorListener animatorListener;
  /**
   * Set before a shrink animation so that its end skips the click.
   */
  boolean pendingCancel;
  private boolean pending;
  private int rippleColor;
  private float rippleAlpha;
  /**
   * View bounds in parent coordinates, widened by touchSlop on every side.
   */
  private Rect bounds;
  View.OnClickListener clickListener;
  
  
  /**
   * Rounds to the nearest pixel, e.g. 3dp at density 1.5 gives 4.5 + 0.5 = 5.
   */
  private int dpToPx(int dp){
    return (int) (dp * density + 0.5f);
  }
  
  public RippleButton(Context context, AttributeSet attrs, int defStyleAttr)
  {
    super(context, attrs, defStyleAttr);
    active = false;
    hoverEnabled = true;
    rippleEnabled = true;
    clipPath = new Path();
    bounds = new Rect();
    // Sets the defaults first, so they act as fallbacks for the attributes read below.
    initRipple();
    TypedArray a = context.obtainStyledAttributes(attrs,R.styleable.RippleButton);
    rippleColor = a.getColor(1, rippleColor);
    rippleAlpha = a.getFloat(0, rippleAlpha);
    hoverEnabled = a.getBoolean(2, hoverEnabled);
    a.recycle();
  }
  
  public RippleButton(Context context){
    this(context, null);
  }
  
  public RippleButton(Context context, AttributeSet attrs)
  {
    this(context, attrs, 0);
  }

  public void initRipple()
  {
    density = getContext().getResources().getDisplayMetrics().density;
    // Flag 1 is Paint.ANTI_ALIAS_FLAG.
    paint = new Paint(1);
    paint.setAlpha(100);
    setRippleColor(0xff000000, 0.2F);
    touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    rippleAnimator = new ObjectAnimator();
    rippleAnimator.setTarget(this);
    // The animator finds setRadius by this name through reflection, so renaming setRadius stops
    // the animation.
    rippleAnimator.setPropertyName("radius");
    interpolator = new AccelerateDecelerateInterpolator();
    rippleAnimator.setInterpolator(interpolator);
    animatorListener = new Animator.AnimatorListener() {
      @Override
      public void onAnimationStart(Animator animation) {
        rippleEnabled = false;
      }

      @Override
      public void onAnimationEnd(Animator animation) {
        // Resetting the radius to zero makes the next ripple start from nothing. Re-enabling touch
        // lets the button respond again.
        setRadius(0.0F);
        setAlpha(1.0f);
        active = false;
        rippleEnabled = true;
        if (clickListener != null) {
          // a ripple that was cancelled by leaving the button does not click
          if (pendingCancel)
            pendingCancel = false;
          else
            clickListener.onClick(RippleButton.this);
        }
      }

      @Override
      public void onAnimationCancel(Animator animation) {
        pendingCancel = false;
      }

      @Override
      public void onAnimationRepeat(Animator animation) {
      }
    };
  }

  public void setRippleColor(int color, float alpha)
  {
    rippleColor = color;
    rippleAlpha = alpha;
  }

  /**
   * Does not call super, so the View never holds this listener. Clicks come only from the end of a
   * grow or up animation.
   */
  public void setOnClickListener(View.OnClickListener listener)
  {
    clickListener = listener;
  }

  public void setHover(boolean hover)
  {
    hoverEnabled = hover;
  }

  protected void onSizeChanged(int w, int h, int oldw, int oldh)
  {
    super.onSizeChanged(w, h, oldw, oldh);
    // The view's diagonal, e.g. a 300x400 view gives 500. Touch up expands the ripple to at least
    // this size.
    maxRadius = (float)Math.sqrt(w * w + h * h);
  }

  protected void onLayout(boolean changed, int left, int top, int right, int bottom)
  {
    super.onLayout(changed, left, top, right, bottom);
    // left, top, right and bottom are parent coordinates, so the move check adds getLeft and
    // getTop to the event position. For example, with left 100 and slop 8, the bounds start at 92,
    // and a touch at x = -5 maps to 95 and still counts as inside.
    bounds.set(left - touchSlop, top - touchSlop, touchSlop + right, touchSlop + bottom);
  }

  public boolean onTouchEvent(MotionEvent event)
  {
    // Action codes 0, 1, 2 and 3 are MotionEvent down, up, move and cancel. Every handled branch
    // ends up returning true. Unhandled events return the Button's own result.
    boolean result = true;
    if(rippleEnabled){
      boolean superResult = super.onTouchEvent(event);
      if(event.getActionMasked() == 0 && isEnabled() && hoverEnabled){
        touchX = event.getX();
        touchY = event.getY();
        if (rippleAnimator.isRunning())
        {
          rippleAnimator.cancel();
        }
        // The listener is detached for the grow step, so reaching 50dp neither clicks nor blocks
        // touches.
        rippleAnimator.removeListener(animatorListener);
        rippleAnimator.setFloatValues(new float[] {
            0.0F, dpToPx(50)
        });
        rippleAnimator.setDuration(100L);
        rippleAnimator.start();
        active = true;
        pending = false;
        outside = false;
        if(superResult){
          result = superResult;
        }
      }else if (event.getActionMasked() == 2 && !outside && isEnabled() && hoverEnabled){
        boolean movedOutside = !bounds.contains(getLeft() + (int)event.getX(), getTop() + (int)event.getY());
        outside = movedOutside;
        if(movedOutside){
          long duration = 100L;
          if(rippleAnimator.isRunning()){
            // The shrink is given the time already spent growing. For example, a 100ms animation
            // that has played 30ms has 70ms remaining, so the shrink lasts 100 - 70 = 30ms.
            duration = 100L - (rippleAnimator.getDuration() - rippleAnimator.getCurrentPlayTime());
            rippleAnimator.cancel();
          }
          rippleAnimator.setFloatValues(new float[] {
              radius, 0.0F
          });
          rippleAnimator.setDuration(duration);
          rippleAnimator.removeListener(animatorListener);
          rippleAnimator.addListener(animatorListener);
          pendingCancel = true;
          rippleAnimator.start();
        }else{
          touchX = event.getX();
          touchY = event.getY();
          // A running animator already invalidates through setRadius, so a redraw is requested
          // only when it is idle.
          if(!rippleAnimator.isRunning()){
            invalidate();
          }
        }
        if(superResult){
          result = superResult;
        }
      }else if (event.getActionMasked() == 1 && !outside && isEnabled()){
        touchX = event.getX();
        touchY = event.getY();
        // The distance from the top-left corner to the touch rarely exceeds the diagonal. For
        // example, a touch at (30, 40) in a 300x400 view gives 50, so 500 is used.
        float upRadius = Math.max((float)Math.sqrt(touchX * touchX + touchY * touchY), maxRadius);
        if(rippleAnimator.isRunning()){
          rippleAnimator.cancel();
        }
        rippleAnimator.setFloatValues(new float[] {
            radius, upRadius
        });
        rippleAnimator.setDuration(200L);
        rippleAnimator.removeListener(animatorListener);
        // The listener is attached, so finishing this 200ms expansion fires the click.
        rippleAnimator.addListener(animatorListener);
        rippleAnimator.start();
        if(superResult){
          result = superResult;
        }
      }else if (event.getActionMasked() == 3 && !outside && isEnabled()){
        long duration = 100L;
        if(rippleAnimator.isRunning()){
          duration = 100L - (rippleAnimator.getDuration() - rippleAnimator.getCurrentPlayTime());
          rippleAnimator.cancel();
        }
        rippleAnimator.setFloatValues(new float[] {
            radius, 0.0F
        });
        rippleAnimator.setDuration(duration);
        rippleAnimator.removeListener(animatorListener);
        rippleAnimator.addListener(animatorListener);
        // A cancelled gesture shrinks like moving out and is marked so that it ends without a
        // click.
        pendingCancel = true;
        rippleAnimator.start();
        if(superResult){
          result = superResult;
        }
      }else{
        result = superResult;
      }
    }
    return result;
  }

  public int withAlpha(int color, float alpha)
  {
    // Scales only the alpha channel, e.g. opaque black with 0.2 gives round(255 × 0.2) = 51.
    int a = Math.round(Color.alpha(color) * alpha);
    int r = Color.red(color);
    int g = Color.green(color);
    int b = Color.blue(color);
    return Color.argb(a, r, g, b);
  }
 
  public void setRadius(float radius)
  {
    this.radius = radius;
    // RadialGradient rejects a radius of zero or less, so the shader keeps its last value once the
    // radius reaches 0. The centre uses the faded colour and the edge uses the full colour.
    if(this.radius > 0.0F){
      gradient = new RadialGradient(touchX, touchY, this.radius, withAlpha(rippleColor, rippleAlpha), rippleColor, Shader.TileMode.MIRROR);
      paint.setShader(gradient);
    }
    invalidate();
  }

 
  protected void onDraw(Canvas canvas)
  {
    super.onDraw(canvas);
    // Once the touch leaves the button, the circle is drawn only while the shrink is still
    // running.
    if(!isInEditMode() && active && (!outside || rippleAnimator.isRunning())){
      clipPath.reset();
      clipPath.addCircle(touchX, touchY, radius, android.graphics.Path.Direction.CW);
      canvas.drawCircle(touchX, touchY, radius, paint);
    }
  }
}
