/*
 * Feeds a RecyclerView on the seller page from one list of rows, where each row's integer type
 * picks its layout. The rows are a seller header, a tab bar, session and notice content rows, and
 * loading, empty, refresh, bottom and blank filler rows. setData and resetToLoading rebuild the
 * list with the header at position 0 and the tab bar at position 1, appendItems adds later pages,
 * and showLoading and showRefresh replace the rows after the tab bar. getItemViewType,
 * onCreateViewHolder and onBindViewHolder map each type to its holder and fill it. The header row
 * reads follow and expand state kept in static fields of SellerInfoActivity, so the context must
 * be that activity.
 */
package com.taobao.subscribe.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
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
import com.taobao.subscribe.model.sellerInfo.SellerInfo;
import com.taobao.subscribe.model.treasureTrends.TreasureTrendsData;
import com.taobao.subscribe.model.treasureTrends.TreasureTrendsResult;
import com.taobao.subscribe.ui.activity.BriefDetailsActivity;
import com.taobao.subscribe.ui.activity.SellerInfoActivity;
import com.taobao.subscribe.ui.fragment.TreasureTrendsFragment;
import com.taobao.common.ui.view.CircleImageView;
import com.taobao.subscribe.ui.view.MyGridView;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

import taobao.auction.base.login.AuctionLoginHelper;
import taobao.auction.base.tool.NetImageHelper;
import taobao.auction.base.tool.Shanks;
import taobao.auction.base.util.PMAnalytics;
import taobao.auction.base.util.StringUtil;
import taobao.auction.base.util.UrlUtil;
import taobao.auction.base.volley.NetworkImageView;

/**
 * 宝贝动态流
 */

