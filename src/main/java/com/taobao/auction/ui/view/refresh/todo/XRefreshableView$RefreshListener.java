/*
 * Refresh callbacks: onRefresh runs on a worker thread, then onRefreshComplete runs on the main
 * thread.
 */
package com.taobao.auction.ui.view.refresh.todo;

public abstract interface XRefreshableView$RefreshListener
{
  public abstract void onRefresh(XRefreshableView view);

  public abstract void onRefreshComplete(XRefreshableView view);
}
