/*
 * Runs one load-more cycle. onPreExecute sets loadingMore. doInBackground waits two seconds, then
 * calls the listener's onLoadMore. onPostExecute resets the footer, restores the content to
 * contentHeight, calls onLoadMoreComplete and clears loadingMore last.
 */
package com.taobao.auction.ui.view.refresh.todo;

import android.os.AsyncTask;
import android.os.SystemClock;
import android.widget.RelativeLayout;

class XRefreshableView$BottomAsyncTask extends AsyncTask<Void, Void, Void>
{
  final XRefreshableView view;

  XRefreshableView$BottomAsyncTask(XRefreshableView view)
  {
    this.view = view;
  }

  @Override
  protected Void doInBackground(Void... params)
  {
    return loadMoreInBackground(params);
  }

  @Override
  protected void onPostExecute(Void result)
  {
    onLoadMoreFinished(result);
  }

  protected Void loadMoreInBackground(Void[] params)
  {
    SystemClock.sleep(2000L);
    // Runs on the worker thread, so the listener must not touch views here.
    view.bottomLoadMoreListener.onLoadMore(view);
    return null;
  }

  protected void onLoadMoreFinished(Void result)
  {
    super.onPostExecute(result);
    view.bottomHandler.resetFooter();
    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)view.contentView.getLayoutParams();
    layoutParams.height = view.contentHeight;
    view.contentView.setLayoutParams(layoutParams);
    view.bottomLoadMoreListener.onLoadMoreComplete(view);
    view.loadingMore = false;
  }

  @Override
  protected void onPreExecute()
  {
    super.onPreExecute();
    // execute runs this on the caller's thread at once, so checkLoadMore cannot start a second
    // task.
    view.loadingMore = true;
  }
}
