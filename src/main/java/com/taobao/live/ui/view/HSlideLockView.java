/*
 * Draws a horizontal slide-to-bid control and turns a drag to the track's end into an asynchronous
 * bid request. Touch events move offsetX between 0 and maxOffsetX. On release, finishSlide
 * animates the slider with the Scroller either to the end or back to zero, and computeScroll
 * copies the scroller's position into offsetX on each frame. When a snap finishes at the end, a
 * Task runs listener.requestBid on a worker thread; the bidding flag blocks touches until the
 * result arrives and the slider scrolls back. The listener must be set before the first touch.
 */
package com.taobao.live.ui.view;

import android.content.Context;
import android.graphics.Canvas;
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

import com.taobao.live.model.live2.BidResult;

import taobao.auction.base.network.HttpResponse;
import taobao.auction.base.util.L;

public class HSlideLockView extends View {
  public static final int COLOR_RED = 0xff800015;
  public static final int COLOR_GRAY = 0xffc1c1c1;

  private Listener listener;
  private Paint paint;
  private int sliderColor = COLOR_RED;

  /**
   * True from touch down until a slide is cancelled or setOnBidingWay(false) is called; after a
   * bid it stays true, and while it is true setStatus changes nothing.
   */
  private boolean onBidingWay;
  private boolean locked;

  /**
   * Set in Task.onPreExecute and cleared when the result arrives or the task is cancelled; while
   * true, touches are ignored and no second Task is started.
   */
  private volatile boolean bidding = false;

  private ViewPager pager;

  /**
   * offsetX is the slider's current shift in pixels, maxOffsetX is the largest shift and is worked
   * out on the first draw, and offsetBase is set to zero there.
   */
  private float offsetX = 0.0f, maxOffsetX = 0.0f, offsetBase = 0.0f;

  private String hintText = "拖动到这里出价";
  private String releaseText = "松手出价";
  private String biddingText = "出价中···";

  private float density;

  private String statusText = "";

  private PointF touchDownPoint;

  private Scroller scroller;


  public HSlideLockView(Context context, AttributeSet attrs) {
    super(context, attrs);
    scroller = new Scroller(context);
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    // Returning false while bidding or locked lets the event go to other views.
    if (!bidding && !locked) {
      L.e("HSlideLockView", "" + event.getAction());
      switch (event.getAction() & MotionEvent.ACTION_MASK) {
        case MotionEvent.ACTION_DOWN:
          onBidingWay = true;
          listener.onTouchDown();
          touchDownPoint = new PointF(event.getX(), event.getY());
          // The nearest ViewPager ancestor is looked up once and cached, then told not to
          // intercept, so a horizontal drag moves the slider instead of paging; finishSlide lets
          // it intercept again.
          if (pager == null) {
            ViewParent parent = getParent();
            while (parent != null) {
              if (parent instanceof ViewPager) {
                pager = (ViewPager) parent;
                break;
              }
              parent = parent.getParent();
            }
          }
          if (pager != null) {
            pager.requestDisallowInterceptTouchEvent(true);
          }
          break;
        case MotionEvent.ACTION_MOVE:
          PointF point = new PointF(event.getX(), event.getY());
          // Only moves more horizontal than vertical shift the slider. touchDownPoint is replaced
          // on every move, so each step adds only the distance since the last event, and the sum
          // is clamped to 0..maxOffsetX.
          if (Math.abs(point.x - touchDownPoint.x) - Math.abs(point.y - touchDownPoint.y) > 0) {
            offsetX += (point.x - touchDownPoint.x);
            if (offsetX > 0) {
              offsetX = Math.min(offsetX, maxOffsetX);
            }
            if (offsetX < 0) {
              offsetX = 0;
            }
            L.e("bidOffSetX", "" + offsetX);
            invalidate();
          }
          touchDownPoint = point;
          break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
          finishSlide();
          break;
      }
      return true;
    }
    return false;
  }


  private void finishSlide() {
    if (pager != null) {
      pager.requestDisallowInterceptTouchEvent(false);
    }
    // With width 400 and density 2, maxOffsetX is 180, so a release past 130 snaps to the end and
    // leads to a bid; any other release calls onBidCancel and scrolls back to 0.
    if (offsetX > maxOffsetX - 25 * density) {
      scroller.startScroll((int) offsetX, 0, (int) maxOffsetX - (int) offsetX, 0);
    } else {
      onBidingWay = false;
      listener.onBidCancel();
      scroller.startScroll((int) offsetX, 0, 0 - (int) offsetX, 0);
    }
    invalidate();
  }


