/*
 * Feeds a RecyclerView inside SellerInfoActivity from one list of TreasureTrendsResult rows, whose
 * type field is also the view type. Positions 0 and 1 hold the 98 header and the 99 tab bar. They
 * are followed by type 1 or 2 content rows or by one status row (95 loading, 96 retry, 97 empty),
 * then an optional 94 footer, and usually a 93 blank row last, sized by blankHeight. setData and
 * resetLoading rebuild the list, while appendData, showRefresh, showPageLoading and setBottomState
 * edit its tail and notify. Binding needs the context to be a SellerInfoActivity and an
 * AuctionActivity, needs sellerInfo set first, and reads static state in SellerInfoActivity.
 */
package com.taobao.auction.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.taobao.android.extviews.BlurWrapperView;
import com.taobao.auction.R;
import com.taobao.auction.app.AuctionActivity;
import com.taobao.auction.model.feed.util.DensityUtil;
import com.taobao.auction.model.sellerInfo.SellerInfo;
import com.taobao.auction.model.treasureTrends.TreasureTrendsData;
import com.taobao.auction.model.treasureTrends.TreasureTrendsResult;
import com.taobao.auction.ui.activity.BriefDetailsActivity;
import com.taobao.auction.ui.activity.SellerInfoActivity;
import com.taobao.auction.ui.fragment.TreasureTrendsFragment;
import com.taobao.auction.ui.view.FullyGridLayoutManager;
import com.taobao.auction.ui.view.webview.urlfilter.FilterManager;
import com.taobao.auction.util.DigitUtil;
import com.taobao.auction.util.PicUtil;
import com.taobao.statistic.TBS;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import taobao.auction.base.tool.NetImageHelper;
import taobao.auction.base.tool.Shanks;
import taobao.auction.base.util.StringUtil;
import taobao.auction.base.util.UrlUtil;

