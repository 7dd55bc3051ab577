package com.taobao.auction.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.AsyncTask;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.Scroller;

import com.taobao.auction.model.live2.BidResult;
import com.taobao.auction.util.ShanksLog;

import taobao.auction.base.network.HttpResponse;

/**
 * Horizontal slide-to-bid track whose rounded knob starts on the left half and is dragged right.
 * onTouchEvent moves offsetX, and release decides between snapping to maxOffset or back to 0
 * through the Scroller. computeScroll copies the animated value into offsetX and starts a Task
 * when the knob settles at the end; the Task calls the listener's bid request off the main thread,
 * reports the result and slides the knob home. onDraw lazily derives density and maxOffset, then
 * paints the track, the fading hint, the release or bidding text and the knob. The listener must
 * be set before the first touch, since onPress and onReset are called without a null check.
 */
public class HSlideLockView extends View {
    private Paint paint;
    HSlideLockView.Listener listener;
    private float density;
    private boolean locked;
    //第一次按下
    private boolean bidWay;
    /**
     * Written on the main thread by Task callbacks and read by touch, draw and computeScroll;
     * while true, touches are refused.
     */
    volatile boolean submitting = false;
    //偏移量计算
    float offsetX = 0; //滚动偏移
    /**
     * Computed once in onDraw; stays 0 until the first draw, so earlier drags clamp offsetX to 0.
     */
    private float maxOffset = 0;//最大偏移
    private float baseOffset = 0;
    private int color = 0xff800015;
    private String hintText = "拖动到这里出价";
    private String releaseText = "松手出价";
    private String bidingText = "出价中···";
    private String statusText = "";

    private PointF lastTouch;
    Scroller scroller;
    private ViewPager pager;

    public HSlideLockView(Context con, AttributeSet at) {
        super(con, at);
        scroller = new Scroller(con);
    }

