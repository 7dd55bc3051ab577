/*
 * Shows a venue's name with an optional seller logo loaded from the network. bind hides the logo
 * and tags it with the row position. The listener shows the logo only if the tag still matches
 * when the bitmap arrives, and sizes it to 20dp high.
 */
package com.taobao.live.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.common.ui.view.PMItemView;
import com.taobao.common.util.PicUtil;
import com.taobao.common.util.dp2px;
import com.taobao.live.R;
import com.taobao.live.model.livevenue.VenueItem;

import taobao.auction.base.tool.NetImageHelper;
import taobao.auction.base.volley.ImageLoader;
import taobao.auction.base.volley.VolleyError;

public class VenueLabelView extends PMItemView<VenueItem> {

	private TextView titleText;

	private ImageView logoImage;

	public VenueLabelView(Context context, ViewGroup parent) {
		super(context, LayoutInflater.from(context).inflate(R.layout.live_venue_label_item, parent, false));
		titleText = (TextView) findView(R.id.title_text);
		logoImage = (ImageView) findView(R.id.logo_image);
	}

	@Override
	public void bind(int position, VenueItem item) {
		// Both item and item.venue must be non-null.
		titleText.setText(item.venue.venueName);
		// The tag is set before the request so the listener can detect that the view was reused.
		logoImage.setTag(position);
		// With no icon URL, the logo stays hidden and no request is made.
		if (TextUtils.isEmpty(item.venue.sellerIcon)) {
			setViewsVisibility(View.GONE, logoImage);
		} else {
			// the logo stays hidden until its bitmap has loaded
			setViewsVisibility(View.GONE, logoImage);
			NetImageHelper.displayImageUrl(PicUtil.getSizedUrlQ90(item.venue.sellerIcon, PicUtil.thumbSizes),
					new ImageLoaderListener(logoImage, position));
		}
	}

	static class ImageLoaderListener implements ImageLoader.ImageListener {

		private ImageView imageView;

		private int position;

		public ImageLoaderListener(ImageView imageView, int position) {
			this.imageView = imageView;
			this.position = position;
		}

		@Override
		public void onResponse(ImageLoader.ImageContainer container, boolean isImmediate) {

			if (imageView.getTag() == null) {
				return;
			}

			// the view has been reused for another position
			if (Integer.parseInt(String.valueOf(imageView.getTag())) != position) {
				return;
			}

			if (container.getBitmap() != null) {
				// scale the logo to a height of 20dp, keeping its aspect ratio
				int width = container.getBitmap().getWidth();
				int height = container.getBitmap().getHeight();
				// Scales the bitmap so its height becomes 20dp. A 120 by 40 bitmap at 2 pixels per
				// dp gives 40 / 40 = 1, so it stays 120 by 40; at 3 pixels per dp the scale is
				// 1.5, giving 180 by 60.
				float scale = (float) dp2px.dpToPx(20.0F) / (float) height;
				float newWidth = width * scale;
				float newHeight = height * scale;

				// These are LinearLayout params, with a 10dp gap on the right.
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) newWidth, (int) newHeight);
				params.rightMargin = dp2px.dpToPx(10.0F);
				imageView.setLayoutParams(params);
				imageView.setImageBitmap(container.getBitmap());
				imageView.setVisibility(View.VISIBLE);
			} else {
				// Without a bitmap the logo stays hidden. Load errors are ignored, with the same
				// result.
				imageView.setVisibility(View.GONE);
			}
		}

		@Override
		public void onErrorResponse(VolleyError error) {
		}
	}
}
