/*
 * Receives the result of a network image load for one banner and puts the bitmap into that
 * banner's image view. An error callback changes nothing, so the view keeps what it showed before.
 */
package com.taobao.goods.fragment;

import android.widget.ImageView;

import taobao.auction.base.volley.ImageLoader;
import taobao.auction.base.volley.VolleyError;

class BannerImageListener implements ImageLoader.ImageListener {
    final BannerItemFragment fragment;
    final ImageView imageView;

    BannerImageListener(BannerItemFragment bannerItemFragment, ImageView imageView) {
        this.fragment = bannerItemFragment;
        this.imageView = imageView;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {

    }

    @Override
    public void onResponse(ImageLoader.ImageContainer imageContainer, boolean b) {
        imageView.setImageBitmap(imageContainer.getBitmap());
    }
}
