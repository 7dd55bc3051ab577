/*
 * Feeds a RecyclerView with a single mixed list in which index 0 always holds a Header (banner
 * plus columns), followed by ad rows, special-sale rows, a Footer and an optional Loading row,
 * with each row's view type taken from the runtime class of its element. loadData pulls cached
 * snapshots from the goods and home managers, and refresh (or updateGoods) pushes them into the
 * list only while the fragment is visible, posting fine-grained insert/remove/change
 * notifications. Binding a sale row starts a per-holder countdown measured against a server clock
 * offset that updatePmpHome records. Row clicks are routed through onClick using view tags written
 * during binding.
 */
package com.taobao.goods.adapter;

import android.content.Intent;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.taobao.common.model.goods.ADItem;
import com.taobao.common.model.goods.BannerItem;
import com.taobao.common.model.goods.ColumnsItem;
import com.taobao.common.model.goods.GoodsManager;
import com.taobao.common.model.goods.Header;
import com.taobao.common.model.goods.QueryGoodsData;
import com.taobao.common.model.pmpHome.HomeItem;
import com.taobao.common.model.pmpHome.PmpHomeManager;
import com.taobao.common.model.pmpHome.QueryPmpHomeData;
import com.taobao.common.ui.view.FontManager;
import com.taobao.common.ui.view.banner.Banner;
import com.taobao.common.util.DateFormatUtil;
import com.taobao.common.util.PicUtil;
import com.taobao.goods.R;
import com.taobao.goods.activity.PreviewHistoryActivity;
import com.taobao.goods.manager.FilterManager;
import com.taobao.goods.model.gemini.PortalEntranceCountSwitch;
import com.taobao.goods.view.DateIndicator;
import com.taobao.goods.view.GoodsPreviewColumnsOne;
import com.taobao.goods.view.GoodsPreviewColumnsTwo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

import taobao.auction.base.tool.NetImageHelper;
import taobao.auction.base.util.L;
import taobao.auction.base.util.PMAnalytics;
import taobao.auction.base.volley.NetworkImageView;

/**
 * GoodsHome content adapter
 */
public class GoodsContentAdapter extends BounceAnimationAdaptor implements View.OnClickListener {

    /**
     * View-type codes returned by getItemViewType and switched on in onCreateViewHolder and
     * onBindViewHolder; 0 is returned for any element class not listed.
     */
    private final int TYPE_HEADER = 1;
    private final int TYPE_ITEM = 2;
    private final int TYPE_FOOTER = 3;
    private final int TYPE_AD = 4;
    private final int TYPE_LOADING = 5;

    /**
     * Selector codes for formatTime: the first two choose day-label or clock-time output, the last
     * two choose the start or end suffix.
     */
    private final int DATE_FORMAT_DAY = 13;
    private final int TIME_FORMAT_RANGE = 14;
    private final int ACTION_START = 15;
    private final int ACTION_END = 16;

    private final int COLOR_GREEN = Color.argb(255, 7, 154, 0);
    private final int COLOR_RED = Color.argb(255, 210, 0, 0);
    private final int COLOR_GRAY = Color.argb(255, 102, 102, 102);

    /**
     * Server time minus device time in milliseconds, added to the device clock by getServerTime so
     * countdowns follow the server's clock.
     */
    private long serverTimeOffset;
    /**
     * Backing list for the adapter; the constructor puts the Header at index 0, and none of the
     * removal paths in this class ever target TYPE_HEADER, so casts of items.get(0) to Header
     * hold.
     */
    private List<Object> items = new ArrayList<Object>();

    private QueryGoodsData goodsData;
    private QueryPmpHomeData pmpHomeData;

    private List<String> goodsTitles = new ArrayList<String>();
    private List<String> pmpTitles = new ArrayList<String>();
    /**
     * Number of ad rows inserted by the latest updateAdGoods, also used as the count for its
     * range-insert notification.
     */
    private int adCount = 0;
    private String TAG = this.getClass().getSimpleName();
    /**
     * Bound to the main looper so the delayed countdown tasks posted by ItemHolder run on the UI
     * thread, where they touch views and create CountDownTimers.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    Fragment fragment;

    /**
     * displayColumnCount is read from PortalEntranceCountSwitch on each ad update; lastColumnCount
     * is set when the header binds, so a differing switch value forces the header to rebind.
     */
    private int displayColumnCount = 3;//展现的栏目数量
    private int lastColumnCount = displayColumnCount;

