/*
 * Stacks three children in a RelativeLayout: a content view supplied by the subclass, a progress
 * bar and a full-size error view. init adds them in that order and hides the last two. As a
 * VolleyProgressListener it shows the bar and its value on each progress callback, optionally
 * hiding it once the value passes 99, and on a failed finish raises the error view over the
 * content. Layout attributes choose where the bar sits and whether it hides when done. Subclasses
 * must implement getContentView(attrs) and may override the bar, its layout params and the error
 * view.
 */
package com.taobao.common.ui.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taobao.common.R;

import taobao.auction.base.volley.VolleyProgressListener;

/**
 * wrap some component to support progress bar in sperate wrapper
 * 
 * @Attributes:
 *                    progressLocation: inCenter, bottom<br>
 *                    hideProgressBarWhenDone
 */
public abstract class ProgressSupport<T extends View> extends RelativeLayout implements
        VolleyProgressListener {
    /**
     * Child positions as added by init; the error view is already last, so bringToFront in
     * onFinish leaves this order unchanged.
     */
    public static final int INDEX_CONTENT = 0;
    public static final int INDEX_PROGRESS_BAR = 1;
    public static final int INDEX_ERROR = 2;

    /**
     * Any value other than 1 places the bar at the bottom, so the default 0 means bottom.
     */
    public static final int DEFALUT_PROGRESS_LOCATION = 0;
    public static final boolean DEFALUT_HIDE_PROGRESS_BAR_WHEN_DONE = false;
    public static final boolean DEFALUT_SHOW_PROGRESS_BAR_WHEN_ON_PROGRESS = true;

    /**
     * position for ProgressBar
     * center,bottom
     */
    public int mProgressLocation;
    /**
     * hide progress when loading is done
     */
    protected boolean mHideProgressBarWhenDone;
    /**
     * progress will be show when loading is executed
     */
    protected boolean mShowProgressBarWhenOnProgress;

    /**
     * Cast to Activity in onProgress, so progress callbacks need this wrapper to be built with an
     * Activity context.
     */
    protected Context context;
    //main content view to show up
    public T mContentView;
    //progressBar,showing up when data is loading
    public ProgressBar mProgressBar;
    //error view,showing up when loading is failed
    protected View mErrorView;

    public ProgressSupport(Context context) {
        super(context);
        init(context, null);
    }

    public ProgressSupport(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public void setContentEnable(boolean enable) {
        mContentView.setEnabled(enable);
    }

    protected void init(Context context, AttributeSet attrs) {
        // Clears any children so the three views sit at indexes 0, 1 and 2.
        removeAllViews();

        // With null attrs, as from the one-argument constructor, every value falls back to its
        // default.
        TypedArray typedArr = context.obtainStyledAttributes(attrs, R.styleable.commonProgressSupportAttr);
        mProgressLocation = typedArr.getInt(R.styleable.commonProgressSupportAttr_progressLocation, DEFALUT_PROGRESS_LOCATION);
        mHideProgressBarWhenDone = typedArr.getBoolean(R.styleable.commonProgressSupportAttr_hideProgressBarWhenDone, DEFALUT_HIDE_PROGRESS_BAR_WHEN_DONE);
        mShowProgressBarWhenOnProgress = typedArr.getBoolean(R.styleable.commonProgressSupportAttr_showProgressBarWhenOnProgress, DEFALUT_SHOW_PROGRESS_BAR_WHEN_ON_PROGRESS);

        typedArr.recycle();
        this.context = context;
        /*
         * init contentView
         */
        mContentView = getContentView(attrs);
        addView(mContentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        /*
         * init progressBar
         */
        mProgressBar = getProgressBar(attrs);
        // Must come after mProgressLocation is read, since that value picks the layout rules.
        LayoutParams layoutParams = getProgressBarLayoutParam(attrs, mProgressBar);
        mProgressBar.setLayoutParams(layoutParams);
        addView(mProgressBar);
        // INVISIBLE rather than GONE keeps the bar's place in the layout until the first progress
        // call.
        mProgressBar.setVisibility(View.INVISIBLE);
        /*
         * init errorView
         */
        mErrorView = getErrorView(attrs);
        // Added last and full size so that, once shown, it covers both the content and the bar.
        addView(mErrorView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT); // add cover view
        mErrorView.setVisibility(View.INVISIBLE);
    }

    /**
     * runOnUiThread runs the update at once when already on the UI thread and posts it otherwise,
     * so loaders may report from any thread.
     */
    public void onProgress(final int progress) {
        ((Activity) context).runOnUiThread(new Runnable() {

            @Override
            public void run() {
                mProgressBar.setVisibility(View.VISIBLE);
                mProgressBar.setProgress(progress);

                // The bar is hidden only at 100 or more and only with the hide flag set; otherwise
                // it stays visible at its last value.
                if (mHideProgressBarWhenDone && progress > 99) {
                    hideProgress();
                }
            }

        });
    }

    @Override
    public void onProgress(long currentProgress, long totalProgress) {
        // Multiplying before dividing keeps precision: 512 of 2048 bytes gives 51200 / 2048 = 25.
        // A total of 0 makes the long division throw ArithmeticException.
        int progress = (int) (currentProgress * 100 / totalProgress);
        onProgress(progress);
    }

    public void hideProgress() {
        mProgressBar.setVisibility(View.INVISIBLE);
    }

    /**
     * Success changes no view; failure shows the error view but leaves the progress bar as it was.
     */
    public void onFinish(boolean success) {
        if (!success) {
            mErrorView.setVisibility(View.VISIBLE);
            mErrorView.bringToFront();
        }
    }

    /**
     * override to use custom contentView
     */
    public T getContentView() {
        return getContentView(null);
    }

    public abstract T getContentView(AttributeSet attrs);

    /**
     * override to use custom progressBar
     */
    protected ProgressBar getProgressBar(AttributeSet attrs) {
        // Returns the existing bar if there is one; during init it is null, so a new bar is built
        // with the commonProgressBarUpload style attribute.
        if (mProgressBar == null) {
            mProgressBar = new ProgressBar(getContext(), attrs, R.attr.commonProgressBarUpload);
        }
        return mProgressBar;
    }

    /**
     * override to use custom LayoutParam
     */
    protected LayoutParams getProgressBarLayoutParam(AttributeSet attrs, View progressView) {
        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Location 1 centers the bar; any other value pins it to the bottom, centered
        // horizontally.
        if (mProgressLocation == 1) {//center
            layoutParams.addRule(CENTER_IN_PARENT);
        } else { //bottom
            layoutParams.addRule(ALIGN_PARENT_BOTTOM);
            layoutParams.addRule(CENTER_HORIZONTAL);
        }
        return layoutParams;
    }

    /**
     * override to use customer error view,which is show when request fail.
     */
    protected View getErrorView(AttributeSet attrs) {
        // Built once, as a transparent, centered TextView using the same layout attributes and
        // showing a fixed failure text.
        if (mErrorView == null) {
            TextView textView = new TextView(getContext(), attrs);
            textView.setBackgroundColor(Color.TRANSPARENT);
            textView.setText("\u5931\u8d25");
            textView.setGravity(Gravity.CENTER);
            mErrorView = textView;
        }
        return mErrorView;
    }

    /**
     * Takes effect on the next onProgress call.
     */
    public void setHideProgressBarWhenDone(boolean hideProgressBarWhenDone) {
        mHideProgressBarWhenDone = hideProgressBarWhenDone;
    }

    public void setShowProgressBarWhenOnProgress(boolean showProgressBarWhenOnProgress) {
        mShowProgressBarWhenOnProgress = showProgressBarWhenOnProgress;
    }

    /**
     * get progressListener to receive loading feedback
     */
    public VolleyProgressListener getProgressListener() {
        // The wrapper itself is the listener.
        return this;
    }


}
