/*
 * A pull-to-refresh header for XRefreshableView: attachView inflates it into the layout, and
 * applyOffset sizes its container from the content's top margin while the content is dragged or
 * scrolled. When a refresh starts, animateHeaderIn squashes the container, swaps it for the
 * loading view and plays eight image frames 40 ms apart through frameHandler, ending in an endless
 * rotation. hideLoading undoes this once the content is back at rest. attachView must run before
 * any other method, since it sets the view fields.
 */
package com.taobao.auction.ui.view.refresh;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taobao.auction.R;
import com.taobao.auction.model.feed.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class XTopHandlerOne implements XTopHandler
{
	private View headerView;
	ImageView animImage;
	View headerContainer;
	TextView statusText;
	View loadingView;
	private String pullText = "下拉刷新";/* 下拉刷新 */
	private String releaseText = "松开刷新";/* 松开刷新 */
	private int maxHeight;
	private int baseOffset;
	List<Integer> frameIds = new ArrayList<>();
	/**
	 * Each message sets one frame, with arg1 the drawable id and arg2 its index. The last index
	 * starts a 1.5 s rotation about the image centre (pivot type 1 is relative to self) that
	 * repeats until hideLoading clears it.
	 */
	Handler frameHandler = new Handler(new Handler.Callback() {
		public boolean handleMessage(Message msg) {
			boolean consumed = false;
			if (msg.what == 0) {
				consumed = true;
				animImage.setImageResource(msg.arg1);
				if (msg.arg2 == frameIds.size() - 1) {
					int level = 1;
					RotateAnimation anim2 = new RotateAnimation(0.0F, 360F, 1,
							0.5F, level, 0.5F);
					anim2.setFillAfter(true);
					anim2.setInterpolator(new LinearInterpolator());
					anim2.setDuration(1500L);
					anim2.setRepeatCount(-1);
					animImage.startAnimation(anim2);
				}
			}
			return consumed;
		}

	});

	public void attachView(Context context, RelativeLayout dropRl) {
		headerView = LayoutInflater.from(context).inflate(
				R.layout.ui_component_activity_yire_pull_to_refresh, dropRl, false);
		animImage = (ImageView) headerView
				.findViewById(R.id.loading_image_view);
		headerContainer = headerView
				.findViewById(R.id.pull_to_refresh_ptr_header_ll);
		loadingView = headerView.findViewById(R.id.pull_to_refresh_loading_ll);
		statusText = (TextView) headerView
				.findViewById(R.id.pull_to_refresh_header_status);

		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) headerContainer
				.getLayoutParams();
		// Starts 1 dp tall; applyOffset sets the real height on the first move.
		lp.height = DensityUtil.dipToPx(1);
		dropRl.addView(headerView);

		// Played in this order by animateHeaderIn; the image first shows the last frame.
		frameIds.add(Integer.valueOf(R.drawable.ptr_loading_00000));
		frameIds.add(Integer.valueOf(R.drawable.ptr_loading_00001));
		frameIds.add(Integer.valueOf(R.drawable.ptr_loading_00002));
		frameIds.add(Integer.valueOf(R.drawable.ptr_loading_00003));
		frameIds.add(Integer.valueOf(R.drawable.ptr_loading_00005));
		frameIds.add(Integer.valueOf(R.drawable.ptr_loading_00006));
		frameIds.add(Integer.valueOf(R.drawable.ptr_loading_00007));
		frameIds.add(Integer.valueOf(R.drawable.ptr_loading_00008));
		animImage.setImageResource(R.drawable.ptr_loading_00008);

		// The container only grows once the margin passes baseOffset, and its height is capped at
		// maxHeight.
		maxHeight = DensityUtil.dipToPx(63);
		baseOffset = DensityUtil.dipToPx(42);

		loadingView.setVisibility(View.GONE);
		headerContainer.setVisibility(View.VISIBLE);
		statusText.setVisibility(View.VISIBLE);

	}

	@Override
	public boolean shouldSkipChildCheck() {
		return false;
	}

	@Override
	public boolean isReadyToRefresh(int topMargin) {
		// True at 103 dp or more, the same offset the content scrolls to while refreshing.
		return topMargin >= getRefreshOffset();
	}

	@Override
	public void onMove(int nowMargin,int status, boolean move) {
		applyOffset(nowMargin);
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) headerContainer
				.getLayoutParams();
		// Height reaches maxHeight once the margin reaches baseOffset plus maxHeight, 105 dp.
		if (lp.height >= maxHeight) {
			statusText.setText(releaseText);
		} else {
			statusText.setText(pullText);
		}
		
	}

	@Override
	public void onPositionChanged(int nowY, int status) {
		applyOffset(nowY);
	}

	/**
	 * Example: at 80 dp the container is 38 dp tall with top 0; at 200 dp the height caps at 63
	 * dp; at 20 dp the height is 0 and topMargin is -22 dp, sliding the container up out of view.
	 */
	private void applyOffset(int nowY) {
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) headerContainer
				.getLayoutParams();
		int contentHeight = nowY - baseOffset;
		if (contentHeight > 0) {
			if (contentHeight > maxHeight) {
				contentHeight = maxHeight;
			}
			lp.topMargin = 0;
			lp.height = contentHeight;
		} else {
			lp.topMargin = contentHeight;
			lp.height = 0;
		}
	}

	@Override
	public int getRefreshOffset() {
		return DensityUtil.dipToPx(103);
	}

	@Override
	public void animateHeaderIn() {
		// Scales the container's height to 0.349 over 200 ms about the screen's horizontal centre
		// and 30 dp down, holding the final frame.
		ScaleAnimation anim = new ScaleAnimation(1, 1, 1, 0.349f,
				Animation.ABSOLUTE, DensityUtil.getScreenSize()[0] / 2,
				Animation.ABSOLUTE, DensityUtil.dipToPx(30));
		anim.setDuration(200);
		anim.setRepeatCount(0);
		anim.setFillAfter(true);
		headerContainer.startAnimation(anim);
		anim.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				statusText.setVisibility(View.GONE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Clearing the held scale before hiding lets hideLoading show the container at
				// full size again.
				headerContainer.clearAnimation();
				headerContainer.setVisibility(View.GONE);
				animImage.setImageBitmap(null);
				loadingView.setVisibility(View.VISIBLE);
				// Frames are posted at 0, 40, and so on up to 280 ms.
				for (int i = 0; i < frameIds.size(); i++) {
					Message msg = new Message();
					msg.what = 0;
					msg.arg1 = (Integer) frameIds.get(i);
					msg.arg2 = i;
					frameHandler.sendMessageDelayed(msg, i * 40);
				}
			}
		});
	}

	@Override
	public void resetHeader() {

	}

	@Override
	public void hideLoading() {
		loadingView.setVisibility(View.GONE);
		headerContainer.setVisibility(View.VISIBLE);
		statusText.setVisibility(View.VISIBLE);
		// Height 0, so the next applyOffset grows the header from nothing.
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) headerContainer
				.getLayoutParams();
		lp.height = 0;
		animImage.clearAnimation();
	}

	@Override
	public long getMinRefreshTime() {
		// In milliseconds; RefreshTask sleeps out whatever remains after onRefresh.
		return 500;
	}
}
