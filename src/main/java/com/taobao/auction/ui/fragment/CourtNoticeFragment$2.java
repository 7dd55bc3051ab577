/*
 * Scroll listener that drives paging around the notice list. Each scroll may rebind the top rows,
 * start a next-page Task4Notice near the end, post a SellerTabEvent as the list leaves or regains
 * its top, and set the footer padding once the type-94 row shows. It shares the fragment's
 * loading, page, hasNext and atBottom flags with Task4Notice.
 */
package com.taobao.auction.ui.fragment;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.android.volley.toolbox.NetworkImageView;
import com.taobao.auction.R;
import com.taobao.auction.event.SellerTabEvent;
import com.taobao.auction.ui.activity.SellerInfoActivity;

import de.greenrobot.event.EventBus;

class CourtNoticeFragment$2 extends RecyclerView.OnScrollListener {
	final CourtNoticeFragment fragment;

	CourtNoticeFragment$2(CourtNoticeFragment fragment){
		super();
		this.fragment = fragment;
	}

	@Override
	public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
		super.onScrolled(recyclerView, dx, dy);
		// While the first row is visible, a last visible image with a drawable but no bitmap makes
		// rows 0 through pos rebind; for example, pos 3 rebinds four rows.
		if (this.fragment.layoutManager.findFirstVisibleItemPosition() == 0){
			int pos = this.fragment.layoutManager.findLastVisibleItemPosition();
			View v = this.fragment.layoutManager.findViewByPosition(pos);
			NetworkImageView img = (NetworkImageView)v.findViewById(R.id.item_content_img);
			if (img != null){
				BitmapDrawable drawable = (BitmapDrawable)img.getDrawable();
				if (drawable != null){
					Bitmap bitmap = drawable.getBitmap();
					if (bitmap == null){
						this.fragment.adapter.notifyItemRangeChanged(0,pos+1);
					}
				}
			}
		}

		// load the next page when the list nears its end
		if (this.fragment.hasNext && !this.fragment.loading && dy > 0 && this.fragment.layoutManager.findLastVisibleItemPosition() >= this.fragment.layoutManager.getItemCount() - 4){
			this.fragment.loading = true;
			if (!this.fragment.atBottom){
				this.fragment.atBottom = true;
				this.fragment.adapter.setLoadingState(0);
			}

			// page is incremented before the task starts; if that page fails, handleResponse
			// decrements it so the next scroll asks for the same page again.
			new CourtNoticeFragment$Task4Notice(this.fragment).execute(new Integer[]{Integer.valueOf(++this.fragment.page)});
		}

		if (this.fragment.layoutManager.findFirstVisibleItemPosition() >= 1 && dy >= 0){
			SellerTabEvent event = new SellerTabEvent(true, 0, 0);
			EventBus.getDefault().post(event);
		}else if (this.fragment.layoutManager.findFirstVisibleItemPosition() == 0 && dy < 0){
			SellerTabEvent event = new SellerTabEvent(false, 0, 0);
			EventBus.getDefault().post(event);
		}

		if (!this.fragment.atBottom){
			int count = this.fragment.adapter.getItems().size();
			// The footer padding fills the space below the row before the last. With 1800
			// available, that row's top 800 below row 2's top and its height 200, end is 1000 and
			// the padding is 800.
			if (this.fragment.layoutManager.findLastVisibleItemPosition() == count - 2 && this.fragment.adapter.getItems().get(count - 2).type == 94){
				this.fragment.atBottom = true;
				if (SellerInfoActivity.headerShown){
					this.fragment.adapter.setLoadingState(0);
				}else {
					View summaryView = this.fragment.layoutManager.findViewByPosition(count - 2);
					View header = this.fragment.layoutManager.findViewByPosition(2);
					if (header == null){
						this.fragment.adapter.setLoadingState(0);
						return;
					}
					int totalHeight = SellerInfoActivity.screenHeight - SellerInfoActivity.titleBarHeight;
					int margin = summaryView.getTop() - header.getTop();
					int end = margin + summaryView.getHeight();
					int bottomPadding = totalHeight - end;
					this.fragment.adapter.setLoadingState(bottomPadding);
				}
			}
		}
	}
}