    @Override
    public boolean onTouchEvent(MotionEvent me) {
        // Returning false here stops the rest of this gesture from reaching the view while locked
        // or submitting.
        if (submitting || locked) {
            return false;
        }
        ShanksLog.logError("HSlideLockView", me.getAction() + "");
        switch (me.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // Marks a drag in progress; setStatus ignores updates while it is set. Only the
                // snap-back branch of onRelease clears it, so after a bid it stays set until
                // setOnBidingWay(false).
                bidWay = true;
                listener.onPress();
                lastTouch = new PointF(me.getX(), me.getY());
                // Finds the nearest ancestor ViewPager once and caches it, then stops it from
                // intercepting so the drag cannot turn pages; onRelease re-enables interception.
                if (pager == null) {
                    ViewParent p = getParent();
                    while (p != null) {
                        if (p instanceof ViewPager) {
                            pager = (ViewPager) p;
                            break;
                        }
                        p = p.getParent();
                    }
                }
                if (pager != null) {
                    pager.requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_UP:
                onRelease();
                break;
            case MotionEvent.ACTION_MOVE:
                PointF currentTouch = new PointF(me.getX(), me.getY());
                // Only moves that are more horizontal than vertical shift the knob, but lastTouch
                // is updated either way so the next delta is measured from the latest point.
                if (Math.abs(currentTouch.x - lastTouch.x) - Math.abs(currentTouch.y - lastTouch.y) > 0) {
                    offsetX += currentTouch.x - lastTouch.x;
                    // Clamps offsetX to the range 0 to maxOffset.
                    if (offsetX > 0) {
                        offsetX = Math.min(offsetX, maxOffset);
                    }
                    if (offsetX < 0) {
                        offsetX = 0; //往回滑动了一点：也应该自动归位
                    }
                    ShanksLog.logError("bidOffSetX", offsetX + "");
                    invalidate();
                }
                lastTouch = currentTouch;

                break;
            case MotionEvent.ACTION_CANCEL:
                onRelease();
                break;
        }
        return true;
    }

    private void onRelease() {
        if (pager != null) {
            pager.requestDisallowInterceptTouchEvent(false);
        }
        // Release within 25 dp of the end snaps forward, e.g. maxOffset 130 px at density 2 gives
        // threshold 80: offset 90 scrolls +40 to 130, offset 70 scrolls back to 0.
        if (offsetX > maxOffset - 25 * density) {
            // Ends exactly at the whole-pixel maxOffset, the value computeScroll compares against.
            scroller.startScroll((int) offsetX, 0, (int) maxOffset - (int) offsetX, 0);
        } else {
            bidWay = false;
            listener.onReset();
            scroller.startScroll((int) offsetX, 0, 0 - (int) offsetX, 0);
        }
        invalidate();
    }

    @Override
    public void computeScroll() {
        // The layout preview skips scrolling and bid submission.
        if (isInEditMode()) { //预览模式
            return;
        }
        // True while an animation is running, including the call on which it finishes.
        if (scroller.computeScrollOffset()) {
            ShanksLog.logError("scroller", "--"+scroller.getCurrX());
            offsetX = scroller.getCurrX();
            // A Task starts only when the animation ends at maxOffset's whole-pixel value. execute runs
            // onPreExecute at once, setting submitting, which blocks a second Task.
            if (scroller.isFinished() && offsetX == (int) maxOffset && !submitting && listener != null) {
                new Task(this).execute();
            }
            invalidate();
        }
    }

    public void setListener(HSlideLockView.Listener listener) {
        this.listener = listener;
    }

    /**
     * requestBid is called on the AsyncTask worker thread; the other methods are called on the
     * main thread.
     */
    public interface Listener {
        void onPress();

        void onBidStart();

        HttpResponse<BidResult> requestBid(Void... params);

        void onBidResult(HttpResponse<BidResult> result);

        void onReset();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (paint == null) {
            paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        }
        // Density and maxOffset are resolved on the first draw because the view has no size
        // earlier.
        if (density == 0) {
            density = getResources().getDisplayMetrics().density;
        }
        if (maxOffset == 0) {
            baseOffset = 0;
            // Reduces to width/2 - 10 dp, e.g. width 300 px at density 2: 300 - 20 - 140 - 10 =
            // 130, taking the knob's right edge from 140 to 270, inside the track's 280.
            maxOffset = getWidth() - 10 * density
                    - (getWidth() / 2 - 5 * density) - 5 * density + baseOffset;
        }
        paint.setAntiAlias(true);
        //初始化底部赛区和块
        RectF slideZone = new RectF(10 * density, 0, getWidth() - 10 * density, getHeight());
        RectF slideFullZone = new RectF(slideZone);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0xccededed);
        canvas.drawRoundRect(slideFullZone, slideFullZone.height() / 2, slideFullZone.height() / 2, paint);
        //画赛道边框
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1 * density);
        paint.setAntiAlias(true);
        paint.setColor(0xffd4d4d4);
        canvas.drawRoundRect(slideFullZone, slideFullZone.height() / 2, slideFullZone.height() / 2, paint);
        //画赛道上下边界
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2 * density);
        paint.setColor(0xffd4d4d4);
        canvas.drawLine(50 * density, 0, getWidth() - 50 * density, 0, paint);
        canvas.drawLine(50 * density, getHeight(), getWidth() - 50 * density, getHeight(), paint);

        paint.setStyle(Paint.Style.FILL);
        float poolWidth = 1;
        //-------绘制整个区域------//

        float all = slideFullZone.width() - (getWidth() / 2 - 20 * density) - 40 * density;
        if (hintText.length() != 0) {
            poolWidth = all / (7);
            paint.setTextSize(poolWidth);
            RectF hintTextRect = new RectF(slideFullZone);
            hintTextRect.right = paint.measureText(hintText, 0, hintText.length());
            hintTextRect.bottom = paint.descent() - paint.ascent();
            hintTextRect.left = (getWidth() / 2)
                    + ((getWidth() / 2) - poolWidth * (hintText.length())) / 2 - 10 * density;
            hintTextRect.top += (slideFullZone.height() - hintTextRect.bottom) / 2;
            // Hint fades as the knob advances, e.g. offset 65 of 130 gives alpha 127, shifted into
            // the top byte over a gray color.
            int alpha = (int) ((1 - offsetX / maxOffset) * 255);
            alpha = alpha << 24;
            paint.setColor(alpha | 0xb3b3b3);
            canvas.drawText(hintText, hintTextRect.left, hintTextRect.top - paint.ascent(), paint);
            //end draw text
        }
        // Uses the same 25 dp threshold as onRelease, so the release text shows exactly when
        // letting go would bid.
        if (offsetX >= maxOffset - 25 * density) {
            //交换文字块提示
            String releseText = this.releaseText;
            int textCount = 4;
            if (submitting) {
                releseText = bidingText;
                textCount = 6;
            }
            // Text size is textWidth / length; the 4-character release text and the 6-character
            // bidding text both come to all/7, matching the hint size.
            float textWidth = textCount * (all / 7);
            paint.setTextSize(textWidth / releseText.length());
            RectF releseTextRect = new RectF(slideFullZone);
            releseTextRect.right = paint.measureText(releseText, 0, releseText.length());
            releseTextRect.bottom = paint.descent() - paint.ascent();
            releseTextRect.left = 60 * density;

            releseTextRect.top += (slideFullZone.height() - releseTextRect.bottom) / 2;
            paint.setColor(0xffb3b3b3);
            canvas.drawText(releseText, 10 * density + releseTextRect.left, releseTextRect.top - paint.ascent(), paint);
        }
        //-------绘制滑块 draw slide------//
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
        // Knob spans from 20 dp to width/2 - 5 dp, shifted by offsetX and inset 8 dp vertically.
        RectF slideRect = new RectF(8 * density + 12 * density + offsetX,
                8 * density, (getWidth() / 2) - 5 * density + offsetX,
                getHeight() - 8 * density);
        canvas.drawRoundRect(slideRect, getHeight() / 2 - 5 * density, getHeight() / 2 - 5 * density, paint);
        //end draw slide
        //draw numbers in slide
        paint.setColor(Color.WHITE);
        // Status text is hidden while a bid is in flight.
        if (submitting) {
            drawLabel(canvas, slideRect, "");
        } else {
            drawLabel(canvas, slideRect, statusText);
        }
        paint.reset();
    }

    private void drawLabel(Canvas canvas, RectF slideRect, String text) {
        // Texts under 8 characters use width/5.5 and longer ones width/7, so long labels shrink.
        float fontSize = text.length() < 8 ? slideRect.width() / 5.5f : slideRect.width() / 7;
        paint.setTextSize(fontSize);
        RectF tmpRect = new RectF(slideRect);
        // right and bottom temporarily hold the text width and height, used to center the text;
        // the baseline is top minus ascent.
        tmpRect.right = paint.measureText(text, 0, text.length());
        tmpRect.bottom = paint.descent() - paint.ascent();
        tmpRect.left += (slideRect.width() - tmpRect.right) / 2;
        tmpRect.top += (slideRect.height() - tmpRect.bottom) / 2;
        canvas.drawText(text, tmpRect.left, tmpRect.top - paint.ascent(), paint);
    }

    public boolean isBidWay() {
        return bidWay;
    }

    public void setOnBidingWay(boolean bidingWay) {
        this.bidWay = bidingWay;
    }

    public void setLock(boolean lock) {
        this.locked = lock;
    }

    public void setStatus(String lockText, String statusText, int color, boolean lockSlide) {
        // Status updates are dropped while bidWay is set, so the knob's look does not change under
        // the finger.
        if (!bidWay) {

            this.hintText = lockText;
            this.statusText = statusText;
            this.locked = lockSlide;
            this.color = color;
        }
    }

    /**
     * Runs one bid: onPreExecute marks submitting on the main thread, doInBackground calls
     * requestBid on a worker thread, and onPostExecute reports the result, clears submitting and
     * animates the knob back to 0.
     */
    class Task extends AsyncTask<Void, Void, HttpResponse<BidResult>> {
        final HSlideLockView view;

        Task(HSlideLockView view) {
            this.view = view;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            view.listener.onBidStart();
            view.submitting = true;
        }

        @Override
        protected HttpResponse<BidResult> doInBackground(Void... params) {
            return view.listener.requestBid();
        }

        @Override
        protected void onPostExecute(HttpResponse<BidResult> result) {
            super.onPostExecute(result);
            view.listener.onBidResult(result);
            view.submitting = false;
            view.scroller.startScroll((int) view.offsetX, 0, 0 - (int) view.offsetX, 0);
            view.invalidate();
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            view.submitting = false;
        }
    }
}
