/*
 * Animates four corner markers, each with three trailing shadow images, from the edges of a
 * separately supplied box view to a rectangle found in a camera frame, then hides them again.
 * setCameraResolution and measurement fix the scale between frame and view. setRects rotates and
 * scales the frame rectangle, builds one translate animation per image and starts them. The
 * dispatch flag, shared by setRects, dispatchDraw and onAnimationEnd, blocks new runs and enables
 * drawing of the children until the top-left group's four animations finish. setCameraResolution
 * must precede setRects, and an animation only runs once setBoxView has been given a measured
 * view.
 */
package com.cyrarex.kakalib.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.cyrarex.kakalib.util.KakaLibLog;
import com.cyrarex.kakalib.util.KakaLibResourceUtil;
import com.taobao.qr.R;

public class CameraLocateView extends FrameLayout implements
        AnimationListener {
    private static final String TAG = "CameraLocateView";
    CornerImageGroup cornerLT;
    CornerImageGroup cornerLB;
    CornerImageGroup cornerRT;
    CornerImageGroup cornerRB;
    View viewBox;
    /**
     * Cached measured size of the top-left corner image; zero means not yet read, so it is read
     * again on each call until measurement gives a non-zero value.
     */
    int cornerHeight = 0;
    int cornerWidth = 0;
    /**
     * True while an animation run is in progress: set in setRects and cleared in onAnimationEnd;
     * it also decides whether children are drawn.
     */
    boolean dispatch = false;
    /**
     * View pixels per unit of the swapped camera resolution, e.g. a width of 360 over 720 gives
     * 0.5; both stay zero until setParams can compute them.
     */
    float ratioh = 0f;
    float ratiow = 0f;
    /**
     * Camera resolution with x and y swapped, set once by setCameraResolution.
     */
    private Point mCameraResolution;
    /**
     * Box bounds in this view's coordinates, computed on the first setRects that finds a measured
     * box and reused afterwards, with one corner size already taken off the right and bottom.
     */
    private android.graphics.Rect mRectBox;
    Context context;

    public CameraLocateView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public CameraLocateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    /**
     * Inflates the layout into this view and wraps its twelve images into four groups, looking up
     * each id by name through KakaLibResourceUtil with the R id passed alongside. All groups start
     * invisible, so nothing shows until setRects animates them.
     */
    private void init() {
        View root = View.inflate(context, KakaLibResourceUtil.getLayoutIdByName(context, "kakalib_layout_left_shadow", R.layout.qr_kakalib_layout_left_shadow),
                this);
        cornerLT = new CornerImageGroup((ImageView) root.findViewById(KakaLibResourceUtil.getIdByName(context, "corner_lt", R.id.corner_lt)),
                (ImageView) root.findViewById(KakaLibResourceUtil.getIdByName(context, "corner_lt_shadow0", R.id.corner_lt_shadow0)),
                (ImageView) root.findViewById(KakaLibResourceUtil.getIdByName(context, "corner_lt_shadow1", R.id.corner_lt_shadow1)),
                (ImageView) root.findViewById(KakaLibResourceUtil.getIdByName(context, "corner_lt_shadow2", R.id.corner_lt_shadow2)));
        cornerLB = new CornerImageGroup((ImageView) root.findViewById(KakaLibResourceUtil.getIdByName(context, "corner_lb", R.id.corner_lb)),
                (ImageView) root.findViewById(KakaLibResourceUtil.getIdByName(context, "corner_lb_shadow0", R.id.corner_lb_shadow0)),
                (ImageView) root.findViewById(KakaLibResourceUtil.getIdByName(context, "corner_lb_shadow1", R.id.corner_lb_shadow1)),
                (ImageView) root.findViewById(KakaLibResourceUtil.getIdByName(context, "corner_lb_shadow2", R.id.corner_lb_shadow2)));
        cornerRT = new CornerImageGroup((ImageView) root.findViewById(KakaLibResourceUtil.getIdByName(context, "corner_rt", R.id.corner_rt)),
                (ImageView) root.findViewById(KakaLibResourceUtil.getIdByName(context, "corner_rt_shadow0", R.id.corner_rt_shadow0)),
                (ImageView) root.findViewById(KakaLibResourceUtil.getIdByName(context, "corner_rt_shadow1", R.id.corner_rt_shadow1)),
                (ImageView) root.findViewById(KakaLibResourceUtil.getIdByName(context, "corner_rt_shadow2", R.id.corner_rt_shadow2)));
        cornerRB = new CornerImageGroup((ImageView) root.findViewById(KakaLibResourceUtil.getIdByName(context, "corner_rb", R.id.corner_rb)),
                (ImageView) root.findViewById(KakaLibResourceUtil.getIdByName(context, "corner_rb_shadow0", R.id.corner_rb_shadow0)),
                (ImageView) root.findViewById(KakaLibResourceUtil.getIdByName(context, "corner_rb_shadow1", R.id.corner_rb_shadow1)),
                (ImageView) root.findViewById(KakaLibResourceUtil.getIdByName(context, "corner_rb_shadow2", R.id.corner_rb_shadow2)));
        cornerLT.setCornerVisibility(View.INVISIBLE);
        cornerLB.setCornerVisibility(View.INVISIBLE);
        cornerRT.setCornerVisibility(View.INVISIBLE);
        cornerRB.setCornerVisibility(View.INVISIBLE);
    }

    /**
     * Reads corner_lt's measured height lazily; before layout this is zero and the next call tries
     * again. The top-left image's size is used for every corner.
     */
    private int getCornerHeight() {
        if (cornerHeight == 0) {
            cornerHeight = ((ImageView)findViewById(KakaLibResourceUtil.getIdByName(context, "corner_lt", R.id.corner_lt))).getMeasuredHeight();
        }
        return cornerHeight;
    }

    private int getCornerWidth() {
        if (cornerWidth == 0) {
            cornerWidth = ((ImageView)findViewById(KakaLibResourceUtil.getIdByName(context, "corner_lt", R.id.corner_lt))).getMeasuredWidth();
        }
        return cornerWidth;
    }

    /**
     * Starts one animation run that moves the corners from the box to the given frame rectangle.
     * The call is ignored while a run is active, and a null rect does nothing.
     */
    public void setRects(Rect rect) {
        if (!dispatch) {

            Rect rectCorner = changeCoordinateSystem(rect);
            if (rectCorner != null) {
                // Translations move each image's top-left point, so the right and bottom targets
                // are pulled in by one corner size to keep the right and bottom images inside the
                // rectangle.
                rectCorner.bottom = rectCorner.bottom - getCornerHeight();
                rectCorner.right=rectCorner.right-getCornerWidth();

                // The box rectangle is cached after the first non-null result, so later moves or
                // size changes of the box view are not picked up.
                if (mRectBox == null) {
                    mRectBox = computBoxRect();
                    if (mRectBox != null) {
                        mRectBox.bottom = mRectBox.bottom - getCornerHeight();
                        mRectBox.right=mRectBox.right-getCornerWidth();
                    }
                }
                if (mRectBox != null) {
                    // Set before the animations start, so overlapping calls are ignored and
                    // dispatchDraw begins drawing the corners.
                    dispatch = true;
                    ImageGroupAnimation[] animation = generateAnimation(
                            mRectBox, rectCorner);
                    cornerLT.startAnimations(animation[0]);
                    // Only the top-left group reports completion; every group gets the same
                    // durations and delays, so its end closes the whole run.
                    animation[0].setEndListener(this);
                    cornerLB.startAnimations(animation[1]);
                    cornerRT.startAnimations(animation[2]);
                    cornerRB.startAnimations(animation[3]);
                }
                invalidate();
            }
        }

    }

    public void setBoxView(View view) {
        this.viewBox = view;
    }

    /**
     * Returns the box view's bounds relative to this view, from the difference of their window
     * positions; null when there is no box view or it is not measured yet. Example: a box at
     * window (40,100) sized 200x200, with this view at (0,60), gives (40,40,240,240).
     */
    private Rect computBoxRect() {
        Rect rect = null;
        if (viewBox != null) {
            int boxw = viewBox.getMeasuredWidth();
            int boxh = viewBox.getMeasuredHeight();
            KakaLibLog.Logd(TAG, "boxw:" + boxw + "-boxh:" + boxh);
            if (boxw != 0 && boxh != 0) {
                int[] viewBoxLocation = new int[2];
                int[] thisLocation = new int[2];
                getLocationInWindow(thisLocation);
                KakaLibLog.Logd(TAG, "this locationx:" + thisLocation[0]
                        + "-this locationy:" + thisLocation[1]);
                viewBox.getLocationInWindow(viewBoxLocation);
                KakaLibLog.Logd(TAG, "viewBoxLocationx:" + viewBoxLocation[0]
                        + "-viewBoxLoactiony:" + viewBoxLocation[1]);
                int marginLeft = viewBoxLocation[0] - thisLocation[0];
                int marginTop = viewBoxLocation[1] - thisLocation[1];
                rect = new Rect(marginLeft, marginTop, marginLeft + boxw,
                        marginTop + boxh);

            }
        }
        return rect;
    }

    /**
     * Builds the animations in the order LT, LB, RT, RB, which setRects relies on. Each corner
     * takes its x from the box's left or right and its y from its top or bottom, and moves to the
     * matching sides of the result.
     */
    private ImageGroupAnimation[] generateAnimation(Rect rectbox, Rect rectResult) {
        ImageGroupAnimation[] animations = new ImageGroupAnimation[4];
        Animation[] temp = null;
        temp = getAnimation(rectbox.left, rectResult.left, rectbox.top,
                rectResult.top);
        animations[0] = new ImageGroupAnimation(temp[0], temp[1], temp[2],
                temp[3], cornerLT);

        temp = getAnimation(rectbox.left, rectResult.left, rectbox.bottom,
                rectResult.bottom);
        animations[1] = new ImageGroupAnimation(temp[0], temp[1], temp[2],
                temp[3], cornerLB);
        temp = getAnimation(rectbox.right, rectResult.right, rectbox.top,
                rectResult.top);
        animations[2] = new ImageGroupAnimation(temp[0], temp[1], temp[2],
                temp[3], cornerRT);
        temp = getAnimation(rectbox.right, rectResult.right, rectbox.bottom,
                rectResult.bottom);
        animations[3] = new ImageGroupAnimation(temp[0], temp[1], temp[2],
                temp[3], cornerRB);
        return animations;
    }

    /**
     * The corner image moves in 150 ms. The three shadows move in 200 ms while fading from 0.8,
     * 0.6 and 0.3 opacity to zero, so later shadows are fainter.
     */
    private Animation[] getAnimation(int fromx, int tox, int fromy, int toy) {
        KakaLibLog.Logd(TAG, "getAnim:fx:" + fromx + "-tox:" + tox + "-fy:"
                + fromy + "-toy:" + toy);
        Animation[] animations = new Animation[4];
        animations[0] = getAnimation0(fromx, tox, fromy, toy);
        animations[0].setDuration(150);
        animations[1] = getAnimation1(fromx, tox, fromy, toy, 0.8f, 0.0f);
        animations[1].setDuration(200);
        animations[2] = getAnimation1(fromx, tox, fromy, toy, 0.6f, 0.0f);
        animations[2].setDuration(200);
        animations[3] = getAnimation1(fromx, tox, fromy, toy, 0.3f, 0.0f);
        animations[3].setDuration(200);

        return animations;
    }

    /**
     * ABSOLUTE values are pixel offsets from the image's layout position; fillAfter keeps the
     * image at the target once the move ends.
     */
    private Animation getAnimation0(int fromx, int tox, int fromy, int toy) {
        Animation animation = new TranslateAnimation(
                Animation.ABSOLUTE, fromx,
                Animation.ABSOLUTE, tox,
                Animation.ABSOLUTE, fromy,
                Animation.ABSOLUTE, toy);
        animation.setFillAfter(true);
        return animation;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children are drawn only during a run, so between runs the corners show nothing
        // regardless of their visibility.
        if (dispatch) {
            super.dispatchDraw(canvas);
        } else {
            canvas.drawColor(0x00000000);

        }

    }

    private Animation getAnimation1(int fromx, int tox, int fromy, int toy,
            float sa, float ea) {
        // With false, each child keeps its own interpolator; fillAfter on the set holds the final
        // moved and faded state.
        AnimationSet animationSet = new AnimationSet(false);
        Animation ta = new TranslateAnimation(Animation.ABSOLUTE, fromx,
                Animation.ABSOLUTE, tox, Animation.ABSOLUTE, fromy,
                Animation.ABSOLUTE, toy);
        AlphaAnimation alphaAnimation = new AlphaAnimation(sa, ea);
        animationSet.addAnimation(alphaAnimation);
        animationSet.addAnimation(ta);
        animationSet.setFillAfter(true);
        return animationSet;
    }

    class CornerImageGroup {
        ImageView corner;
        ImageView shadow0;
        ImageView shadow1;
        ImageView shadow2;

        public CornerImageGroup(ImageView corner, ImageView shadow0,
                ImageView shadow1, ImageView shadow2) {
            this.corner = corner;
            this.shadow0 = shadow0;
            this.shadow1 = shadow1;
            this.shadow2 = shadow2;
        }

        public void setCornerVisibility(int visibility) {
            corner.setVisibility(visibility);
            shadow0.setVisibility(visibility);
            shadow1.setVisibility(visibility);
            shadow2.setVisibility(visibility);
        }

        /**
         * Shows the corner at once, then starts the shadows after 100, 200 and 400 ms on the main
         * looper so they trail behind it. Each shadow becomes visible only when its own animation
         * starts.
         */
        public void startAnimations(final ImageGroupAnimation animation) {
            corner.setVisibility(View.VISIBLE);
            corner.startAnimation(animation.cornerAnimation);
            Handler handler = new Handler(context.getMainLooper());
            handler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    shadow0.startAnimation(animation.shadowAnimation0);
                    shadow0.setVisibility(View.VISIBLE);
                }
            }, 100);
            handler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    shadow1.startAnimation(animation.shadowAnimation1);
                    shadow1.setVisibility(View.VISIBLE);
                }
            }, 200);
            handler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    shadow2.startAnimation(animation.shadowAnimation2);
                    shadow2.setVisibility(View.VISIBLE);
                }
            }, 400);
        }
    }

    /**
     * Bundles a group's four animations and listens to all of them; after four end callbacks it
     * forwards one onAnimationEnd to endListener. A new instance is made for each run, so endCount
     * never carries over.
     */
    class ImageGroupAnimation implements AnimationListener {
        boolean startSuppressed = false;
        int endCount = 0;
        Animation cornerAnimation;
        Animation shadowAnimation0;
        Animation shadowAnimation1;
        Animation shadowAnimation2;
        AnimationListener endListener;
        CornerImageGroup group;

        public ImageGroupAnimation(Animation cornerAnimation,
                Animation shadowAnimation0, Animation shadowAnimation1,
                Animation shadowAnimation2, CornerImageGroup group) {
            this.cornerAnimation = cornerAnimation;
            this.shadowAnimation0 = shadowAnimation0;
            this.shadowAnimation1 = shadowAnimation1;
            this.shadowAnimation2 = shadowAnimation2;
            this.group = group;
            setAnimationListeners();
        }

        private void setAnimationListeners() {
            cornerAnimation.setAnimationListener(this);
            shadowAnimation0.setAnimationListener(this);
            shadowAnimation1.setAnimationListener(this);
            shadowAnimation2.setAnimationListener(this);
        }

        public void setEndListener(AnimationListener listener) {
            endListener = listener;
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            ++endCount;
            // Fires exactly at the fourth end and not on any later one.
            if (endCount == 4 && endListener != null) {
                endListener.onAnimationEnd(animation);
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }

        @Override
        public void onAnimationStart(Animation animation) {
            if (!startSuppressed && endListener != null) {
                endListener.onAnimationStart(animation);
            }
        }

    }

    /**
     * Takes the resolution only once and swaps width and height to match the rotation done in
     * changeCoordinateSystem; e.g. 1280x720 is stored as x 720, y 1280.
     */
    public void setCameraResolution(android.graphics.Point r) {
        if (mCameraResolution == null && r != null) {
            mCameraResolution = new android.graphics.Point();
            mCameraResolution.x = r.y;
            mCameraResolution.y = r.x;
            KakaLibLog.Logd(TAG, "width:" + getMeasuredWidth() + "-height:"
                    + getMeasuredHeight() + "-r.x:" + r.y + "-r.y:" + r.x);
            setParams(getMeasuredWidth(), getMeasuredHeight());
            KakaLibLog.Logd(TAG, "ratiow:" + ratiow + "-ratioh:" + ratioh);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Measurement retries the ratio computation, covering a resolution that arrived before the
        // view was measured.
        setParams(getMeasuredWidth(), getMeasuredHeight());
    }

    /**
     * Computes the ratios only once, when size and resolution are both known; later size changes
     * keep the first ratios.
     */
    private void setParams(int width, int height) {
        if (height != 0 && width != 0
                && mCameraResolution != null
                && (ratioh == 0 || ratiow == 0)) {
            ratiow = (float) (width) / (float) (mCameraResolution.x);
            ratioh = (float) (height) / (float) (mCameraResolution.y);
        }
    }

    /**
     * Rotates the frame rectangle a quarter turn and scales it into view pixels: the frame's
     * bottom edge becomes the left x, counted back from mCameraResolution.x, and its left edge
     * becomes the top y. Example: resolution x 720, ratios 0.5, rect (100,200,300,400) gives left
     * (720-400)*0.5=160, top 50, right 260, bottom 150. Reads mCameraResolution, so
     * setCameraResolution must come first.
     */
    private Rect changeCoordinateSystem(Rect rect) {
        Rect resultrect = null;
        if (rect == null) {
            return resultrect;
        }
        int leftx = mCameraResolution.x - rect.bottom;// 相对剪切视图的左边距

        int lefty = rect.left;// 相对剪切视图的顶边距
        int rightx = mCameraResolution.x - rect.top;
        int righty = rect.right;
        resultrect = new Rect();
        resultrect.left = (int) (leftx * ratiow);
        resultrect.top = (int) (lefty * ratioh);
        resultrect.right = (int) (rightx * ratiow);
        resultrect.bottom = (int) (righty * ratioh);
        return resultrect;
    }

    /**
     * Called by the top-left group after its four animations end; hides every corner and lets
     * setRects accept the next rectangle.
     */
    @Override
    public void onAnimationEnd(Animation animation) {
        KakaLibLog.Logd(TAG, "onAnimationEnd");
        cornerLT.setCornerVisibility(View.INVISIBLE);
        cornerLB.setCornerVisibility(View.INVISIBLE);
        cornerRT.setCornerVisibility(View.INVISIBLE);
        cornerRB.setCornerVisibility(View.INVISIBLE);
        dispatch = false;
        invalidate();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationStart(Animation animation) {

    }
}
