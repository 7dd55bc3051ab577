/*
 * A RelativeLayout that stacks three children in a fixed order: a content view filling the layout,
 * then a progress bar, then a fail view. The progress bar and the fail view start invisible.
 * Subclasses supply the content view through createContentView, which runs inside the constructor,
 * so it must not rely on the subclass's own field initialisers. Progress arrives as byte counts
 * through onProgress, is turned into a percentage and is applied on the UI thread. The mode
 * attribute picks where the bar sits.
 */
package com.taobao.auction.ui.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taobao.auction.R;

import taobao.auction.base.volley.VolleyProgressListener;

/**
 * 带有进度条的布局<br>
 * 先显示进度条，图片获取完成后，隐藏进度条
 */
public abstract class ProgressSupport<T extends View> extends RelativeLayout implements VolleyProgressListener {
  protected T contentView;
  protected View failView;
  protected ProgressBar progressBar;
  protected Context context;
  protected int mode;
  protected boolean hideProgressBarWhenDone;
  protected boolean showProgressBarWhenOnProgress;

  public ProgressSupport(Context context) {
    super(context);
    initView(context, null);
  }

  public ProgressSupport(Context context, AttributeSet attrs) {
    super(context, attrs);
    initView(context, attrs);
  }

  public void setContentEnable(boolean enable) {
    contentView.setEnabled(enable);
  }

  protected void initView(Context context, AttributeSet attrs) {
    removeAllViews();
    // Values are read by position in the styleable array. If the attribute is absent, mode
    // defaults to 0, hideProgressBarWhenDone to false and showProgressBarWhenOnProgress to true.
    TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ProgressSupportAttr);
    mode = a.getInt(0, 0);
    hideProgressBarWhenDone = a.getBoolean(2, false);
    showProgressBarWhenOnProgress = a.getBoolean(1, true);
    a.recycle();
    this.context = context;
    // mode must already be set here, because createLayoutParams below reads it to place the bar.
    contentView = createContentView(attrs);
    // -1, -1 are MATCH_PARENT for width and height, so the content fills the layout. Later
    // children are drawn above it.
    addView(contentView, -1, -1);
    progressBar = createProgressBar(attrs);
    RelativeLayout.LayoutParams params = createLayoutParams(attrs, progressBar);
    progressBar.setLayoutParams(params);
    addView(progressBar);
    progressBar.setVisibility(View.INVISIBLE);
    failView = createFailView(attrs);
    // The fail view is added last, so it covers both the content and the bar once shown.
    addView(failView, -1, -1);
    failView.setVisibility(View.INVISIBLE);
  }

  /**
   * Requires the context to be an Activity, because the cast is used to post work to the UI
   * thread. Each update makes the bar visible again. Only a value of 100 or more hides it, and
   * only when hideProgressBarWhenDone is set.
   */
  public void updateProgress(final int progress) {
    ((Activity) context).runOnUiThread(new Runnable() {
      @Override
      public void run() {
        progressBar.setVisibility(View.VISIBLE);
        progressBar.setProgress(progress);
        if (hideProgressBarWhenDone && progress > 99) {
          hideProgressBar();
        }
      }
    });
  }

  @Override
  public void onProgress(long done, long total) {
    // Computed in long arithmetic before narrowing, e.g. done 512 of total 2048 gives 51200 / 2048
    // = 25. A total of zero throws ArithmeticException.
    updateProgress((int) (done * 100 / total));
  }

  /**
   * 隐藏进度条。
   */
  public void hideProgressBar() {
    progressBar.setVisibility(View.INVISIBLE);
  }

  /**
   * Reacts only to false. Passing true leaves an already visible fail view showing. bringToFront
   * keeps it above the bar.
   */
  public void showFailView(boolean success) {
    if (!success) {
      failView.setVisibility(VISIBLE);
      failView.bringToFront();
    }
  }

  abstract public T createContentView(AttributeSet attrs);

  /**
   * Returns whatever createContentView yields for null attributes, which is the added view only
   * when the subclass caches it.
   */
  public T getContentView() {
    return createContentView(null);
  }

  /**
   * Reuses the existing bar, so repeated calls return one instance.
   */
  protected ProgressBar createProgressBar(AttributeSet attrs) {
    if (progressBar == null) {
      // style attribute for the progress bar
      progressBar = new ProgressBar(getContext(), attrs, 2130771972);
    }
    return progressBar;
  }

  protected RelativeLayout.LayoutParams createLayoutParams(AttributeSet attrs, View progressBar) {
    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
        LayoutParams.WRAP_CONTENT);
    // Mode 1 centres the bar in the layout. Any other value pins it to the bottom edge.
    if (mode == 1) {
      params.addRule(RelativeLayout.CENTER_IN_PARENT);
    } else {
      params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
      params.addRule(RelativeLayout.CENTER_HORIZONTAL);
    }
    return params;
  }
  
  protected View createFailView(AttributeSet attrs) {
    if(failView == null){
      TextView view = new TextView(getContext(), attrs);
      // The transparent background lets the content stay visible behind the centred text.
      view.setBackgroundColor(Color.TRANSPARENT);
      view.setText("失败");
      view.setGravity(Gravity.CENTER);
      failView = view;
    }
    return failView;
  }

  /**
   * Determines whether hide the progress when done
   */
  public void setHideProgressBarWhenDone(boolean hideProgressBarWhenDone) {
    this.hideProgressBarWhenDone = hideProgressBarWhenDone;
  }

  /**
   * Sets showProgressBarWhenOnProgress<br>
   * Default is true
   */
  public void setShowProgressBarWhenOnProgress(boolean showProgressBarWhenOnProgress) {
    this.showProgressBarWhenOnProgress = showProgressBarWhenOnProgress;
  }

  /**
   * Returns the layout itself, so loaders can report byte progress straight into onProgress.
   */
  public VolleyProgressListener getProgressListener() {
    return this;
  }
}
