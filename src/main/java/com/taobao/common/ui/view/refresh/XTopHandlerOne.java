/*
 * A pull-to-refresh header that grows a thin line while the user drags and then plays a frame
 * animation followed by an endless spin while the refresh runs. init inflates the layout into the
 * parent, gathers eight frame images and sets two pixel thresholds. onPull and onScrollStatus pass
 * the drag offset to adjustLine. onPull also switches the tip text once the line reaches full
 * height. onRefreshStart shrinks the line, then queues the frames on animHandler. onRefreshEnd
 * puts the line and tip back. init must run first, because every other method uses the views and
 * thresholds it sets.
 */
package com.taobao.common.ui.view.refresh;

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

import com.taobao.common.R;
import com.taobao.common.util.dp2px;

import java.util.ArrayList;
import java.util.List;

/**
 * 下拉刷新的具体实现类
 */
public class XTopHandlerOne implements com.taobao.common.ui.view.refresh.XTopHandler{
	/**
	 * Maximum line height in pixels, set in init from dp2px.dpToPx(63). adjustLine clamps to it,
	 * and onPull compares against it.
	 */
	private View rootView;
	private int lineMaxHeight;
	ImageView animImage;
	TextView tipText;
	View lineView;
	View loadingView;
	private String pullDownTip = "下拉刷新";
	private String releaseTip = "松开刷新";
	/**
	 * Frame image ids in play order. The index of each frame travels in Message.arg2, so the last
	 * index marks the end of the sequence.
	 */
	List<Integer> animFrames = new ArrayList<Integer>();
	// 动画的消息处理
	Handler animHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			if(msg.what == 0) {
				animImage.setImageResource(msg.arg1);
				// After the last frame is drawn, the image starts spinning about its own centre,
				// one turn per 1500 ms with a linear interpolator for constant speed, until
				// onRefreshEnd clears it.
				if(msg.arg2 == animFrames.size() - 1) {
					RotateAnimation rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF,  
		                    0.5f , Animation.RELATIVE_TO_SELF, 0.5f); 
					rotate.setFillAfter(true);
					rotate.setInterpolator(new LinearInterpolator());
					rotate.setDuration(1500); 
		            rotate.setRepeatCount(Animation.INFINITE);
		            animImage.startAnimation(rotate);
				}
				return true;
			}
			// Returning false lets messages with any other what value fall through unhandled.
			return false;
		}
	});

	/**
	 * Must be called before any other callback, because it looks up the four views and fills both
	 * thresholds that the rest of the class reads.
	 */
	@SuppressWarnings("ResourceType")
	@Override
	public void init(Context context, RelativeLayout parent) {
		// The layout is inflated with attachToRoot false and then added explicitly below, so the
		// RelativeLayout params from the xml stay in effect.
		rootView = LayoutInflater.from(context).inflate(R.layout.common_refresh_top_item_one, parent, false);// 从xml文件获取刷新的view
		animImage = (ImageView) rootView.findViewById(R.id.anim);
		lineView = rootView.findViewById(R.id.line);
		loadingView = rootView.findViewById(R.id.loadingWrap);
		tipText = (TextView) rootView.findViewById(R.id.textTip);
		((RelativeLayout.LayoutParams) lineView.getLayoutParams()).height = dp2px.dpToPx(1);
		parent.addView(rootView);// 加入根view

		// 初始动画的帧
		animFrames.add(R.mipmap.common_top_refresh_1);
		animFrames.add(R.mipmap.common_top_refresh_2);
		animFrames.add(R.mipmap.common_top_refresh_3);
		animFrames.add(R.mipmap.common_top_refresh_4);
		animFrames.add(R.mipmap.common_top_refresh_5);
		animFrames.add(R.mipmap.common_top_refresh_6);
		animFrames.add(R.mipmap.common_top_refresh_7);
		animFrames.add(R.mipmap.common_top_refresh_8);
		// The resting image is the last frame, so the first frame of the refresh sequence is a
		// visible change.
		animImage.setImageResource(R.mipmap.common_top_refresh_8);

		// 计算一些基准的数值
		lineMaxHeight = dp2px.dpToPx(63);
		// Offset at which the line starts to grow. The tip text begins shifted up by this amount,
		// so it slides in as the pull approaches the threshold.
		startOffset = dp2px.dpToPx(42);

		// 初始化view
		loadingView.setVisibility(View.GONE);
		lineView.setVisibility(View.VISIBLE);
		tipText.setVisibility(View.VISIBLE);
		((RelativeLayout.LayoutParams) tipText.getLayoutParams()).topMargin = -startOffset;
	}

	// 调整中间线的显示和隐藏
	private void adjustLine(int offset)
	{
		// Worked example with startOffset 84 and lineMaxHeight 126: offset 100 gives delta 16, a
		// 16 px line and zero margins. Offset 300 caps the line at 126. Offset 50 gives delta -34,
		// so the text and line are pushed 34 px up with the line at height 0.
		RelativeLayout.LayoutParams textParams = (RelativeLayout.LayoutParams) tipText.getLayoutParams();
		RelativeLayout.LayoutParams lineParams = (RelativeLayout.LayoutParams) lineView.getLayoutParams();
		int delta = offset - startOffset;
		if(delta > 0) // 控制线的高度和顶部间距，使得线逐步显示和隐藏
		{
			if(delta > lineMaxHeight) delta = lineMaxHeight;
			lineParams.topMargin = 0;
			lineParams.height = delta;
			textParams.topMargin = 0;
		} else
		{
			lineParams.topMargin = delta;
			lineParams.height = 0;
			textParams.topMargin = delta;
		}
	}

	@Override
	public boolean canRefresh(int offset)
	{
		// The threshold is getRefreshOffset (103 dp), which is independent of the 42 dp + 63 dp at
		// which the line reaches full height.
		return offset >= getRefreshOffset();
	}

	// 下拉的偏移量，此时应该调整线的显示
	@Override
	public void onPull(int offset, int delta, boolean isInRefresh)
	{
		adjustLine(offset);
		// Reads back the height adjustLine just wrote. It equals lineMaxHeight once offset -
		// startOffset is at least lineMaxHeight, and only then does the release tip show.
		if (((RelativeLayout.LayoutParams) lineView.getLayoutParams()).height >= lineMaxHeight)
			tipText.setText(releaseTip);
		else
			tipText.setText(pullDownTip);
	}
	// 滚动时调整线的显示
	@Override
	public void onScrollStatus(int offset, int delta) {
		adjustLine(offset);
	}

	// 触发刷新的位置距离顶部的偏移值
	@Override
	public int getRefreshOffset()
	{
		return dp2px.dpToPx(103);
	}

	private int startOffset;

	@Override
	public TopTake getTopTake()
	{
		return null;
	}

	/*
	 * 主体刷新开始时的回调函数
	 */
	@Override
	public void onRefreshStart()
	{
		// 制作线消失，调用一个动画
		ScaleAnimation anim = new ScaleAnimation(1.0f, 1.0f, 1.0f, 0.349f, 0, dp2px.getScreenWidth() / 2, 0, dp2px.dpToPx(30));
		// Pivot types 0 are absolute pixels: the line keeps its width and scales vertically to
		// 0.349 about x = half the screen width, y = 30 dp, over 200 ms, and stays shrunk
		// afterwards.
		anim.setDuration(200);
		anim.setRepeatCount(0);
		anim.setFillAfter(true);
		lineView.startAnimation(anim);
		// 为消失动画设置动画监听器
		anim.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				// The tip text disappears as soon as the shrink begins.
				tipText.setVisibility(View.GONE);
			}
			@Override
			public void onAnimationRepeat(Animation animation) {}
			@Override
			public void onAnimationEnd(Animation animation) {
				// Once the shrink ends, the line is hidden and the loading view appears with a
				// blank image. The eight frames are posted at 0, 40, …, 280 ms, and the message
				// with arg2 7 starts the spin.
				lineView.clearAnimation();
				lineView.setVisibility(View.GONE);
				animImage.setImageBitmap(null);
				loadingView.setVisibility(View.VISIBLE);
				for(int i = 0; i < animFrames.size(); ++i)
				{
					Message msg = new Message();
					msg.what = 0;
					msg.arg1 = animFrames.get(i);
					msg.arg2 = i;
					animHandler.sendMessageDelayed(msg, i * 40);
				}
			}
		});
	}
	/*
	 * 主体刷新完成时的回调函数
	 */
	@Override
	public void onRefreshFinish() {
	}
	/*
	 * 一次下拉刷新结束后的回调
	 */
	@Override
	public void onRefreshEnd() {
		// Restores the pre-refresh layout: the tip and line are visible again with the line at
		// height 0, the loading view is hidden, and the spin stops.
		loadingView.setVisibility(View.GONE);
		lineView.setVisibility(View.VISIBLE);
		tipText.setVisibility(View.VISIBLE);
		((RelativeLayout.LayoutParams) lineView.getLayoutParams()).height = 0;
		animImage.clearAnimation();
	}


	@Override
	public long getMinRefreshTime()
	{
		return 500;
	}
}
