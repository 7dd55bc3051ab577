/*
 * Puts a zoomable PhotoView inside the ProgressSupport container and loads network images into it.
 * Every setUrl overload first creates the single PhotoView or reuses it, may apply a scale type,
 * then shows a placeholder and hands the URL to NetImageHelperExtend with this container as host.
 * The callback swaps in the bitmap or an error drawable, and passes errors on to an optional
 * listener.
 */
package com.taobao.auction.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.taobao.common.ui.view.ProgressSupport;
import com.taobao.common.util.NetImageHelperExtend;
import com.taobao.personal.R;

import taobao.auction.base.volley.ImageLoader;
import taobao.auction.base.volley.Response;
import taobao.auction.base.volley.VolleyError;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class ProgressPhotoViewSupport extends ProgressSupport<PhotoView> {
    public ProgressPhotoViewSupport(Context context) {
        super(context);
    }

    public ProgressPhotoViewSupport(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 加载图片
     *
     * @param url
     */
    public void setUrl(String url) {
        // Null attrs means a view created here gets no XML attributes.
        loadImage(getContentView(null), url);
    }

    public void setUrl(String url, ImageView.ScaleType scaleType) {
        loadImage(getContentView(null, scaleType), url);
    }

    public void setUrl(String url, final ImageView.ScaleType scaleType, final Response.ErrorListener listener) {
        loadImageWithListener(getContentView(null, scaleType), url, listener);
    }

    public void setLocalImageBitmap(Bitmap bitmap) {
        getContentView().setImageBitmap(bitmap);
    }

    @Override
    public PhotoView getContentView() {
        return getContentView(null);
    }

    @Override
    public PhotoView getContentView(AttributeSet attrs){
        if (mContentView == null)
            mContentView = new PhotoView(getContext(), attrs);
        return mContentView;
    }

    /**
     * Unlike the attrs-only overload, this applies scaleType on every call, even when the view
     * already exists.
     */
    public PhotoView getContentView(AttributeSet attrs, ImageView.ScaleType scaleType){
        if (mContentView == null)
            mContentView = new PhotoView(getContext(), attrs);
        mContentView.setScaleType(scaleType);
        return mContentView;
    }

    /**
     * Does nothing before the view is created, so a scale type set here before any setUrl is not
     * kept. Use the setUrl overload that takes a scale type instead.
     */
    public void setImageScaleType(ImageView.ScaleType scaleType){
        if(mContentView != null)
            mContentView.setScaleType(scaleType);
    }

    private void loadImage(final PhotoView view, String url) {
        loadImageWithListener(view,url,null);
    }

    private void loadImageWithListener(final PhotoView view,String url,final Response.ErrorListener listener){
        // The placeholder is set first, so a reused view does not keep showing the previous image
        // while the new one loads.
        view.setImageResource(R.drawable.default_loading_big_base);
        NetImageHelperExtend.loadImageWithListener(this, url, new ImageLoader.ImageListener() {
            @Override
            public void onResponse(final ImageLoader.ImageContainer pResponse, boolean pIsImmediate) {
                // A response without a bitmap leaves the placeholder showing.
                if (pResponse.getBitmap() != null) {
                    view.setImageBitmap(pResponse.getBitmap());
                    // Attaches zoom and pan handling to the view once it holds a real bitmap. Each
                    // successful load creates a new attacher.
                    new PhotoViewAttacher(view);
                }
            }

            @Override
            public void onErrorResponse(VolleyError pError) {
                // The error drawable comes from a different R class than the placeholder.
                view.setImageResource(com.taobao.live.R.drawable.default_loading_big_error_base);
                if(listener != null){
                    listener.onErrorResponse(pError);
                }
            }
        });
    }
}