    /**
     * Records the offset between server and device clocks; e.g. server 1,000,000 ms while the
     * device reads 999,000 gives an offset of +1,000. It also publishes the static today/tomorrow
     * labels that formatTime compares against, using the same date format.
     */
    private void setServerTime(long serverTime) {
        serverTimeOffset = serverTime - System.currentTimeMillis();
        DateIndicator.today = DateFormatUtil.dateFormat.format(new Date(serverTime));
        DateIndicator.tomorrow = DateFormatUtil.dateFormat.format(new Date(serverTime + 24 * 60 * 60 * 1000));
    }

    /**
     * server time in milliseconds
     */
    private long getServerTime() {
        // Applies the stored offset to the current device time, so the result keeps advancing with
        // the device clock between server updates.
        long currTime = System.currentTimeMillis();
        currTime += serverTimeOffset;
        return currTime;
    }

    /**
     * The Header is created empty here; updateAdGoods later fills in its banner and column arrays.
     */
    public GoodsContentAdapter(Fragment fragment) {
        super();
        this.fragment = fragment;
        items.add(0, new Header());
    }

    public void updateGoods(QueryGoodsData queryGoodsData) {
        // Updates arriving while the fragment is hidden are dropped rather than queued.
        if (fragment.isVisible()) {
            updateAdGoods(queryGoodsData);
        }
    }

    public void loadData() {
        // Only caches the snapshots; nothing reaches the list until refresh is called.
        goodsData = GoodsManager.getInstance().fetchGoodsData();
        pmpHomeData = PmpHomeManager.getInstance().fetchPmpHomeData();
    }

    public void refresh() {
        // Ads are applied before sale rows: updateAdGoods inserts right after the header while
        // updatePmpHome appends at the end, and both first clear the Loading row.
        if (fragment.isVisible()) {
            updateAdGoods(goodsData);
            updatePmpHome(pmpHomeData);
        } else {
            L.log("GoodsFragment is not visible now");
        }
    }

    public void addLoading(){
        // Appended at the tail; whichever update runs next removes it again.
        items.add(new Loading());
        notifyItemInserted(items.size() - 1);
    }

    private void updatePmpHome(QueryPmpHomeData queryGoodsData) {
        // The Loading row is cleared before the null check, so a failed or empty fetch still
        // removes the spinner.
        removeItemsOfType(TYPE_LOADING);
        if (queryGoodsData == null || queryGoodsData.data == null) return;

        //移除原有的item
        removeItemsOfType(TYPE_ITEM,TYPE_FOOTER);

        // Old sale rows and the footer were removed above, so the new rows start right after any
        // remaining header and ad rows, and the footer is re-added last.
        HomeItem[] homeItems = queryGoodsData.data;
        pmpTitles.clear();
        //列表新增
        int positionStart = items.size();
        int itemCount = 0;

        for (HomeItem item : homeItems) {
            pmpTitles.add(item.title);
            // Called once per element, so the server time of the last element is the one that
            // remains in effect.
            setServerTime(item.serverTime);
            items.add(item);
            itemCount++;
        }

        // The range notification covers only the sale rows; the footer gets its own insert
        // notification right after it is appended.
        notifyItemRangeInserted(positionStart, itemCount);
        items.add(new Footer());
        notifyItemInserted(items.size() - 1);
        L.info(TAG,"get Goods content success, data size:"+homeItems.length);
    }

