/*
 * Trims the adapter's bid list down to maxItems by removing entries from the tail, where the
 * lowest ids sit, then reports the removed rows; insertSorted posts it on the handler after each
 * batch.
 */
package com.taobao.auction.ui.adapter;


class LiveBidListAdapter$2 implements Runnable {
    final LiveBidListAdapter adapter;

    LiveBidListAdapter$2(final LiveBidListAdapter adapter) {
        this.adapter = adapter;
    }

    public void run() {
        int size;
        for (size = this.adapter.bidMsgs.size(); this.adapter.bidMsgs.size() > this.adapter.maxItems; this.adapter.bidMsgs.removeLast()) {}
        // size keeps the length from before trimming, so 12 entries with maxItems 10 report 2 rows
        // removed starting at index 10.
        if (this.adapter.bidMsgs.size() == this.adapter.maxItems) {
            this.adapter.notifyItemRangeRemoved(this.adapter.maxItems, size - this.adapter.maxItems);
        }
    }
}
