/*
 * Base class for feed rows that show an AppraisalGoods: a title, a collapsible description, an
 * optional location and a horizontal strip of images. Subclasses pass in an inflated itemView that
 * must contain the title, desc, location and image_list IDs. The constructor finds these views and
 * sets up the strip. The item-index map and the image height are stored by their setters and used
 * only on the next bind, so call the setters first.
 */
package com.taobao.appraisal.ui.view.item;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taobao.appraisal.R;
import com.taobao.appraisal.model.appraisal.AppraisalGoods;
import com.taobao.appraisal.ui.adapter.AppraisalFeedImageAdapter;
import com.taobao.appraisal.ui.view.CollapsibleTextView;
import com.taobao.common.ui.view.PMItemView;
import com.taobao.common.util.DensityUtil;

import java.util.Map;

import taobao.auction.base.util.StringUtil;

public abstract class BaseAppraisalFeedItemView extends PMItemView<AppraisalGoods> {

	protected int position;
	protected AppraisalGoods goods;

	protected TextView titleView;
	protected CollapsibleTextView descView;
	protected TextView locationView;
	protected RecyclerView imageList;
	protected AppraisalFeedImageAdapter imageAdapter;
	/**
	 * Supplied by the caller and passed unchanged to descView on every bind along with the item
	 * ID. It is null until setItemIndexMap is called.
	 */
	private Map<Long, Integer> itemIndexMap;
	/**
	 * Zero until setImageHeight is called. It serves as both the strip's height and the size given
	 * to each new image adapter.
	 */
	private int imageHeight;

	public BaseAppraisalFeedItemView(Context context, View itemView) {
		super(context, itemView);
		initViews();
	}

	private void initViews() {
		titleView = (TextView) findView(R.id.title);
		descView = (CollapsibleTextView) findView(R.id.desc);
		descView.setOperateText(getContext().getString(R.string.appraisal_feed_btn_more), getContext().getString(
				R.string.appraisal_feed_btn_less));
		locationView = (TextView) findView(R.id.location);
		imageList = (RecyclerView) findView(R.id.image_list);
		imageList.setHasFixedSize(true);
		// Places a 3 dp gap, converted to pixels, between neighbouring images in the strip.
		ImageDividerItemDecoration imagesDecoration = new ImageDividerItemDecoration(
				DensityUtil.dipToPixels(3.0F));
		imageList.addItemDecoration(imagesDecoration);
		LinearLayoutManager imageManager = new LinearLayoutManager(getContext());
		imageManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		imageList.setLayoutManager(imageManager);
	}

	public void setItemIndexMap(Map<Long, Integer> itemIndexMap) {
		this.itemIndexMap = itemIndexMap;
	}

	public void setImageHeight(int height) {
		imageHeight = height;
		// If the strip has no layout params yet, only the field is updated. The adapter still
		// receives the height on the next bind.
		ViewGroup.LayoutParams ps = imageList.getLayoutParams();
		if (ps != null) {
			ps.height = imageHeight;
		}
	}

	@Override
	public void bind(int position, AppraisalGoods item) {
		this.position = position;
		this.goods = item;
		titleView.setText(goods.title);
		descView.setData(goods.desc, goods.itemId, itemIndexMap);
		if (this.goods.images != null && this.goods.images.size() > 0) {
			// A new adapter is built on every bind, using whatever imageHeight is at that moment.
			imageAdapter = new AppraisalFeedImageAdapter(getContext(), this.goods.images);
			imageAdapter.setImageSize(imageHeight);
			imageList.setAdapter(imageAdapter);
			imageList.setVisibility(View.VISIBLE);
		} else {
			// With a null or empty image list the strip is hidden, and its old adapter is left in
			// place.
			imageList.setVisibility(View.GONE);
		}
		if (StringUtil.isEmpty(goods.location)) {
			locationView.setVisibility(View.GONE);
		} else {
			locationView.setText(goods.location);
			locationView.setVisibility(View.VISIBLE);
		}
	}

	// Puts a gap to the left of every image except the first one.
	public static class ImageDividerItemDecoration extends
		RecyclerView.ItemDecoration {

		private int spacing;
		public ImageDividerItemDecoration(int spacing) {
			this.spacing = spacing;
		}

		@Override
		public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
			// The first image, at position 0, gets no gap. With three images, only the second and
			// third are shifted right by spacing. The += adds to any offset already in outRect.
			int itemPosition = parent.getChildPosition(view);
			if (itemPosition != 0) {
				outRect.left += spacing;
			}
		}
	}
}
