/*
 * Feeds a RecyclerView with a seller page: a seller header row, a tab row, then court posts or
 * notice messages, plus loading, retry, empty, footer and blank-spacer rows that the list-editing
 * methods swap in. Every row is a CourtTrendsResult whose type code picks both its view type and
 * its holder, so the order of results decides what is drawn. The hosting fragment and activity
 * drive it: resetItems or resetWithLoading rebuild the list, appendItems adds later pages, and
 * showLoadingItem or showRefreshItem replace content while a page loads or fails. During each
 * header bind, follow status and the expanded or collapsed description are matched against static
 * fields on SellerInfoActivity.
 */
package com.taobao.subscribe.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taobao.common.app.AuctionActivity;
import com.taobao.common.util.DensityUtil;
import com.taobao.common.util.DigitUtil;
import com.taobao.common.util.PicUtil;
import com.taobao.common.util.ShanksViewUtil;
import com.taobao.common.util.UriHandler;
import com.taobao.subscribe.R;
import com.taobao.subscribe.event.SellerInsideTabClickEvent;
import com.taobao.subscribe.manager.FilterManager;
import com.taobao.subscribe.model.courtTrends.CourtTrendsData;
import com.taobao.subscribe.model.courtTrends.CourtTrendsResult;
import com.taobao.subscribe.model.sellerInfo.SellerInfo;
import com.taobao.subscribe.ui.activity.BriefDetailsActivity;
import com.taobao.subscribe.ui.activity.SellerInfoActivity;
import com.taobao.subscribe.ui.fragment.CourtTrendsFragment;
import com.taobao.common.ui.view.CircleImageView;
import com.taobao.subscribe.ui.view.MyGridView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import de.greenrobot.event.EventBus;

import mtopsdk.mtop.domain.IMTOPDataObject;

import taobao.auction.base.login.AuctionLoginHelper;
import taobao.auction.base.tool.NetImageHelper;
import taobao.auction.base.util.PMAnalytics;
import taobao.auction.base.util.UrlUtil;
import taobao.auction.base.volley.NetworkImageView;

