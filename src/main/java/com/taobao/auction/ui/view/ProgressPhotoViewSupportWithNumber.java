/*
 * Changes ProgressPhotoViewSupport so that its loading indicator is a RoundProgressBarWithNumber,
 * placed in the centre or at the bottom centre according to mProgressLocation.
 */
package com.taobao.auction.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.taobao.common.ui.view.progressbar.RoundProgressBarWithNumber;

public class ProgressPhotoViewSupportWithNumber extends ProgressPhotoViewSupport {
    public ProgressPhotoViewSupportWithNumber(Context context) {
        super(context);
    }

    public ProgressPhotoViewSupportWithNumber(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ProgressBar getProgressBar(AttributeSet attrs) {
        // The bar is created only on the first call and reused afterwards, so later attrs are
        // ignored.
        if (mProgressBar == null)
            mProgressBar = new RoundProgressBarWithNumber(getContext(), attrs);
        return mProgressBar;
    }

    @Override
    protected RelativeLayout.LayoutParams getProgressBarLayoutParam(AttributeSet attrs, View progressBar) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // 1: progress bar in the center
        if (mProgressLocation == 1) {
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
        } else {
            // Every location other than 1 pins the bar to the bottom edge and centres it
            // horizontally.
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        }
        return params;
    }
}
