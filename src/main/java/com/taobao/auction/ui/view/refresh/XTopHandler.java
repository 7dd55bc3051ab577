/*
 * XRefreshableView drives its pull-to-refresh header through this contract: attach, refresh
 * threshold, minimum duration, and callbacks for margin and status changes.
 */
package com.taobao.auction.ui.view.refresh;

import android.content.Context;
import android.widget.RelativeLayout;

public interface XTopHandler
{

	void attachView(Context context, RelativeLayout layout);

	boolean shouldSkipChildCheck();

	boolean isReadyToRefresh(int top);

	int getRefreshOffset();

	void animateHeaderIn();

	void resetHeader();

	void hideLoading();

	long getMinRefreshTime();

	void onMove(int nowMargin, int status, boolean move);

	void onPositionChanged(int nowY, int status);
}
