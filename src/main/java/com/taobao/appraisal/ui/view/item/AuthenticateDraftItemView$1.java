package com.taobao.appraisal.ui.view.item;

import android.graphics.Bitmap;

import com.pnf.dex2jar0;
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
		dex2jar0.b(dex2jar0.a() ? 1 : 0);
		if (bitmap != null) {
			this.owner.pic.setLocalImageBitmap(bitmap);
		} else {
			this.owner.pic.setBackgroundResource(R.drawable.default_loading_big_error_base);
		}

	}
}
