/*
 * Animates four corner markers from a reference box to the rectangle of a detected code, after
 * turning that rectangle from portrait-rotated camera coordinates into view coordinates.
 * setCameraResolution stores the swapped camera size, and setCameraResolution or onMeasure derives
 * the scale ratios. setBoxView supplies the reference view. setRects then maps the target
 * rectangle, works out the box position once and starts a move animation plus three fading shadow
 * animations on each corner group. setCameraResolution must run before setRects gets a non-null
 * rect, because mapToViewRect reads cameraSize. The dispatch flag blocks new requests and gates
 * child drawing until the top-left group reports that all four of its animations have ended.
 */
package com.taobao.qr.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.cyrarex.kakalib.util.KakaLibLog;
import com.cyrarex.kakalib.util.KakaLibResourceUtil;
import com.taobao.qr.R;

/**
 * Acts as the end listener for the top-left corner group's animations; that callback hides the
 * corners and accepts new rectangles again.
 */
public class CameraLocateView extends FrameLayout implements
        Animation.AnimationListener{
    Context context;

    //保存每个角的imageview
    CornerImageGroup cornerLT;
    CornerImageGroup cornerLB;
    CornerImageGroup cornerRT;
    CornerImageGroup cornerRB;

    View viewBox; //外部传入的box
    /**
     * Computed lazily on the first setRects that finds the box measured, with one corner's size
     * already taken off bottom and right; it is never recomputed after that.
     */
    private Rect boxRect; //box在CameraLocateView中的位置

    /**
     * Zero means not yet read, so the getters keep querying the view until layout gives a nonzero
     * size.
     */
    int cornerHeight = 0; //角高度
    int cornerWidth = 0; //角宽度

    /**
     * True from the start of a corner animation until the top-left group finishes; while true,
     * setRects ignores calls, and while false, dispatchDraw draws no children.
     */
    boolean dispatch = false; //是否在分发绘制

    /**
     * Holds the resolution with x and y swapped; it is set by the first non-null call only.
     */
    private Point cameraSize; //相机的分辨率

    /**
     * View pixels per camera pixel on each axis; zero means not computed yet, and once both are
     * nonzero they stay fixed.
     */
    float ratioh = 0; //进行匹配的比例
    float ratiow = 0;

    public CameraLocateView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public CameraLocateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    /**
     * Inflates the corner layout into this view, gathers each corner's main image and three shadow
     * images into a group, and hides them all.
     */
    private void initViews() {

        // Looks up the resource by name and passes a compiled id as the fallback.
        int layoutId = KakaLibResourceUtil.getLayoutIdByName(context
                , "qr_kakalib_layout_left_shadow", R.mipmap.common_loading_2);
        View parent = inflate(context, layoutId,this);

        cornerLT = new CornerImageGroup(
                (ImageView)parent.findViewById(KakaLibResourceUtil.getIdByName(
                        context,"corner_lt",R.id.corner_lt)),
                (ImageView)parent.findViewById(KakaLibResourceUtil.getIdByName(
                        context,"corner_lt_shadow0", R.id.corner_lt_shadow0)),
                (ImageView)parent.findViewById(KakaLibResourceUtil.getIdByName(
                        context,"corner_lt_shadow1", R.id.corner_lt_shadow1)),
                (ImageView)parent.findViewById(KakaLibResourceUtil.getIdByName(
                        context,"corner_lt_shadow2", R.id.corner_lt_shadow2)));

        cornerLB = new CornerImageGroup(
                (ImageView)parent.findViewById(KakaLibResourceUtil.getIdByName(
                        context,"corner_lb", R.id.corner_lb)),
                (ImageView)parent.findViewById(KakaLibResourceUtil.getIdByName(
                        context,"corner_lb_shadow0", R.id.corner_lb_shadow0)),
                (ImageView)parent.findViewById(KakaLibResourceUtil.getIdByName(
                        context,"corner_lb_shadow1", R.id.corner_lb_shadow1)),
                (ImageView)parent.findViewById(KakaLibResourceUtil.getIdByName(
                        context,"corner_lb_shadow2", R.id.corner_lb_shadow2)));

        cornerRT = new CornerImageGroup(
                (ImageView)parent.findViewById(KakaLibResourceUtil.getIdByName(
                        context,"corner_rt", R.id.corner_rt)),
                (ImageView)parent.findViewById(KakaLibResourceUtil.getIdByName(
                        context,"corner_rt_shadow0", R.id.corner_rt_shadow0)),
                (ImageView)parent.findViewById(KakaLibResourceUtil.getIdByName(
                        context,"corner_rt_shadow1", R.id.corner_rt_shadow1)),
                (ImageView)parent.findViewById(KakaLibResourceUtil.getIdByName(
                        context,"corner_rt_shadow2", R.id.corner_rt_shadow2)));

        cornerRB = new CornerImageGroup(
                (ImageView)parent.findViewById(KakaLibResourceUtil.getIdByName(
                        context,"corner_rb", R.id.corner_rb)),
                (ImageView)parent.findViewById(KakaLibResourceUtil.getIdByName(
                        context,"corner_rb_shadow0", R.id.corner_rb_shadow0)),
                (ImageView)parent.findViewById(KakaLibResourceUtil.getIdByName(
                        context,"corner_rb_shadow1", R.id.corner_rb_shadow1)),
                (ImageView)parent.findViewById(KakaLibResourceUtil.getIdByName(
                        context,"corner_rb_shadow2", R.id.corner_rb_shadow2)));

        cornerLT.setCornersVisibility(INVISIBLE);
        cornerLB.setCornersVisibility(INVISIBLE);
        cornerRT.setCornersVisibility(INVISIBLE);
        cornerRB.setCornersVisibility(INVISIBLE);
    }

    /**
     * Uses the top-left corner's measured height for all four corners; before layout it returns 0
     * and the next call tries again.
     */
    private int getCornerHeight(){
        if(cornerHeight==0){
            int cornerId = KakaLibResourceUtil.getIdByName(context,"corner_lt",R.id.corner_lt);
            View view = findViewById(cornerId);
            ImageView imageView = (ImageView)view;
            cornerHeight = imageView.getMeasuredHeight();
        }
        return cornerHeight;
    }

    private int getCornerWidth(){
        if(cornerWidth==0){
            int cornerId = KakaLibResourceUtil.getIdByName(context, "corner_lt", R.id.corner_lt);
            View view = findViewById(cornerId);
            ImageView imageView = (ImageView)view;
            cornerWidth = imageView.getMeasuredWidth();
        }
        return cornerWidth;
    }

    /**
     * 设置图像在摄像头上的位置，开始动画
     */
    public void setRects(Rect rect) {
        //动画播放过程中，无效请求
        if(dispatch){
            return;
        }

        // Rotates the camera rectangle into portrait and scales it; a null input gives null, and
        // nothing else happens.
        rect = mapToViewRect(rect);

        if(rect!=null) {
            //rect的底和右减去一个角的长度
            rect.bottom -=getCornerHeight();
            rect.right -=getCornerWidth();

            // If the box view is unset or not yet measured, this stays null; no animation starts
            // and the next call retries.
            if(boxRect == null){
                boxRect = computeBoxRect();
                if(boxRect!=null) {
                    boxRect.bottom -= getCornerHeight();
                    boxRect.right -= getCornerWidth();
                }
            }

            if(boxRect != null) {
                dispatch = true;
                // Array order is top-left, bottom-left, top-right, bottom-right, matching the
                // corner groups below.
                ImageGroupAnimation[] animations = createCornerAnimations(boxRect,rect);

                cornerLT.playAnimation(animations[0]);
                // Only the top-left group reports the end. All four groups use the same durations
                // and delays, so its end stands for all of them.
                animations[0].setEndListener(this);
                cornerLB.playAnimation(animations[1]);
                cornerRT.playAnimation(animations[2]);
                cornerRB.playAnimation(animations[3]);
            }

            invalidate(); //重绘界面
        }
    }

    /**
     * Must be given before a setRects call can find the box; because boxRect is cached, a later
     * box view has no effect once the box has been computed.
     */
    public void setBoxView(View view){
        this.viewBox = view;
    }

    /**
     * 计算box矩形相对自身的位置，以及宽高
     */
    private Rect computeBoxRect(){
        // Returns null when there is no box view or it has zero width or height, which leaves
        // setRects to try again later.
        Rect boxRect = null;
        if(viewBox != null){
            int boxw = viewBox.getMeasuredWidth();
            int boxh = viewBox.getMeasuredHeight();

            KakaLibLog.Logd("CameraLocateView", "boxw:"+boxw+"-boxh:"+boxh);

            if(boxw == 0 || boxh == 0){
                return null;
            }

            int[] viewBoxLocations = new int[]{0, 0};
            int[] thisLocations = new int[]{0, 0};

            this.getLocationInWindow(thisLocations);
            KakaLibLog.Logd("CameraLocateView", "this locationx:"+thisLocations[0]+"-this locationy:"+thisLocations[1]);
            viewBox.getLocationInWindow(viewBoxLocations);
            KakaLibLog.Logd("CameraLocateView", "viewBoxLocationx:"+viewBoxLocations[0]+"-viewBoxLoactiony:"+viewBoxLocations[1]);


            // Subtracting window positions gives the box position inside this view. Example: box
            // at (100,400) and this view at (0,200) give left 100, top 200.
            int left = viewBoxLocations[0]-thisLocations[0];
            int top = viewBoxLocations[1]-thisLocations[1];

            boxRect = new Rect(left,top,left+boxw,top+boxh);

        }
        return boxRect;
    }

    /**
     * 为四个角各生成一组从box位置移动到目标位置的动画
     */
    private ImageGroupAnimation[] createCornerAnimations(Rect boxRect,Rect cornerRect) {
        ImageGroupAnimation[] animations = new ImageGroupAnimation[4];
        // Each corner travels along its own pair of edges: the left or right edge for x and the
        // top or bottom edge for y, from the box to the target.
        Animation[] animationLT = createEdgeAnimations(boxRect.left, cornerRect.left, boxRect.top, cornerRect.top);
        animations[0] = new ImageGroupAnimation(animationLT[0], animationLT[1], animationLT[2], animationLT[3],cornerLT);
        Animation[] animationLB = createEdgeAnimations(boxRect.left, cornerRect.left, boxRect.bottom, cornerRect.bottom);
        animations[1] = new ImageGroupAnimation(animationLB[0], animationLB[1], animationLB[2], animationLB[3],cornerLB);
        Animation[] animationRT = createEdgeAnimations(boxRect.right, cornerRect.right, boxRect.top, cornerRect.top);
        animations[2] = new ImageGroupAnimation(animationRT[0], animationRT[1], animationRT[2], animationRT[3],cornerRT);
        Animation[] animationRB = createEdgeAnimations(boxRect.right, cornerRect.right, boxRect.bottom, cornerRect.bottom);
        animations[3] = new ImageGroupAnimation(animationRB[0], animationRB[1], animationRB[2], animationRB[3],cornerRB);
        return animations;
    }

    /**
     * Index 0 is the main corner moving for 150 ms. Indexes 1 to 3 are shadows that make the same
     * move over 200 ms while fading from 0.8, 0.6 and 0.3 alpha to zero, in the order
     * ImageGroupAnimation expects.
     */
    private Animation[] createEdgeAnimations(int fromX, int toX, int fromY, int toY) {
        KakaLibLog.Logd("CameraLocateView", "getAnim:fx:"+fromX+"-tox:"+toX+"-fy:"+fromY+"-toy:"+toY);
        Animation[] animations = new Animation[4];

        animations[0] = createTranslateAnimation(fromX, toX, fromY, toY);
        animations[0].setDuration(150);

        animations[1] = createFadeAnimation(fromX, toX, fromY, toY, 0.8f, 0f);
        animations[1].setDuration(200);

        animations[2] = createFadeAnimation(fromX, toX, fromY, toY, 0.6f, 0f);
        animations[2].setDuration(200);

        animations[3] = createFadeAnimation(fromX, toX, fromY, toY, 0.3f, 0f);
        animations[3].setDuration(200);

        return animations;
    }


    private Animation createTranslateAnimation(int fromX, int toX, int fromY, int toY) {
        TranslateAnimation translateAnimation = new TranslateAnimation(fromX,toX,fromY,toY);
        // Keeps the main corner at the target after the move, until onAnimationEnd hides it.
        translateAnimation.setFillAfter(true);
        return translateAnimation;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {


        // Outside an animation, no children are drawn, so the corners stay unseen even if they are
        // marked visible.
        if(dispatch) {
            super.dispatchDraw(canvas);
        }else{
            canvas.drawColor(Color.TRANSPARENT);
        }
    }

    /**
     * 动画由两部分构成 1.淡入淡出动画 2.平移动画
     */
    private Animation createFadeAnimation(int moveFromX, int moveToX, int moveFromY, int moveToY,
                                           float alphaFromValue, float alphaToValue) {
        // false lets each child keep its own interpolator; the duration set later on the returned
        // set applies to both the fade and the move.
        AnimationSet animationSet = new AnimationSet(false);
        TranslateAnimation trans = new TranslateAnimation(moveFromX, moveToX, moveFromY, moveToY);
        AlphaAnimation alphaAnimation = new AlphaAnimation(alphaFromValue, alphaToValue);
        animationSet.addAnimation(alphaAnimation);
        animationSet.addAnimation(trans);
        animationSet.setFillAfter(true);

        return animationSet;
    }


    /**
     * 设置相机的分辨率，这里是基于camera的竖向
     */
    public void setCameraResolution(Point r) {

        // Only the first non-null resolution counts; later calls are ignored, so the ratios keep
        // their first values.
        if(cameraSize==null && r!=null) {

            //由于使用的竖向，旋转90
            cameraSize = new Point();
            // Swaps the axes for portrait use. Example: 1920x1080 is stored as x 1080, y 1920.
            cameraSize.x = r.y;
            cameraSize.y = r.x;

            KakaLibLog.Logd("CameraLocateView", "width:" + getMeasuredWidth() + "-height:" + getMeasuredHeight() + "-r.x:" + r.y + "-r.y:" + r.x);

            // If this view is not measured yet, this does nothing, and onMeasure fills in the
            // ratios later.
            updateRatios(getMeasuredWidth(), getMeasuredHeight());

            KakaLibLog.Logd("CameraLocateView", "ratiow:" + ratiow + "-ratioh:" + ratioh);
        }
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int width = getMeasuredWidth();
        int height = getMeasuredHeight();

        // Runs on every measure but only sets the ratios while one of them is still zero and the
        // camera size is known.
        updateRatios(width,height);
    }

    private void updateRatios(int width, int height){
        if(height != 0 && width != 0 && cameraSize!=null){
            if(ratioh == 0 || ratiow == 0) {
                // Example: a 540x960 view with cameraSize 1080x1920 gives ratiow 0.5 and ratioh
                // 0.5.
                ratiow = width / (float) cameraSize.x;
                ratioh = height / (float) cameraSize.y;
            }
        }
    }

    /**
     * 从camera rect 映射到 view rect
     */
    private Rect mapToViewRect(Rect cameraRect){

        if(cameraRect == null){
            return null;
        }
        //旋转90度：左=宽-底，上=左，右=宽-顶，底=右
        int l = cameraSize.x-cameraRect.bottom;
        int t = cameraRect.left;
        int r = cameraSize.x-cameraRect.top;
        int b = cameraRect.right;

        Rect viewRect = new Rect();
        viewRect.left = (int) (l * ratiow);
        viewRect.top = (int) (t * ratioh);
        viewRect.right = (int) (r * ratiow);
        viewRect.bottom = (int) (b * ratioh);

        return viewRect;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Reached when all four top-left animations have ended, about 600 ms after start, since
        // the last shadow starts at 400 ms and runs 200 ms.
        KakaLibLog.Logd("CameraLocateView","onAnimationEnd");
        //全部角都不可见
        cornerLT.setCornersVisibility(INVISIBLE);
        cornerLB.setCornersVisibility(INVISIBLE);
        cornerRT.setCornersVisibility(INVISIBLE);
        cornerRB.setCornersVisibility(INVISIBLE);

        // Clearing the flag lets setRects accept a new rectangle and stops child drawing.
        this.dispatch = false;

        invalidate();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }


    /**
     * 包裹一个角的多个小的imageview
     */
    class CornerImageGroup{

        ImageView mainView;
        ImageView shadow0View;
        ImageView shadow1View;
        ImageView shadow2View;

        public CornerImageGroup(ImageView main, ImageView shadow0,ImageView shadow1,ImageView shadow2){
            this.mainView = main;
            this.shadow0View = shadow0;
            this.shadow1View = shadow1;
            this.shadow2View = shadow2;
        }

        /**
         * Applies the same visibility to the main image and all three shadows.
         */
        public void setCornersVisibility(int visibility){
            mainView.setVisibility(visibility);
            shadow0View.setVisibility(visibility);
            shadow1View.setVisibility(visibility);
            shadow2View.setVisibility(visibility);
        }

        /**
         * main播放animation.moveAnimation
         * shadow0延迟100播放animation.shadow0Animation
         * shadow1延迟200播放animation.shadow1Animation
         * shadow2延迟400播放animation.shadow2Animation
         */
        public void playAnimation(final ImageGroupAnimation animation){
            // The main corner appears and moves at once; the shadows follow 100, 200 and 400 ms
            // later, which makes the trail.
            mainView.setVisibility(VISIBLE);
            mainView.startAnimation(animation.moveAnimation);

            // Bound to the main looper, so the delayed shadow starts run on the UI thread.
            Handler handler = new Handler(context.getMainLooper());

            handler.postDelayed(new Runnable() {//延迟播放
                @Override
                public void run() {
                    shadow0View.startAnimation(animation.shadow0Animation);
                    shadow0View.setVisibility(VISIBLE);
                }
            }, 100);

            //延迟播放
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    shadow1View.startAnimation(animation.shadow1Animation);
                    shadow1View.setVisibility(VISIBLE);
                }
            }, 200);

            //延迟播放
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    shadow2View.startAnimation(animation.shadow2Animation);
                    shadow2View.setVisibility(VISIBLE);
                }
            }, 400);
        }
    }

    /**
     * Listens to all four animations of one corner group. It forwards starts, and it forwards the
     * end only after the fourth end arrives. setRects builds new instances on every run, so the
     * count always starts at zero.
     */
    class ImageGroupAnimation implements Animation.AnimationListener{
        Animation moveAnimation;
        Animation shadow0Animation;
        Animation shadow1Animation;
        Animation shadow2Animation;

        Animation.AnimationListener listener;

        CornerImageGroup cornerGroup;

        boolean stopped = false;
        int finishedCount = 0;

        public ImageGroupAnimation(Animation move,Animation s0,Animation s1,Animation s2,CornerImageGroup cornerGroup){
            this.moveAnimation = move;
            this.shadow0Animation = s0;
            this.shadow1Animation = s1;
            this.shadow2Animation = s2;
            this.cornerGroup = cornerGroup;
            setListeners();
        }

        private void setListeners(){
            moveAnimation.setAnimationListener(this);
            shadow0Animation.setAnimationListener(this);
            shadow1Animation.setAnimationListener(this);
            shadow2Animation.setAnimationListener(this);
        }

        public void setEndListener(Animation.AnimationListener listener){
            this.listener = listener;
        }

        @Override
        public void onAnimationStart(Animation animation) {
            if(!stopped && this.listener !=null) {
                this.listener.onAnimationStart(animation);
            }
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            finishedCount++;
            // With starts at 0, 100, 200 and 400 ms and ends at 150, 300, 400 and 600 ms, the
            // fourth end is the last shadow's, and that animation is passed on.
            if(finishedCount == 4 && this.listener != null){
                this.listener.onAnimationEnd(animation);
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    }
}
