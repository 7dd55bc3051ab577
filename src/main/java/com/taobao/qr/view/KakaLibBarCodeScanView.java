/*
 * Sweeps a scan-line image up and down this view in an endless loop. The animation is built once,
 * on the first layout, when the measured height is known. endScanAnimation clears it from the
 * image.
 */
package com.taobao.qr.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.cyrarex.kakalib.util.KakaLibLog;
import com.cyrarex.kakalib.util.KakaLibResourceUtil;
import com.taobao.auction.camera.R;

public class KakaLibBarCodeScanView extends FrameLayout {

	private Animation scanAnimation;
	private ImageView scanNetView;

	public KakaLibBarCodeScanView(Context context, AttributeSet attrs) {
		super(context, attrs);

		KakaLibLog.Logi("KakaLibBarCodeScanView", "KakaLibBarCodeScanView init");
		int layoutId = KakaLibResourceUtil.getLayoutIdByName(context
				, "qr_kakalib_barscanview", com.taobao.qr.R.mipmap.common_auction_icon);
		View parent = LayoutInflater.from(context).inflate(layoutId, this);

		int bar_scan_net_id = KakaLibResourceUtil.getIdByName(context, "bar_scan_net",R.bool.abc_action_bar_embed_tabs);
		this.scanNetView = (ImageView) parent.findViewById(bar_scan_net_id);

	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		KakaLibLog.Logi("KakaLibBarCodeScanView", "onLayout");
		super.onLayout(changed, l, t, r, b);
		// Called on every layout, but the null check in startScanAnimation means only the first
		// layout creates and starts the sweep.
		startScanAnimation();
	}

	public void startScanAnimation() {
		KakaLibLog.Logi("KakaLibBarCodeScanView", "startScanAnimation");
		if (scanAnimation == null) {
			// Sweeps from one full height above to one full height below the view, repeating
			// without end.
			this.scanAnimation = new TranslateAnimation(0.0F, 0.0F, -getMeasuredHeight(),
					getMeasuredHeight());
			// One pass takes 1.5 s; the interpolator below slows the line at both ends of each
			// pass.
			this.scanAnimation.setDuration(1500L);
			this.scanAnimation.setFillAfter(true);
			this.scanAnimation.setRepeatCount(Animation.INFINITE);

			this.scanAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
			this.scanNetView.startAnimation(this.scanAnimation);
		}
	}

	/**
	 * Clears the animation but keeps the field set, so a later startScanAnimation call does not
	 * start it again.
	 */
	public void endScanAnimation() {
		KakaLibLog.Logi("KakaLibBarCodeScanView", "endScanAnimation");
		if (this.scanNetView != null)
			this.scanNetView.clearAnimation();
	}
}
