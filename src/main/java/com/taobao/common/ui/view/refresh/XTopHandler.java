package com.taobao.common.ui.view.refresh;

import android.content.Context;
import android.widget.RelativeLayout;

/**
 * Callbacks driven by XRefreshableView. onRefreshStart runs on the UI thread, then the listener's
 * onRefresh runs in the background. onRefreshFinish follows, and onRefreshEnd once the content is
 * back at the base margin.
 */
public interface XTopHandler {

	public void init(Context context, RelativeLayout refreshView);

	/**
	 * 释放后判断是否足够触发刷新动作
	 * 
	 * @param topMargin
	 * @return 在上滑动和尚未触发刷新动作时，恢复到刚开始状态；但是一旦触发了刷新动作，将一直保持刷新状态，直到刷新完毕。
	 */
	public boolean canRefresh(int topMargin);

	/**
	 * 在执行剩余的scroller滑动过程中根据最终Y 变化房布局；该过程超越刷新过程；不应当作刷新过程视图视图变化
	 * 
	 * @param topMargin
	 *            滚动后的top值
	 * @param status
	 *            见 XRefreshableView 中定义定义的状态，有：
	 *            STATUS_NORMAL,STATUS_TOP_MOVE,STATUS_BOTTOM_MOVE,刚触发刷新动作STATUS_START_FLING,
	 *            刷新完成STATUS_END_FLING;松开手时无刷新动作STATUS_INVALID_FLING 若要启动刷新动作，可以调用
	 *            autoRefresh()方法，但是启动时，状态会自动跳转到STATUS_TOP_MOVE状态而不是
	 *            STATUS_START_FLING
	 */
	public void onScrollStatus(int topMargin, int status);

	/**
	 * 根据屏幕位置和触发百分比在下拉刷新过程中改变视图：上拉时调用，但是一旦触发了刷新动作，将一直保持刷新状态，直到刷新完毕。
	 * 
	 * @param topMargin
	 *            动态更新到的Y值
	 * @param status
	 *            当前状态
	 * @param latestMoveDirectionIsTop
	 * 			  最后移动方向是向顶部还是尾部拉，true: 向顶部，false:尾部
	 * 
	 */
	public void onPull(int topMargin, int status, boolean latestMoveDirectionIsTop);

	/**
	 * 回调在刷新开始执行前执行，在这可以定制刷新任务。
	 */
	public void onRefreshStart();

	/**
	 * 回调在刷新完毕前被执行,在这可以做刷新结束操作， 此时View还是保持刷新状态，一般应该在这设置删除一些刷新的状态信息为取消刷新
	 */
	public void onRefreshFinish();

	/**
	 * 在视图归位初始位置时执行，在这可以做数据恢复动作。
	 */
	public void onRefreshEnd();
	
	/**
	 * 
	 * @return 刷新视图最小延迟时间，0 则表示无延迟。实际延迟时间一般应当大于这个时间。
	 * 
	 */
	public long getMinRefreshTime();
	
	/**
	 * 
	 * @return 触发刷新动作时的Y坐标
	 */
	public int getRefreshOffset();
	
	/**
	 * When non-null, its canPull replaces the built-in top check. Null is asked again on each
	 * check.
	 */
	public TopTake getTopTake();
	
	public static interface TopTake {
		public boolean canPull();
	}

}
