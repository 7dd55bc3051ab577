/*
 * Backs a grid of court trend items taken from one CourtTrendsResult, with one cell per entry in
 * its items array. getView inflates a cell or reuses a recycled one, sizes it to itemWidth wide
 * and itemWidth plus 50dp tall, and fills in its image, price and title. Tapping a cell's image
 * area blurs the host SellerInfoActivity and opens BriefDetailsActivity with the result's feedId
 * and the cell's position. Because of that click handler, the adapter's context must be a
 * SellerInfoActivity.
 */
package com.taobao.subscribe.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taobao.common.util.DensityUtil;
import com.taobao.common.util.DigitUtil;
import com.taobao.common.util.PicUtil;
import com.taobao.common.util.ShanksViewUtil;
import com.taobao.subscribe.R;
import com.taobao.subscribe.model.courtTrends.CourtTrendsItems;
import com.taobao.subscribe.model.courtTrends.CourtTrendsResult;
import com.taobao.subscribe.ui.activity.BriefDetailsActivity;
import com.taobao.subscribe.ui.activity.SellerInfoActivity;
import com.taobao.subscribe.ui.view.MyGridView;

import mtopsdk.mtop.domain.IMTOPDataObject;

import taobao.auction.base.tool.NetImageHelper;
import taobao.auction.base.volley.NetworkImageView;

public class TrendsFourAdapter extends BaseAdapter {
	CourtTrendsResult courtTrendsResult;
	Context context;
	/**
	 * Cell width in pixels, which is also the base of the cell height.
	 */
	private int itemWidth;

	public TrendsFourAdapter(Context context,
                             CourtTrendsResult courtTrendsResult, int itemWidth) {
		this.courtTrendsResult = courtTrendsResult;
		this.context = context;
		this.itemWidth = itemWidth;
	}

	public int getCount() {
		// The items array is read on every call, so it must be non-null whenever the grid asks for
		// a count.
		return courtTrendsResult.items.length;
	}

	public Object getItem(int position) {
		return getItemAt(position);
	}

	public CourtTrendsItems getItemAt(int position) {
		return courtTrendsResult.items[position];
	}

	public long getItemId(int position) {
		// Ids are plain positions, so an id is tied to a slot, not to an item.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// While a MyGridView is only measuring, a recycled cell is returned without rebinding, so
		// a measure pass does not reload images or replace listeners. A null convertView still
		// goes through full inflation and binding.
		if (parent instanceof MyGridView) {
			if (((MyGridView) parent).isOnMeasure) {
				if (convertView != null) {
					return convertView;
				}
			}
		}
		CourtTrendsItems item = getItemAt(position);
		ItemViewHolder holder = null;
		if (convertView == null) {
			convertView =   LayoutInflater.from(context).inflate(R.layout.subscribe_view_court_item, null);
			holder = new ItemViewHolder(convertView);
			// For example, an itemWidth of 300 at density 2 gives a 300 by 400 pixel cell: the
			// square width plus 100 pixels for 50dp.
			convertView.setLayoutParams(new AbsListView.LayoutParams(
					itemWidth, itemWidth + DensityUtil.dipToPixels(50f)));
			convertView.setTag(holder);// 绑定ViewHolder对象
		} else {
			holder = (ItemViewHolder) convertView.getTag();// 取出ViewHolder对象
		}
		NetImageHelper.displayImage(holder.item_img, PicUtil.getSizedUrlQ90(
				item.picUrl, PicUtil.mediumSizes), true);
		// The price is formatted by DigitUtil with the context and a scale argument of 3.
		holder.price_text.setText(DigitUtil.formatPriceScaled(context, item.currentPrice,3));
		holder.item_title_text.setText(item.title);

		// A new listener is set on every bind, so a recycled cell opens the position it shows now,
		// not the one it was inflated for.
		holder.img_rl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((SellerInfoActivity) context).blur();
				Intent briefIntent = new Intent(context,
						BriefDetailsActivity.class);
				briefIntent.putExtra(BriefDetailsActivity.EXTRA_FEED_ID,
						courtTrendsResult.feedId);
				briefIntent.putExtra(BriefDetailsActivity.EXTRA_POSITION,
						position);
				context.startActivity(briefIntent);
			}

		});

		return convertView;
	}

	/**
	 * One holder is created per inflated cell, stored as that cell's tag, and read back when the
	 * cell is recycled.
	 */
	public class ItemViewHolder implements IMTOPDataObject {
		NetworkImageView item_img;
		TextView item_title_text, price_text;
		RelativeLayout img_rl;

		public ItemViewHolder(View view) {
			// fields are bound to views by their names
			ShanksViewUtil.bindViews(this, view);
		}
	}

}
