/*
 * Shows a venue's name and an optional seller icon as a label row. bindItem sets the name, tags
 * the icon view with the adapter position and, when an icon URL exists, starts an asynchronous
 * load through an ImageLoaderListener that remembers that position. On response the listener
 * compares its position with the view's current tag, so a recycled view ignores images meant for
 * an earlier binding. A loaded bitmap is scaled to 20dp high with its aspect ratio kept.
 */
package com.taobao.auction.ui.view.item;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader.ImageContainer;
import com.android.volley.toolbox.ImageLoader.ImageListener;
import com.taobao.auction.R;
import com.taobao.auction.model.feed.util.DensityUtil;
import com.taobao.auction.model.livevenue.VenueItem;
import com.taobao.auction.util.PicUtil;

import taobao.auction.base.tool.NetImageHelper;

public class VenueLabelView extends BaseAppraisalItemView {

	private TextView mNameView;
	private ImageView sellerIconView;

	@Override
	public void bind(int position, Object obj) {
		bindItem(position, (VenueItem) obj);
	}

	public VenueLabelView(Context context, ViewGroup parent) {
		super(context, LayoutInflater.from(context).inflate(
				R.layout.item_venue_label, parent, false));

		mNameView = (TextView) findView(R.id.tv_title);
		sellerIconView = (ImageView) findView(R.id.img_seller_icon);
	}

	/**
	 * Static nested class, so it holds only the ImageView and the position, not the enclosing row
	 * view.
	 */
	static class ImageLoaderListener implements ImageListener {
		
		private ImageView imageView ;
		private int position ;
		
		public ImageLoaderListener(ImageView imageView , int position) {
			this.imageView = imageView ;
			this.position = position ;
		}
		
		

		@Override
		public void onResponse(ImageContainer c, boolean isImmediate) {
			// ignore responses for a view that has been rebound to another position
			if(imageView.getTag() == null || Integer.parseInt(String.valueOf(imageView.getTag())) != position) {
				return;
			}
			if (c.getBitmap() != null) {
				// Example: if dipToPx(20) is 40, a 60×30 px bitmap gets a ratio of 40/30 and the
				// view becomes 80×40 px.
				float ratio = DensityUtil.dipToPx(20)
						/ (float) c.getBitmap().getHeight();// 按比例缩小

				// Scaled width and height are truncated to whole pixels.
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
						(int) (c.getBitmap().getWidth() * ratio),
						(int) (c.getBitmap().getHeight() * ratio));
				lp.rightMargin = DensityUtil.dipToPx(10);
				imageView.setLayoutParams(lp);
				imageView.setImageBitmap(c.getBitmap());
				imageView.setVisibility(View.VISIBLE);
			} else {
				// Volley can call back with no bitmap, for example on an immediate response before
				// loading finishes; the icon stays hidden until a bitmap arrives.
				imageView.setVisibility(View.GONE);
			}
		}

		@Override
		public void onErrorResponse(VolleyError error) {

		}

	}

	public void bindItem(int position, VenueItem item) {
		// Precondition: item and item.venue must be non-null, because both are dereferenced
		// directly.
		mNameView.setText(item.venue.venueName);
		// The position is stored as an Integer tag, and the listener reads it back through
		// String.valueOf and parseInt.
		sellerIconView.setTag(position);
		if (!TextUtils.isEmpty(item.venue.sellerIcon)) {
			// The icon starts hidden, and only the load response makes it visible.
			setViewsVisibility(View.GONE, sellerIconView);
			NetImageHelper.load(
					PicUtil.buildSizedUrl(item.venue.sellerIcon, PicUtil.iconSizes), new ImageLoaderListener(sellerIconView , position));
		} else {
			setViewsVisibility(View.GONE, sellerIconView);
		}

	}
}