public class TreasureTrendsAdapter extends
		RecyclerView.Adapter<RecyclerView.ViewHolder> {
	/**
	 * The seller shown in the header row. Binding type 98 dereferences it, so setSellerInfo must
	 * run before that row is bound. Its follow, fansCnt and spreadType are changed in place by
	 * binding and by the ellipsis button.
	 */
	SellerInfo sellerInfo;
	/**
	 * This context is used as a plain Context and is also cast to FragmentActivity,
	 * SellerInfoActivity and AuctionActivity, so it must be an activity of all those kinds.
	 */
	Context context;
	private Shanks shanks;
	/**
	 * Holds every row in display order, including the header, tab and status rows. getItemCount
	 * returns its size, so each edit must be followed by a matching notification.
	 */
	private List<TreasureTrendsResult> items;
	private int screenWidth;
	/**
	 * Width of one cell in the three-column grid: screen width minus dipToPx(80), divided by 3.
	 * For example, on a 1080px screen where dipToPx(80) returns 240, this is (1080 - 240) / 3 =
	 * 280.
	 */
	private int itemWidth;
	/**
	 * Height given to the type 93 blank row when it is bound. A value of 0 makes setBottomState
	 * remove the last row instead of sizing one.
	 */
	private int blankHeight;
	private LayoutInflater inflater;
	TreasureTrendsFragment fragment;
	/**
	 * Only setData and appendData synchronize on this lock. The other list edits run without it.
	 */
	private Object lock = new Object();
	/**
	 * The widest a type 1 title may be set to: screen width minus dipToPx(195).
	 */
	private int titleWidth;

	/**
	 * The screen width is read once here, so titleWidth and itemWidth are not recomputed later.
	 * The cast to SellerInfoActivity fails for any other kind of host.
	 */
	public TreasureTrendsAdapter(Context context, TreasureTrendsFragment fragment, TreasureTrendsResult[] data) {
		this.context = context;
		this.fragment = fragment;
		this.inflater = LayoutInflater.from(context);
		this.shanks = Shanks.with((FragmentActivity) context);
		screenWidth = ((SellerInfoActivity) this.context).getWindowManager()
				.getDefaultDisplay().getWidth();
		titleWidth = screenWidth - DensityUtil.dipToPx(195.0F);
		itemWidth = (int) ((screenWidth - DensityUtil.dipToPx(80.0F)) / 3);
		// A null array gives an empty list. Otherwise the array is copied into a new ArrayList,
		// because the later add and remove calls would be rejected by the fixed-size view that
		// Arrays.asList returns.
		if (data == null) {
			this.items = new ArrayList<TreasureTrendsResult>();
		} else {

			this.items = new ArrayList<TreasureTrendsResult>(Arrays.asList(data));
		}
	}

	/**
	 * Appends the next page. changed counts the previous last row, which is rebound, and the new
	 * rows, with the footer when there is no next page, which are inserted after it. For example,
	 * 5 rows, 3 new and no next page give notifyItemChanged(4) and notifyItemRangeInserted(5, 4).
	 */
	public void appendData(TreasureTrendsData data) {
		synchronized (lock) {
			TreasureTrendsResult[] datas = data.items;
			if (datas != null && datas.length > 0) {// 是否有数据
				// New rows are appended after whatever row is currently last.
				int before = items.size();
				int changed = datas.length;
				items.addAll(Arrays.asList(datas));
				if (!data.nextPage) {
					addBottomTaobao();
					changed++;
				}
				changed++;
				// The old last row is rebound because a type 1 row shows its bottom timeline only
				// when a following row exists and is not the type 94 footer.
				notifyItemChanged(before - 1);
				notifyItemRangeInserted(before, changed - 1);
			} else {
				// With no new items, only a footer is added, and only if the last row is not
				// already one. This reads the last row, so the list must not be empty here.
				if (items.get(items.size() - 1).type != 94) {// 防止重复添加
					addBottomTaobao();
					notifyItemInserted(items.size() - 1);
				}
			}
		}
	}

	/**
	 * Removes the rows at positions 2 and 3, appends a type 96 retry row, applies
	 * SellerInfoActivity.contentHeight as the blank height, and refreshes everything. It needs at
	 * least four rows. For example, 98, 99, 95, 93 becomes 98, 99, 96 and then 98, 99, 96, 93 when
	 * contentHeight is nonzero. When contentHeight is 0, setBottomState instead removes the last
	 * row, which is the retry row just added.
	 */
	public void showRefresh() {
		items.remove(2);
		items.remove(2);

		final TreasureTrendsResult result = new TreasureTrendsResult();
		result.type = 96;

		items.add(result);

		setBottomState(SellerInfoActivity.contentHeight);

		notifyDataSetChanged();
	}

	/**
	 * A height of 0 drops the last row whatever its type, so the list must not be empty. Any other
	 * height appends one type 93 blank row, unless the last row already is one; in that case the
	 * existing row is only rebound so it picks up the new height.
	 */
	public void setBottomState(int height) {
		blankHeight = height;
		if (blankHeight == 0) {
			items.remove(items.size() - 1);
			// After the removal, items.size() equals the removed row's old position.
			notifyItemRemoved(items.size());
		} else {
			if (items.get(items.size() - 1).type != 93) {// 防止重复添加
				final TreasureTrendsResult result = new TreasureTrendsResult();
				result.type = 93;
				items.add(result);
				notifyItemInserted(items.size());
			} else {
				notifyItemChanged(items.size() - 1);
			}
		}
	}

	/**
	 * Appends a type 94 footer without notifying. Both callers, appendData and setData, send their
	 * own insert notice or full refresh afterwards.
	 */
	public void addBottomTaobao() {
		final TreasureTrendsResult result = new TreasureTrendsResult();
		result.type = 94;
		items.add(result);
	}

	/**
	 * Works like showRefresh, but puts a type 95 loading row in place of positions 2 and 3 and
	 * sends no full refresh itself. setBottomState sends a single insert or change notice, and the
	 * retry row's click handler calls notifyDataSetChanged after this method.
	 */
	public void showPageLoading() {
		items.remove(2);
		items.remove(2);

		final TreasureTrendsResult result = new TreasureTrendsResult();
		result.type = 95;
		items.add(result);

		setBottomState(SellerInfoActivity.contentHeight);
	}

	public void setData(TreasureTrendsData data) {
		synchronized (lock) {

			// Rebuilds the whole list: the header and tab, then the page's items or a single type
			// 97 empty row, then a footer when no next page follows real content, and finally a
			// blank row of height 1000.
			TreasureTrendsResult[] results = data.items;
			items.clear();
			final TreasureTrendsResult result = new TreasureTrendsResult();// 头部卖家信息
			result.type = 98;

			final TreasureTrendsResult resulttab = new TreasureTrendsResult();// 头部tab
			resulttab.type = 99;

			items.add(result);
			items.add(resulttab);

			if (results != null && results.length > 0) {// 是否有数据
				items.addAll(Arrays.asList(results));
			} else {
				final TreasureTrendsResult result2 = new TreasureTrendsResult();
				result2.type = 97;
				items.add(result2);
			}

			// items.get(2) is always the first row after the header and tab. The footer is
			// therefore skipped when that row is the type 97 empty row. For example, three type 1
			// items with nextPage false give 98, 99, 1, 1, 1, 94, 93.
			if (!data.nextPage
					&& (items.get(2).type == 1 || items.get(2).type == 2)) {
				addBottomTaobao();
			}

			// The insert notice that setBottomState sends here is followed at once by the full
			// refresh below.
			setBottomState(1000);// 底部空白默认设置

			notifyDataSetChanged();
		}

	}

	/**
	 * Puts the list into its loading state: header, tab and a type 95 loading row, plus a blank
	 * row sized from SellerInfoActivity.contentHeight. Unlike setData, it does not take lock.
	 */
	public void resetLoading() {
		items.clear();
		final TreasureTrendsResult result = new TreasureTrendsResult();// 头部卖家信息
		result.type = 98;

		final TreasureTrendsResult resulttab = new TreasureTrendsResult();// 头部tab
		resulttab.type = 99;

		final TreasureTrendsResult result3 = new TreasureTrendsResult();// loading
		result3.type = 95;

		items.add(result);
		items.add(resulttab);
		items.add(result3);

		setBottomState(SellerInfoActivity.contentHeight);

		notifyDataSetChanged();
	}

	/**
	 * Rebinds only position 0, the seller header, so that changes to sellerInfo or to the static
	 * follow and spread state in SellerInfoActivity show up.
	 */
	public void refreshHeader() {
		notifyItemChanged(0);
	}

	public void setSellerInfo(SellerInfo info) {
		sellerInfo = info;
	}

	/**
	 * Returns the adapter's own list rather than a copy, so callers that edit it must send their
	 * own notifications.
	 */
	public List<TreasureTrendsResult> getItems() {
		return items;
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	/**
	 * Maps each known row type to itself and any other type to 1. Unknown content rows are
	 * therefore drawn and bound as type 1 rows, and that branch reads title, status and items.
	 */
	@Override
	public int getItemViewType(int position) {
		final int type;
		switch (items.get(position).type) {
		case 1:
			type = 1;
			break;
		case 2:
			type = 2;
			break;
		case 93:
			type = 93;
			break;
		case 94:
			type = 94;
			break;
		case 95:
			type = 95;
			break;
		case 96:
			type = 96;
			break;
		case 97:
			type = 97;
			break;
		case 98:
			type = 98;
			break;
		case 99:
			type = 99;
			break;
		default:
			type = 1;
			break;
		}
		return type;
	}

	/**
	 * Inflates the layout for the view type and wraps it in the matching holder. View types come
	 * only from getItemViewType, whose every value has a case here, so the holder is not returned
	 * null.
	 */
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
			int viewType) {
		RecyclerView.ViewHolder holder = null;
		switch (viewType) {
		case 93:
			View blankView = inflater.inflate(R.layout.blank, parent, false);
			holder = new TreasureTrendsAdapter$BlankHolder(this, blankView);
			break;
		case 94:
			View bottomTaobao = inflater.inflate(R.layout.bottom_taobao,
					parent, false);
			holder = new TreasureTrendsAdapter$BottomTaobaoHolder(this, bottomTaobao);
			break;
		case 95:
			View pageloadingView = inflater.inflate(R.layout.page_loading,
					parent, false);
			holder = new TreasureTrendsAdapter$PageLoadingHolder(this, pageloadingView);
			break;
		case 1:
			View specialItemView = inflater.inflate(
					R.layout.fragment_special_need, parent, false);
			holder = new TreasureTrendsAdapter$SpecialNineViewHolder(this, specialItemView);
			break;
		case 2:
			View SellerMsgView = inflater.inflate(
					R.layout.fragment_seller_msg_need, parent, false);
			holder = new TreasureTrendsAdapter$SellerMsgViewHolder(this, SellerMsgView);
			break;

		case 96:
			View refreshView = inflater.inflate(R.layout.refresh, parent,
					false);
			holder = new TreasureTrendsAdapter$RefreshHolder(this, refreshView);
			break;
		case 97:
			View nothingView = inflater
					.inflate(R.layout.nothing, parent, false);
			holder = new TreasureTrendsAdapter$NothingHolder(this, nothingView);
			break;

		case 98:
			View sellerInfo = inflater.inflate(
					R.layout.fragment_seller_need_seller, parent, false);
			holder = new TreasureTrendsAdapter$SellerInfoViewHolder(this, sellerInfo);
			break;
		case 99:
			View tab = inflater.inflate(R.layout.fragment_seller_need_tab,
					parent, false);
			holder = new TreasureTrendsAdapter$TabViewHolder(this, tab);
			break;
		}
		return holder;

	}

	/**
	 * Binds by the same type that getItemViewType reports. Type 94 has no case because the footer
	 * has nothing to bind.
	 */
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		final TreasureTrendsResult result = items.get(position);
		switch (getItemViewType(position)) {
		case 1:
			TrendsNineAdapter mAdapter;
			final TreasureTrendsAdapter$SpecialNineViewHolder holderSpecialNine = (TreasureTrendsAdapter$SpecialNineViewHolder) holder;
			// For example, in 98, 99, 1, 1, 94, 93 the row at position 2 shows the bottom timeline
			// segment and the row at position 3 hides it, because the footer follows it.
			if (position != items.size() - 1
					&& items.get(position + 1).type != 94) {// listview单行最后一行的底部时间轴存在
				holderSpecialNine.time_line_bottom.setVisibility(View.VISIBLE);
			} else {
				holderSpecialNine.time_line_bottom.setVisibility(View.GONE);
			}
			// Position 2 is the first content row, directly after the header and tab.
			if (position == 2) {// 第一条不显示时间轴顶部，listview单行第一行顶部时间轴不存在
				holderSpecialNine.blank_text.setVisibility(View.VISIBLE);
			} else {
				holderSpecialNine.blank_text.setVisibility(View.GONE);
			}
			// The title width is 15dp per character, capped at titleWidth. For example, a
			// 6-character title asks for dipToPx(90) and is cut down to titleWidth when that is
			// smaller. result.title must not be null.
			final int textLengh = DensityUtil
					.dipToPx(result.title.length() * 15);//动态修改标题栏长度
			if (textLengh > titleWidth) {
				holderSpecialNine.special_title_text.setWidth(titleWidth);
			} else {
				holderSpecialNine.special_title_text.setWidth(textLengh);
			}
			holderSpecialNine.special_title_text.setText(result.title);
			if (result.auctionCount > 0) {
				holderSpecialNine.divider.setVisibility(View.VISIBLE);
				holderSpecialNine.number_text.setVisibility(View.VISIBLE);
				holderSpecialNine.number_text.setText(Integer
						.toString(result.auctionCount) + "件");
			} else {
				holderSpecialNine.divider.setVisibility(View.GONE);
				holderSpecialNine.number_text.setVisibility(View.GONE);
			}
			// The deal count and turnover appear only for status 3.
			if (result.status == 3) {
				holderSpecialNine.detail_rl.setVisibility(View.VISIBLE);
				holderSpecialNine.deal_number_text
						.setText(result.transactionsNum + "");
				holderSpecialNine.deal_money_text.setText("￥"
						+ DigitUtil.formatMoney(result.turnover));
			} else {
				holderSpecialNine.detail_rl.setVisibility(View.GONE);
			}
			holderSpecialNine.time_text.setText(formatTimeSpan(result.time,
					result.status));
			holderSpecialNine.time_update_text.setText(formatRelativeTime(
					result.createTime, result.serverTime));
			// The padding is reset to 9dp on every bind because status 3 shrinks it to 4dp and
			// holders are reused.
			int statusPadding = DensityUtil.dipToPx(9.0F);
			holderSpecialNine.status_text.setPadding(statusPadding,
					statusPadding, statusPadding, statusPadding);
			switch (result.status) {
			case 1:
				holderSpecialNine.status_text.setText(R.string.status1);
				holderSpecialNine.status_text.setBackgroundColor(context
						.getResources().getColor(R.color.status_two));
				break;

			case 2:
				holderSpecialNine.status_text.setText(R.string.status2);
				holderSpecialNine.status_text.setBackgroundColor(context
						.getResources().getColor(R.color.status_one));
				break;
			case 3:
				holderSpecialNine.status_text.setText(R.string.status3);
				statusPadding = DensityUtil.dipToPx(4.0F);
				holderSpecialNine.status_text.setPadding(statusPadding,
						statusPadding, statusPadding, statusPadding);
				holderSpecialNine.status_text.setBackgroundColor(context
						.getResources().getColor(R.color.status_three));
				break;
			}

			// A new three-column grid manager is set on each bind, replacing the one a reused
			// holder already had.
			final FullyGridLayoutManager layoutManager = new FullyGridLayoutManager(
					context, 3);
			holderSpecialNine.recycle_items.setLayoutManager(layoutManager);
			// With two or more items, the nested grid is shown. A TrendsNineAdapter is created
			// only the first time; a reused holder keeps its adapter and just receives the new
			// result and a full refresh.
			if (result.items != null && result.items.length > 1) {
				holderSpecialNine.recycle_items.setVisibility(View.VISIBLE);
				holderSpecialNine.item_img_rl.setVisibility(View.GONE);
				holderSpecialNine.recycle_items.setHasFixedSize(true);
				if (holderSpecialNine.recycle_items.getAdapter() == null) {
					mAdapter = new TrendsNineAdapter(context, result,
							itemWidth);
					holderSpecialNine.recycle_items.setAdapter(mAdapter);
				} else {
					mAdapter = (TrendsNineAdapter) holderSpecialNine.recycle_items
							.getAdapter();
					mAdapter.result = result;
					mAdapter.notifyDataSetChanged();
				}

			} else if (result.items != null && result.items.length == 1) {
				holderSpecialNine.item_img_rl.setVisibility(View.VISIBLE);
				holderSpecialNine.recycle_items.setVisibility(View.GONE);

				ViewGroup.LayoutParams params = holderSpecialNine.item_img_rl
						.getLayoutParams();
				// The single picture is a square whose side is screenWidth minus dipToPx(60). For
				// example, with a width of 1080 and dipToPx(60) returning 180, the side is 900.
				params.height = params.width = screenWidth
						- DensityUtil.dipToPx(60.0F);
				holderSpecialNine.item_img_rl.setLayoutParams(params);
				NetImageHelper.loadImage(holderSpecialNine.item_img,
						PicUtil.buildSizedUrl(result.items[0].picUrl,
								PicUtil.detailSizes), true);

				holderSpecialNine.price_text
						.setText(DigitUtil.formatCountWithUnit(context,
								result.items[0].currentPrice, 3));
				// This tag carries the result to detailClickListener, which reads feedId from it.
				holderSpecialNine.item_img_rl.setTag(result);
				holderSpecialNine.item_img_rl
						.setOnClickListener(detailClickListener);
			} else {
				holderSpecialNine.item_img_rl.setVisibility(View.GONE);
				holderSpecialNine.recycle_items.setVisibility(View.GONE);
			}

			// This tag carries the result to specialClickListener, which uses its status and
			// albumId.
			holderSpecialNine.content_ll.setTag(result);
			holderSpecialNine.content_ll.setOnClickListener(specialClickListener);
			break;

		case 2:
			final TreasureTrendsAdapter$SellerMsgViewHolder holderSellerMsg = (TreasureTrendsAdapter$SellerMsgViewHolder) holder;
			holderSellerMsg.special_title_text.setText(result.title);
			holderSellerMsg.detail_text.setText(result.desc);
			break;

		case 93:
			final TreasureTrendsAdapter$BlankHolder holderBlank = (TreasureTrendsAdapter$BlankHolder) holder;
			final ViewGroup.LayoutParams params = holderBlank.blank_ll
					.getLayoutParams();
			// blankHeight is read at bind time, so a new height shows only after this row is
			// rebound, which setBottomState does with notifyItemChanged.
			params.height = blankHeight;
			params.width = ViewGroup.LayoutParams.MATCH_PARENT;
			holderBlank.blank_ll.setLayoutParams(params);
			break;

		case 95:
			final TreasureTrendsAdapter$PageLoadingHolder holderLoading = (TreasureTrendsAdapter$PageLoadingHolder) holder;
			((AuctionActivity) context).showLoadingIn(holderLoading.loading_container);

			break;

		case 96:

			final TreasureTrendsAdapter$RefreshHolder refreshHolder = (TreasureTrendsAdapter$RefreshHolder) holder;
			((AuctionActivity) context).showErrorIn(1,
					refreshHolder.refresh_container, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Turns positions 2 and 3 into a loading row, refreshes, and asks the
							// fragment to load again. This assumes at least two rows still follow
							// the header and tab.
							showPageLoading();
							notifyDataSetChanged();
							fragment.loadData();
						}

					}, false);

			break;

		case 97:
			final TreasureTrendsAdapter$NothingHolder nothingHolder = (TreasureTrendsAdapter$NothingHolder) holder;
			((AuctionActivity) context).showErrorIn(10,
					nothingHolder.nothing_container, null, false);
			break;

		case 98:
			final TreasureTrendsAdapter$SellerInfoViewHolder holderSellerInfo = (TreasureTrendsAdapter$SellerInfoViewHolder) holder;
			// Every field read below dereferences sellerInfo, so it must already be set.
			holderSellerInfo.seller_name_text.setText(sellerInfo.name);

			NetImageHelper.loadImageWithDefaults(holderSellerInfo.seller_header_img,
					PicUtil.buildSizedUrl(sellerInfo.headUrl,
							PicUtil.iconSizes), R.drawable.icon_headphoto,
					R.drawable.icon_headphoto, true);
			holderSellerInfo.fence_number_text.setText(sellerInfo.fansCnt
					+ "人关注");
			if (sellerInfo.follow) {
				holderSellerInfo.followed_button_img.setVisibility(View.VISIBLE);
				holderSellerInfo.follow_button_img.setVisibility(View.GONE);
			} else {
				holderSellerInfo.followed_button_img.setVisibility(View.GONE);
				holderSellerInfo.follow_button_img.setVisibility(View.VISIBLE);
			}
			holderSellerInfo.seller_detail_text.setText(sellerInfo.desc);
			// An empty settlerCats hides both category texts.
			if (StringUtil.isEmpty(sellerInfo.settlerCats)) {
				holderSellerInfo.main_deal_text.setVisibility(View.GONE);
				holderSellerInfo.deal_type_text.setVisibility(View.GONE);
			} else {
				holderSellerInfo.deal_type_text.setText(sellerInfo.settlerCats);
			}
			holderSellerInfo.follow_button_img.setTag(sellerInfo);

			// A new layout listener is added on every bind. On the first layout pass, a
			// description of more than two lines is collapsed to two lines with an end ellipsis
			// and spreadType becomes 2; savedScrollState also becomes 2 if it is still 0. A full
			// refresh then follows. After an ellipsis click, the listener sends one more refresh
			// and clears the flag.
			holderSellerInfo.seller_detail_text.getViewTreeObserver()
					.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
						@Override
						public void onGlobalLayout() {
							if (!holderSellerInfo.isMeasured) {
								holderSellerInfo.detailLines = holderSellerInfo.seller_detail_text
										.getLineCount();
								if (holderSellerInfo.detailLines <= 2) {
									holderSellerInfo.ellipsis_button
											.setVisibility(View.GONE);
								} else {
									holderSellerInfo.seller_detail_text
											.setMaxLines(2);
									holderSellerInfo.seller_detail_text
											.setEllipsize(TextUtils.TruncateAt.END);
									holderSellerInfo.ellipsis_button
											.setVisibility(View.VISIBLE);
									sellerInfo.spreadType = 2;
									if (SellerInfoActivity.savedScrollState == 0) {
										SellerInfoActivity.savedScrollState = 2;
									}
								}

								holderSellerInfo.isMeasured = true;
								notifyDataSetChanged();
							}

							if (holderSellerInfo.isClickEllipsis) {
								notifyDataSetChanged();
								holderSellerInfo.isClickEllipsis = false;
							}
						}
					});

			// savedScrollState is static, so whenever it differs from spreadType the stored state
			// wins. A value of 1 shows the whole description with the up icon, and any other value
			// shows two lines with the down icon. isMeasured is set so that the layout listener
			// does not collapse the text again.
			if (SellerInfoActivity.savedScrollState != sellerInfo.spreadType) {
				holderSellerInfo.isMeasured = true;
				sellerInfo.spreadType = SellerInfoActivity.savedScrollState;
				holderSellerInfo.ellipsis_button.setVisibility(View.VISIBLE);
				if (sellerInfo.spreadType == 1) {
					holderSellerInfo.seller_detail_text.setMaxLines(999);
					holderSellerInfo.seller_detail_text.setEllipsize(null);
					holderSellerInfo.ellipsis_button
							.setImageResource(R.drawable.icon_up);

				} else {
					holderSellerInfo.seller_detail_text.setMaxLines(2);
					holderSellerInfo.seller_detail_text
							.setEllipsize(TextUtils.TruncateAt.END);
					holderSellerInfo.ellipsis_button
							.setImageResource(R.drawable.icon_down);
				}
			}

			// When SellerInfoActivity.following differs from sellerInfo.follow, the buttons swap
			// and fansCnt moves by one in place. follow is then synced, so the count changes only
			// once per state change. For example, fansCnt 10 with follow false and following true
			// shows 11 and sets follow to true.
			if (SellerInfoActivity.following != sellerInfo.follow) {
				if (SellerInfoActivity.following == true) {
					holderSellerInfo.followed_button_img
							.setVisibility(View.VISIBLE);
					holderSellerInfo.follow_button_img.setVisibility(View.GONE);
					holderSellerInfo.fence_number_text
							.setText(++sellerInfo.fansCnt + "人关注");

				} else {
					holderSellerInfo.follow_button_img
							.setVisibility(View.VISIBLE);
					holderSellerInfo.followed_button_img
							.setVisibility(View.GONE);
					holderSellerInfo.fence_number_text
							.setText(--sellerInfo.fansCnt + "人关注");
				}
				sellerInfo.follow = SellerInfoActivity.following;

			}

			break;
		}
	}

	/**
	 * Reports a button click through TBS.Page, with a label chosen for status 1, 2 or 3; other
	 * statuses report nothing. It then opens the special page for the tagged result's albumId
	 * through FilterManager.
	 */
	private View.OnClickListener specialClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			TreasureTrendsResult result = (TreasureTrendsResult) v.getTag();

			switch (result.status) {
			case 1:
				TBS.Page.buttonClicked("动态_上拍消息");
				break;
			case 2:
				TBS.Page.buttonClicked("动态_开拍消息");
				break;
			case 3:
				TBS.Page.buttonClicked("动态_结束消息");
				break;
			}

			final String url = buildUrl("/paimai/v2/special/special.html?albumId="
					+ result.albumId);
			openUrl(url);

		}
	};

	/**
	 * Does not start the details screen directly. It first registers a listener on the activity's
	 * blur view and then sets the blur level to 70. Once blurring is reported, the listener starts
	 * BriefDetailsActivity with the tagged result's feedId and position 0.
	 */
	private View.OnClickListener detailClickListener = new View.OnClickListener() {

		@Override
		public void onClick(final View v) {

			((SellerInfoActivity) context).getBlurWrapperView().setListener(
					new BlurWrapperView.Listener() {
						TreasureTrendsResult result = (TreasureTrendsResult) v.getTag();

						@Override
						public void onBlurStateChanged(boolean blurred) {
							if (blurred) {
								Intent intent = new Intent(context,
										BriefDetailsActivity.class);
								intent.putExtra(
										BriefDetailsActivity.EXTRA_FEED_ID,
										result.feedId);
								intent.putExtra(
										BriefDetailsActivity.EXTRA_POSITION, 0);
								context.startActivity(intent);
							}
						}
					});
			((SellerInfoActivity) context).getBlurWrapperView().setBlurLevel(70);

		}
	};

	private void openUrl(final String contentUrl) {
		FilterManager.openUrl(context, contentUrl);
	}

	/**
	 * Prefixes plain http and the host from UrlUtil.getHost to the path, so the path must begin
	 * with a slash.
	 */
	private String buildUrl(String url) {
		url = "http://" + UrlUtil.getHost() + url;
		return url;
	}

	/**
	 * Formats the time as month, day, hour and minute, adds a suffix by status, and styles parts
	 * of the text with text appearance resources.
	 */
	private SpannableString formatTimeSpan(long time, int status) {
		// text appearance style resources
		int startColor = 2131296583;
		// The fixed pattern gives a 12-character string in the default locale and time zone:
		// characters 0 to 2 are the month digits, 3 to 5 the day digits, and 7 to 12 the hour and
		// minute. The spans below rely on these offsets.
		String timeStr = new SimpleDateFormat("MM月dd日 HH:mm").format(new Date(
				time));

		// Status 2 keeps the initial style. Statuses other than 1, 2 and 3 get no suffix but the
		// same three spans, which still fit within the 12 characters.
		switch (status) {
		case 1:
			timeStr += "开始";
			startColor = 2131296584;
			break;
		case 2:
			timeStr += "结束";
			break;
		case 3:
			timeStr += "结束";
			startColor = 2131296582;
			break;
		}
		SpannableString spannable = new SpannableString(timeStr);
		if (status != 3) {
			spannable.setSpan(new TextAppearanceSpan(context, startColor), 0,
					2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			spannable.setSpan(new TextAppearanceSpan(context, startColor), 3,
					5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			spannable.setSpan(new TextAppearanceSpan(context, startColor), 7,
					12, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		} else {
			// The two-character suffix brings the length to 14, so for status 3 a single span
			// covers the whole text.
			spannable.setSpan(new TextAppearanceSpan(context, startColor), 0,
					14, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}

		return spannable;
	}

	/**
	 * Moves createTime onto the device clock by subtracting the server-to-device offset. def
	 * therefore equals serverTime minus createTime, plus the few milliseconds between the two
	 * currentTimeMillis calls. For example, a gap of 5,400,000 ms is under a day, and 5,400,000 /
	 * 3,600,000 gives 1 hour.
	 */
	private String formatRelativeTime(long createTime, long serverTime) {
		long realTime = createTime - (serverTime - System.currentTimeMillis());
		long def = System.currentTimeMillis() - realTime;
		if (def < 1 * 60 * 1000) {
			return "刚刚";
		} else if (def < 60 * 60 * 1000) {
			// At least 1 is shown, though def here is always one minute or more.
			return Math.max(def / (60 * 1000), 1) + "分钟前";
		} else if (def < 24 * 60 * 60 * 1000) {
			return def / (60 * 60 * 1000) + "小时前";
		} else if (def < 2 * 24 * 60 * 60 * 1000) {
			return "昨天";
		} else if (def < 3 * 24 * 60 * 60 * 1000) {
			return "前天";
		} else if (def <= (long) 365 * 24 * 60 * 60 * 1000) {
			// 返回时间
			return new SimpleDateFormat("MM月dd日").format(new Date(createTime));
		} else {
			// The year count divides by 364 days, so 400 days gives 1.
			return def / ((long) 24 * 60 * 60 * 1000 * 364) + "年前";
		}
	}
}
