/*
 * Runs one pull-to-refresh cycle. onPreExecute animates the header in and asks for status 4.
 * doInBackground waits two seconds and calls onRefresh on the worker thread when a listener is
 * set. onPostExecute resets the header, asks for status 6, scrolls the content back and calls
 * onRefreshComplete.
 */
package com.taobao.auction.ui.view.refresh.todo;

import android.os.AsyncTask;
import android.os.SystemClock;
import android.util.Log;

class XRefreshableView$RefreshTask extends AsyncTask<Void, Void, Void>
{
  final XRefreshableView view;

  XRefreshableView$RefreshTask(XRefreshableView view)
  {
    this.view = view;
  }

  @Override
  protected Void doInBackground(Void... params)
  {
    return refreshInBackground(params);
  }

  @Override
  protected void onPostExecute(Void result)
  {
    onRefreshFinished(result);
  }

  protected Void refreshInBackground(Void[] params)
  {
    if (view.refreshListener != null)
    {
      Log.w(XRefreshableView.TAG, "------------doInBackground------");
      SystemClock.sleep(2000L);
      view.refreshListener.onRefresh(view);
    }
    return null;
  }

  @Override
  protected void onPreExecute()
  {
    view.topHandler.animateHeaderIn();
    // setStatus takes 4 only from status 2 or 3; from any other value the call is ignored.
    view.setStatus(4);
    super.onPreExecute();
  }

  protected void onRefreshFinished(Void result)
  {
    super.onPostExecute(result);
    view.topHandler.resetHeader();
    view.setStatus(6);
    view.animateBack();
    if (view.refreshListener != null)
      view.refreshListener.onRefreshComplete(view);
  }
}