public class CourtTrendsAdapter extends
		RecyclerView.Adapter<RecyclerView.ViewHolder> {

	/**
	 * Must be a SellerInfoActivity, because the constructor, the item click and the follow button
	 * all cast it to one.
	 */
	Context context;
	/**
	 * Rows in display order; after a reset, index 0 is the seller header and index 1 the tab row,
	 * which is why several methods work from index 2.
	 */
	private List<CourtTrendsResult> results;
	private int screenWidth;

	/**
	 * Held only by appendItems and resetItems; the other list edits run without it.
	 */
	private Object lock = new Object();
	private LayoutInflater inflater;
	/**
	 * Width of one grid column in pixels, passed to TrendsFourAdapter for the multi-picture grid.
	 */
	private int columnWidth;
	/**
	 * Height given to the blank spacer row when it binds.
	 */
	private int blankHeight;
	SellerInfo seller;
	CourtTrendsFragment fragment;
	/**
	 * View that currently carries detailLayoutListener, kept so that listener can be detached
	 * before a new one is attached on the next header bind.
	 */
	private View detailLayoutView;
	private ViewTreeObserver.OnGlobalLayoutListener detailLayoutListener;

	public CourtTrendsAdapter(Context context, CourtTrendsFragment fragment,
			CourtTrendsResult[] items) {
		this.context = context;
		this.fragment = fragment;
		inflater = LayoutInflater.from(context);
		// Display width is read once here; columnWidth and the single-picture size are derived
		// from it and not recomputed later.
		screenWidth = ((SellerInfoActivity) CourtTrendsAdapter.this.context)
				.getWindowManager().getDefaultDisplay().getWidth();
		// Two columns share the width left after 80dp of margins; for example, 1080px at density 3
		// gives (1080 - 240) / 2 = 420px.
		columnWidth = ((screenWidth - DensityUtil.dipToPixels(80.0F)) / 2);
		if (items == null) {
			this.results = new ArrayList<CourtTrendsResult>();
		} else {
			// Wrapped in a new ArrayList because the list from Arrays.asList has a fixed size and
			// the add and remove calls below would fail on it.
			this.results = new ArrayList<CourtTrendsResult>(Arrays.asList(items));
		}
	}

	public void appendItems(CourtTrendsData trendsData) {
		synchronized (lock) {
			// A null items array is treated the same as an empty page and falls to the else
			// branch; trendsData itself must not be null.
			if (trendsData.items != null && trendsData.items.length > 0) {
				int start = this.results.size();
				int length = trendsData.items.length;
				this.results.addAll(Arrays.asList(trendsData.items));
				if (!trendsData.nextPage) {
					length++;
					addBottomItem();
				}
				// Worked example: 10 rows, 5 new items and no next page give length 5 + 1 footer +
				// 1 = 7, so rows 9 to 15 rebind; row 9, the old last row, is included because its
				// timeline connector depends on whether a row follows it.
				length++;
				notifyItemRangeChanged(start - 1, length);
			} else if (this.results.get(this.results.size() - 1).type != 94) {
				addBottomItem();
				notifyItemInserted(this.results.size());
			}
		}
	}

	// 显示刷新Item
	public void showRefreshItem() {
		// Removes the two rows that follow the header and tab rows, then appends a retry row; the
		// list needs at least four rows or remove throws.
		this.results.remove(2);
		this.results.remove(2);
		CourtTrendsResult item = new CourtTrendsResult();
		item.type = 96;
		this.results.add(item);
		// The retry row is now last, so this appends a spacer row after it.
		setBlankHeight(SellerInfoActivity.DEFAULT_PADDING_BOTTOM);
		notifyDataSetChanged();
	}

	// 显示底部淘宝图标
	public void addBottomItem() {
		CourtTrendsResult item = new CourtTrendsResult();
		item.type = 94;
		this.results.add(item);
	}

	/**
	 * Zero removes the last row whatever its type, so zero only fits when the spacer is last; a
	 * non-zero height appends a spacer if none ends the list, otherwise it rebinds the existing
	 * spacer with the new height.
	 */
	public void setBlankHeight(int height) {
		this.blankHeight = height;
		if (this.blankHeight == 0) {
			this.results.remove(this.results.size() - 1);
			notifyItemRemoved(this.results.size());
		} else if (this.results.get(this.results.size() - 1).type != 93) {
			CourtTrendsResult item = new CourtTrendsResult();
			item.type = 93;
			this.results.add(item);
			notifyItemInserted(this.results.size());
		} else {
			notifyItemChanged(this.results.size() - 1);
		}
	}

	// 添加一个加载Item
	public void showLoadingItem() {
		// Same edit as showRefreshItem, but with a loading row and no full notify; the retry click
		// handler calls notifyDataSetChanged itself after this.
		this.results.remove(2);
		this.results.remove(2);
		CourtTrendsResult item = new CourtTrendsResult();
		item.type = 95;
		this.results.add(item);
		setBlankHeight(SellerInfoActivity.DEFAULT_PADDING_BOTTOM);
	}

	// 重置数据后的通知
	public void resetItems(CourtTrendsData trendsData) {
		// Rebuilds the list from nothing, so the first two rows are always the seller header and
		// the tab row.
		synchronized (lock) {
			CourtTrendsResult[] items = trendsData.items;
			this.results.clear();

			// 主播信息加一条
			CourtTrendsResult seller = new CourtTrendsResult();
			seller.type = 98;
			// 切换TAB加一条
			CourtTrendsResult tab = new CourtTrendsResult();
			tab.type = 99;
			// 主播和切换TAB
			this.results.add(seller);
			this.results.add(tab);

			// 没有拍品就加一条无内容提示
			if (items != null && items.length > 0) {
				this.results.addAll(Arrays.asList(items));
			} else {
				CourtTrendsResult nothing = new CourtTrendsResult();
				nothing.type = 97;
				this.results.add(nothing);
			}
			// The footer is added only when paging is finished and a real post or message is at
			// index 2, so an empty-content row never gets a footer under it.
			if (!trendsData.nextPage
					&& (this.results.get(2).type == 3
							|| this.results.get(2).type == 4)) {
				addBottomItem();
			}
			// The list was just rebuilt without a spacer, so this always appends a 1000px spacer
			// at the end.
			setBlankHeight(1000);
			notifyDataSetChanged();
		}

	}

	// 把除主播和切换TAB外的数据替换成加载提示
	public void resetWithLoading() {
		// Keeps the header and tab rows and shows a single loading row in the content area while
		// new data is fetched.
		this.results.clear();
		CourtTrendsResult seller = new CourtTrendsResult();
		seller.type = 98;
		CourtTrendsResult tab = new CourtTrendsResult();
		tab.type = 99;
		CourtTrendsResult loading = new CourtTrendsResult();
		loading.type = 95;
		this.results.add(seller);
		this.results.add(tab);
		this.results.add(loading);
		setBlankHeight(SellerInfoActivity.DEFAULT_PADDING_BOTTOM);
		notifyDataSetChanged();
	}

	// 刷新主播信息
	public void notifyFirstItemChanged() {
		notifyItemChanged(0);
	}

	/**
	 * Must be called before the header row binds, since the bind for row type 98 reads seller's
	 * fields directly.
	 */
	public void setSellerInfo(SellerInfo data) {
		seller = data;
	}

	public List<CourtTrendsResult> getResults() {
		return results;
	}

	@Override
	public int getItemCount() {
		return this.results.size();
	}

	@Override
	public int getItemViewType(int position) {
		// Each known row type maps to a view type of the same value; any unknown type is drawn as
		// a court row (3).
		int viewType;
		CourtTrendsResult resultData = this.results.get(position);
		switch (resultData.type) {
		case 3:
			viewType = 3;
			break;
		case 4:
			viewType = 4;
			break;
		case 94:
			viewType = 94;
			break;
		case 96:
			viewType = 96;
			break;
		case 95:
			viewType = 95;
			break;
		case 93:
			viewType = 93;
			break;
		case 98:
			viewType = 98;
			break;
		case 99:
			viewType = 99;
			break;
		case 97:
			viewType = 97;
			break;
		default:
			viewType = 3;
			break;
		}
		return viewType;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
			int viewType) {
		View v;
		// Stays null for an unhandled viewType, but getItemViewType only returns codes handled
		// below.
		RecyclerView.ViewHolder holder = null;
		switch (viewType) {
		case 98:
			v = inflater.inflate(R.layout.subscribe_item_seller_info_court,
					parent, false);
			holder = new SellerInfoViewHolder(v);
			break;
		case 99:
			v = inflater
					.inflate(R.layout.subscribe_view_seller_tab, parent, false);
			holder = new TabViewHolder(v);
			break;
		case 4:
			v = inflater
					.inflate(R.layout.subscribe_item_seller_msg, parent, false);
			holder = new SellerMsgViewHolder(v);
			break;
		case 3:
			v = inflater.inflate(R.layout.subscribe_item_seller_court_item,
					parent, false);
			holder = new CourtItemsViewHolder(v);
			break;
		case 95:
			v = inflater.inflate(R.layout.subscribe_item_seller_loading,
					parent, false);
			holder = new PageLoadingHolder(v);
			break;
		case 96:
			v = inflater.inflate(R.layout.subscribe_item_seller_refresh,
					parent, false);
			holder = new RefreshHolder(v);
			break;
		case 94:
			v = inflater.inflate(R.layout.subscribe_item_seller_bottom_taobao,
					parent, false);
			holder = new BottomTaobaoHolder(v);
			break;
		case 93:
			v = inflater.inflate(R.layout.subscribe_view_seller_blank, parent,
					false);
			holder = new BlankHolder(v);
			break;
		case 97:
			v = inflater
					.inflate(R.layout.subscribe_item_seller_nothing, parent,
							false);
			holder = new NothingHolder(v);
			break;
		}
		return holder;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		CourtTrendsResult courtData = results.get(position);
		switch (getItemViewType(position)) {
		case 3:
			CourtItemsViewHolder itemsViewHolder = (CourtItemsViewHolder) holder;
			// The downward timeline connector is hidden on the last row and on the row just above
			// the footer.
			if ((position == this.results.size() - 1)
					|| this.results.get(position + 1).type == 94) {
				itemsViewHolder.time_line_bottom.setVisibility(View.GONE);
			} else {
				itemsViewHolder.time_line_bottom.setVisibility(View.VISIBLE);
			}
			// Index 2 is the first content row after header and tab, so only that row shows the
			// top blank text.
			if (position == 2) {
				itemsViewHolder.blank_text.setVisibility(View.VISIBLE);
			} else {
				itemsViewHolder.blank_text.setVisibility(View.GONE);
			}
			itemsViewHolder.court_title_text.setText(courtData.title);
			itemsViewHolder.number_text.setText(Integer
					.toString(courtData.auctionCount) + "件");
			// The grid is laid out three column widths wide, e.g. 3 * 420 = 1260px for the 1080px
			// example.
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(columnWidth * 3,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			itemsViewHolder.recycle_items.setLayoutParams(params);
			itemsViewHolder.recycle_items.setNumColumns(2);
			// More than one picture uses the two-column grid; exactly one uses a large square
			// image with price and title; none hides every picture view.
			if (courtData.items != null && courtData.items.length > 1) {
				itemsViewHolder.recycle_items.setVisibility(View.VISIBLE);
				itemsViewHolder.item_img_rl.setVisibility(View.GONE);
				itemsViewHolder.item_title.setVisibility(View.GONE);

				TrendsFourAdapter adapter = new TrendsFourAdapter(context,
						courtData, columnWidth);
				itemsViewHolder.recycle_items.setAdapter(adapter);

			} else if (courtData.items != null && courtData.items.length == 1) {
				itemsViewHolder.item_img_rl.setVisibility(View.VISIBLE);
				itemsViewHolder.recycle_items.setVisibility(View.GONE);
				itemsViewHolder.item_title.setVisibility(View.VISIBLE);
				ViewGroup.LayoutParams imgParams = itemsViewHolder.item_img_rl
						.getLayoutParams();
				// Square side is screen width less 60dp, e.g. 1080 - 180 = 900px at density 3.
				int singlepicSize = screenWidth - DensityUtil.dipToPixels(60.0F);
				imgParams.height = singlepicSize;
				imgParams.width = singlepicSize;
				itemsViewHolder.item_img_rl.setLayoutParams(imgParams);
				NetImageHelper.displayImage(itemsViewHolder.item_img,
						PicUtil.getSizedUrlQ90(courtData.items[0].picUrl,
								PicUtil.largeSizes), true);
				itemsViewHolder.price_text.setText(DigitUtil.formatPriceScaled(
						context, courtData.items[0].currentPrice, 3));
				itemsViewHolder.item_title.setText(courtData.items[0].title);
				// The whole row data is stored as the tag so itemClickListener can read its
				// feedId.
				itemsViewHolder.item_img_rl.setTag(courtData);
				itemsViewHolder.item_img_rl.setOnClickListener(itemClickListener);
			} else {
				itemsViewHolder.item_img_rl.setVisibility(View.GONE);
				itemsViewHolder.recycle_items.setVisibility(View.GONE);
				itemsViewHolder.item_title.setVisibility(View.GONE);
			}
			// Tapping anywhere in the content opens that post's notice page through
			// contentClickListener.
			itemsViewHolder.content_ll.setTag(courtData);
			itemsViewHolder.content_ll.setOnClickListener(contentClickListener);
			// Time label comes from the row's creation time measured against the server time sent
			// with it.
			itemsViewHolder.time_update_text.setText(formatTimeAgo(
					courtData.createTime, courtData.serverTime));

			break;
		case 4:
			final SellerMsgViewHolder msgViewHolder = (SellerMsgViewHolder) holder;
			msgViewHolder.special_title_text.setText(courtData.title);
			msgViewHolder.detail_text.setText(courtData.desc);
			break;
		case 94:
			break;
		case 96:
			// Shows the activity's error view with a retry action that swaps this row for a
			// loading row and asks the fragment to load again.
			final RefreshHolder refreshHolder = (RefreshHolder) holder;
			((AuctionActivity) context).showException(
					1,
					refreshHolder.refresh_container, new View.OnClickListener() {

						@Override
						public void onClick(View view) {
							showLoadingItem();
							notifyDataSetChanged();
							fragment.setLoadPage();
						}
					}, false);
			break;
		case 95:
			final PageLoadingHolder pageLoadingHolder = (PageLoadingHolder) holder;
			((AuctionActivity) context).showLoadingView(pageLoadingHolder.loading_container);
			break;
		case 93:
			final BlankHolder blankHolder = (BlankHolder) holder;
			ViewGroup.LayoutParams blankHolderParams = blankHolder.blank_ll.getLayoutParams();
			// Spacer height comes from the last setBlankHeight call, not from the row data.
			blankHolderParams.height = blankHeight;
			blankHolderParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
			blankHolder.blank_ll.setLayoutParams(blankHolderParams);
			break;
		case 98:
			final SellerInfoViewHolder sellerInfoViewHolder = (SellerInfoViewHolder) holder;
			sellerInfoViewHolder.seller_name_text.setText(seller.name);
			NetImageHelper.displayImageWithDefaults(
					sellerInfoViewHolder.seller_header_img, PicUtil
							.getSizedUrlQ90(seller.headUrl,
									PicUtil.thumbSizes),
					R.mipmap.subscribe_facility_head,
					R.mipmap.subscribe_facility_head, true);

			sellerInfoViewHolder.fence_number_text.setText(seller.fansCnt
					+ "人关注");
			if (seller.follow) {
				sellerInfoViewHolder.followed_button_img
						.setVisibility(View.VISIBLE);
				sellerInfoViewHolder.follow_button_img.setVisibility(View.GONE);
			} else {
				sellerInfoViewHolder.followed_button_img
						.setVisibility(View.GONE);
				sellerInfoViewHolder.follow_button_img
						.setVisibility(View.VISIBLE);
			}
			sellerInfoViewHolder.seller_detail_text.setText(seller.desc);
			
			sellerInfoViewHolder.follow_button_img.setTag(seller);
			// Only one layout listener stays attached: the one from the previous header bind is
			// removed from its view first.
			if (detailLayoutListener != null) {
				detailLayoutView.getViewTreeObserver().removeGlobalOnLayoutListener(detailLayoutListener);
			}
			detailLayoutView = sellerInfoViewHolder.seller_detail_text;
			detailLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
								@Override
								public void onGlobalLayout() {
									// Line count is valid only after layout, so measuring happens
									// once per holder here and isMeasured stops it from repeating.
									if (!sellerInfoViewHolder.isMeasured) {
										sellerInfoViewHolder.detailLines = sellerInfoViewHolder.seller_detail_text
												.getLineCount();
										if (sellerInfoViewHolder.detailLines <= 2) {
											sellerInfoViewHolder.ellipsis_button
													.setVisibility(View.GONE);
										} else {
											sellerInfoViewHolder.seller_detail_text
													.setMaxLines(2);
											sellerInfoViewHolder.seller_detail_text
													.setEllipsize(TextUtils.TruncateAt.END);
											sellerInfoViewHolder.ellipsis_button
													.setVisibility(View.VISIBLE);
											seller.spreadType = 2;
											// The shared expand state is set to collapsed only if
											// no state has been chosen yet (0), so a later expand
											// by the user is kept.
											if (SellerInfoActivity.ellipsisClickType == 0) {
												SellerInfoActivity.ellipsisClickType = 2;
											}
										}
										// 表示已经测量完成
										sellerInfoViewHolder.isMeasured = true;
										// Rebinds rows so the new line limit and ellipsis button
										// take effect.
										notifyDataSetChanged();
									}
									// Set by the ellipsis click; the next layout pass triggers one
									// rebind and then clears the flag.
									if (sellerInfoViewHolder.isClickEllipsis) {
										notifyDataSetChanged();
										sellerInfoViewHolder.isClickEllipsis = false;
									}
								}
							};
			detailLayoutView.getViewTreeObserver().addOnGlobalLayoutListener(detailLayoutListener);
			// Applies the shared state when it differs from this seller's: 1 expands to all lines
			// with an up arrow, any other value collapses to two lines with a down arrow.
			if (SellerInfoActivity.ellipsisClickType != seller.spreadType) {
				sellerInfoViewHolder.isMeasured = true;
				seller.spreadType = SellerInfoActivity.ellipsisClickType;
				sellerInfoViewHolder.ellipsis_button.setVisibility(View.VISIBLE);
				if (seller.spreadType == 1) {
					sellerInfoViewHolder.seller_detail_text
							.setMaxLines(999);
					sellerInfoViewHolder.seller_detail_text
							.setEllipsize(null);
					sellerInfoViewHolder.ellipsis_button
							.setImageResource(R.mipmap.subscribe_arrow_up);
				} else {
					sellerInfoViewHolder.seller_detail_text
							.setMaxLines(2);
					sellerInfoViewHolder.seller_detail_text
							.setEllipsize(TextUtils.TruncateAt.END);
					sellerInfoViewHolder.ellipsis_button
							.setImageResource(R.mipmap.subscribe_arrow_down);
				}
			}
			// A follow change recorded on the activity is mirrored here once: buttons swap, the
			// fan count moves by one, and seller.follow is updated so the next bind does not apply
			// it again.
			if (SellerInfoActivity.isFollow != seller.follow) {
				if (SellerInfoActivity.isFollow) {
					sellerInfoViewHolder.followed_button_img
							.setVisibility(View.VISIBLE);
					sellerInfoViewHolder.follow_button_img
							.setVisibility(View.GONE);
					seller.fansCnt++;
					sellerInfoViewHolder.fence_number_text.setText(seller.fansCnt
							+ "人关注");
				} else {
					sellerInfoViewHolder.follow_button_img
							.setVisibility(View.VISIBLE);
					sellerInfoViewHolder.followed_button_img
							.setVisibility(View.GONE);
					seller.fansCnt--;
					sellerInfoViewHolder.fence_number_text.setText(seller.fansCnt
							+ "人关注");
				}
				seller.follow = SellerInfoActivity.isFollow;
			}
			break;
		case 99:
			break;
		}
	}
	
	
	/**
	 * Opens the single-picture detail screen for the tapped row's feed, starting at position 0,
	 * after the activity's blur call.
	 */
	private View.OnClickListener itemClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			CourtTrendsResult rd = (CourtTrendsResult) view.getTag();
			((SellerInfoActivity) context).blur();
			Intent intent = new Intent(context, BriefDetailsActivity.class);
			intent.putExtra(BriefDetailsActivity.EXTRA_FEED_ID, rd.feedId);
			intent.putExtra(BriefDetailsActivity.EXTRA_POSITION, 0);
			context.startActivity(intent);
		}
	};
	
	/**
	 * Opens the post's notice page on the current host, with a title built from its publish date
	 * compared to server time.
	 */
	private View.OnClickListener contentClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			PMAnalytics.trackButtonClick("进入当日发布");
	        CourtTrendsResult rd=(CourtTrendsResult)view.getTag();
	        String title = formatPublishDate(rd.createTime, rd.serverTime);
	        openUrl(buildUrl("/paimai/v2/notice/courtMessageV2.html?feedId=" + rd.feedId), title);
		}
	};

	class CourtItemsViewHolder extends RecyclerView.ViewHolder implements
			IMTOPDataObject {
		public View time_line_bottom;
		public TextView blank_text;
		public TextView court_title_text;
		public TextView number_text;
		public RelativeLayout item_img_rl;
		public NetworkImageView item_img;
		public TextView price_text;
		public TextView item_title;
		public MyGridView recycle_items;
		public LinearLayout content_ll;
		public TextView time_update_text;

		public CourtItemsViewHolder(View view) {
			super(view);
			ShanksViewUtil.bindViews(this, view);
		}
	}

	class SellerMsgViewHolder extends RecyclerView.ViewHolder implements
			IMTOPDataObject {
		public TextView special_title_text;
		public TextView detail_text;

		public SellerMsgViewHolder(View view) {
			super(view);
			ShanksViewUtil.bindViews(this, view);
		}
	}

	public class SellerInfoViewHolder extends RecyclerView.ViewHolder implements
			IMTOPDataObject {
		TextView seller_name_text;
		ImageView follow_button_img;
		ImageView followed_button_img;
		CircleImageView seller_header_img;
		TextView fence_number_text;
		TextView seller_detail_text;
		ImageView ellipsis_button;
		public boolean isMeasured;
		public int detailLines;
		public boolean isClickEllipsis;

		public SellerInfoViewHolder(View view) {
			super(view);
			ShanksViewUtil.bindViews(this, view);
			// Fetched by id again so the click listeners can be attached right after binding.
			follow_button_img = (ImageView) view.findViewById(R.id.follow_button_img);
			follow_button_img.setOnClickListener(followListener);
			ellipsis_button = (ImageView) view.findViewById(R.id.ellipsis_button);
			ellipsis_button.setOnClickListener(ellipsisListener);
			
		}

		/**
		 * Switches between collapsed (spreadType 2) and expanded (spreadType 1), storing the
		 * choice in the static field so later binds keep it.
		 */
		private View.OnClickListener ellipsisListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Makes the next global layout pass rebind the list once the new line limit is
				// applied.
				isClickEllipsis = true;
				if (seller.spreadType == 2) {// 展开
					PMAnalytics.trackButtonClick("展开简介");
					seller_detail_text.setMaxLines(999);
					seller_detail_text.setEllipsize(null);
					ellipsis_button
							.setImageResource(R.mipmap.subscribe_arrow_up);
					seller.spreadType = 1;
					SellerInfoActivity.ellipsisClickType = 1;
				} else {
					seller_detail_text.setMaxLines(2);
					seller_detail_text.setEllipsize(TextUtils.TruncateAt.END);
					ellipsis_button
							.setImageResource(R.mipmap.subscribe_arrow_down);
					seller.spreadType = 2;
					SellerInfoActivity.ellipsisClickType = 2;
				}
			}
		};
		
		/**
		 * A signed-in user follows through the activity; otherwise the login page is opened.
		 */
		private View.OnClickListener followListener = new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (AuctionLoginHelper.getCurrentUser() != null) {
					((SellerInfoActivity) CourtTrendsAdapter.this.context)
							.taskFollow();
				} else {
					UriHandler.openUri(context, "http://login.example/login.htm", null);
				}
			}
		};
	}

	public class TabViewHolder extends RecyclerView.ViewHolder implements
			IMTOPDataObject {
		public View tab_one_line;
		public View tab_two_line;
		public TextView tab_one_text;
		public TextView tab_two_text;
		public LinearLayout tab_two_text_ll;
		public LinearLayout tab_one_text_ll;

		public TabViewHolder(View view) {
			super(view);
			ShanksViewUtil.bindViews(this, view);
			tab_two_text_ll = (LinearLayout) view
					.findViewById(R.id.tab_two_text_ll);
			tab_two_text_ll.setOnClickListener(tabOnClickListener);
			// A new tab row always starts with the first tab highlighted and only the second tab
			// clickable here.
			tab_two_text.setText("所有公告");
			selectedTab(R.id.tab_one_text_ll);
		}

		private View.OnClickListener tabOnClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Only the click is published on the default EventBus with the second tab's id;
				// switching content is left to its subscribers.
				EventBus.getDefault().post(new SellerInsideTabClickEvent(R.id.tab_two_text_ll));
			}
		};

		// 高亮选中的标签
		private void selectedTab(int vId) {
			tab_one_text.setTextColor(context.getResources().getColor(
					R.color.d_color));
			tab_two_text.setTextColor(context.getResources().getColor(
					R.color.d_color));

			tab_one_line.setVisibility(View.GONE);
			tab_two_line.setVisibility(View.GONE);

			if (vId == R.id.tab_one_text_ll) {
				tab_one_text.setTextColor(context.getResources().getColor(
						R.color.a_color));
				tab_one_line.setVisibility(View.VISIBLE);
			} else {
				tab_two_text.setTextColor(context.getResources().getColor(
						R.color.a_color));
				tab_two_line.setVisibility(View.VISIBLE);
			}
		}
	}

	public class BottomTaobaoHolder extends RecyclerView.ViewHolder {
		public BottomTaobaoHolder(View view) {
			super(view);
		}
	}

	public class RefreshHolder extends RecyclerView.ViewHolder implements
			IMTOPDataObject {
		LinearLayout refresh_container;

		public RefreshHolder(View view) {
			super(view);
			ShanksViewUtil.bindViews(this, view);
		}
	}

	public class PageLoadingHolder extends RecyclerView.ViewHolder implements
			IMTOPDataObject {
		LinearLayout loading_container;

		public PageLoadingHolder(View view) {
			super(view);
			ShanksViewUtil.bindViews(this, view);
		}
	}

	public class BlankHolder extends RecyclerView.ViewHolder implements
			IMTOPDataObject {
		LinearLayout blank_ll;

		public BlankHolder(View view) {
			super(view);
			ShanksViewUtil.bindViews(this, view);
		}
	}

	public class NothingHolder extends RecyclerView.ViewHolder implements
			IMTOPDataObject {
		LinearLayout nothing_container;

		public NothingHolder(View view) {
			super(view);
			ShanksViewUtil.bindViews(this, view);
		}
	}

	/**
	 * With a title, the URL is encoded into an in-app fixed-title web view URI; without one,
	 * FilterManager opens the URL.
	 */
	private void openUrl(String url, String title) {
        if (title != null) {
            UriHandler.openUri(context, "auction://com.taobao.auction/ui/activity/common/FixedTitleWebViewActivity?url=" + Uri.encode(url) + "&title=" + title);
        } else {
            Context ctx = context;
            FilterManager.openUri(ctx, url);
        }
    }

    /**
     * Prefixes the path with http and the host from UrlUtil.
     */
    private String buildUrl(String path){
        return "http://" + UrlUtil.getHost() + path;
    }

    private String formatTimeAgo(long time, long serverTime) {
        long serverTimeDiff = serverTime - System.currentTimeMillis();
        // Local time cancels out, so delta is about serverTime - time; for example, 90 minutes
        // (5,400,000 ms) lands in the hours branch and shows 1 hour ago.
        long delta = System.currentTimeMillis() - (time - serverTimeDiff);
        String detailTimeDesc = null;
        long t1min = 60 * 1000;
        long t1hour = 60 * 60 * 1000;
        long t1day = 24 * 60 * 60 * 1000;
        long t2day = 48 * 60 * 60 * 1000;
        long t3day = 72 * 60 * 60 * 1000;
        long t1year = 365L * 24 * 60 * 60 * 1000;
        if (delta < t1min) {
            detailTimeDesc = "刚刚";
        } else if (delta < t1hour) {
            // Clamped to at least 1 minute, though delta is already at least one minute in this
            // branch.
            long min = Math.max(delta / (60 * 1000), 1);
            detailTimeDesc = min + "分钟前";
        } else if (delta < t1day) {
            long hour = delta / t1hour;
            detailTimeDesc = hour + "小时前";
        } else {
            if (delta < t2day) {
                detailTimeDesc = "昨天";
            } else if (delta < t3day) {
                detailTimeDesc = "前天";
            } else if (delta <= t1year) {
                SimpleDateFormat dateFormat = new SimpleDateFormat("MM月dd日");
                // Past three days and up to 365 days, the post's own month and day are shown in
                // the device time zone.
                detailTimeDesc = dateFormat.format(new Date(time));
            } else {
                // Beyond 365 days, years are counted in 364-day units, e.g. 400 days gives 400 /
                // 364 = 1.
                detailTimeDesc = (delta / (364L * 24 * 60 * 60 * 1000)) + "年前";
            }
        }

        return detailTimeDesc;
    }

    public String formatPublishDate(long publishTime, long serverTime) {
        // Days are compared as yyyy-MM-dd strings in the device time zone, so a post from any
        // earlier time on the same calendar day counts as today.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        //获取服务器时间
        Calendar current = Calendar.getInstance();
        current.setTimeInMillis(serverTime);
        //获取发布时间
        Calendar publishDate = Calendar.getInstance();
        publishDate.setTimeInMillis(publishTime);
        String currentDate = formatter.format(current.getTime());
        String publishcurrentDate = formatter.format(publishDate.getTime());

        /**
         * 0:今日
         * 1:昨日
         * -99:其他
         */
        int distance;
        if (currentDate.equals(publishcurrentDate)) {
            distance = 0;
        } else {
            // Moves the server date back one day to check for yesterday.
            current.add(Calendar.DAY_OF_MONTH, -1);
            currentDate = formatter.format(current.getTime());
            if (currentDate.equals(publishcurrentDate)) {
                distance = 1;
            } else {
                // Restores the server date; the -1 and -99 results both take the default branch.
                current.add(Calendar.DAY_OF_MONTH, 1);
                currentDate = formatter.format(current.getTime());
                distance = currentDate.equals(
                        publishcurrentDate) ? -1 : -99;
            }
        }

        String publishDesc = "";
        switch (distance) {
            case 0:
                publishDesc = "今日发布";
                break;
            case 1:
                publishDesc = "昨日发布";
                break;
            default:
                // In a yyyy-MM-dd string, characters 5 to 7 are the month and 8 to 10 the day, so
                // older posts show month and day.
                publishcurrentDate = formatter.format(publishDate.getTime());
                publishDesc = publishcurrentDate.substring(5, 7) + "月" + publishcurrentDate.substring(8, 10) + "日发布";
                break;
        }
        return publishDesc;
    }
}