public class TreasureTrendsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Every row the RecyclerView shows, in display order; after setData the first two entries are
     * the header (type 98) and the tab bar (type 99), and a blank filler row (type 93) is appended
     * at the end.
     */
    private List<TreasureTrendsResult> results;
    Context context;
    SellerInfo sellerInfo;
    /**
     * The text view that currently carries detailLayoutListener, kept so the listener can be
     * removed from it before the next header bind attaches a new one.
     */
    private View detailLayoutView;
    private ViewTreeObserver.OnGlobalLayoutListener detailLayoutListener;
    private LayoutInflater inflater;
    /**
     * Height in pixels given to the blank filler row when it binds; only updateBlankHeight sets
     * it.
     */
    private int blankHeight;
    private Shanks shanks;
    private int titleMaxWidth;//标题的最大宽度：屏幕宽度-195dp
    /**
     * With a 1080 px screen where 80dp comes to 240 px, each cell is (1080 - 240) / 3 = 280 px,
     * and the grid is later set to 3 * 280 = 840 px wide.
     */
    private int gridItemWidth;//九宫格的每个item的宽度：(屏幕宽度-80dp)/3
    private int screenWidth;
    TreasureTrendsFragment fragment;
    /**
     * Held only by appendItems and setData, so those two rebuilds of results do not interleave;
     * the other methods that change the list run without it.
     */
    private Object lock = new Object();

    /**
     * The context is cast to FragmentActivity and to SellerInfoActivity here, so any other context
     * type fails with ClassCastException; the widths are computed once from the display and not
     * recalculated later.
     */
    public TreasureTrendsAdapter(Context context, TreasureTrendsFragment fragment, TreasureTrendsResult[] treasureTrendsResults) {
        this.context = context;
        this.fragment = fragment;
        inflater = LayoutInflater.from(context);
        shanks = Shanks.from((FragmentActivity) context);
        screenWidth = ((SellerInfoActivity) this.context).getWindowManager().getDefaultDisplay().getWidth();
        titleMaxWidth = screenWidth - DensityUtil.dipToPixels(195);
        gridItemWidth = (screenWidth - DensityUtil.dipToPixels(80)) / 3;
        if (treasureTrendsResults == null) {
            results = new ArrayList<>();
        } else {
            // Arrays.asList returns a fixed-size list, so it is copied into an ArrayList because
            // later add, remove and clear calls need a resizable one; a null array gives an empty
            // list.
            results = new ArrayList<>(Arrays.asList(treasureTrendsResults));
        }
    }

    /**
     * Appends one page of rows and notifies the changed range. With an empty page the list must
     * already hold at least one row, because its last row is read.
     */
    public void appendItems(TreasureTrendsData treasureTrendsDatas) {
        synchronized (lock) {
            TreasureTrendsResult[] curItems = treasureTrendsDatas.items;
            if (curItems != null && curItems.length > 0) {
                int startPosition = results.size();
                int itemChange = curItems.length;
                //加入区块
                results.addAll(Arrays.asList(curItems));
                // No further page: the bottom row closes the list and is counted in itemChange, so
                // it is part of the inserted range.
                if (!treasureTrendsDatas.nextPage) {
                    addBottomItem();
                    itemChange++;
                }
                // The row before the first new row rebinds too and can show its bottom time line,
                // which depends on whether a row follows it. Example: 10 rows, 5 new rows, no next
                // page gives startPosition 10 and itemChange 6, so row 9 changes and rows 10 to 15
                // are inserted.
                notifyItemChanged(startPosition - 1);
                notifyItemRangeInserted(startPosition, itemChange);
            } else if (results.get(results.size() - 1).type != 94) {
                addBottomItem();
                notifyItemInserted(results.size() - 1);
            }
        }
    }

    /**
     * Replaces rows after the tab bar with a refresh row (type 96) and a new blank row. Position 2
     * is removed twice, so the list needs at least four rows; from header, tab bar, one
     * placeholder and blank, only header and tab bar remain before the refresh row is added.
     */
    public void showRefresh() {
        results.remove(2);
        results.remove(2);
        TreasureTrendsResult bottomRefresh = new TreasureTrendsResult();
        bottomRefresh.type = 96;
        results.add(bottomRefresh);
        // The last row is now the refresh row rather than type 93, so updateBlankHeight appends a
        // fresh blank row after it.
        updateBlankHeight(SellerInfoActivity.DEFAULT_PADDING_BOTTOM);
        notifyDataSetChanged();
    }

    /**
     * Keeps the filler row in step with the height: zero removes the last row whatever its type,
     * any other value appends a blank row (type 93) when the last row is not one, or rebinds the
     * existing blank row so onBindViewHolder applies the new height.
     */
    public void updateBlankHeight(int blankHeight) {
        this.blankHeight = blankHeight;
        if (this.blankHeight == 0) {
            results.remove(results.size() - 1);
            notifyItemRemoved(results.size());
        } else if (results.get(results.size() - 1).type != 93) {
            TreasureTrendsResult blankResult = new TreasureTrendsResult();
            blankResult.type = 93;
            results.add(blankResult);
            notifyItemInserted(results.size());
        } else {
            notifyItemChanged(results.size() - 1);
        }
    }


    /**
     * Appends a bottom row (type 94) without notifying; appendItems and setData cover it in their
     * own notify calls.
     */
    public void addBottomItem() {
        TreasureTrendsResult result = new TreasureTrendsResult();
        result.type = 94;
        this.results.add(result);
    }

    //刷新数据，显示loading态
    public void showLoading() {
        // Drops the two rows after the tab bar, then appends a loading row (type 95) and a new
        // blank row; it does not call notifyDataSetChanged itself, which the refresh row's click
        // handler does right after calling it.
        results.remove(2);
        results.remove(2);
        TreasureTrendsResult loadingResut = new TreasureTrendsResult();
        loadingResut.type = 95;
        results.add(loadingResut);
        updateBlankHeight(SellerInfoActivity.DEFAULT_PADDING_BOTTOM);
    }

    /**
     * Rebuilds the whole list from the first page: header, tab bar, then the page items or one
     * empty-state row (type 97), an optional bottom row, and a blank filler 1000 px high.
     */
    public void setData(TreasureTrendsData treasureTrendsDatas) {
        synchronized (lock) {
            TreasureTrendsResult[] curItems = treasureTrendsDatas.items;
            results.clear();
            //头部信息
            TreasureTrendsResult headerLoading = new TreasureTrendsResult();
            headerLoading.type = 98;
            TreasureTrendsResult tabView = new TreasureTrendsResult();
            tabView.type = 99;
            results.add(headerLoading);
            results.add(tabView);

            if (curItems != null && curItems.length > 0) {
                //加入区块
                results.addAll(Arrays.asList(curItems));
            } else {
                TreasureTrendsResult trendsResult = new TreasureTrendsResult();
                trendsResult.type = 97;
                results.add(trendsResult);
            }
            if (!treasureTrendsDatas.nextPage) {
                // The bottom row is added only when position 2 holds a session or notice row (type
                // 1 or 2), so the empty-state row never gets one.
                if (results.get(2).type == 1 || results.get(2).type == 2) {
                    addBottomItem();
                }
            }
            //设置底部占位高度
            updateBlankHeight(1000);
            // The full refresh supersedes the single insert notification fired inside
            // updateBlankHeight.
            notifyDataSetChanged();
        }
    }

    /**
     * Shows header, tab bar and a loading row (type 95), then the blank filler added by
     * updateBlankHeight; this rebuild does not take lock.
     */
    public void resetToLoading() {
        results.clear();
        //头部信息
        TreasureTrendsResult type = new TreasureTrendsResult();
        type.type = 98;
        //tab栏
        TreasureTrendsResult tabView = new TreasureTrendsResult();
        tabView.type = 99;
        //loading占位
        TreasureTrendsResult loadingResult = new TreasureTrendsResult();
        loadingResult.type = 95;

        results.add(type);
        results.add(tabView);
        results.add(loadingResult);
        updateBlankHeight(SellerInfoActivity.DEFAULT_PADDING_BOTTOM);
        notifyDataSetChanged();
    }

    //更新关注状态和相关粉丝显示
    public void refreshSellerInfo() {
        // Position 0 is the header row; rebinding it compares SellerInfoActivity.isFollow with
        // sellerInfo.follow and updates the follow buttons and fan count.
        notifyItemChanged(0);
    }

    /**
     * Must be called before the header row binds, because onBindViewHolder reads sellerInfo fields
     * for type 98 without a null check.
     */
    public void setSellerInfo(SellerInfo sellerInfo) {
        this.sellerInfo = sellerInfo;
    }

    /**
     * Returns the live list rather than a copy, so changes made through it reach the adapter
     * without any notify call.
     */
    public List<TreasureTrendsResult> getResults() {
        return results;
    }

    @Override
    public int getItemCount() {
        return results.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Each known type code maps to itself and any other code falls back to 1, so every
        // returned value is a case that onCreateViewHolder handles.
        int viewType = 1;
        switch (results.get(position).type) {
            case 1:
                viewType = 1;
                break;
            case 2:
                viewType = 2;
                break;
            case 98:
                viewType = 98;
                break;
            case 99:
                viewType = 99;
                break;
            case 95:
                viewType = 95;
                break;
            case 93:
                viewType = 93;
                break;
            case 94:
                viewType = 94;
                break;
            case 97:
                viewType = 97;
                break;
            case 96:
                viewType = 96;
                break;
        }
        return viewType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View viewContainer;
        RecyclerView.ViewHolder viewHolder = null;
        // Each view type inflates its own layout with attachToRoot false, since RecyclerView
        // attaches the item view itself.
        switch (viewType) {
            // 初始化ViewHolder
            case 1:
                viewContainer = inflater.inflate(R.layout.subscribe_item_seller_special_nine, parent, false);
                viewHolder = new SpecialNineViewHolder(viewContainer);
                break;
            case 2:
                viewContainer = inflater.inflate(R.layout.subscribe_item_seller_msg, parent, false);
                viewHolder = new SellerMsgViewHolder(viewContainer);
                break;
            case 98:
                viewContainer = inflater.inflate(R.layout.subscribe_item_seller_info, parent, false);
                viewHolder = new SellerInfoViewHolder(viewContainer);
                break;
            case 99:
                viewContainer = inflater.inflate(R.layout.subscribe_view_seller_tab, parent, false);
                viewHolder = new TabViewHolder(viewContainer);
                break;
            case 95:
                viewContainer = inflater.inflate(R.layout.subscribe_item_seller_loading, parent, false);
                viewHolder = new PageLoadingHolder(viewContainer);
                break;
            case 93:
                viewContainer = inflater.inflate(R.layout.subscribe_view_seller_blank, parent, false);
                viewHolder = new BlankHolder(viewContainer);
                break;
            case 94:
                viewContainer = inflater.inflate(R.layout.subscribe_item_seller_bottom_taobao, parent, false);
                viewHolder = new BottomTaobaoHolder(viewContainer);
                break;
            case 97:
                viewContainer = inflater.inflate(R.layout.subscribe_item_seller_nothing, parent, false);
                viewHolder = new NothingHolder(viewContainer);
                break;
            case 96:
                viewContainer = inflater.inflate(R.layout.subscribe_item_seller_refresh, parent, false);
                viewHolder = new RefreshHolder(viewContainer);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
        final TreasureTrendsResult result = results.get(position);
        final int viewType = getItemViewType(position);
        switch (viewType) {
            case 1://专场的box
                final SpecialNineViewHolder specialHolder = (SpecialNineViewHolder) viewHolder;
                //判断是否为最后一条
                if (position != results.size() - 1 && results.get(position + 1).type != 94) {
                    specialHolder.time_line_bottom.setVisibility(View.VISIBLE);
                } else {
                    specialHolder.time_line_bottom.setVisibility(View.GONE);
                }
                //判断是否为第一条
                if (position == 2) {
                    specialHolder.blank_text.setVisibility(View.VISIBLE);
                } else {
                    specialHolder.blank_text.setVisibility(View.GONE);
                }
                //设置title宽度
                int textTitleWidth = DensityUtil.dipToPixels(result.title.length() * 15);
                if (textTitleWidth > titleMaxWidth) {
                    specialHolder.special_title_text.setWidth(titleMaxWidth);
                } else {
                    specialHolder.special_title_text.setWidth(textTitleWidth);
                }
                specialHolder.special_title_text.setText(result.title);
                if (result.auctionCount > 0) {//专场宝贝件数
                    specialHolder.divider.setVisibility(View.VISIBLE);
                    specialHolder.number_text.setVisibility(View.VISIBLE);
                    specialHolder.number_text.setText(Integer.toString(result.auctionCount) + "件");
                } else {
                    specialHolder.divider.setVisibility(View.GONE);
                    specialHolder.number_text.setVisibility(View.GONE);
                }
                // Only finished sessions (status 3) show the deal count and the turnover,
                // formatted with thousands separators.
                if (result.status == 3) {//结束状态(拍卖成交信息)
                    specialHolder.detail_rl.setVisibility(View.VISIBLE);
                    specialHolder.deal_number_text.setText(result.transactionsNum + "");
                    specialHolder.deal_money_text.setText("￥" + DigitUtil.formatThousands(result.turnover));
                } else {
                    specialHolder.detail_rl.setVisibility(View.GONE);
                }
                //专场时间
                specialHolder.time_text.setText(buildTimeSpan(result.time, result.status));
                //发布时间
                specialHolder.time_update_text.setText(formatRelativeTime(result.createTime, result.serverTime));
                // Padding goes back to 9dp on every bind because a recycled holder may still carry
                // the 4dp padding set for status 3.
                int status_padding = DensityUtil.dipToPixels(9);
                specialHolder.status_text.setPadding(status_padding, status_padding, status_padding, status_padding);
                //专场状态
                switch (result.status) {
                    case 1: {//待开始
                        specialHolder.status_text.setText(R.string.subscribe_seller_waiting);
                        specialHolder.status_text.setBackgroundColor(context.getResources().getColor(R.color.subscribe_brief_details_prepare));
                        break;
                    }
                    case 2: {//进行中
                        specialHolder.status_text.setText(R.string.subscribe_seller_going);
                        specialHolder.status_text.setBackgroundColor(context.getResources().getColor(R.color.subscribe_brief_details_going));
                        break;
                    }
                    case 3: {//已结束
                        specialHolder.status_text.setText(R.string.subscribe_seller_end);
                        int padding = DensityUtil.dipToPixels(4);
                        specialHolder.status_text.setPadding(padding, padding, padding, padding);
                        specialHolder.status_text.setBackgroundColor(context.getResources().getColor(R.color.subscribe_num_gray));
                        break;
                    }
                }

                // The grid is exactly three cells wide, 3 * gridItemWidth, matching the cell width
                // handed to TrendsNineAdapter.
                RelativeLayout.LayoutParams itemParams = new RelativeLayout.LayoutParams(3 * gridItemWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
                specialHolder.recycle_items.setLayoutParams(itemParams);
                specialHolder.recycle_items.setNumColumns(3);
                // More than one item uses the grid; a recycled holder keeps its TrendsNineAdapter
                // and only swaps in the new result before refreshing it, instead of creating an
                // adapter per bind.
                if (result.items != null && result.items.length > 1) {
                    specialHolder.recycle_items.setVisibility(View.VISIBLE);
                    specialHolder.item_img_rl.setVisibility(View.GONE);
                    if (specialHolder.recycle_items.getAdapter() == null) {
                        TrendsNineAdapter trendsNineAdapter = new TrendsNineAdapter(context, result, gridItemWidth);
                        specialHolder.recycle_items.setAdapter(trendsNineAdapter);
                    } else {
                        TrendsNineAdapter trendsNineAdapter = (TrendsNineAdapter) specialHolder.recycle_items.getAdapter();
                        trendsNineAdapter.treasureTrendsResult = result;
                        trendsNineAdapter.notifyDataSetChanged();
                    }
                } else if (result.items != null && result.items.length == 1) {//专场只有一件
                    specialHolder.item_img_rl.setVisibility(View.VISIBLE);
                    specialHolder.recycle_items.setVisibility(View.GONE);
                    // A single item is shown as a square whose side is the screen width minus
                    // 60dp, with its price; tapping it goes through briefClickListener, which
                    // reads the result back from the view tag.
                    int length = screenWidth - DensityUtil.dipToPixels(60);
                    ViewGroup.LayoutParams imgParams = specialHolder.item_img_rl.getLayoutParams();
                    imgParams.width = length;
                    imgParams.height = length;
                    specialHolder.item_img_rl.setLayoutParams(imgParams);
                    //设置宝贝的图片和价格
                    NetImageHelper.displayImage(specialHolder.item_img, PicUtil.getSizedUrlQ90(result.items[0].picUrl, PicUtil.largeSizes), true);
                    specialHolder.price_text.setText(DigitUtil.formatPriceScaled(context, result.items[0].currentPrice, 3));
                    specialHolder.item_img_rl.setTag(result);
                    specialHolder.item_img_rl.setOnClickListener(briefClickListener);
                } else {//没有图片
                    specialHolder.item_img_rl.setVisibility(View.GONE);
                    specialHolder.recycle_items.setVisibility(View.GONE);
                }
                // Tapping the row body opens the session page; the result travels in the view tag
                // because one listener instance serves every row.
                specialHolder.content_ll.setTag(result);
                specialHolder.content_ll.setOnClickListener(specialClickListener);
                break;
            case 2://店铺公告
                SellerMsgViewHolder sellerMsgViewHolder = (SellerMsgViewHolder) viewHolder;
                sellerMsgViewHolder.special_title_text.setText(result.title);
                sellerMsgViewHolder.detail_text.setText(result.desc);
                break;
            case 98:
                final SellerInfoViewHolder infoHolder = (SellerInfoViewHolder) viewHolder;
                // Header row: name, avatar, fan count, follow buttons, description and category
                // all come from sellerInfo.
                infoHolder.seller_name_text.setText(sellerInfo.name);
                //加载商家图像
                NetImageHelper.displayImageWithDefaults(infoHolder.seller_header_img, PicUtil.getSizedUrlQ90(sellerInfo.headUrl, PicUtil.thumbSizes),
                        R.mipmap.subscribe_facility_head, R.mipmap.subscribe_facility_head, true);
                //关注人数
                infoHolder.fence_number_text.setText(sellerInfo.fansCnt + "人关注");
                //关注状态
                if (sellerInfo.follow) {
                    infoHolder.followed_button_img.setVisibility(View.VISIBLE);
                    infoHolder.follow_button_img.setVisibility(View.GONE);
                } else {
                    infoHolder.followed_button_img.setVisibility(View.GONE);
                    infoHolder.follow_button_img.setVisibility(View.VISIBLE);
                }
                infoHolder.seller_detail_text.setText(sellerInfo.desc);
                //主营类目
                if (StringUtil.isEmpty(sellerInfo.settlerCats)) {
                    infoHolder.main_deal_text.setVisibility(View.GONE);
                    infoHolder.deal_type_text.setVisibility(View.GONE);
                } else {
                    infoHolder.deal_type_text.setText(sellerInfo.settlerCats);
                }
                infoHolder.follow_button_img.setTag(sellerInfo);
                //处理行数和末尾圆点
                if (detailLayoutListener != null) {
                    detailLayoutView.getViewTreeObserver().removeGlobalOnLayoutListener(detailLayoutListener);
                }
                detailLayoutView = infoHolder.seller_detail_text;
                // Line count is known only after layout, so the listener measures the description
                // once per holder, collapses it to two lines with an ellipsis and shows the toggle
                // when it has more lines, then rebinds the list; after a toggle click it rebinds
                // once more and clears the flag.
                detailLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
                            public void onGlobalLayout() {//布局完成后计算简介行数
                                if (!infoHolder.isMeasured) {
                                    infoHolder.detailLines = infoHolder.seller_detail_text.getLineCount();
                                    if (infoHolder.detailLines <= 2) {
                                        infoHolder.ellipsis_button.setVisibility(View.GONE);
                                    } else {
                                        infoHolder.seller_detail_text.setMaxLines(2);
                                        infoHolder.seller_detail_text.setEllipsize(TextUtils.TruncateAt.END);
                                        infoHolder.ellipsis_button.setVisibility(View.VISIBLE);
                                        sellerInfo.spreadType = 2;
                                        //如果当前没有点击过该转态则用默认值2
                                        if (SellerInfoActivity.ellipsisClickType == 0) {
                                            SellerInfoActivity.ellipsisClickType = 2;
                                        }
                                    }
                                    infoHolder.isMeasured = true;
                                    notifyDataSetChanged();
                                }
                                if (infoHolder.isClickEllipsis) {
                                    notifyDataSetChanged();
                                    infoHolder.isClickEllipsis = false;
                                }
                            }
                        };
                detailLayoutView.getViewTreeObserver().addOnGlobalLayoutListener(detailLayoutListener);

                //设置展开和收起的状态
                if (SellerInfoActivity.ellipsisClickType != sellerInfo.spreadType) {
                    //设置为true说明当前item已经进过一次List，不再重复设置行数
                    infoHolder.isMeasured = true;
                    sellerInfo.spreadType = SellerInfoActivity.ellipsisClickType;
                    infoHolder.ellipsis_button.setVisibility(View.VISIBLE);
                    if (sellerInfo.spreadType == 1) {
                        infoHolder.seller_detail_text.setMaxLines(999);
                        infoHolder.seller_detail_text.setEllipsize(null);
                        infoHolder.ellipsis_button.setImageResource(R.mipmap.subscribe_arrow_up);
                    } else {
                        infoHolder.seller_detail_text.setMaxLines(2);
                        infoHolder.seller_detail_text.setEllipsize(TextUtils.TruncateAt.END);
                        infoHolder.ellipsis_button.setImageResource(R.mipmap.subscribe_arrow_down);
                    }

                }
                //检查关注状态是否转变
                if (SellerInfoActivity.isFollow != sellerInfo.follow) {
                    // Example: with fansCnt 10 and follow false, a bind after isFollow turns true
                    // shows 11 and sets follow, so the next bind finds both equal and does not
                    // count again.
                    if (SellerInfoActivity.isFollow) {//关注成功
                        infoHolder.followed_button_img.setVisibility(View.VISIBLE);
                        infoHolder.follow_button_img.setVisibility(View.GONE);
                        infoHolder.fence_number_text.setText(++sellerInfo.fansCnt + "人关注");
                    } else {//取关成功
                        infoHolder.follow_button_img.setVisibility(View.VISIBLE);
                        infoHolder.followed_button_img.setVisibility(View.GONE);
                        infoHolder.fence_number_text.setText(--sellerInfo.fansCnt + "人关注");
                    }
                    sellerInfo.follow = SellerInfoActivity.isFollow;
                }
                break;
            case 95:
                final PageLoadingHolder pageLoadingHolder = (PageLoadingHolder) viewHolder;
                ((AuctionActivity) context).showLoadingView(pageLoadingHolder.loading_container);
                break;
            case 93:
                BlankHolder blankHolder = (BlankHolder) viewHolder;
                //底部占位高度
                ViewGroup.LayoutParams params = blankHolder.blank_ll.getLayoutParams();
                // setData gives the filler 1000 px, the loading, refresh and reset paths
                // SellerInfoActivity.DEFAULT_PADDING_BOTTOM.
                params.height = blankHeight;
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                blankHolder.blank_ll.setLayoutParams(params);
                break;
            case 97:
                NothingHolder nothingHolder = (NothingHolder) viewHolder;
                ((AuctionActivity) context).showException(10, nothingHolder.nothing_container, null, false);
                break;
            case 96: {
                RefreshHolder refreshHolder = (RefreshHolder) viewHolder;
                ((AuctionActivity) context).showException(1, refreshHolder.refresh_container, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showLoading();
                        notifyDataSetChanged();
                        fragment.setLoadPage();
                    }
                }, false);
                break;
            }

        }
    }

    /**
     * Opens the URL through FilterManager with this adapter's context.
     */
    private void openPage(String url) {
        FilterManager.openUri(context, url);
    }

    /**
     * The path is appended as given, so it carries its own leading slash and query string.
     */
    private String buildUrl(String path) {
        return "http://" + UrlUtil.getHost() + path;
    }

    /**
     * Formats the session time as MM月dd日 HH:mm, appends 开始 for status 1 or 结束 for status 2 and 3,
     * and picks a text style per status; any other status keeps the default style and gets no
     * suffix.
     */
    private SpannableString buildTimeSpan(long timeStart, int status) {
        String timeTitle = new SimpleDateFormat("MM月dd日 HH:mm").format(new Date(timeStart));
        int color = R.style.subscribe_seller_going_color;
        switch (status) {
            case 1: {
                timeTitle = timeTitle + "开始";
                color = R.style.subscribe_seller_will_color;
                break;
            }
            case 2: {
                timeTitle = timeTitle + "结束";
                color = R.style.subscribe_seller_going_color;
                break;
            }
            case 3: {
                timeTitle = timeTitle + "结束";
                color = R.style.subscribe_seller_end_color;
                break;
            }
        }
        SpannableString timeSpan = new SpannableString(timeTitle);
        if (status != 3) {
            // In the 12-character date text, characters 0 to 2, 3 to 5 and 7 to 12 are the month
            // digits, day digits and HH:mm, so only the numbers take the status style; a finished
            // session styles all 14 characters, the date plus its two-character suffix.
            timeSpan.setSpan(new TextAppearanceSpan(context, color), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            timeSpan.setSpan(new TextAppearanceSpan(context, color), 3, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            timeSpan.setSpan(new TextAppearanceSpan(context, color), 7, 12, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            timeSpan.setSpan(new TextAppearanceSpan(context, color), 0, 14, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return timeSpan;
    }

    /**
     * Measures age against the server clock: offset is server minus device time, so duration
     * reduces to serverTime - timeStartMS. Example: 90 minutes is 5,400,000 ms, past the hour
     * limit and under a day, so 5,400,000 / 3,600,000 = 1 gives 1小时前; under a minute gives 刚刚, up
     * to 365 days a month and day, beyond that a year count.
     */
    private String formatRelativeTime(long timeStartMS, long serverTime) {
        long offset = serverTime - System.currentTimeMillis();
        long duration = (System.currentTimeMillis() - (timeStartMS - offset));
        return duration < 1 * 60 * 1000 ? "刚刚" :
                duration < 60 * 60 * 1000 ? Math.max(duration / (60 * 1000), 1) + "分钟前" :
                        duration < 24 * 60 * 60 * 1000 ? duration / (60 * 60 * 1000) + "小时前" :
                                duration < 24 * 2 * 60 * 60 * 1000 ? "昨天" :
                                        duration < 24 * 3 * 60 * 60 * 1000 ? "前天" :
                                                duration <= 365L * 24 * 60 * 60 * 1000 ?
                                                        new SimpleDateFormat("MM月dd日").format(new Date(timeStartMS)) :
                                                        duration / (364L * 24 * 60 * 60 * 1000) + "年前";
    }

    /**
     * Blurs the activity background, then opens the brief details page for the result stored in
     * the view tag, always passing position 0.
     */
    private View.OnClickListener briefClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            //虚化背景
            ((SellerInfoActivity) context).blur();
            TreasureTrendsResult result = (TreasureTrendsResult) v.getTag();
            Intent intent = new Intent(context, BriefDetailsActivity.class);
            intent.putExtra(BriefDetailsActivity.EXTRA_FEED_ID, result.feedId);
            intent.putExtra(BriefDetailsActivity.EXTRA_POSITION, 0);
            context.startActivity(intent);
        }
    };

    /**
     * Logs a click event named after the session status (none for a status other than 1, 2 or 3),
     * then opens the session page for the row's albumId.
     */
    private View.OnClickListener specialClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            TreasureTrendsResult result = (TreasureTrendsResult) v.getTag();
            switch (result.status) {
                case 1: {
                    PMAnalytics.trackButtonClick("动态_上拍消息");
                    break;
                }
                case 2: {
                    PMAnalytics.trackButtonClick("动态_开拍消息");
                    break;
                }
                case 3: {
                    PMAnalytics.trackButtonClick("动态_结束消息");
                    break;
                }
            }
            openPage(buildUrl("/paimai/v2/special/special.html?albumId=" + result.albumId));
        }
    };

    /**
     * Holder for session rows; ShanksViewUtil.inject is the only step here that sets its view
     * fields.
     */
    class SpecialNineViewHolder extends RecyclerView.ViewHolder implements IMTOPDataObject {
        public TextView special_title_text;
        public TextView number_text;
        public View divider;
        public TextView deal_number_text;
        public TextView deal_money_text;
        public RelativeLayout detail_rl;
        public TextView time_text;
        public TextView time_update_text;
        public TextView status_text;
        public RelativeLayout item_img_rl;
        public LinearLayout content_ll;
        public NetworkImageView item_img;
        public TextView price_text;
        public MyGridView recycle_items;
        public TextView blank_text;
        public View time_line_bottom;

        public SpecialNineViewHolder(View itemView) {
            super(itemView);
            ShanksViewUtil.inject(this, itemView);
        }
    }

    class SellerMsgViewHolder extends RecyclerView.ViewHolder implements IMTOPDataObject {
        public TextView special_title_text;
        public TextView detail_text;

        public SellerMsgViewHolder(View itemView) {
            super(itemView);
            ShanksViewUtil.inject(this, itemView);
        }
    }

    /**
     * Header holder; isMeasured, detailLines and isClickEllipsis carry per-holder state between
     * binds and the layout listener attached in onBindViewHolder.
     */
    public class SellerInfoViewHolder extends RecyclerView.ViewHolder implements IMTOPDataObject {
        CircleImageView seller_header_img;
        TextView fence_number_text;
        TextView seller_name_text;
        ImageView follow_button_img;
        ImageView followed_button_img;
        TextView main_deal_text;
        TextView deal_type_text;
        TextView seller_detail_text;
        ImageView ellipsis_button;
        public boolean isMeasured;
        public int detailLines;//简介textView的行数
        public boolean isClickEllipsis;

        public SellerInfoViewHolder(View itemView) {
            super(itemView);
            ShanksViewUtil.inject(this, itemView);
            // The listener fields are instance initializers, so they already hold values once
            // super returns and before these lookups attach them to the buttons.
            follow_button_img = (ImageView) itemView.findViewById(R.id.follow_button_img);
            follow_button_img.setOnClickListener(followListener);
            ellipsis_button = (ImageView) itemView.findViewById(R.id.ellipsis_button);
            ellipsis_button.setOnClickListener(ellipsisListener);
        }

        /**
         * Toggles between expanded (spreadType 1, up to 999 lines) and collapsed (2, two lines
         * with an ellipsis), stores the choice in the shared SellerInfoActivity.ellipsisClickType,
         * and sets isClickEllipsis so the next global layout pass rebinds the list.
         */
        private View.OnClickListener ellipsisListener = new View.OnClickListener() {
            public void onClick(View v) {
                isClickEllipsis = true;
                //如果当前收起，则点击后展开
                if (sellerInfo.spreadType == 2) {
                    PMAnalytics.trackButtonClick("展开简介");
                    seller_detail_text.setMaxLines(999);
                    seller_detail_text.setEllipsize(null);
                    ellipsis_button.setImageResource(R.mipmap.subscribe_arrow_up);
                    sellerInfo.spreadType = 1;
                    SellerInfoActivity.ellipsisClickType = 1;
                } else {
                    seller_detail_text.setMaxLines(2);
                    seller_detail_text.setEllipsize(TextUtils.TruncateAt.END);
                    ellipsis_button.setImageResource(R.mipmap.subscribe_arrow_down);
                    sellerInfo.spreadType = 2;
                    SellerInfoActivity.ellipsisClickType = 2;
                }
            }
        };
        /**
         * Starts the follow request through the activity only when a user is logged in; otherwise
         * it opens the login page.
         */
        private View.OnClickListener followListener = new View.OnClickListener() {
            public void onClick(View v) {
                //判断是否登录
                if (AuctionLoginHelper.getCurrentUser() != null) {
                    ((SellerInfoActivity) context).taskFollow();
                } else {
                    UriHandler.openUri(context, "http://login.m.market.example/login.htm", null);
                }
            }
        };
    }

    /**
     * Tab bar holder: only the second tab has a click handler, which posts a
     * SellerInsideTabClickEvent carrying that tab's id on the default EventBus; the first tab is
     * marked selected when the holder is created.
     */
    public class TabViewHolder extends RecyclerView.ViewHolder implements IMTOPDataObject {
        public View tab_one_line;
        public View tab_two_line;
        public LinearLayout tab_one_text_ll;
        public TextView tab_one_text;
        public LinearLayout tab_two_text_ll;
        public TextView tab_two_text;

        public TabViewHolder(View itemView) {
            super(itemView);
            ShanksViewUtil.inject(this, itemView);
            tab_two_text_ll = (LinearLayout) itemView.findViewById(R.id.tab_two_text_ll);
            tab_two_text_ll.setOnClickListener(tabOnClickListener);
            selectedTab(R.id.tab_one_text_ll);
        }

        private View.OnClickListener tabOnClickListener = new View.OnClickListener() {
            public void onClick(View v) {
                EventBus.getDefault().post(new SellerInsideTabClickEvent(R.id.tab_two_text_ll));
            }
        };

        /**
         * Resets both tabs to d_color with hidden underlines, then highlights the chosen tab with
         * a_color and its underline; any id other than tab one's highlights tab two.
         */
        private void selectedTab(int tabId) {
            tab_one_text.setTextColor(context.getResources().getColor(R.color.d_color));
            tab_two_text.setTextColor(context.getResources().getColor(R.color.d_color));
            tab_one_line.setVisibility(View.GONE);
            tab_two_line.setVisibility(View.GONE);
            if (tabId == R.id.tab_one_text_ll) {
                tab_one_text.setTextColor(context.getResources().getColor(R.color.a_color));
                tab_one_line.setVisibility(View.VISIBLE);
            } else {
                tab_two_text.setTextColor(context.getResources().getColor(R.color.a_color));
                tab_two_line.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Holder whose container receives the activity's loading view on bind.
     */
    public class PageLoadingHolder extends RecyclerView.ViewHolder implements IMTOPDataObject {
        LinearLayout loading_container;

        public PageLoadingHolder(View itemView) {
            super(itemView);
            ShanksViewUtil.inject(this, itemView);
        }
    }

    /**
     * Holder for the blank filler row; blank_ll's height is reset on every bind from blankHeight.
     */
    public class BlankHolder extends RecyclerView.ViewHolder implements IMTOPDataObject {
        LinearLayout blank_ll;

        public BlankHolder(View itemView) {
            super(itemView);
            ShanksViewUtil.inject(this, itemView);
        }
    }

    /**
     * The bottom row binds no data, so this holder has no fields and skips view injection.
     */
    public class BottomTaobaoHolder extends RecyclerView.ViewHolder {

        public BottomTaobaoHolder(View itemView) {
            super(itemView);
        }
    }

    public class NothingHolder extends RecyclerView.ViewHolder implements IMTOPDataObject {
        LinearLayout nothing_container;

        public NothingHolder(View itemView) {
            super(itemView);
            ShanksViewUtil.inject(this, itemView);
        }
    }

    /**
     * Holder whose container receives the activity's refresh view and its click handler on bind.
     */
    public class RefreshHolder extends RecyclerView.ViewHolder implements IMTOPDataObject {
        LinearLayout refresh_container;

        public RefreshHolder(View itemView) {
            super(itemView);
            ShanksViewUtil.inject(this, itemView);
        }
    }
}