    /**
     * Two null arrays count as equal, one null is unequal, and otherwise lengths and then each
     * position are compared in order.
     */
    private boolean sameItems(IMTOPDataObject[] itemsA, IMTOPDataObject[] itemsB) {
        if ((itemsA == null && itemsB != null) || (itemsA != null && itemsB == null)) {
            return false;
        } else if (itemsA == null && itemsB == null) {
            return true;
        } else if (itemsA.length != itemsB.length) {
            return false;
        } else {
            for (int i = 0; i < itemsA.length; i++) {
                if (!sameItem(itemsA[i], itemsB[i])) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Only banner and column entries have an equality check; any other type always compares
     * unequal, so arrays containing it are treated as changed.
     */
    private boolean sameItem(IMTOPDataObject a, IMTOPDataObject b) {
        if (a instanceof BannerItem) {
            return ((BannerItem) a).sameAs((BannerItem) b);
        } else if (a instanceof ColumnsItem) {
            return ((ColumnsItem) a).sameAs((ColumnsItem) b);
        }
        return false;
    }

    /**
     * Rebuilds the ad rows and, only when needed, the header. Loading, ad and footer rows are
     * removed first; sale rows are kept and end up after the newly inserted ads.
     */
    private void updateAdGoods(QueryGoodsData queryGoodsData) {
        if (null == queryGoodsData) return;

        removeItemsOfType(TYPE_LOADING,TYPE_AD,TYPE_FOOTER);

        displayColumnCount = PortalEntranceCountSwitch.getCount();
        // A change in the configured column count alone is enough to rebind the header, even if
        // banners and columns are unchanged.
        boolean isHeaderChanged = lastColumnCount != displayColumnCount ? true : false;

        // if Header content changed, refresh Header
        BannerItem[] newBanner = queryGoodsData.banners.clone();
        ColumnsItem[] newColumns = queryGoodsData.columns.clone();
        if (!sameItems(((Header) items.get(0)).bannerItems, newBanner)) {
            ((Header) items.get(0)).bannerItems = newBanner;
            isHeaderChanged = true;
        }
        if (!sameItems(((Header) items.get(0)).columnsItems, newColumns)) {
            ((Header) items.get(0)).columnsItems = newColumns;
            isHeaderChanged = true;
        }
        if (isHeaderChanged) {
            // Position 0 is always the Header, so a single change notification rebinds just that
            // row.
            notifyItemChanged(0);
            L.debug("GoodsContentAdapter", "header changed");
        } else {
            L.debug("GoodsContentAdapter", "header no change");
        }

        adCount = 0;
        goodsTitles.clear();
        // Walks the ads backwards and inserts each at index 1, so they end up in their original
        // order; e.g. [A,B,C] inserts C, then B, then A, giving Header,A,B,C. goodsTitles is
        // filled in that same reverse order.
        for (int i=queryGoodsData.goods.length-1; i>=0; i--) {
            items.add(1, queryGoodsData.goods[i]);
            goodsTitles.add(queryGoodsData.goods[i].title);
            adCount += 1;
        }
        notifyItemRangeInserted(1, adCount);
        L.debug(TAG, "get AD content success, AD data size: banner "+queryGoodsData.banners.length+",column "+queryGoodsData.columns.length+",ad "+ queryGoodsData.goods.length);

    }

    /**
     * 移除指定类型的item
     */
    private void removeItemsOfType(int... types){
        // After each removal the index is stepped back, so the element that slides into that slot
        // is checked too; every removal is notified at its own index to keep later positions
        // correct.
        for (int i=0;i<items.size();i++){
            for (int type:types){
                if(getItemViewType(i)==type){
                    items.remove(i);
                    notifyItemRemoved(i);
                    i--;
                }
            }
        }
    }

    /**
     * Parses a two-digit-year timestamp. DATE_FORMAT_DAY yields the today/tomorrow label when the
     * date matches DateIndicator, otherwise month and day. TIME_FORMAT_RANGE yields HH:mm plus a
     * start or end suffix. Any other format or action code gives "", and a parse failure gives the
     * text "Exception".
     */
    private String formatTime(String time, final int format, final int action) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yy-MM-dd HH:mm:ss");
        SimpleDateFormat dateFormat = new SimpleDateFormat("MM月dd日");
        SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");

        String returnStr = "";
        try {
            Date date = simpleDateFormat.parse(time);
            switch (format) {
                case DATE_FORMAT_DAY:
                    if (DateFormatUtil.dateFormat.format(date).equals(DateIndicator.today)) {
                        returnStr = "今 天";
                    } else if (DateFormatUtil.dateFormat.format(date).equals(DateIndicator.tomorrow)) {
                        returnStr = "明 天";
                    } else {
                        returnStr = dateFormat.format(date);
                    }
                    break;
                case TIME_FORMAT_RANGE:
                    if (action == ACTION_START) {
                        returnStr = timeFormat.format(date) + "开始";
                    } else if (action == ACTION_END) {
                        returnStr = timeFormat.format(date) + "结束";
                    }
                    break;
            }
        } catch (ParseException e) {
            e.printStackTrace();
            returnStr = "Exception";
        }
        return returnStr;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each view type inflates its own layout; an unknown type falls through and returns null.
        switch (viewType) {
            case TYPE_HEADER:
                View headerView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.goods_item_goods_header, parent, false);
                return new HeaderHolder(headerView);
            case TYPE_AD:
                View adView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.goods_item_goods_ad, parent, false);
                return new ADHolder(adView);
            case TYPE_ITEM:
                View itemView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.goods_item_goods_sprcial, parent, false);
                return new ItemHolder(itemView);
            case TYPE_FOOTER:
                View footerView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.goods_item_goods_nextday, parent, false);
                return new FooterHolder(footerView);
            case TYPE_LOADING:
                View LoadingView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.goods_item_goods_loading, parent, false);
                return new LoadingHolder(LoadingView);
            default:
                break;
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        if (holder.getItemViewType() == TYPE_HEADER) {
            HeaderHolder headerHolder = (HeaderHolder) holder;
            Header header = (Header) items.get(0);
            // The banner is reset only when there is at least one banner, so an empty or null
            // array leaves the previous banner showing.
            if (header.bannerItems != null && header.bannerItems.length > 0) {
                headerHolder.bannerAdapter.setBanners(header.bannerItems);
                headerHolder.banner.reset(headerHolder.bannerAdapter);
            }

            if (((Header) items.get(0)).columnsItems != null) {
                for (int i = 0; i < ((Header) items.get(0)).columnsItems.length; i++) {
                    ColumnsItem columnItem = ((Header) items.get(0)).columnsItems[i];
                    // Entries whose title starts with this prefix leave their slot untouched, and
                    // only indices 0 to 4 map to column views; any entries beyond that are
                    // ignored.
                    if (!columnItem.title.startsWith("gudinglanmu")) {//不显示
                        if (i == 0) {
                            headerHolder.column1.setValue(columnItem);
                        } else if (i == 1) {
                            headerHolder.column2.setValue(columnItem);
                        } else if (i == 2) {
                            headerHolder.column3.setValue(columnItem);
                        } else if (i == 3) {
                            headerHolder.column4.setValue(columnItem);
                        } else if (i == 4) {
                            headerHolder.column5.setValue(columnItem);
                        }
                    }
                }
            }

            // Column 4 and 5 visibility follows the configured count; values other than 3, 4 or 5
            // leave both views as they were.
            if (3 == displayColumnCount) {
                headerHolder.column4.setVisibility(View.GONE);
                headerHolder.column5.setVisibility(View.GONE);
            } else if (4 == displayColumnCount) {
                headerHolder.column4.setVisibility(View.VISIBLE);
                headerHolder.column5.setVisibility(View.GONE);
            } else if (5 == displayColumnCount) {
                headerHolder.column4.setVisibility(View.VISIBLE);
                headerHolder.column5.setVisibility(View.VISIBLE);
            }

            // Recorded so the next updateAdGoods can detect a change in the switch value and mark
            // the header dirty.
            lastColumnCount = displayColumnCount;
        }
        if (holder.getItemViewType() == TYPE_AD) {
            ADHolder adHolder = (ADHolder) holder;
            // The link tag and the type value 4 are read back in onClick to choose the target URL
            // and the analytics label.
            adHolder.adImage.setTag(R.id.tag_goods_album_h5link, ((ADItem) items.get(position)).url);
            adHolder.adImage.setTag(R.id.tag_goods_type, 4);
            adHolder.adImage.setOnClickListener(this);
            NetImageHelper.displayImage(adHolder.adImage, ((ADItem) items.get(position)).pic);
            adHolder.adText.setText(((ADItem) items.get(position)).title);
        }

        if (holder.getItemViewType() == TYPE_ITEM) {
            ItemHolder itemHolder = (ItemHolder) holder;
            itemHolder.titleText.setText(((HomeItem) items.get(position)).title);
            String imgUrl = ((HomeItem) items.get(position)).bannerUrl;
            NetImageHelper.displayImage(itemHolder.detailImage, PicUtil.getSizedUrlQ90(imgUrl, PicUtil.largeSizes));

            // Sale rows carry both link and album id, and onClick builds a URL from the id when
            // the link tag is null; type 2 selects the sale analytics label.
            itemHolder.itemView.setTag(R.id.tag_goods_album_h5link, ((HomeItem) items.get(position)).albumH5Url);
            itemHolder.itemView.setTag(R.id.tag_goods_album_id, ((HomeItem) items.get(position)).albumId);
            itemHolder.itemView.setTag(R.id.tag_goods_type, 2);
            itemHolder.itemView.setOnClickListener(this);

            // Status 0 counts down to startTime and shows onlooker numbers; status 1 counts down
            // to endTime, stored in the holder's startTime field, and shows bid counts; status 2
            // shows bids, clears date and time, and starts no timer.
            switch (((HomeItem) items.get(position)).status) {
                case 0:
                    itemHolder.statusBg.setImageResource(R.mipmap.common_time_status_before);
                    itemHolder.dateText.setText(formatTime(((HomeItem) items.get(position)).startTime, DATE_FORMAT_DAY, 0));
                    itemHolder.timeText.setText(formatTime(((HomeItem) items.get(position)).startTime, TIME_FORMAT_RANGE, ACTION_START));
                    itemHolder.onlookerText.setText("" + ((HomeItem) items.get(position)).onlookerNum);
                    itemHolder.actionText.setText(" 次围观");
                    itemHolder.applyText.setText("" + ((HomeItem) items.get(position)).applyNum);
                    itemHolder.setTextColors(COLOR_GREEN);

                    itemHolder.startTime = ((HomeItem) items.get(position)).startTime;
                    itemHolder.ended = false;
                    itemHolder.status = 0;
                    itemHolder.startCountdown();
                    break;
                case 1:
                    itemHolder.statusBg.setImageResource(R.mipmap.common_time_status_now);
                    itemHolder.dateText.setText(formatTime(((HomeItem) items.get(position)).endTime, DATE_FORMAT_DAY, 0));
                    itemHolder.timeText.setText(formatTime(((HomeItem) items.get(position)).endTime, TIME_FORMAT_RANGE, ACTION_END));
                    itemHolder.onlookerText.setText("" + ((HomeItem) items.get(position)).bidCount);
                    itemHolder.actionText.setText(" 次出价");
                    itemHolder.applyText.setText("" + ((HomeItem) items.get(position)).applyNum);
                    itemHolder.setTextColors(COLOR_RED);

                    itemHolder.startTime = ((HomeItem) items.get(position)).endTime;
                    itemHolder.ended = false;
                    itemHolder.status = 1;
                    itemHolder.startCountdown();
                    break;
                case 2:
                    itemHolder.statusBg.setImageResource(R.mipmap.common_time_status_end);
                    itemHolder.dateText.setText("");
                    itemHolder.timeText.setText("");
                    itemHolder.onlookerText.setText("" + ((HomeItem) items.get(position)).bidCount);
                    itemHolder.actionText.setText(" 次出价");
                    itemHolder.applyText.setText("" + ((HomeItem) items.get(position)).applyNum);
                    itemHolder.setTextColors(COLOR_GRAY);

                    itemHolder.ended = true;
                    itemHolder.status = 2;
                    break;
            }
        }

        // The footer opens the preview history screen for tomorrow's date, computed from the
        // device clock rather than getServerTime.
        if (holder.getItemViewType() == TYPE_FOOTER) {
            FooterHolder footerHolder = (FooterHolder) holder;
            footerHolder.nextDayButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PMAnalytics.trackClick("去看明日好物", PMAnalytics.ClickType.Button);
                    Intent intent = new Intent(fragment.getActivity(), PreviewHistoryActivity.class);
                    intent.putExtra("date", new SimpleDateFormat("yyyy-MM-dd").format(new Date(new Date().getTime() + 24 * 60 * 60 * 1000)));
                    fragment.startActivity(intent);
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Type is decided by the element's class, checked in this order; anything unmatched maps
        // to 0, which onCreateViewHolder does not handle.
        return items.get(position) instanceof Header ? TYPE_HEADER :
                items.get(position) instanceof ADItem ? TYPE_AD :
                        items.get(position) instanceof HomeItem ? TYPE_ITEM :
                                items.get(position) instanceof Footer ? TYPE_FOOTER:
                                 items.get(position) instanceof Loading ? TYPE_LOADING : 0;
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // When the header scrolls back into view, the banner is redrawn and its adapter notified
        // so its pages show again.
        if (holder instanceof HeaderHolder) {
            ((HeaderHolder) holder).banner.invalidate();
            ((HeaderHolder) holder).bannerAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        // Sale rows are the only holders with timers; ended rows never started one in their last
        // bind, so cancelling is skipped for them.
        if (holder.getItemViewType() == TYPE_ITEM) {
            if (!((ItemHolder) holder).ended) {
                ((ItemHolder) holder).cancelCountdown();
                L.info(TAG, "cancel timer in item " + ((ItemHolder) holder).titleText.getText());
            }
        }
    }

    class Footer {
        private Footer() {}
    }

    class Loading{
        private Loading() {}
    }

    /**
     * Banner and column views are looked up once here; onBindViewHolder only fills them with data.
     */
    class HeaderHolder extends RecyclerView.ViewHolder {

        public Banner banner;
        public GoodsBannerItemAdapter bannerAdapter;
        public GoodsPreviewColumnsOne column1;
        public GoodsPreviewColumnsOne column2;
        public GoodsPreviewColumnsOne column3;
        public GoodsPreviewColumnsTwo column4;
        public GoodsPreviewColumnsTwo column5;

        public HeaderHolder(View itemView) {
            super(itemView);
            banner = (Banner) itemView.findViewById(R.id.goods_banner);
            banner.setSoundEffectsEnabled(false);
            bannerAdapter = new GoodsBannerItemAdapter(fragment.getActivity());
            banner.setAdapter(bannerAdapter);

            column1 = (GoodsPreviewColumnsOne) itemView.findViewById(R.id.goods_column_1);
            column2 = (GoodsPreviewColumnsOne) itemView.findViewById(R.id.goods_column_2);
            column3 = (GoodsPreviewColumnsOne) itemView.findViewById(R.id.goods_column_3);
            column4 = (GoodsPreviewColumnsTwo) itemView.findViewById(R.id.goods_column_4);
            column5 = (GoodsPreviewColumnsTwo) itemView.findViewById(R.id.goods_column_5);
        }
    }

    class ADHolder extends RecyclerView.ViewHolder {
        public NetworkImageView adImage;
        public TextView adText;
        public View adDivider;

        public ADHolder(View itemView) {
            super(itemView);
            adImage = (NetworkImageView) itemView.findViewById(R.id.goods_ad_img);
            adText = (TextView) itemView.findViewById(R.id.goods_ad_text);
            adDivider = itemView.findViewById(R.id.goods_ad_divide_line);
        }
    }

    /**
     * Holds one sale row's views plus the countdown state. startTime is the deadline to count
     * toward, and status and ended are set during binding before startCountdown or onViewRecycled
     * read them.
     */
    class ItemHolder extends RecyclerView.ViewHolder {
        CountDownTimer countDownTimer;
        private Runnable timerTask;
        public String startTime;
        public boolean ended = false;
        public int status;
        public View itemView;
        public TextView titleText;
        public ImageView statusBg;
        public TextView dateText;
        public TextView timeText;
        public TextView onlookerText;
        public TextView actionText;
        public TextView applyText;
        public TextView actionApplyText;
        public NetworkImageView detailImage;

        public ItemHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            titleText = (TextView) itemView.findViewById(R.id.lot_name);
            titleText.setTypeface(FontManager.getTypeface());
            statusBg = (ImageView) itemView.findViewById(R.id.time_state_bg);
            dateText = (TextView) itemView.findViewById(R.id.start_date);
            timeText = (TextView) itemView.findViewById(R.id.start_time_of_date);
            onlookerText = (TextView) itemView.findViewById(R.id.num_of_people);
            actionText = (TextView) itemView.findViewById(R.id.people_action);
            applyText = (TextView) itemView.findViewById(R.id.apply_people_num);
            actionApplyText = (TextView) itemView.findViewById(R.id.action_apply);
            detailImage = (NetworkImageView) itemView.findViewById(R.id.detail_img);
        }

        public void setTextColors(int color) {
            timeText.setTextColor(color);
            onlookerText.setTextColor(color);
            applyText.setTextColor(color);
        }

        /**
         * Parses the deadline as yyyy-MM-dd HH:mm:ss against server time. Within 30 minutes of it,
         * a timer starts right away; otherwise a task posted for the remaining gap starts a
         * 30-minute timer. E.g. deadline 10:00 with server time 9:00 posts the task after 30
         * minutes, so counting runs from 9:30 to 10:00.
         */
        public void startCountdown() {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            final SimpleDateFormat remainingTimeFormat = new SimpleDateFormat("mm分ss秒");
            long deadline;
            try {
                deadline = simpleDateFormat.parse(startTime).getTime();
            } catch (ParseException e) {
                e.printStackTrace();
                // On a parse failure the deadline becomes Long.MAX_VALUE, so the computed delay is
                // huge and the countdown does not start in practice.
                deadline = Long.MAX_VALUE;
            }

            // the countdown starts 30 minutes before the deadline
            long time = deadline - 30 * 60 * 1000 - getServerTime();
            if (time < 0) {
                if (status == 0) {
                    dateText.setText("距开始");
                } else if (status == 1) {
                    dateText.setText("距结束");
                }
                // Runs for whatever remains until the deadline; if it has already passed, the
                // duration is zero or negative and CountDownTimer calls onFinish at once, showing
                // 00分00秒.
                countDownTimer = new CountDownTimer(deadline - getServerTime(), 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // The remaining millis are formatted as a Date showing only minutes and
                        // seconds, which is enough because this timer never runs longer than 30
                        // minutes.
                        String time = remainingTimeFormat.format(new Date(millisUntilFinished));
                        timeText.setText(time);
                    }

                    @Override
                    public void onFinish() {
                        timeText.setText("00分00秒");
                    }
                }.start();

            } else {
                timerTask = new Runnable() {
                    @Override
                    public void run() {
                        if (status == 0) {
                            dateText.setText("距开始");
                        } else if (status == 1) {
                            dateText.setText("距结束");
                        }
                        // The label is written when the task fires rather than at bind time, so
                        // the row keeps its formatted start/end text until the 30-minute window
                        // opens.
                        countDownTimer = new CountDownTimer(30 * 60 * 1000, 1000) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                                String time = remainingTimeFormat.format(new Date(millisUntilFinished));
                                timeText.setText(time);
                            }

                            @Override
                            public void onFinish() {
                                timeText.setText("00分00秒");
                            }
                        }.start();
                    }
                };
                mainHandler.postDelayed(timerTask, time);

            }

            L.debug(TAG, "start timer in item " + titleText.getText() + " after " + time + " ms");
        }

        /**
         * Stops both stages, the running timer and any delayed task not yet run, so a recycled
         * holder does not keep writing to views reused for another row.
         */
        public void cancelCountdown() {
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            if (timerTask != null) {
                mainHandler.removeCallbacks(timerTask);
            }
        }
    }

    class FooterHolder extends RecyclerView.ViewHolder {
        public View nextDayButton;

        public FooterHolder(View itemView) {
            super(itemView);
            nextDayButton = itemView.findViewById(R.id.goods_nextday_btn);
        }
    }

    class LoadingHolder extends RecyclerView.ViewHolder {

        public LoadingHolder(View itemView) {
            super(itemView);
        }
    }
    @Override
    public void onClick(View v) {
        // Uses the stored link when present; otherwise builds a special-page URL from the album id
        // tag. Ad rows always store a link tag, so this fallback serves only sale rows whose link
        // is null.
        String url = v.getTag(R.id.tag_goods_album_h5link) == null ?
                FilterManager.buildUrl("/paimai/v2/special/special.html?albumId=" + v.getTag(R.id.tag_goods_album_id).toString())
                : v.getTag(R.id.tag_goods_album_h5link).toString();
        openPage(url);
        // The type tag separates ad clicks (4) from sale clicks for analytics; both labels append
        // the stored link.
        if (Integer.parseInt(v.getTag(R.id.tag_goods_type).toString()) == 4) {
            PMAnalytics.trackButtonClick("好物插播banner" + v.getTag(R.id.tag_goods_album_h5link));
        } else {
            PMAnalytics.trackButtonClick("专场" + v.getTag(R.id.tag_goods_album_h5link));
        }
    }

    private void openPage(String url) {
        // Navigation is handed to FilterManager with the fragment's current activity.
        FilterManager.openUrl(fragment.getActivity(), url);
    }
}
