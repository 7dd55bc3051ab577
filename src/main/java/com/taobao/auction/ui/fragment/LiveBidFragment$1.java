/*
 * Handles taps on the bid button by starting a bid task when a confirmed bid is allowed, or else
 * showing the current status message as a toast, reusing the fragment's shared toast.
 */
package com.taobao.auction.ui.fragment;

import android.view.View;
import android.widget.Toast;

import taobao.auction.base.util.StringUtil;

class LiveBidFragment$1
  implements View.OnClickListener
{
  final LiveBidFragment fragment;

  LiveBidFragment$1(LiveBidFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View paramView)
  {
    if (fragment.confirmClickable)
    {
      new LiveBidFragment$BidAsyncTask(fragment).execute(new Void[0]);
      return;
    }
    // Status 1 is the state updateView treats as ended. Nothing is shown when the message is empty
    // or the status is 2.
    if ((fragment.bidData.bidStatus == 1) && (!StringUtil.isEmpty(fragment.bidData.nowStatusMsg)))
    {
      if (fragment.toast != null)
      {
         fragment.toast.setText(fragment.bidData.nowStatusMsg);
         fragment.toast.setDuration(0);
         fragment.toast.show();
        return;
      }
       fragment.toast = Toast.makeText(fragment.getActivity(), fragment.bidData.nowStatusMsg, 0);
       fragment.toast.show();
      return;
    }
  }
}
