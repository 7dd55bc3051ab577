/*
 * Places one bid in the background for the item and price from the last LiveCanBidEvent.
 * onPreExecute shows a progress alert, disables the bid button, pauses the price adapter and takes
 * the item and price. doInBackground sends the bid with those values. onPostExecute restores the
 * UI; on a successful response it either marks the fragment as bid-placed or shows the server
 * message. The start and end of each bid are logged through recordHelper and tracked.
 */
package com.taobao.auction.ui.fragment;

import android.os.AsyncTask;
import android.widget.Toast;

import com.taobao.auction.model.live.LiveTrack;
import com.taobao.auction.model.live2.BidResult;
import com.taobao.auction.model.live2.LiveBidManager;

import taobao.auction.base.network.HttpResponse;
import taobao.auction.base.track.RecordBuilder;

 class LiveBidFragment$BidAsyncTask extends AsyncTask<Void, Void, HttpResponse<BidResult>>
{
    HttpResponse<BidResult> response;
    final LiveBidFragment fragment;
    // The item and price taken at the start; a later LiveCanBidEvent does not change this bid.
    String itemId;
    long price;
    
     LiveBidFragment$BidAsyncTask(LiveBidFragment fragment)
    {
        this.fragment = fragment;
    }
    

    
    @Override
    protected void onPreExecute()
    {
        super.onPreExecute();
        fragment.showAlertMessage(fragment.getActivity().getResources().getString(2131231131));
        fragment.holder.bidButton.setClickable(false);
        fragment.adapter.setPaused(true);
        // canBidData is set by the same LiveCanBidEvent that made confirmClickable true, which the
        // click listener checks before starting this task.
        itemId = fragment.canBidData.itemId;
        price = fragment.canBidData.price;
        LiveTrack.trackBidBegin(itemId, Long.toString(price));
        String startRtcTime = new RecordBuilder().append("sync.bid").append("start").append("itemId-" + itemId).append("price-" + Long.toString(price)).build();
        fragment.recordHelper.log(startRtcTime);
    }
    
    @Override
    protected HttpResponse<BidResult> doInBackground(Void... paramVarArgs)
    {
        // Runs off the main thread with the item and price taken in onPreExecute.
        return LiveBidManager.getInstance().placeBid(itemId, price);
    }
    
    @Override
    protected void onPostExecute(HttpResponse<BidResult> paramHttpResponse)
    {
        super.onPostExecute(paramHttpResponse);
        fragment.dismissAlert();
        fragment.holder.bidButton.setClickable(true);
        fragment.adapter.setPaused(false);
        response = paramHttpResponse;
        // When the request itself fails, nothing happens beyond restoring the UI: there is no
        // toast, log or end track.
        if (response.success) 
        {
            if ((response.data).status == 0) 
            {
                String endRtcTime = new RecordBuilder().append("sync.bid").append("end-success").append("itemId-" + itemId).append("price-" + Long.toString(price)).build();
                fragment.recordHelper.log(endRtcTime);
                LiveTrack.trackBidEnd(true);
                // Status 1 plus updateView marks the grid ended and clears confirmClickable. The
                // button then cannot start another bid until a new LiveCanBidEvent arrives.
                fragment.lastBidStatus = 1;
                fragment.bidData.bidStatus = 1;
                fragment.updateView(fragment.bidData);
                return;
            }
            LiveTrack.trackBidEnd(false);
            String endRtcTime = new RecordBuilder().append("sync.bid").append("end-fail").append("itemId-" + itemId).append("price-" + Long.toString(price)).build();
            fragment.recordHelper.log(endRtcTime);
            // A non-zero status is logged as end-fail, and the server's message is shown as a
            // short toast.
            Toast.makeText(fragment.getActivity(), (response.data).msg, 0).show();
            return;
        }
    }
}
