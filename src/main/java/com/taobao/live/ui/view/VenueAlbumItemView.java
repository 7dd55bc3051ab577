/*
 * Binds one auction lot record to a card showing an image, title, lot number, apply marker and a
 * status and price line, and opens the lot's wap detail page on tap. The host must call
 * setItemWidth before bind, because bind sizes the image height from that width. Each bind
 * overwrites only the views its chosen branch touches, so a reused card keeps leftovers in the
 * views a branch skips.
 */
package com.taobao.live.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.taobao.common.ui.view.PMItemView;
import com.taobao.common.util.PicUtil;
import com.taobao.live.R;
import com.taobao.live.model.livevenue.VenueAlbumItem;

import java.text.DecimalFormat;

import taobao.auction.base.tool.NetImageHelper;
import taobao.auction.base.volley.NetworkImageView;

public class VenueAlbumItemView extends PMItemView<VenueAlbumItem> {

	/**
	 * The most recently bound lot. The click listener reads it, so a tap before the first bind
	 * does nothing.
	 */
	VenueAlbumItem item;

	private int itemWidth;

	/**
	 * The pattern has no fraction digits and groups by thousands, so 12345 prints as 12,345.
	 */
	private DecimalFormat priceFormat = new DecimalFormat("##,###,###,###,##0");

	private NetworkImageView image;

	private TextView titleText;

	private TextView noText;

	private TextView statusText;

	private TextView priceText;

	private TextView priceUnitText;

	private View applyImage;

	public VenueAlbumItemView(Context context) {
		super(context, LayoutInflater.from(context).inflate(R.layout.live_venue_album_item, null));
		itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (item != null && !TextUtils.isEmpty(item.wapDetailUrl)) {
					openUri(item.wapDetailUrl);
				}
			}
		});
		image = (NetworkImageView) findView(R.id.image);
		titleText = (TextView) findView(R.id.title_text);
		noText = (TextView) findView(R.id.no_text);
		priceUnitText = (TextView) findView(R.id.price_unit);
		priceText = (TextView) findView(R.id.price_text);
		statusText = (TextView) findView(R.id.status_text);
		applyImage = findView(R.id.apply_image);
	}

	/**
	 * Only the image width is set here. Its height waits for the next bind, which multiplies this
	 * width by the picture's ratio.
	 */
	public void setItemWidth(int width) {
		itemWidth = width;
		this.itemWidth = width;
		ViewGroup.LayoutParams layoutParams = image.getLayoutParams();
		if (layoutParams != null) {
			layoutParams.width = itemWidth;
		}
	}

	@Override
	public void bind(int position, VenueAlbumItem item) {
		if (item == null) {
			return;
		}
		if (item == null) {
			return;
		}
		this.item = item;
		ViewGroup.LayoutParams layoutParams = image.getLayoutParams();
		if (layoutParams != null) {
			// keep the picture's aspect ratio when its size is known
			if (item.picWidth > 0 && item.picHeight > 0) {
				// The height follows the picture's ratio: a width of 300 with a 400 by 600 picture
				// gives 300 * 1.5 = 450. With a width still at 0, the image collapses to height 0.
				layoutParams.height = (int) (itemWidth * ((float) item.picHeight / (float) item.picWidth));
				image.setScaleType(ImageView.ScaleType.FIT_XY);
			} else {
				// When the picture size is unknown, the image gets a square box and is cropped to
				// fill it.
				layoutParams.height = itemWidth;
				image.setScaleType(ImageView.ScaleType.CENTER_CROP);
			}
		}
		NetImageHelper.displayImage(image, PicUtil.getSizedUrlQ90(item.picUrl, PicUtil.detailSizes));
		titleText.setText(item.title);
		noText.setText(item.no);
		setViewsVisibility(item.apply ? View.VISIBLE : View.GONE, applyImage);

		// The 0x1000 options bit is checked first and wins over any status; statuses 4 and 99 come
		// next. A status outside 0, 1, 2, 4 and 99 with the bit clear changes none of the status
		// or price views, so a recycled card keeps the previous lot's text there.
		if ((item.options & 0x1000) != 0) {
			statusText.setText("撤拍");
			statusText.setTextColor(0xff333333);
			setViewsVisibility(View.GONE, priceText, priceUnitText);
		} else if (item.status == 4 || item.status == 99) {
			statusText.setText("流拍");
			statusText.setTextColor(0xff333333);
			setViewsVisibility(View.GONE, priceText, priceUnitText);
		} else if (item.status == 0) {
			statusText.setText("起拍");
			statusText.setTextColor(0xff808080);
			// The stored value is divided by 100 before formatting; the same is done for the price
			// in the other two branches.
			priceText.setText(priceFormat.format(item.startPrice / 100));
			priceText.setTextColor(0xff00807e);
			priceUnitText.setTextColor(0xff00807e);
			setViewsVisibility(View.VISIBLE, priceText, priceUnitText);
		} else if (item.status == 1) {
			statusText.setText("当前价");
			statusText.setTextColor(0xff808080);
			priceText.setText(priceFormat.format(item.price / 100));
			priceText.setTextColor(0xff800015);
			priceUnitText.setTextColor(0xff800015);
			setViewsVisibility(View.VISIBLE, priceText, priceUnitText);
		} else if (item.status == 2) {
			statusText.setText("落槌价");
			statusText.setTextColor(0xff808080);
			priceText.setText(priceFormat.format(item.price / 100));
			priceText.setTextColor(0xff333333);
			priceUnitText.setTextColor(0xff333333);
			setViewsVisibility(View.VISIBLE, priceText, priceUnitText);
		}
	}
}
