/*
 * Load-more callbacks: onLoadMore runs on a worker thread, then onLoadMoreComplete runs on the
 * main thread.
 */
package com.taobao.auction.ui.view.refresh.todo;

public abstract interface XRefreshableView$BottomLoadMoreListener
{
  public abstract void onLoadMore(XRefreshableView view);

  public abstract void onLoadMoreComplete(XRefreshableView view);
}
