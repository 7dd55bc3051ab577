/*
 * Draws a white filled area whose top edge is a quadratic Bézier curve, and animates that curve.
 * animateUp drives waveHeight from 0 to baseHeight over 800 ms. When the value reaches baseHeight
 * it starts animateDown, which brings waveHeight back to 0 over 500 ms with overshoot. Each
 * animation update invalidates the view, so onDraw rebuilds the path from status and waveHeight.
 * An optional AnimationListener is told when the rise starts, is notified again 300 ms later, and
 * is told when the fall ends.
 */
package com.taobao.auction.ui.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.OvershootInterpolator;

import com.taobao.auction.R;

public class SweetView extends View {

    private Paint paint;
    /**
     * Selects how drawWave places the baseline; animateUp and animateDown set it.
     */
    private Status status = Status.NONE;
    private Path path = new Path();
    /**
     * Current curve bulge in pixels. It runs from 0 to baseHeight on the way up and dips below 0
     * during the overshooting fall.
     */
    int waveHeight;
    /**
     * Pixel size of R.dimen.wave_height. It is both the resting baseline offset from the top and
     * the peak bulge.
     */
    int baseHeight;
    AnimationListener animationListener;

    public SweetView(Context context) {
        super(context);
        init();
    }

    public SweetView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SweetView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public SweetView(Context context, AttributeSet attrs, int defStyleAttr,
                      int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init(){
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(getResources().getColor(android.R.color.white));
        baseHeight = getResources().getDimensionPixelSize(R.dimen.wave_height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawWave(canvas);
    }

    /**
     * 向上平滑拉起
     */
    public void animateUp(){
        status = Status.STATUS_SMOOTH_UP;
        if(animationListener != null) {
            animationListener.onSmoothUpStart();
            // onSmoothUpEnd is posted at a fixed 300 ms while the 800 ms rise is still running, so
            // it does not mark the animator's real end.
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    animationListener.onSmoothUpEnd();//平滑动画结束触发该回调
                }
            }, 300);
        }
        ValueAnimator animator = ObjectAnimator.ofInt(0, baseHeight);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int num = (Integer) animation.getAnimatedValue();
                waveHeight = num;
                // The final update carries the exact end value, so the fall starts on the last
                // frame of the rise.
                if (num == baseHeight) {
                    animateDown();
                }
                invalidate();
            }
        });
        animator.setDuration(800);
        animator.setInterpolator(new AccelerateInterpolator());
        animator.start();
    }

    /**
     * 向下收缩
     */
    public void animateDown(){
        status = Status.STATUS_DOWN;
        // Overshoot with tension 4 carries the value past 0 into negatives before it settles, so
        // the curve briefly dips below the baseline.
        ValueAnimator valueAnimator = ValueAnimator.ofInt(baseHeight, 0);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                waveHeight = (Integer) animation.getAnimatedValue();
                invalidate();
            }
        });
        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (animationListener != null) {
                    animationListener.onDownEnd();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        valueAnimator.setDuration(500);
        valueAnimator.setInterpolator(new OvershootInterpolator(4));
        valueAnimator.start();
    }

    private void drawWave(Canvas canvas){
        path.reset();
        int waveY = 0;
        //平滑拉起时根据waveHeight计算高度，其余状态为baseHeight
        switch (status) {
            case STATUS_SMOOTH_UP:
            case STATUS_UP:
                // With baseHeight b=100 and height H=500 (b/4 is integer division, giving 25):
                // waveHeight 25 gives a factor of 0 and waveY 500; waveHeight 50 gives
                // 25*2/100*1.3=0.65 and waveY=500-400*0.65=240; from about 64 upward the factor is
                // capped at 1 and waveY=b. Below 25 the factor is negative, so waveY falls below
                // the view.
                waveY = getHeight() - (int) ((getHeight() - baseHeight) *Math.min(1, (waveHeight - baseHeight / 4) * 2.0 / baseHeight * 1.3));
                break;
            case STATUS_DOWN:
                // During the fall the baseline is fixed at baseHeight and only the bulge changes.
                waveY = baseHeight;
                break;
            case NONE:
                // Before any animation waveHeight is 0, so the top edge is a flat line at
                // baseHeight.
                waveY = baseHeight;
                break;
        }
        //加上waveheight是贝塞尔抛物线的效果
        path.moveTo(0, waveY);
        // The control point sits waveHeight above the ends, so the curve's midpoint peaks at waveY
        // - waveHeight/2.
        path.quadTo(getWidth() / 2, waveY - waveHeight, getWidth(), waveY);
        // Closing the path down the sides and along the bottom fills everything below the curve.
        path.lineTo(getWidth(), getHeight());
        path.lineTo(0, getHeight());
        path.lineTo(0,waveY);
        canvas.drawPath(path, paint);
    }

    public AnimationListener getAnimationListener() {
        return animationListener;
    }

    public void setAnimationListener(AnimationListener animationListener) {
        this.animationListener = animationListener;
    }
    public interface AnimationListener {
        /**
         * 平滑动画开始
         */
        void onSmoothUpStart();

        /**
         * 向下伸缩动画 结束
         */
        void onDownEnd();

        /**
         * 平滑动画结束
         */
        void onSmoothUpEnd();

    }
    public enum Status {
        /**
         * 无状态
         */
        NONE,
        /**
         * 平滑拉起
         */
        STATUS_SMOOTH_UP,
        /**
         * 拉起
         */
        STATUS_UP,
        /**
         * 向下伸缩
         */
        STATUS_DOWN
    }
}
