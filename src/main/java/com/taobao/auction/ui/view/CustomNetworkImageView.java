package com.taobao.auction.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;


/**
 * NetworkImageView that can also show a bitmap handed to it directly instead of one loaded from a
 * URL.
 */
public class CustomNetworkImageView extends NetworkImageView {


    private Bitmap localBitmap;
    private boolean useLocalBitmap;
    /**
     * A null bitmap leaves the current mode unchanged; only a non-null one switches to the local
     * bitmap.
     */
    public void setLocalImageBitmap(Bitmap bm) {
        if (bm != null) {
            useLocalBitmap = true;
            // The parent is given an empty URL so that it stops showing a network image in place
            // of the local one.
            super.setImageUrl("", null);
        }

        localBitmap = bm;
        requestLayout();
    }

    /**
     * Sets URL of the image that should be loaded into this view. Note that calling this will
     * immediately either set the cached image (if available) or the default image specified by
     * {@link NetworkImageView#setDefaultImageResId(int)} on the view.
     *
     * @param url         The URL that should be loaded into this ImageView.
     * @param imageLoader ImageLoader that will be used to make the request.
     */
    @Override
    public void setImageUrl(String url, ImageLoader imageLoader) {
        // Any URL switches back to network mode, so onLayout stops reapplying the local bitmap.
        useLocalBitmap = false;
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
        super.onLayout(changed, left, top, right, bottom);
        // The bitmap is reapplied on every layout, after super.onLayout, so it replaces any image
        // the parent sets during layout.
        if (useLocalBitmap) {
            setImageBitmap(localBitmap);
        }
    }
}
