package com.taobao.appraisal.ui.view.item;

import android.graphics.Bitmap;

import com.taobao.appraisal.R;
import com.taobao.auction.gallery.ThreadThumbImageLoader;

/**
 * Receives the thumbnail. A null bitmap means loading failed, and the error background is shown
 * instead.
 */
class AuthenticateDraftItemView$1 implements ThreadThumbImageLoader.OnLoadedListener {
	final AuthenticateDraftItemView owner;

	AuthenticateDraftItemView$1(AuthenticateDraftItemView view) {
		this.owner = view;
	}

	@Override
	public void onLoaded(Bitmap bitmap) {
		if (bitmap != null) {
			this.owner.pic.setLocalImageBitmap(bitmap);
		} else {
			this.owner.pic.setBackgroundResource(R.drawable.default_loading_big_error_base);
		}

	}
}