  @Override
  public void computeScroll() {
    // Skipped in the layout editor's preview.
    if (isInEditMode()) {
      return;
    }
    if (scroller.computeScrollOffset()) {
      L.e("scroller", "--" + scroller.getCurrX());
      // offsetX follows the animation, and invalidate keeps frames coming until the scroller
      // reports it has finished.
      offsetX = scroller.getCurrX();
      if (scroller.isFinished()) {
        // The bid starts only when the snap finishes at the end (the scroller stops on its whole
        // pixel, as the track's end may fall between two). The bidding check stops a
        // second Task from starting.
        if (offsetX == (int) maxOffsetX) {
          if (!bidding) {
            if (listener != null) {
              new Task().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
          }
        }
      }
      invalidate();
    }
  }

  public void setListener(Listener listener) {
    this.listener = listener;
  }


  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    // Paint, density and maxOffsetX are set on the first draw, when the view has a size;
    // maxOffsetX is kept after that.
    if (paint == null) {
      paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }
    if (density == 0.0f) {
      density = getResources().getDisplayMetrics().density;
    }
    if (maxOffsetX == 0.0f) {
      offsetBase = 0;
      // This reduces to about width / 2 - 10 * density, so at full shift the slider's right edge
      // (width / 2 - 5 * density + offsetX) stops 5 * density short of the track's right end.
      maxOffsetX =
          getWidth() - 10 * density - (getWidth() / 2 - 5 * density) - 5 * density + offsetBase;
    }

    paint.setAntiAlias(true);
    RectF viewRect = new RectF(10 * density, 0, getWidth() - 10 * density, getHeight());
    RectF bkRect = new RectF(viewRect);
    paint.setStyle(Paint.Style.FILL);
    paint.setColor(0xccededed);
    canvas.drawRoundRect(bkRect, bkRect.height() / 2.0f, bkRect.height() / 2.0f, paint);


    paint.setStyle(Paint.Style.STROKE);
    paint.setStrokeWidth(1.0f * density);
    paint.setAntiAlias(true);
    paint.setColor(0xffd4d4d4);
    canvas.drawRoundRect(bkRect, bkRect.height() / 2.0f, bkRect.height() / 2.0f, paint);

    paint.setStyle(Paint.Style.STROKE);
    paint.setStrokeWidth(2.0f * density);
    paint.setColor(0xffd4d4d4);
    canvas.drawLine(50 * density, 0, getWidth() - 50 * density, 0, paint);
    canvas.drawLine(50 * density, getHeight(), getWidth() - 50 * density, getHeight(), paint);


    paint.setStyle(Paint.Style.FILL);

    // Equals width / 2 - 40 * density; with width 400 and density 2 it is 120, giving a hint text
    // size of about 17.
    float availableSpace = viewRect.width() - (getWidth() / 2 - 20 * density) - 40 * density;

    if (hintText.length() != 0) {
      float textSize = availableSpace / (7);
      paint.setTextSize(textSize);
      RectF textRect = new RectF(viewRect);
      textRect.right = paint.measureText(hintText, 0, hintText.length());
      textRect.bottom = paint.descent() - paint.ascent();
      textRect.left = (getWidth() / 2 + ((getWidth() / 2 - textSize * hintText.length()) / 2)) - 10 * density;
      textRect.top += (viewRect.height() - textRect.bottom) / 2;

      // hint fades out as the slider moves towards the end
      int alpha = (int) ((1 - offsetX / maxOffsetX) * 0xff) << 24;
      paint.setColor(alpha | 0xb3b3b3);
      canvas.drawText(hintText, textRect.left, textRect.top - paint.ascent(), paint);
    }
    // Shown once the slider is within 25 * density of the end, the same threshold finishSlide uses
    // to decide on a bid.
    if (offsetX >= maxOffsetX - 25 * density) {
      String content = releaseText;
      int contentLength = 4;
      if (bidding) {
        content = biddingText;
        contentLength = 6;
      }
      // contentLength matches the default strings' lengths, so either text ends up at
      // availableSpace / 7, the same size as the hint.
      float textSize = contentLength * (availableSpace / (7));
      paint.setTextSize(textSize / content.length());
      RectF textRect = new RectF(viewRect);
      textRect.right = paint.measureText(content, 0, content.length());
      textRect.bottom = paint.descent() - paint.ascent();
      textRect.left = 60 * density;
      textRect.top += (viewRect.height() - textRect.bottom) / 2;
      paint.setColor(0xffb3b3b3);
      canvas.drawText(content, textRect.left + 10 * density, textRect.top - paint.ascent(), paint);
    }

    paint.setStyle(Paint.Style.FILL);
    paint.setColor(sliderColor);
    // The slider spans from 20 * density to width / 2 - 5 * density, shifted right by offsetX.
    RectF round =
        new RectF(12 * density + 8 * density + offsetX, 8 * density,
            getWidth() / 2 - 5 * density + offsetX, getHeight() - 8 * density);
    canvas.drawRoundRect(round, getHeight() / 2 - 5 * density, getHeight() / 2 - 5 * density,
        paint);
    paint.setColor(0xffffffff);

    // While a bid runs, the slider carries no text.
    if (bidding) {
      drawCenteredText(canvas, round, "");
    } else {
      drawCenteredText(canvas, round, statusText);
    }
    // The paint is reset after each frame, and every setting used above is applied again on the
    // next draw.
    paint.reset();
  }

