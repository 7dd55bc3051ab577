/*
 * Lets the network image view show an in-memory bitmap instead of a URL image. setLocalImageBitmap
 * stores the bitmap, raises a flag and requests layout; onLayout then applies the bitmap. A later
 * setImageUrl lowers the flag, and the network path takes over again.
 */
package com.taobao.common.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;


import taobao.auction.base.volley.ImageLoader;
import taobao.auction.base.volley.NetworkImageView;

/**
 * adding the ability to show local images
 */
public class CustomNetworkImageView extends NetworkImageView {

    private Bitmap localBitmap;
    private boolean showingLocalBitmap;

    public void setLocalImageBitmap(Bitmap bitmap) {
        if(bitmap != null) {
            this.showingLocalBitmap = true;
            super.setImageUrl("", null);
        }
        localBitmap = bitmap;
        requestLayout();
    }

    @Override
    public void setImageUrl(String url, ImageLoader imageLoader) {
        // Clearing the flag stops onLayout from replacing the URL image with the stored bitmap.
        showingLocalBitmap = false;
        super.setImageUrl(url, imageLoader);
    }

    public CustomNetworkImageView(Context context) {
        this(context, null);
    }

    public CustomNetworkImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomNetworkImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // The bitmap is applied after the parent's layout, so it is the last image set in each
        // layout pass.
        super.onLayout(changed, left, top, right, bottom);
        if(showingLocalBitmap) {
            setImageBitmap(localBitmap);
        }
    }
}
