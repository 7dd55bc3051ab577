/*
 * Scroll listener for the trends list that does four jobs on each scroll. While the list sits at
 * the top it rebinds visible rows whose avatar has an empty bitmap. Near the bottom it starts the
 * next page load. It posts a SellerTabEvent telling whether the list is past its first row. Once
 * per data set it sizes a blank tail so short content still fills the screen. It reads and writes
 * the fragment's loading, hasMore, footerShown and cursor fields, which the fetch task shares.
 */
package com.taobao.auction.ui.fragment;

import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.android.volley.toolbox.NetworkImageView;
import com.taobao.auction.R;
import com.taobao.auction.event.SellerTabEvent;
import com.taobao.auction.ui.activity.SellerInfoActivity;

import de.greenrobot.event.EventBus;

class CourtTrendsFragment$2 extends RecyclerView.OnScrollListener {
    final CourtTrendsFragment fragment;

    CourtTrendsFragment$2(CourtTrendsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        int firstVisibleItem = fragment.layoutManager.findFirstVisibleItemPosition();
        if (firstVisibleItem == 0) {
            int lastPosition = fragment.layoutManager.findLastVisibleItemPosition();
            View lastView = fragment.layoutManager.findViewByPosition(lastPosition);

            NetworkImageView networkImageView = (NetworkImageView) lastView.findViewById(R.id.item_court_trend_avatar);
            if (null != networkImageView) {
                BitmapDrawable bitmapDrawable = (BitmapDrawable) networkImageView.getDrawable();
                // A drawable with a null bitmap means the avatar has no image, so every visible
                // row is rebound. For example, lastPosition 4 rebinds positions 0 to 4, five
                // items.
                if (bitmapDrawable != null && bitmapDrawable.getBitmap() == null) {
                    fragment.adapter.notifyItemRangeChanged(0, lastPosition + 1);
                }
            }
        }
        if (fragment.hasMore) {
            // Loads only while scrolling down with the last visible row among the final two. With
            // 10 items that is position 8 or later. loading stays true until handleResult clears
            // it, so one request runs at a time.
            if (!fragment.loading && dy > 0
                    && fragment.layoutManager.findLastVisibleItemPosition() >= fragment.layoutManager.getItemCount() - 2) {
                fragment.loading = true;
                // The blank tail padding is dropped before loading so that appended rows follow
                // the real content.
                if (!fragment.footerShown) {
                    fragment.footerShown = true;
                    fragment.adapter.setBlankHeight(0);
                }
                new CourtTrendsFragment$Task4Trends(fragment).execute(fragment.cursor);
            }
        }
        // Posts true when the first visible row is 1 or later and the list is not moving up. Posts
        // false when back at row 0 and scrolling up. Any other case posts nothing.
        if (fragment.layoutManager.findFirstVisibleItemPosition() >= 1 && dy >= 0) {
            SellerTabEvent event = new SellerTabEvent(true, 0, 0);
            EventBus.getDefault().post(event);
        } else if (fragment.layoutManager.findFirstVisibleItemPosition() == 0 && dy < 0) {
            SellerTabEvent event = new SellerTabEvent(false, 0, 0);
            EventBus.getDefault().post(event);
        }
        // Runs once per data set, since showData resets footerShown.
        if (!fragment.footerShown) {
            int size = fragment.adapter.getResults().size();
            if (fragment.layoutManager.findLastVisibleItemPosition() == size - 2
                    && fragment.adapter.getResults().get(size - 2).type == 94) {
                fragment.footerShown = true;
                if (SellerInfoActivity.headerShown) {
                    fragment.adapter.setBlankHeight(0);
                } else {
                    View lastView = fragment.layoutManager.findViewByPosition(size - 2);
                    View headerView = fragment.layoutManager.findViewByPosition(2);
                    // Blank height is the screen area below the title bar minus the span from item
                    // 2's top to the bottom of the row at size - 2. For example, 1800 - 150 gives
                    // 1650 expected; 1200 spanned leaves 450 blank. If item 2 is off screen, the
                    // span counts as full and the blank is 0.
                    int expectedHeight = SellerInfoActivity.screenHeight - SellerInfoActivity.titleBarHeight;
                    int currentHeight = headerView == null ? expectedHeight
                            : lastView.getTop() - headerView.getTop() + lastView.getHeight();
                    int blankHeight = expectedHeight - currentHeight;
                    fragment.adapter.setBlankHeight(blankHeight);
                }
            }
        }
    }
}
