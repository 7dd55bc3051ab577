/*
 * Feeds a RecyclerView from one flat list of CourtTrendsResult rows whose type field picks the row
 * kind: a header (98) at index 0 and a tab bar (99) at index 1, then content rows (3, 4) or a
 * loading (95), retry (96) or empty (97) placeholder, an optional end tip (94) and a trailing
 * spacer (93). resetData, resetWithHeader, showPageLoading and showRefresh rebuild the list,
 * appendData extends it, and setBlankHeight keeps the spacer last. Binding reads sellerInfo, which
 * must be set before the header binds, and static state in SellerInfoActivity. Clicks open a
 * detail screen or a web view.
 */
package com.taobao.auction.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.taobao.android.extviews.BlurWrapperView;
import com.taobao.auction.app.AuctionActivity;
import com.taobao.auction.model.courtTrends.CourtTrendsData;
import com.taobao.auction.model.courtTrends.CourtTrendsResult;
import com.taobao.auction.model.feed.util.DensityUtil;
import com.taobao.auction.model.sellerInfo.SellerInfo;
import com.taobao.auction.ui.activity.BriefDetailsActivity;
import com.taobao.auction.ui.activity.SellerInfoActivity;
import com.taobao.auction.ui.activity.common.FixedTitleWebViewActivity;
import com.taobao.auction.ui.fragment.CourtTrendsFragment;
import com.taobao.auction.ui.view.FullyGridLayoutManager;
import com.taobao.auction.ui.view.webview.urlfilter.FilterManager;
import com.taobao.auction.util.DigitUtil;
import com.taobao.auction.util.PicUtil;
import com.taobao.statistic.TBS;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import taobao.auction.base.tool.NetImageHelper;
import taobao.auction.base.util.UrlUtil;

