/*
 * Handles taps on the deposit button by copying the hosting activity's album and venue ids into
 * the shared live router config, then opening the deposit payment page for the current item.
 */
package com.taobao.auction.ui.fragment;

import android.view.View;

import com.taobao.auction.ui.activity.LiveActivity;
import com.taobao.auction.ui.view.webview.liveDeposit.RouterConfigManager;
import com.taobao.auction.ui.view.webview.urlfilter.FilterManager;

class LiveBidFragment$2
  implements View.OnClickListener
{
  final LiveBidFragment fragment;

  LiveBidFragment$2(LiveBidFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View paramView)
  {
    // Both casts require the fragment to be hosted by a LiveActivity.
    RouterConfigManager.liveConfig.albumId = ((LiveActivity)fragment.getActivity()).getAlbumId();
    RouterConfigManager.liveConfig.venueId = ((LiveActivity)fragment.getActivity()).getVenueId();
    FilterManager.open(fragment.getActivity(), FilterManager.buildUrl("/paimai/order/payDeposit.html?id=" + fragment.bidData.itemId));
  }
}
