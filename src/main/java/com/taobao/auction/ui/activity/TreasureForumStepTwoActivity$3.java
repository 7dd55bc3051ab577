/*
 * Handler callback that the grid adapter posts to. Message 419 calls submitIfAllReady. Message 420
 * empties one photo slot. Any other code returns false, so the Handler falls back to its own
 * handleMessage.
 */
package com.taobao.auction.ui.activity;

import android.os.Handler;
import android.os.Message;

import com.taobao.statistic.TBS;

import taobao.auction.base.util.ViewUtil;

class TreasureForumStepTwoActivity$3 implements Handler.Callback
{
  final TreasureForumStepTwoActivity activity;

  TreasureForumStepTwoActivity$3(TreasureForumStepTwoActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public boolean handleMessage(Message message)
  {
    boolean handled;
    if (message.what == 419)
    {
      this.activity.submitIfAllReady();
      handled = true;
    }
    else if (message.what == 420)
    {
      if (this.activity.notBusy.get())
      {
        TBS.Page.buttonClicked("删除照片");
        // message.obj must be an Integer grid position. Clearing the uri, temp path and remark
        // makes the slot empty, so getSubject disables submit again.
        int position = ((Integer)message.obj).intValue();
        this.activity.imageItems.get(position).imageUri = null;
        this.activity.imageItems.get(position).tempPath = "";
        this.activity.imageItems.get(position).remark = "";
        this.activity.imageAdapter.notifyDataSetChanged();
        this.activity.getSubject();
      }
      else
      {
        ViewUtil.showToast(this.activity, "处理中，请稍后。");
      }
      handled = true;
    }
    else
    {
      handled = false;
    }
    return handled;
  }
}