public class CourtTrendsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context context;
    CourtTrendsFragment fragment;
    private List<CourtTrendsResult> resultList;
    SellerInfo sellerInfo;
    private LayoutInflater inflater;
    /**
     * Pixel widths: screenWidth comes from the default display, itemWidth is the cell width handed
     * to each nested grid, and blankHeight is applied to the spacer row.
     */
    private int screenWidth;
    private int itemWidth;
    private int blankHeight;
    /**
     * Held by appendData and resetData so those two list changes cannot run at the same time; the
     * other mutators do not take it.
     */
    private Object lock = new Object();
    /**
     * The view that currently carries detailLayoutListener, kept so the listener can be detached
     * before a later header bind registers a new one.
     */
    private View detailLayoutView;
    private ViewTreeObserver.OnGlobalLayoutListener detailLayoutListener;

    /**
     * context must be a SellerInfoActivity, since its window manager supplies the screen width. A
     * null array starts an empty list; otherwise the fixed-size Arrays.asList view is copied into
     * an ArrayList so rows can be added and removed later.
     */
    public CourtTrendsAdapter(Context context, CourtTrendsFragment fragment, CourtTrendsResult[] resultList) {
        this.context = context;
        this.fragment = fragment;
        this.inflater = LayoutInflater.from(context);
        this.screenWidth = ((SellerInfoActivity) this.context).getWindowManager().getDefaultDisplay().getWidth();
        // Two grid cells share the width left after 80 dp; for example, on a 1080 px screen where
        // 80 dp is 240 px, each cell is (1080 - 240) / 2 = 420 px.
        this.itemWidth = (screenWidth - DensityUtil.dipToPx(80.0F)) / 2;
        if (resultList == null) {
            this.resultList = new ArrayList<>();
        } else {
            this.resultList = new ArrayList<>(Arrays.asList(resultList));
        }
    }

    /**
     * Adds a page of results at the end and, when the page reports no next page, the end tip after
     * them. An empty page adds only the end tip, and only if the last row is not already one.
     */
    public void appendData(CourtTrendsData courtTrendsData) {
        synchronized (lock) {
            CourtTrendsResult[] results = courtTrendsData.items;
            if (results != null && results.length > 0) {
                int preSize = resultList.size();
                int realAddSize = results.length;
                resultList.addAll(Arrays.asList(results));
                if (!courtTrendsData.nextPage) {
                    addBottomTip();
                    realAddSize = realAddSize + 1;
                }
                // The range starts one row before the old end so the former last row rebinds and
                // re-evaluates its timeline line. Example: 5 rows plus 3 results and a tip gives 9
                // rows and refreshes positions 4 to 8.
                notifyItemRangeChanged(preSize - 1, realAddSize + 1);
            } else {
                if (resultList.get(resultList.size() - 1).type != 94) {
                    addBottomTip();
                    notifyItemInserted(resultList.size());
                }
            }
        }
    }

    /**
     * Swaps the two rows after header and tab for the retry row (type 96). After resetWithHeader
     * the list is header, tab, loading, spacer; removing index 2 twice drops loading and spacer,
     * so the retry row lands at index 2.
     */
    public void showRefresh() {
        resultList.remove(2);
        resultList.remove(2);
        CourtTrendsResult refreshItem = new CourtTrendsResult();
        refreshItem.type = 96;
        resultList.add(refreshItem);
        // With a nonzero content height this appends a fresh spacer after the retry row, because
        // the last row is now type 96.
        setBlankHeight(SellerInfoActivity.contentHeight);
        notifyDataSetChanged();
    }

    /**
     * Appends the end tip (type 94) without notifying; each caller sends its own change
     * notification.
     */
    public void addBottomTip() {
        CourtTrendsResult bottomItem = new CourtTrendsResult();
        bottomItem.type = 94;
        resultList.add(bottomItem);
    }

    /**
     * Keeps the spacer (type 93) as the last row. A height of 0 removes the last row; any other
     * height appends a spacer when the last row is not one, or rebinds the existing spacer so
     * onBindViewHolder applies the new height.
     */
    public void setBlankHeight(int blankHeight) {
        this.blankHeight = blankHeight;
        if (this.blankHeight == 0) {
            resultList.remove(resultList.size() - 1);
            notifyItemRemoved(resultList.size());
        } else {
            if (resultList.get(resultList.size() - 1).type != 93) {
                CourtTrendsResult blankItem = new CourtTrendsResult();
                blankItem.type = 93;
                resultList.add(blankItem);
                notifyItemInserted(resultList.size());
            } else {
                notifyItemChanged(resultList.size() - 1);
            }
        }
    }

    /**
     * Same row swap as showRefresh but with the loading row (type 95) and no full refresh; the
     * retry click handler calls notifyDataSetChanged right after this.
     */
    public void showPageLoading() {
        resultList.remove(2);
        resultList.remove(2);
        CourtTrendsResult loadingItem = new CourtTrendsResult();
        loadingItem.type = 95;
        resultList.add(loadingItem);
        setBlankHeight(SellerInfoActivity.contentHeight);
    }

    /**
     * Rebuilds the whole list for a first page: header, tab, then the results or, when there are
     * none, the empty placeholder (type 97).
     */
    public void resetData(CourtTrendsData courtTrendsData) {
        synchronized (lock) {
            CourtTrendsResult[] results = courtTrendsData.items;
            resultList.clear();
            CourtTrendsResult sellerInfoItem = new CourtTrendsResult();  //SellerInfo
            sellerInfoItem.type = 98;
            CourtTrendsResult tabItem = new CourtTrendsResult();  //Tab
            tabItem.type = 99;
            resultList.add(sellerInfoItem);
            resultList.add(tabItem);
            if (results != null && results.length > 0) {
                resultList.addAll(Arrays.asList(results));
            } else {
                CourtTrendsResult nothingItem = new CourtTrendsResult();
                nothingItem.type = 97;
                resultList.add(nothingItem);
            }
            // The end tip is added only when index 2 holds a content row of type 3 or 4, so the
            // empty placeholder is never followed by one.
            if (!courtTrendsData.nextPage && (resultList.get(2).type == 3 || resultList.get(2).type == 4)) {
                addBottomTip();
            }
            // A 1000 px spacer goes last; setBlankHeight's own notification is covered by the full
            // refresh that follows.
            setBlankHeight(1000);
            notifyDataSetChanged();
        }
    }

    /**
     * Shows header, tab and loading row before any data arrives, then appends a spacer sized to
     * SellerInfoActivity.contentHeight; showRefresh and showPageLoading expect this layout at
     * indexes 2 and 3.
     */
    public void resetWithHeader() {
        resultList.clear();
        CourtTrendsResult sellerInfoItem = new CourtTrendsResult();  //SellerInfo
        sellerInfoItem.type = 98;
        CourtTrendsResult tabItem = new CourtTrendsResult();
        tabItem.type = 99;
        CourtTrendsResult loadingItem = new CourtTrendsResult();
        loadingItem.type = 95;
        resultList.add(sellerInfoItem);
        resultList.add(tabItem);
        resultList.add(loadingItem);
        setBlankHeight(SellerInfoActivity.contentHeight);
        notifyDataSetChanged();
    }

    /**
     * Rebinds only position 0, the header row, for example after sellerInfo or the static follow
     * state changes.
     */
    public void notifyHeaderChanged() {
        notifyItemChanged(0);
    }

    /**
     * Must be called before the header row binds, because onBindViewHolder reads sellerInfo's
     * fields for type 98.
     */
    public void setSellerInfo(SellerInfo sellerInfo) {
        this.sellerInfo = sellerInfo;
    }

    /**
     * Returns the live backing list, not a copy; changes made through it send no adapter
     * notifications.
     */
    public List<CourtTrendsResult> getResults() {
        return resultList;
    }

    @Override
    public int getItemCount() {
        return resultList.size();
    }

    /**
     * Passes the nine known row types through unchanged; any other model type falls back to 3 and
     * is bound as a court content row. Keep this set in step with onCreateViewHolder, which
     * returns null for a type it does not list.
     */
    @Override
    public int getItemViewType(int position) {
        int type = 3;
        switch (resultList.get(position).type) {
            case 3:
                type = 3;
                break;
            case 4:
                type = 4;
                break;
            case 94:
                type = 94;
                break;
            case 93:
                type = 93;
                break;
            case 98:
                type = 98;
                break;
            case 99:
                type = 99;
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
        }
        return type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType) {
            case 3:
                View viewParent = inflater.inflate(2130903280, parent, false);
                viewHolder = new CourtItemsViewHolder(CourtTrendsAdapter.this, viewParent);
                break;
            case 4:
                View viewParent1 = inflater.inflate(2130903284, parent, false);
                viewHolder = new SellerMsgViewHolder(CourtTrendsAdapter.this, viewParent1);
                break;
            case 94:
                View viewParent2 = inflater.inflate(2130903279, parent, false);
                viewHolder = new BottomTaobaoHolder(CourtTrendsAdapter.this, viewParent2);
                break;
            case 93:
                View viewParent3 = inflater.inflate(2130903385, parent, false);
                viewHolder = new BlankHolder(CourtTrendsAdapter.this, viewParent3);
                break;
            case 98:
                View viewParent4 = inflater.inflate(2130903282, parent, false);
                viewHolder = new SellerInfoViewHolder(CourtTrendsAdapter.this, viewParent4);
                break;
            case 99:
                View viewParent5 = inflater.inflate(2130903388, parent, false);
                viewHolder = new TabViewHolder(CourtTrendsAdapter.this, viewParent5);
                break;
            case 95:
                View viewParent6 = inflater.inflate(2130903283, parent, false);
                viewHolder = new PageLoadingHolder(CourtTrendsAdapter.this, viewParent6);
                break;
            case 96:
                View viewParent7 = inflater.inflate(2130903288, parent, false);
                viewHolder = new RefreshHolder(CourtTrendsAdapter.this, viewParent7);
                break;
            case 97:
                View viewParent8 = inflater.inflate(2130903286, parent, false);
                viewHolder = new NothingHolder(CourtTrendsAdapter.this, viewParent8);
                break;
        }
        return viewHolder;
    }

    /**
     * Set on the single-image block; the row's CourtTrendsResult comes from the view tag. The blur
     * listener is installed before the blur level changes, and once the wrapper reports the normal
     * view showing it opens BriefDetailsActivity for the result's feedId at position 0.
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            final CourtTrendsResult result = (CourtTrendsResult) v.getTag();
            ((SellerInfoActivity) context).getBlurWrapper().setListener(new BlurWrapperView.Listener() {

                @Override
                public void onBlurStateChanged(boolean normalShowing) {
                    if (normalShowing) {
                        Intent intent = new Intent(context, BriefDetailsActivity.class);
                        intent.putExtra(BriefDetailsActivity.EXTRA_FEED_ID, result.feedId);
                        intent.putExtra(BriefDetailsActivity.EXTRA_POSITION, 0);
                        context.startActivity(intent);
                    }
                }
            });
            ((SellerInfoActivity) context).getBlurWrapper().setBlurLevel(70);
        }
    };

    /**
     * Set on the whole content row: records the click, titles the page with formatPublishDate and
     * opens the row's notice page on the current host. formatPublishDate always returns a string,
     * so openUrl takes the fixed-title web view path here.
     */
    private View.OnClickListener dayClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            TBS.Page.buttonClicked("进入当日发布");
            CourtTrendsResult result = (CourtTrendsResult) v.getTag();
            String title = formatPublishDate(result.createTime, result.serverTime);
            openUrl(buildHttpUrl("/paimai/v2/notice/courtMessageV2.html?feedId=" + result.feedId), title);
        }
    };

    /**
     * Dispatches on the same mapping as getItemViewType, so each cast matches the holder
     * onCreateViewHolder built; types 94 and 99 need no binding.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        CourtTrendsResult item = resultList.get(position);
        switch (getItemViewType(position)) {
            case 3:
                CourtItemsViewHolder courtItemsHolder = (CourtItemsViewHolder) holder;
                // Whether the lower timeline segment shows depends on the next row, which is why
                // appendData also refreshes the former last row.
                if (position == resultList.size() - 1 || resultList.get(position + 1).type == 94) {
                    courtItemsHolder.time_line_bottom.setVisibility(View.GONE);
                } else {
                    courtItemsHolder.time_line_bottom.setVisibility(View.VISIBLE);
                }
                // Index 2 is the first content row after header and tab, the only one that shows
                // blank_text.
                if (position == 2) {
                    courtItemsHolder.blank_text.setVisibility(View.VISIBLE);
                } else {
                    courtItemsHolder.blank_text.setVisibility(View.GONE);
                }
                courtItemsHolder.court_title_text.setText(item.title);
                courtItemsHolder.number_text.setText(Integer.toString(item.auctionCount) + "件");
                FullyGridLayoutManager gridLayoutManager = new FullyGridLayoutManager(context, 2);
                courtItemsHolder.recycle_items.setLayoutManager(gridLayoutManager);
                // Two or more items go into the nested grid with cells itemWidth wide; exactly one
                // gets a large square image; none hides all three item views.
                if (item.items != null && item.items.length > 1) {
                    courtItemsHolder.recycle_items.setVisibility(View.VISIBLE);
                    courtItemsHolder.item_img_rl.setVisibility(View.GONE);
                    courtItemsHolder.item_title.setVisibility(View.GONE);
                    courtItemsHolder.recycle_items.setHasFixedSize(true);
                    TrendsFourAdapter trendsFourAdapter = new TrendsFourAdapter(context, item, itemWidth);
                    courtItemsHolder.recycle_items.setAdapter(trendsFourAdapter);
                } else if (item.items != null && item.items.length == 1) {
                    courtItemsHolder.item_img_rl.setVisibility(View.VISIBLE);
                    courtItemsHolder.recycle_items.setVisibility(View.GONE);
                    courtItemsHolder.item_title.setVisibility(View.VISIBLE);
                    ViewGroup.LayoutParams layoutParams = courtItemsHolder.item_img_rl.getLayoutParams();
                    // Side length is the screen width less 60 dp, used for both width and height
                    // to keep the image square.
                    layoutParams.width = screenWidth - DensityUtil.dipToPx(60.0F);
                    layoutParams.height = screenWidth - DensityUtil.dipToPx(60.0F);
                    courtItemsHolder.item_img_rl.setLayoutParams(layoutParams);
                    String url = PicUtil.buildSizedUrl(item.items[0].picUrl, PicUtil.detailSizes);
                    NetImageHelper.loadImage(courtItemsHolder.item_img, url, true);
                    courtItemsHolder.price_text.setText(DigitUtil.formatCountWithUnit(context, item.items[0].currentPrice, 3));
                    courtItemsHolder.item_title.setText(item.items[0].title);
                    courtItemsHolder.item_img_rl.setTag(item);
                    courtItemsHolder.item_img_rl.setOnClickListener(itemClickListener);
                } else {
                    courtItemsHolder.item_img_rl.setVisibility(View.GONE);
                    courtItemsHolder.recycle_items.setVisibility(View.GONE);
                    courtItemsHolder.item_title.setVisibility(View.GONE);
                }
                courtItemsHolder.content_ll.setTag(item);
                courtItemsHolder.content_ll.setOnClickListener(dayClickListener);
                courtItemsHolder.time_update_text.setText(formatRelativeTime(item.createTime, item.serverTime));
                break;
            case 4:
                SellerMsgViewHolder sellerMsgViewHolder = (SellerMsgViewHolder) holder;
                sellerMsgViewHolder.special_title_text.setText(item.title);
                sellerMsgViewHolder.detail_text.setText(item.desc);
                break;
            case 93:
                BlankHolder blankHolder = (BlankHolder) holder;
                // Height in pixels comes from blankHeight; width -1 is MATCH_PARENT, so the spacer
                // fills the row.
                ViewGroup.LayoutParams layoutParams = blankHolder.blank_ll.getLayoutParams();
                layoutParams.height = blankHeight;
                layoutParams.width = -1;
                blankHolder.blank_ll.setLayoutParams(layoutParams);
                break;
            case 98:
                final SellerInfoViewHolder sellerInfoViewHolder = (SellerInfoViewHolder) holder;
                // fansCnt and follow shown here are the model's values; the block at the end
                // corrects them from the activity's static follow flag.
                sellerInfoViewHolder.seller_name_text.setText(sellerInfo.name);
                NetImageHelper.loadImageWithDefault(sellerInfoViewHolder.seller_header_img, PicUtil.buildSizedUrl(sellerInfo.headUrl, PicUtil.iconSizes), 2130837785, 2130837785, true);
                sellerInfoViewHolder.fence_number_text.setText("" + sellerInfo.fansCnt + "人关注");
                if (sellerInfo.follow) {
                    sellerInfoViewHolder.followed_button_img.setVisibility(View.VISIBLE);
                    sellerInfoViewHolder.follow_button_img.setVisibility(View.GONE);
                } else {
                    sellerInfoViewHolder.followed_button_img.setVisibility(View.GONE);
                    sellerInfoViewHolder.follow_button_img.setVisibility(View.VISIBLE);
                }
                sellerInfoViewHolder.seller_detail_text.setText(sellerInfo.desc);
                sellerInfoViewHolder.follow_button_img.setTag(sellerInfo);
                // Only one layout listener lives at a time: the one from an earlier header bind is
                // detached from its old view before a new one is registered.
                if (detailLayoutListener != null) {
                    detailLayoutView.getViewTreeObserver().removeGlobalOnLayoutListener(detailLayoutListener);
                }
                detailLayoutView = sellerInfoViewHolder.seller_detail_text;
                detailLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // On the first layout, a description longer than two lines is collapsed to
                        // two with an ellipsis and spreadType becomes 2; the saved state becomes 2
                        // only if it was still 0. isMeasured stops repeat measuring, and the full
                        // refresh rebinds with the result.
                        if (!sellerInfoViewHolder.isMeasured) {  //初次测量行数
                            sellerInfoViewHolder.detailLines = sellerInfoViewHolder.seller_detail_text.getLineCount();
                            if (sellerInfoViewHolder.detailLines <= 2) { //小于等于两行，隐藏展开
                                sellerInfoViewHolder.ellipsis_button.setVisibility(View.GONE);
                            } else {
                                sellerInfoViewHolder.seller_detail_text.setMaxLines(2);
                                sellerInfoViewHolder.seller_detail_text.setEllipsize(TextUtils.TruncateAt.END);
                                sellerInfoViewHolder.ellipsis_button.setVisibility(View.VISIBLE);
                                sellerInfo.spreadType = 2;
                                if (SellerInfoActivity.savedScrollState == 0) {
                                    SellerInfoActivity.savedScrollState = 2;
                                }
                            }
                            sellerInfoViewHolder.isMeasured = true;
                            notifyDataSetChanged();
                        }
                        // After an ellipsis click the next layout triggers one full refresh, and
                        // the flag is cleared so later layouts do not repeat it.
                        if (sellerInfoViewHolder.isClickEllipsis) {
                            notifyDataSetChanged();
                            sellerInfoViewHolder.isClickEllipsis = false;
                        }
                    }
                };
                detailLayoutView.getViewTreeObserver().addOnGlobalLayoutListener(detailLayoutListener);
                // When the saved state differs from the model, the saved state wins: 1 expands to
                // full length, anything else collapses to two lines, and isMeasured is set so the
                // layout listener does not measure again.
                if (SellerInfoActivity.savedScrollState != sellerInfo.spreadType) {
                    sellerInfoViewHolder.isMeasured = true;
                    sellerInfo.spreadType = SellerInfoActivity.savedScrollState;
                    sellerInfoViewHolder.ellipsis_button.setVisibility(View.VISIBLE);
                    if (sellerInfo.spreadType == 1) {
                        sellerInfoViewHolder.seller_detail_text.setMaxLines(999);
                        sellerInfoViewHolder.seller_detail_text.setEllipsize(null);
                        sellerInfoViewHolder.ellipsis_button.setImageResource(2130837667);
                    } else {
                        sellerInfoViewHolder.seller_detail_text.setMaxLines(2);
                        sellerInfoViewHolder.seller_detail_text.setEllipsize(TextUtils.TruncateAt.END);
                        sellerInfoViewHolder.ellipsis_button.setImageResource(2130837664);
                    }
                }
                // Brings the model in line with the activity's static follow flag, changing
                // fansCnt once per change. Example: 10 fans, follow false, following true shows 11
                // and sets follow true, so the next bind leaves 11.
                if (SellerInfoActivity.following != sellerInfo.follow) {
                    if (SellerInfoActivity.following) {
                        sellerInfoViewHolder.followed_button_img.setVisibility(View.VISIBLE);
                        sellerInfoViewHolder.follow_button_img.setVisibility(View.GONE);
                        sellerInfoViewHolder.fence_number_text.setText("" + (++sellerInfo.fansCnt) + "人关注");
                    } else {
                        sellerInfoViewHolder.follow_button_img.setVisibility(View.VISIBLE);
                        sellerInfoViewHolder.followed_button_img.setVisibility(View.GONE);
                        sellerInfoViewHolder.fence_number_text.setText("" + (--sellerInfo.fansCnt) + "人关注");
                    }
                    sellerInfo.follow = SellerInfoActivity.following;
                }

                break;
            // The hosting activity must be an AuctionActivity; it draws its loading view inside
            // the holder's container.
            case 95:
                PageLoadingHolder pageLoadingHolder = (PageLoadingHolder) holder;
                ((AuctionActivity) context).showLoadingIn(pageLoadingHolder.loading_container);
                break;
            // Retry switches the list back to the loading row, refreshes it, and asks the fragment
            // to load trends again.
            case 96:
                RefreshHolder refreshHolder = (RefreshHolder) holder;
                ((AuctionActivity) context).showErrorIn(1, refreshHolder.refresh_container, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showPageLoading();
                        notifyDataSetChanged();
                        fragment.loadTrends();
                    }
                }, false);
                break;
            // The empty placeholder shows the activity's error view with no click handler.
            case 97:
                NothingHolder nothingViewHolder = (NothingHolder) holder;
                ((AuctionActivity) context).showErrorIn(10, nothingViewHolder.nothing_container, null, false);
                break;
        }
    }

    /**
     * A non-null title opens FixedTitleWebViewActivity with url and title extras; a null title
     * hands the URL to FilterManager.
     */
    private void openUrl(String url, String title) {
        if (title != null) {
            Intent intent = new Intent();
            intent.putExtra("url", url);
            intent.putExtra("title", title);
            intent.setClass(context, FixedTitleWebViewActivity.class);
            context.startActivity(intent);
        } else {
            FilterManager.handleUrl(context, url);
        }
    }

    /**
     * Prefixes the path with http and the host from UrlUtil, so the path must start with a slash.
     */
    private String buildHttpUrl(String url) {
        return "http://" + UrlUtil.getHost() + url;
    }

    /**
     * interval is server clock minus device clock, so current works out to serverTime minus
     * startTime, the age by the server clock. Example: 90 minutes is 5,400,000 ms, giving 1小时前;
     * under 60 s gives 刚刚. One to two days gives 昨天, two to three 前天, up to 365 days the month and
     * day of startTime, and beyond that the count of whole 364-day spans.
     */
    private String formatRelativeTime(long startTime, long serverTime) {
        long interval = serverTime - System.currentTimeMillis();
        long current = System.currentTimeMillis() - (startTime - interval);
        String timeShow;
        if (current < 60 * 1000L) {
            timeShow = "刚刚";
        } else if (current < 60 * 60 * 1000L) {
            timeShow = Math.max(current / (60 * 1000L), 1L) + "分钟前";
        } else if (current < 24 * 60 * 60 * 1000L) {
            timeShow = current / (60 * 60 * 1000L) + "小时前";
        } else if (current < 2 * 24 * 60 * 60 * 1000L) {
            timeShow = "昨天";
        } else if (current < 3 * 24 * 60 * 60 * 1000L) {
            timeShow = "前天";
        } else if (current <= 365 * 24 * 60 * 60 * 1000L) {
            SimpleDateFormat dateFormat = new SimpleDateFormat("MM月dd日");
            // Formatted from startTime itself in the device's default time zone, not from the
            // computed age.
            timeShow = dateFormat.format(new Date(startTime));
        } else {
            timeShow = current / (364 * 24 * 60 * 60 * 1000L) + "年前";
        }
        return timeShow;
    }

    /**
     * Compares calendar days as yyyy-MM-dd strings in the device's default zone, with serverTime
     * as today. The same day gives 今日发布 and the day before gives 昨日发布; every other case builds the
     * label from the month (characters 5-6) and day (8-9) of the start date string.
     */
    public String formatPublishDate(long startTime, long serverTime) {
        final int DAY_BEFORE_YESTODAY = -99;//前天
        final int TODAY = 0;
        final int YESTODAY = 1;
        final int TOMORROW = -1;//明天
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Calendar now = Calendar.getInstance();
        now.setTimeInMillis(serverTime);
        Calendar start = Calendar.getInstance();
        start.setTimeInMillis(startTime);

        int dateCompareMode;
        String todayDate = format.format(now.getTime());
        String startDateTxt = format.format(start.getTime());
        if (todayDate.equals(startDateTxt)) {
            dateCompareMode = TODAY;
        } else {
            // The same Calendar is moved back a day to test for yesterday, then forward again
            // before the next test.
            now.add(Calendar.DATE, -1);
            String date = format.format(now.getTime());//昨日时间
            if (date.equals(startDateTxt)) { //昨天
                dateCompareMode = YESTODAY;
            } else {
                now.add(Calendar.DATE, 1);
                date = format.format(now.getTime());
                if (date.equals(startDateTxt)) {
                    dateCompareMode = TOMORROW;
                } else {
                    dateCompareMode = DAY_BEFORE_YESTODAY; //前天，大前天，大大前天。。。
                }
            }
        }
        String dateShow;
        switch (dateCompareMode) {
            case TODAY:
                dateShow = "今日发布";
                break;
            case YESTODAY:
                dateShow = "昨日发布";
                break;

            default:
                String startDateTxtUnformatted = format.format(start.getTime());
                dateShow = startDateTxtUnformatted.substring(5, 7) + "月" + startDateTxtUnformatted.substring(8, 10) + "日发布";
        }
        return dateShow;
    }

}