  /**
   * Shorter texts get a larger size: width / 5.5 below 8 characters and width / 7 otherwise. The
   * text is then centred in round, with the baseline at top minus ascent.
   */
  private void drawCenteredText(Canvas canvas, RectF round, String text) {
    float textSize;
    if (text.length() < 8) {
      textSize = round.width() / 5.5f;
    } else {
      textSize = round.width() / 7;
    }
    paint.setTextSize(textSize);
    RectF textRect = new RectF(round);
    textRect.right = paint.measureText(text, 0, text.length());
    textRect.bottom = paint.descent() - paint.ascent();
    textRect.left += (round.width() - textRect.right) / 2;
    textRect.top += (round.height() - textRect.bottom) / 2;
    canvas.drawText(text, textRect.left, textRect.top - paint.ascent(), paint);
  }

  public boolean isOnBidingWay() {
    return onBidingWay;
  }

  public void setOnBidingWay(boolean onBidingWay) {
    this.onBidingWay = onBidingWay;
  }

  public void setLock(boolean lock) {
    this.locked = lock;
  }

  public boolean isLock() {
    return this.locked;
  }

  /**
   * Ignored while onBidingWay is true, so a status, colour or lock given during a drag or before
   * setOnBidingWay(false) is dropped, not queued.
   */
  public void setStatus(String hintText, String statusText, int sliderColor, boolean lock) {
    if (!onBidingWay) {
      this.hintText = hintText;
      this.statusText = statusText;
      this.locked = lock;
      this.sliderColor = sliderColor;
    }
  }

  /**
   * Callbacks for the slider. All of them run on the UI thread except requestBid, which Task calls
   * from doInBackground on a worker thread.
   */
  public static interface Listener {

    public void onTouchDown();

    public void onBidStart();

    public void onBidResult(HttpResponse<BidResult> result);

    public void onBidCancel();

    public HttpResponse<BidResult> requestBid(Void... params);

  }

  // Runs the bid request in the background once the slider reaches the end
  class Task extends AsyncTask<Void, Void, HttpResponse<BidResult>> {

    private Task() {
    }

    @Override
    protected void onPreExecute() {
      super.onPreExecute();
      // onBidStart runs on the UI thread before bidding is set, and before requestBid runs on the
      // worker thread.
      listener.onBidStart();
      bidding = true;
    }

    @Override
    protected HttpResponse<BidResult> doInBackground(Void... params) {
      return requestBidInBackground(params);
    }

    protected HttpResponse<BidResult> requestBidInBackground(Void... params) {
      // The params are not passed on; requestBid is called with none.
      return listener.requestBid();
    }

    @Override
    protected void onPostExecute(HttpResponse<BidResult> result) {
      handleBidResult(result);
    }

    /**
     * After the result is reported, bidding is cleared and the slider scrolls back from its
     * current position to 0.
     */
    protected void handleBidResult(HttpResponse<BidResult> result) {
      super.onPostExecute(result);
      listener.onBidResult(result);
      bidding = false;
      scroller.startScroll((int) offsetX, 0, 0 - (int) offsetX, 0);
      invalidate();
    }

    @Override
    protected void onCancelled() {
      super.onCancelled();
      bidding = false;
    }
  }

}
