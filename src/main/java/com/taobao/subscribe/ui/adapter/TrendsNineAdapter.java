/*
 * Backs a grid of treasure trend items from a TreasureTrendsResult, with one square cell per entry
 * in its items array. Each cell shows a sized image and a formatted price. Tapping the image area
 * blurs the host SellerInfoActivity and opens BriefDetailsActivity with the result's feedId and
 * the tapped position, so the adapter must be built with that activity as its context.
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

import com.taobao.common.util.DigitUtil;
import com.taobao.common.util.PicUtil;
import com.taobao.subscribe.R;
import com.taobao.subscribe.model.treasureTrends.TreasureTrendsItem;
import com.taobao.subscribe.model.treasureTrends.TreasureTrendsResult;
import com.taobao.subscribe.ui.activity.BriefDetailsActivity;
import com.taobao.subscribe.ui.activity.SellerInfoActivity;
import com.taobao.subscribe.ui.view.MyGridView;

import taobao.auction.base.tool.NetImageHelper;
import taobao.auction.base.volley.NetworkImageView;

public class TrendsNineAdapter extends BaseAdapter {
	/**
	 * Public, so callers can swap the result. getCount and getView read its items array directly
	 * each time.
	 */
	public TreasureTrendsResult treasureTrendsResult;
	Context context;
	private int itemWidth;

	public TrendsNineAdapter(Context context,
                             TreasureTrendsResult treasureTrendsResult, int itemWidth) {
		this.treasureTrendsResult = treasureTrendsResult;
		this.context = context;
		this.itemWidth = itemWidth;
	}

	public int getCount() {
		// The items array must be non-null whenever the grid asks for a count.
		return treasureTrendsResult.items.length;
	}

	public Object getItem(int position) {
		return treasureTrendsResult.items[position];
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they do not follow an item when the array changes.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// During a MyGridView measure pass, a recycled cell is handed back unbound to avoid
		// reloading images. A missing cell is still inflated and bound.
		if (parent instanceof MyGridView) {
			if (((MyGridView) parent).isOnMeasure) {
				if (convertView != null) {
					return convertView;
				}
			}
		}
		TreasureTrendsItem item = treasureTrendsResult.items[position];
		ItemViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.subscribe_view_seller_item, null);
			holder = new ItemViewHolder(convertView);
			// Cells are square: itemWidth by itemWidth pixels, with no extra height because no
			// title is shown.
			convertView.setLayoutParams(new AbsListView.LayoutParams(
					itemWidth, itemWidth));
			convertView.setTag(holder);// 绑定ViewHolder对象
		} else {
			holder = (ItemViewHolder) convertView.getTag();// 取出ViewHolder对象
		}
		NetImageHelper.displayImage(holder.itemImg, PicUtil.getSizedUrlQ90(
				item.picUrl, PicUtil.mediumSizes), true);
		holder.priceText.setText(DigitUtil.formatPriceScaled(context, item.currentPrice, 3));

		// Replacing the listener on each bind keeps a recycled cell pointing at its current
		// position.
		holder.imgRl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((SellerInfoActivity) context).blur();
				Intent briefIntent = new Intent(context,
						BriefDetailsActivity.class);
				briefIntent.putExtra(BriefDetailsActivity.EXTRA_FEED_ID,
						treasureTrendsResult.feedId);
				briefIntent.putExtra(BriefDetailsActivity.EXTRA_POSITION,
						position);
				context.startActivity(briefIntent);
			}

		});

		return convertView;
	}

	/**
	 * Caches the cell's image, price and click area so that a recycled cell skips the findViewById
	 * lookups.
	 */
	public class ItemViewHolder {
		NetworkImageView itemImg;
		TextView priceText;
		RelativeLayout imgRl;

		public ItemViewHolder(View view) {
			itemImg = (NetworkImageView) view.findViewById(R.id.item_img);
			priceText = (TextView) view.findViewById(R.id.price_text);
			imgRl = (RelativeLayout) view.findViewById(R.id.img_rl);
		}
	}

}
