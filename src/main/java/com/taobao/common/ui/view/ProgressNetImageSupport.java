/*
 * Wraps a square network image view in the progress and error layout of ProgressSupport. Image
 * loads start through NetImageHelperExtend, which is handed this wrapper together with a
 * one-element false flag array.
 */
package com.taobao.common.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.taobao.common.util.NetImageHelperExtend;

public class ProgressNetImageSupport extends ProgressSupport<CustomSquareNetworkImageView> {

    public ProgressNetImageSupport(Context context) {
        super(context);
    }

    public ProgressNetImageSupport(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setUrl(String url) {
        NetImageHelperExtend.loadImage(this, url, new boolean[]{false});
    }

    public void setUrl(String url, ImageView.ScaleType scaleType) {
        // The scale type is applied before the load begins.
        mContentView.setScaleType(scaleType);
        NetImageHelperExtend.loadImage(this, url, new boolean[]{false});
    }

    public void setLocalImageBitmap(Bitmap bitmap) {
        getContentView().setLocalImageBitmap(bitmap);
    }

    @Override
    public CustomSquareNetworkImageView getContentView() {
        return getContentView(null);
    }

    @Override
    public CustomSquareNetworkImageView getContentView(AttributeSet attrs) {
        // ProgressSupport.init calls this during construction with the layout attributes, so the
        // view exists from then on and later calls return it, ignoring attrs.
        if (mContentView == null) {
            mContentView = new CustomSquareNetworkImageView(getContext(), attrs);
        }
        return mContentView;
    }

    /**
     * Unlike the one-argument form, this also reapplies the scale type on every call.
     */
    public CustomSquareNetworkImageView getContentView(AttributeSet attrs, ImageView.ScaleType scaleType) {
        if (mContentView == null) {
            mContentView = new CustomSquareNetworkImageView(getContext(), attrs);
        }
        mContentView.setScaleType(scaleType);
        return mContentView;
    }

    public void setImageScaleType(ImageView.ScaleType scaleType) {
        if (mContentView != null) {
            mContentView.setScaleType(scaleType);
        }
    }
}
