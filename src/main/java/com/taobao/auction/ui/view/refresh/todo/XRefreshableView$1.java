/*
 * Runnable that starts a new refresh task for its view field.
 */
package com.taobao.auction.ui.view.refresh.todo;

class XRefreshableView$1
  implements Runnable
{
  XRefreshableView view;

  @Override
  public void run()
  {
    new XRefreshableView$RefreshTask(view).execute();
  }
}
