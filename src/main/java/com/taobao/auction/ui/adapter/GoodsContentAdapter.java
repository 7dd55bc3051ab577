/*
 * Builds one RecyclerView list for a goods page: a Header row at index 0 (banner pager, indicator
 * dots, up to three column views), then goods rows, then home rows, then a Footer. Data arrives
 * either directly through updateGoodsData and updatePmpHome, or through loadData followed by
 * refreshData. Each add method first removes its own old row types and then reinserts rows one by
 * one with a notification for each. The header's ViewPager is kept in a field and scrolled by a
 * task posted on a main-looper Handler. Touch, attach, detach and page selection stop and restart
 * that task. A server-time offset taken from the home items drives per-row countdowns in the last
 * 30 minutes before a start or end time.
 */
package com.taobao.auction.ui.adapter;

import android.content.Intent;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.taobao.auction.R;
import com.taobao.auction.app.AuctionApplication;
import com.taobao.auction.model.goods.ADItem;
import com.taobao.auction.model.goods.BannerItem;
import com.taobao.auction.model.goods.ColumnsItem;
import com.taobao.auction.model.goods.GoodsManager;
import com.taobao.auction.model.goods.Header;
import com.taobao.auction.model.goods.QueryGoodsData;
import com.taobao.auction.model.pmpHome.HomeItem;
import com.taobao.auction.model.pmpHome.PmpHomeManager;
import com.taobao.auction.model.pmpHome.QueryPmpHomeData;
import com.taobao.auction.ui.activity.PreviewHistoryActivity;
import com.taobao.auction.ui.view.DateIndicator;
import com.taobao.auction.ui.view.GoodsPreviewColumnsOne;
import com.taobao.auction.ui.view.WrapContentViewPager;
import com.taobao.auction.ui.view.webview.urlfilter.FilterManager;
import com.taobao.auction.util.DateFormatUtil;
import com.taobao.auction.util.PicUtil;
import com.taobao.auction.util.dp2px;
import com.taobao.statistic.TBS;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

import taobao.auction.base.tool.NetImageHelper;
import taobao.auction.base.util.Log;
import taobao.auction.base.util.LogUtil;

public class GoodsContentAdapter extends BounceAnimationAdaptor implements View.OnClickListener {
    /**
     * View type codes returned by getItemViewType. An object that matches none of the five classes
     * maps to 0, and onCreateViewHolder has no branch for 0.
     */
    private final int TYPE_HEADER = 1;
    private final int TYPE_ITEM = 2;
    private final int TYPE_FOOTER = 3;
    private final int TYPE_AD = 4;
    private final int TYPE_LOADING = 5;
    /**
     * Codes passed to formatTime. STATUS_DATE asks for a day label. STATUS_TIME asks for a clock
     * time, with a start or end suffix chosen by START_MARK or END_MARK.
     */
    private final int STATUS_DATE = 13;
    private final int STATUS_TIME = 14;
    private final int START_MARK = 15;
    private final int END_MARK = 16;
    /**
     * Row text colours applied through setTextColors: green for not started (status 0), red for
     * ongoing (1), gray for finished (2).
     */
    private final int colorGreen = Color.argb(255, 7, 154, 0);
    private final int colorRed = Color.argb(255, 210, 0, 0);
    private final int colorGray = Color.argb(255, 102, 102, 102);

    /**
     * 所有Item的整合，Header保持首位，尾部是Footer
     */
    private List<Object> items = new ArrayList<>();
    /**
     * Titles in insertion order. indexOfItem uses them to fill the KEY_INDEX tag, and a duplicate
     * title resolves to its first occurrence.
     */
    private List<String> goodsTitles = new ArrayList<>();
    private List<String> homeTitles = new ArrayList<>();
    /**
     * goods内容的数量
     */
    private int goodsCount = 0;
    /**
     * 用于Log的TAG
     */
    String logTag = getClass().getSimpleName();
    /**
     * Supplies the header pager's pages. Its realCount and getPageCount decide the number of dots,
     * the start page and the wrap-around jumps.
     */
    GoodsBannerAdapter bannerAdapter;
    /**
     * 服务器时间和手机同步锁定思路：
     * 1. 上次更新数据的时候记下Server Time 以及 System Time
     * 2. 当前系统时间 + 服务器时间和系统时间的差 = 当前服务器时间
     * 3. 以服务器时间为依据 forcasting
     */
    private long serverTimeOffset;
    /**
     * 上次获得的数据
     */
    private QueryGoodsData goodsData;
    /**
     * Held between loadData and refreshData; null if the manager returned nothing.
     */
    private QueryPmpHomeData pmpHomeData;
    /**
     * Source of the activity, resources and child fragment manager, and the host used to start the
     * preview activity.
     */
    Fragment fragment;
    /**
     * Banner的ViewPager
     */
    WrapContentViewPager viewPager;
    /**
     * Bound to the main looper so the auto-scroll task and the rows' delayed countdown tasks run
     * on the UI thread.
     */
    Handler handler = new Handler(Looper.getMainLooper());
    /**
     * 自动滚动的任务，延迟一定时间后启动
     */
    private Runnable autoScrollTask = new Runnable() {
        @Override
        public void run() {
            // The header view may not exist yet, and viewPager is only set when the header holder
            // is created.
            if (viewPager != null) {
                // Moves one page forward. The task does not repost itself; the next scroll is
                // queued because onPageSelected calls startAutoScroll again.
                viewPager.arrowScroll(View.FOCUS_FORWARD);
            }
        }
    };

    /**
     * Banner pages are managed by this fragment's child fragment manager, so the fragment must be
     * attached when the adapter is built.
     */
    public GoodsContentAdapter(Fragment fragment) {
        this.fragment = fragment;
        bannerAdapter = new GoodsBannerAdapter(this.fragment.getChildFragmentManager());
    }

    /**
     * items is only ever assigned its initial list, so in practice this runs while viewPager is
     * null, i.e. before a header view has been created. It replaces any header with a fresh one at
     * index 0. This must happen before addGoodsItems, which casts items.get(0) to Header.
     */
    public void reloadIfRecycled() {
        if (items == null || viewPager == null || bannerAdapter == null) {
            removeItemsOfType(TYPE_HEADER);
            Header header = new Header();
            items.add(0, header);
            notifyItemInserted(0);
            LogUtil.warn(logTag, "some data has been recycled, reload data.");
        }
    }

    /**
     * Example: server reports 1,000,500 while the device reads 1,000,000, so the offset is 500 and
     * getServerTime adds 500. It also sets today to the server date and selectedDay to one day
     * (86,400,000 ms) later; formatTime compares against both.
     */
    private void updateServerTime(long serverTime) {
        serverTimeOffset = serverTime - System.currentTimeMillis();
        DateIndicator.today = DateFormatUtil.dateFormat.format(new Date(serverTime));
        DateIndicator.selectedDay = DateFormatUtil.dateFormat.format(new Date(serverTime + 24 * 60 * 60 * 1000));
    }

    /**
     * The offset stays 0 until the first home item arrives, so until then this equals the device
     * clock.
     */
    final long getServerTime() {
        return System.currentTimeMillis() + serverTimeOffset;
    }

    /**
     * Direct entry points that apply already-fetched data, unlike loadData plus refreshData, which
     * pull from the managers.
     */
    public void updatePmpHome(QueryPmpHomeData data) {
        addPmpHomeItems(data);
    }

    public void updateGoodsData(QueryGoodsData data) {
        addGoodsItems(data);
    }

    /**
     * 由前台调用，Timer结束应该返回的时候刷新数据
     */
    public void loadData() {
        // Pauses banner scrolling while data is fetched; refreshData starts it again.
        stopAutoScroll();
        // Either result may be null; refreshData then leaves that part of the list as it is.
        goodsData = GoodsManager.getInstance().fetchGoods();
        pmpHomeData = PmpHomeManager.getInstance().fetchHome();
    }

    /**
     * Goods go first so they take index 1 onward. Home rows are appended after them, and the
     * footer ends up last.
     */
    public void refreshData() {
        addGoodsItems(goodsData);
        addPmpHomeItems(pmpHomeData);
        startAutoScroll();
    }

    /**
     * 移除所添加的Loading， 添加Home Item
     */
    private void addPmpHomeItems(QueryPmpHomeData data) {
        // Runs even when data is null, so a failed home fetch still clears the loading row.
        removeItemsOfType(TYPE_LOADING);
        if (data != null && data.data != null) {
            // 先清空
            removeItemsOfType(TYPE_ITEM);
            removeItemsOfType(TYPE_FOOTER);
            HomeItem[] newItems = data.data;
            homeTitles.clear();
            int p = 0;
            for (HomeItem item : newItems) {
                homeTitles.add(item.title);
                // Every item overwrites the offset and the day labels, so the last item's
                // serverTime wins.
                updateServerTime(item.serverTime);
                items.add(item);
                // Notifying right after each append keeps adapter positions equal to list indexes.
                notifyItemInserted(items.size() - 1);
                p++;
            }
            // The footer is always re-appended after the home rows.
            items.add(new Footer());
            notifyItemInserted(items.size() - 1);
            LogUtil.debug(logTag, "get Goods content success, data size:" + newItems.length);
        }
    }

    /**
     * Two nulls count as equal, and one null alone as unequal. Otherwise the lengths must match
     * and each pair at the same index must pass isSameItem, e.g. [a,b] vs [a,c] with c differing
     * from b gives false.
     */
    private boolean isSameArray(IMTOPDataObject[] array1, IMTOPDataObject[] array2) {
        boolean flag = false;
        if (array1 == null && array2 != null) {
        } else if (array1 != null && array2 == null) {
        } else if (array1 == null && array2 == null) {
            flag = true;
        } else {
            if (array1.length != array2.length) {
                flag = false;
            } else {
                flag = true;
                for (int i = 0; i < array1.length; i++) {
                    if (!isSameItem(array1[i], array2[i])) {
                        flag = false;
                        break;
                    }
                }
            }
        }
        return flag;
    }

    /**
     * Only BannerItem and ColumnsItem are compared, through sameAs with o2 cast to o1's type. Any
     * other element type compares unequal.
     */
    private boolean isSameItem(IMTOPDataObject o1, IMTOPDataObject o2) {
        if (o1 instanceof BannerItem) {
            return ((BannerItem) o1).sameAs((BannerItem) o2);
        } else if (o1 instanceof ColumnsItem) {
            return ((ColumnsItem) o1).sameAs((ColumnsItem) o2);
        }
        return false;
    }

    /**
     * 移除所添加的Loading， 添加AD Item
     */
    private void addGoodsItems(QueryGoodsData data) {
        // A null result changes nothing, and the loading row stays.
        if (data != null) {
            // Removes the loading row, the previous goods rows and the footer; home rows and the
            // header remain.
            removeItemsOfType(TYPE_LOADING);
            removeItemsOfType(TYPE_AD);
            removeItemsOfType(TYPE_FOOTER);
            // flag1 marks changed banners, which need the banner adapter reset. flag2 marks that
            // the header row must be rebound, and changed banners or columns set it.
            boolean flag1 = false;
            boolean flag2 = false;
            // Array clone is a shallow copy, so the header holds its own arrays while sharing the
            // item objects.
            BannerItem[] newBannerData = data.banners.clone();
            ColumnsItem[] newColumnsData = data.columns.clone();
            if (!isSameArray(((Header) items.get(0)).bannerItems, newBannerData)) {
                flag1 = true;
                ((Header) items.get(0)).bannerItems = newBannerData;
                flag2 = true;
            }
            if (!isSameArray(((Header) items.get(0)).columnsItems, newColumnsData)) {
                flag2 = true;
                ((Header) items.get(0)).columnsItems = newColumnsData;
            }

            // Rebinding only on change avoids rebuilding the dots and listeners when the header
            // content is unchanged.
            if (flag2) {
                notifyItemChanged(0);
            } else {
                Log.info("GoodsContentAdapter", "header no change");
            }
            // 先清空，倒叙添加
            goodsCount = 0;
            goodsTitles.clear();
            // Walking backwards and inserting at 1 keeps display order. Example: goods [g0,g1,g2]
            // insert g2, then g1 in front of it, then g0, giving [header,g0,g1,g2,...].
            for (int i = data.goods.length - 1; i >= 0; i--) {
                items.add(1, data.goods[i]);
                goodsTitles.add(data.goods[i].title);
                notifyItemInserted(1);
                goodsCount++;
            }
            // Appended after any home rows, so the footer stays last.
            items.add(new Footer());
            notifyItemInserted(items.size() - 1);
            if (flag1) {
                bannerAdapter.setBanners(data.banners);
                bannerAdapter.notifyDataSetChanged();
            }
            // With more than one banner, pages 0 and getPageCount()+1 act as wrap-around pages
            // (see onPageScrollStateChanged), so page 1 is the first real banner.
            if (viewPager != null) {
                if (bannerAdapter.realCount > 1) {
                    viewPager.setCurrentItem(1);
                } else {
                    viewPager.setCurrentItem(0);
                }

            }

            // Log
            LogUtil.info(logTag, "get AD content success, AD data size: banner " + data.banners.length + "," +
                    "column " + data.columns.length + "," + "ad " + data.goods.length);
        }
    }

    /**
     * After a removal, the step back re-checks the element that shifted into index i. Example:
     * [H,L,L,F] removing L removes index 1 twice, leaving [H,F].
     */
    private void removeItemsOfType(int type) {
        for (int i = 0; i < items.size(); i++) {
            if (getItemViewType(i) == type) {
                items.remove(i);
                notifyItemRemoved(i);
                i--;
            }
        }
    }

    /**
     * Parses a "yy-MM-dd HH:mm:ss" string. A date request gives the today label, the tomorrow
     * label, or month and day, by comparing against DateIndicator. A time request gives HH:mm plus
     * a start or end suffix. An unknown type or mark gives "", and a parse failure gives
     * "Exception".
     */
    private String formatTime(String time, int type, int mark) {
        SimpleDateFormat fromDateFormat = new SimpleDateFormat("yy-MM-dd HH:mm:ss");
        SimpleDateFormat callDateFormat = new SimpleDateFormat("MM月dd日");
        SimpleDateFormat callTimeFormat = new SimpleDateFormat("HH:mm");
        String result = "";
        try {
            Date rawDate = fromDateFormat.parse(time);
            if (type == STATUS_DATE) {
                if (DateFormatUtil.dateFormat.format(rawDate).equals(DateIndicator.today)) {
                    result = "今 天";
                } else if (DateFormatUtil.dateFormat.format(rawDate).equals(DateIndicator.selectedDay)) {
                    result = "明 天";
                } else {
                    result = callDateFormat.format(rawDate);
                }
            } else if (type == STATUS_TIME) {
                if (mark == START_MARK) {
                    result = callTimeFormat.format(rawDate);
                    result += "开始";
                } else if (mark == END_MARK) {
                    result = callTimeFormat.format(rawDate);
                    result += "结束";
                }
            }

        } catch (ParseException e) {
            e.printStackTrace();
            result = "Exception";
        }
        return result;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh = null;

        if (viewType == TYPE_HEADER) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_goods_header, parent, false);
            viewPager = (WrapContentViewPager) v.findViewById(R.id.goods_preview_header_pager);
            viewPager.setAdapter(bannerAdapter);
            vh = new HeaderHolder(v);
        } else if (viewType == TYPE_AD) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_goods_ad, parent, false);
            vh = new ADHolder(v);
        } else if (viewType == TYPE_ITEM) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_goods_content, parent, false);
            vh = new ItemHolder(v);
        } else if (viewType == TYPE_FOOTER) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_goods_footer, parent, false);
            vh = new FooterHolder(v);
        } else if (viewType == TYPE_LOADING) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_loading, parent, false);
            vh = new LoadingHolder(v);
        }

        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);

        if (holder.getItemViewType() == TYPE_HEADER) {
            final HeaderHolder headerHolder = (HeaderHolder) holder;
            // 生成轮播Banner的小圆点
            headerHolder.indicator.removeAllViews();
            // One dot per banner page; only the first starts enabled, marking it as selected.
            int dotCount = bannerAdapter.getPageCount();
            for (int i = 0; i < dotCount; i++) {
                View dot = new View(fragment.getActivity());
                dot.setBackgroundDrawable(fragment.getResources().getDrawable(R.drawable.ic_indicator));

                // Each dot is an 8dp square with a 4dp left gap.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dp2px.toPx(8), dp2px.toPx(8));
                params.leftMargin = dp2px.toPx(4);
                dot.setLayoutParams(params);
                if (i == 0) {
                    dot.setEnabled(true);
                } else {
                    dot.setEnabled(false);
                }
                headerHolder.indicator.addView(dot);
            }

            // 专场Item的赋值
            if (((Header) items.get(0)).columnsItems != null) {
                for (int i = 0; i < ((Header) items.get(0)).columnsItems.length; i++) {
                    ColumnsItem newColumnsItem = ((Header) items.get(0)).columnsItems[i];
                    if (!newColumnsItem.title.startsWith("gudinglanmu")) {
                        if (i == 0) {
                            headerHolder.column1.setValue(newColumnsItem);
                        } else if (i == 1) {
                            headerHolder.column2.setValue(newColumnsItem);
                        } else if (i == 2) {
                            headerHolder.column3.setValue(newColumnsItem);
                        }
                    }
                }
            }

            // Set again on every bind, replacing the previous listener.
            headerHolder.pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    // Disables every dot, then enables the one for this page. Normally page p maps
                    // to dot p-1, e.g. page 1 to dot 0. For the wrap pages, getChildAt returns
                    // null for an out-of-range index, and the null check skips it.
                    if (bannerAdapter.getPageCount() > 0) {
                        for (int i = 0; i < headerHolder.indicator.getChildCount(); i++) {
                            headerHolder.indicator.getChildAt(i).setEnabled(false);
                        }
                        View selectedDot;
                        // With exactly two banners the dot is (p+1)%2: page 1 gives dot 0, page 2
                        // gives dot 1, page 0 gives dot 1.
                        if (bannerAdapter.realCount == 2) {// 2个banner特殊处理
                            selectedDot = headerHolder.indicator.getChildAt((position + 1) % 2);
                        } else {
                            selectedDot = headerHolder.indicator.getChildAt(position - 1);
                        }
                        if (selectedDot != null) {
                            selectedDot.setEnabled(true);
                        }
                        // Each selection queues the next scroll, which chains auto-scrolling page
                        // after page.
                        startAutoScroll();
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                    // Once scrolling settles on a wrap page, the pager jumps without animation to
                    // the matching real page. Example with 3 banners (pages 0 to 4): landing on 4
                    // jumps to 1 with dot 0, and landing on 0 jumps to 3 with dot 2.
                    if (state == WrapContentViewPager.SCROLL_STATE_IDLE && bannerAdapter.realCount > 1) {
                        if (viewPager.getCurrentItem() == bannerAdapter.getPageCount() + 1) {
                            viewPager.setCurrentItem(1, false);
                            headerHolder.indicator.getChildAt(0).setEnabled(true);
                        } else if (viewPager.getCurrentItem() == 0) {
                            viewPager.setCurrentItem(bannerAdapter.getPageCount(), false);
                            headerHolder.indicator.getChildAt(bannerAdapter.getPageCount() - 1).setEnabled(true);
                        }
                    }
                }
            });

            // 手动触屏需要取消autoScroll
            headerHolder.pager.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Down and move pause auto-scroll while the user drags; up and outside restart
                    // it.
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                        case MotionEvent.ACTION_MOVE:
                            stopAutoScroll();
                            break;
                        case MotionEvent.ACTION_UP:
                        case MotionEvent.ACTION_OUTSIDE:
                            startAutoScroll();
                            break;
                    }
                    // Returning false leaves the touch for the pager's own swipe handling.
                    return false;
                }
            });
            // Restarts the scroll timer whenever the header is bound.
            startAutoScroll();
        }

        if (holder.getItemViewType() == TYPE_AD) {
            ADHolder adHolder =  (ADHolder) holder;
            // These tags carry the URL, the index among goods titles and the row type to onClick,
            // since one listener serves every row.
            adHolder.image.setTag(R.id.KEY_URL, ((ADItem) items.get(position)).url);
            adHolder.image.setTag(R.id.KEY_INDEX, indexOfItem(TYPE_AD, ((ADItem) items.get(position)).title));
            adHolder.image.setTag(R.id.KEY_TYPE, TYPE_AD);
            adHolder.image.setOnClickListener(this);
            // 设置图片
            NetImageHelper.setImageUrl(adHolder.image, ((ADItem) items.get(position)).pic);
            // 设置标题
            adHolder.title.setText(((ADItem) items.get(position)).title);
        }

        if (holder.getItemViewType() == TYPE_ITEM) {
            ItemHolder itemHolder =  (ItemHolder) holder;

            itemHolder.title.setText(((HomeItem) items.get(position)).title);

            String coverUrl = ((HomeItem) items.get(position)).bannerUrl;
            // Requests a resized image URL built by PicUtil for the detail sizes.
            NetImageHelper.setImageUrl(itemHolder.banner, PicUtil.buildSizedUrl(coverUrl, PicUtil.detailSizes));

            // albumH5Url may be null, and onClick then builds a URL from KEY_ALBUM_ID instead.
            itemHolder.itemView.setTag(R.id.KEY_URL, ((HomeItem) items.get(position)).albumH5Url);
            itemHolder.itemView.setTag(R.id.KEY_ALBUM_ID, ((HomeItem) items.get(position)).albumId);
            itemHolder.itemView.setTag(R.id.KEY_INDEX, indexOfItem(TYPE_ITEM, ((HomeItem) items.get(position)).title));
            itemHolder.itemView.setTag(R.id.KEY_TYPE, TYPE_ITEM);
            itemHolder.itemView.setOnClickListener(this);

            // Status 0 shows start date and time, onlooker count and green text. Status 1 shows
            // end date and time, bid count and red text. Status 2 blanks the times and uses gray.
            // Any other value leaves the views as an earlier bind set them.
            switch (((HomeItem) items.get(position)).status) {
                case 0:
                    itemHolder.statusIcon.setImageResource(R.drawable.icn_status_incoming);
                    // 日期 今天，明天，几月几日
                    itemHolder.statusText.setText(formatTime(((HomeItem) items.get(position)).startTime, STATUS_DATE, 0));
                    // 开始时间
                    itemHolder.countdownText.setText(formatTime(((HomeItem) items.get(position)).startTime, STATUS_TIME, START_MARK));
                    itemHolder.countText.setText("" + (((HomeItem) items.get(position)).onlookerNum));
                    itemHolder.unitText.setText(" 次围观");
                    itemHolder.applyCountText.setText("" + (((HomeItem) items.get(position)).applyNum));

                    itemHolder.setTextColors(colorGreen);

                    itemHolder.startTime = ((HomeItem) items.get(position)).startTime;
                    // Unfinished rows get their timer cancelled in onViewRecycled.
                    itemHolder.finished = false;
                    itemHolder.status = 0;
                    itemHolder.startTimer();

                    break;
                case 1:
                    itemHolder.statusIcon.setImageResource(R.drawable.icn_status_ongoing);
                    // 日期 今天，明天，几月几日
                    itemHolder.statusText.setText(formatTime(((HomeItem) items.get(position)).endTime, STATUS_DATE, 0));
                    // 结束时间
                    itemHolder.countdownText.setText(formatTime(((HomeItem) items.get(position)).endTime, STATUS_TIME, END_MARK));
                    itemHolder.countText.setText("" + (((HomeItem) items.get(position)).bidCount));
                    itemHolder.unitText.setText(" 次出价");
                    itemHolder.applyCountText.setText("" + (((HomeItem) items.get(position)).applyNum));

                    itemHolder.setTextColors(colorRed);

                    // startTime holds the countdown target, which for an ongoing session is its
                    // end time.
                    itemHolder.startTime = ((HomeItem) items.get(position)).endTime;
                    itemHolder.finished = false;
                    itemHolder.status = 1;
                    itemHolder.startTimer();

                    break;
                case 2:
                    itemHolder.statusIcon.setImageResource(R.drawable.icn_status_finished);
                    itemHolder.statusText.setText("");
                    itemHolder.countdownText.setText("");
                    itemHolder.countText.setText("" + (((HomeItem) items.get(position)).bidCount));
                    itemHolder.unitText.setText(" 次出价");
                    itemHolder.applyCountText.setText("" + (((HomeItem) items.get(position)).applyNum));
                    itemHolder.setTextColors(colorGray);

                    // Finished rows start no timer, and onViewRecycled skips cancelling for them.
                    itemHolder.finished = true;
                    itemHolder.status = 2;
                    break;
                default:
                    break;
            }
        }

        if (holder.getItemViewType() == TYPE_FOOTER) {
            FooterHolder footerHolder =  (FooterHolder) holder;
            // Logs an event, then opens the preview history screen with "date" set to tomorrow by
            // the device clock, formatted as yyyy-MM-dd.
            footerHolder.button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TBS.Page.buttonClicked("去看明日好物");
                    Intent intent = new Intent(GoodsContentAdapter.this.fragment.getActivity(), PreviewHistoryActivity.class);
                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                    intent.putExtra("date", dateFormat.format(new Date(new Date().getTime() + 24*60*60*1000)));
                    GoodsContentAdapter.this.fragment.startActivity(intent);
                }
            });
        }

    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);

        if (holder instanceof HeaderHolder) {
            if (viewPager != null) {
                viewPager.setCurrentItem(1);
            }

            startAutoScroll();
        }

    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);

        if (holder instanceof HeaderHolder) {
            stopAutoScroll();
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position) instanceof Header ? TYPE_HEADER :
                items.get(position) instanceof ADItem ? TYPE_AD :
                        items.get(position) instanceof HomeItem ? TYPE_ITEM :
                                items.get(position) instanceof Footer ? TYPE_FOOTER :
                                        items.get(position) instanceof Loading ? TYPE_LOADING : 0;
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        if (holder.getItemViewType() == TYPE_ITEM && !((ItemHolder) holder).finished) {
            ((ItemHolder) holder).cancelTimer();
            LogUtil.debug(logTag, "cancel timer in item " + ((ItemHolder) holder).title.getText());
        }
    }

    @Override
    public void onClick(View v) {

        if (v.getTag(R.id.KEY_URL) == null) {
            openUrl(FilterManager.buildUrl("/paimai/v2/special/special.html?albumId=" + v.getTag(R.id.KEY_ALBUM_ID).toString()));
        } else {
            openUrl(v.getTag(R.id.KEY_URL).toString());
        }
        if (Integer.parseInt(v.getTag(R.id.KEY_TYPE).toString()) == TYPE_AD) {
            TBS.Page.buttonClicked("好物插播" + "banner" + v.getTag(R.id.KEY_URL));
        } else {
            TBS.Page.buttonClicked("专场" + v.getTag(R.id.KEY_URL));
        }
    }

    /**
     * Position of the title in the matching title list, or -1 if absent (List.indexOf); the footer
     * and any other type give 0.
     */
    private int indexOfItem(int type, String title) {
        switch (type) {
            case TYPE_ITEM:
                return homeTitles.indexOf(title);
            case TYPE_FOOTER:
                return 0;
            case TYPE_AD:
                return goodsTitles.indexOf(title);
        }
        return 0;
    }

    private void openUrl(String url) {
        FilterManager.open(fragment.getActivity(), url);
    }

    // 开始轮播
    public void startAutoScroll() {
        // Cancelling first keeps at most one scroll task queued, however often this is called.
        stopAutoScroll();
        if (viewPager != null && bannerAdapter.getCount() > 1) {
            // ViewPager.arrowScroll plays a navigation sound when it moves, so sound is turned off
            // for these automatic scrolls.
            viewPager.setSoundEffectsEnabled(false);
            handler.postDelayed(autoScrollTask, 2000);
        }

    }

    // 停止轮播
    public void stopAutoScroll() {
        // Nothing can be queued while viewPager is null, because startAutoScroll requires it.
        if (viewPager != null) {
            handler.removeCallbacks(autoScrollTask);
        }
    }

    /**
     * 顶部Banner和Column
     */
    class HeaderHolder extends RecyclerView.ViewHolder {
        /**
         * Same view as the adapter's viewPager field, since both are found by the same id in the
         * header layout.
         */
        ViewPager pager;
        LinearLayout indicator;
        GoodsPreviewColumnsOne column1;
        GoodsPreviewColumnsOne column2;
        GoodsPreviewColumnsOne column3;

        public HeaderHolder(View itemView) {
            super(itemView);
            pager = (ViewPager) itemView.findViewById(R.id.goods_preview_header_pager);
            indicator = (LinearLayout) itemView.findViewById(R.id.goods_preview_header_indicator);
            column1 = (GoodsPreviewColumnsOne) itemView.findViewById(R.id.goods_preview_columns_one);
            column2 = (GoodsPreviewColumnsOne) itemView.findViewById(R.id.goods_preview_columns_two);
            column3 = (GoodsPreviewColumnsOne) itemView.findViewById(R.id.goods_preview_columns_three);
        }
    }

    /**
     * 广告块
     */
    class ADHolder extends RecyclerView.ViewHolder {
        public NetworkImageView image;
        public TextView title;
        public View badge;

        public ADHolder(View itemView) {
            super(itemView);

            image = (NetworkImageView) itemView.findViewById(R.id.goods_ad_image);
            title = (TextView) itemView.findViewById(R.id.goods_ad_name);
            badge = itemView.findViewById(R.id.goods_ad_badge);
        }
    }

    /**
     * 专场块
     */
    class ItemHolder extends RecyclerView.ViewHolder {
        /**
         * Holds one home row's views plus its countdown state. The timers belong to the holder and
         * are cancelled through cancelTimer when the row is recycled.
         */
        public TextView title;
        /**
         * 状态图标（未开始，进行中，已结束）
         */
        public ImageView statusIcon;
        /**
         * 状态文字（未开始，进行中，已结束）
         */
        public TextView statusText;
        /**
         * 距离开始，距离结束的时间
         */
        public TextView countdownText;
        /**
         * 围观x 次
         */
        public TextView countText;
        /**
         * "围观"，“出价”这两个单位
         */
        public TextView unitText;
        /**
         * 报名人数x 人
         */
        public TextView applyCountText;
        /**
         * 预留字段
         */
        public TextView extraText;
        /**
         * 专场的图片
         */
        public NetworkImageView banner;
        /**
         * 专场的状态（未开始，进行中，已结束）
         */
        public int status;
        /**
         * 专场已结束时为true，回收时不再取消定时器
         */
        public boolean finished = false;
        /**
         * Target moment in "yyyy-MM-dd HH:mm:ss" form, read by startTimer.
         */
        public String startTime;
        public View itemView;
        /**
         * 专场开始或结束之前的30分钟内的倒计时
         */
        CountDownTimer countDownTimer;
        /**
         * Posted on the adapter's handler when the target is more than 30 minutes away;
         * cancelTimer removes it.
         */
        private Runnable delayedTask;

        public ItemHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            title = (TextView) itemView.findViewById(R.id.item_goods_title);
            title.setTypeface(AuctionApplication.getTypeface());
            statusIcon = (ImageView) itemView.findViewById(R.id.item_goods_status_icon);
            statusText = (TextView) itemView.findViewById(R.id.item_status_text);
            countdownText = (TextView) itemView.findViewById(R.id.item_countdown_text);
            countText = (TextView) itemView.findViewById(R.id.item_count_text);
            unitText = (TextView) itemView.findViewById(R.id.item_unit_text);
            applyCountText = (TextView) itemView.findViewById(R.id.item_apply_count_text);
            extraText = (TextView) itemView.findViewById(R.id.item_extra_text);
            banner = (NetworkImageView) itemView.findViewById(R.id.item_banner_image);
        }

        /**
         * Only the countdown and the two count texts change colour with status.
         */
        public void setTextColors(int color) {
            countdownText.setTextColor(color);
            countText.setTextColor(color);
            applyCountText.setTextColor(color);
        }

        public void startTimer() {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            final SimpleDateFormat showFormat = new SimpleDateFormat("mm分ss秒");
            long startTimeLong;
            try {
                // A parse failure sets the target to Long.MAX_VALUE, which makes delay positive
                // and takes the delayed branch.
                startTimeLong = dateFormat.parse(startTime).getTime();
            } catch (ParseException e) {
                e.printStackTrace();
                startTimeLong = Long.MAX_VALUE;
            }
            // delay = target - 30 min - server now. Example: target 14:00 at server time 13:10
            // gives 20 min, then a 30-minute countdown. At 13:45 it gives -15 min, so a 15-minute
            // countdown starts at once.
            long delay = startTimeLong - 30 * 60 * 1000 - getServerTime();
            if (delay < 0) { // 开始时间小于30分钟，直接启动定时器
                if (status == 0) {
                    statusText.setText("距开始");
                } else if (status == 1) {
                    statusText.setText("距结束");
                }
                // If the target has already passed, the duration is not positive and
                // CountDownTimer calls onFinish immediately, showing zero.
                countDownTimer = new CountDownTimer(startTimeLong - getServerTime(), 1000) {

                    @Override
                    public void onTick(long millisUntilFinished) {
                        // Formats the remaining millis as minutes and seconds through a Date, e.g.
                        // 125,000 ms shows as 02分05秒.
                        String result = showFormat.format(new Date(millisUntilFinished));
                        countdownText.setText(result);
                    }

                    @Override
                    public void onFinish() {
                        countdownText.setText("00分00秒");
                    }
                };
                countDownTimer.start();
            } else { // 否则，设置延时任务
                delayedTask = new Runnable() {
                    @Override
                    public void run() {
                        if (status == 0) {
                            statusText.setText("距开始");
                        } else if (status == 1) {
                            statusText.setText("距结束");
                        }
                        // A fixed 30 minutes, because the task is posted to run when 30 minutes
                        // remain before the target.
                        countDownTimer = new CountDownTimer(30 * 60 * 1000l, 1000) {

                            @Override
                            public void onTick(long millisUntilFinished) {
                                String result = showFormat.format(new Date(millisUntilFinished));
                                countdownText.setText(result);
                            }

                            @Override
                            public void onFinish() {
                                countdownText.setText("00分00秒");
                            }
                        };
                        countDownTimer.start();
                    }
                };
                handler.postDelayed(delayedTask, delay);
            }
            LogUtil.info(logTag, "start timer in item " + title.getText() + " after " + delay + " ms");
        }

        /**
         * Both the countdown and the pending task may exist; each null check lets this run when
         * neither was started.
         */
        public void cancelTimer() {
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            if (delayedTask != null) {
                handler.removeCallbacks(delayedTask);
            }
        }
    }

    /**
     * 底部块
     */
    class FooterHolder extends RecyclerView.ViewHolder {
        /**
         * Its click listener is set in onBindViewHolder.
         */
        public View button;

        public FooterHolder(View itemView) {
            super(itemView);
            button = itemView.findViewById(R.id.footer_bt);
        }
    }

    /**
     * Shows the loading layout with no bound data.
     */
    class LoadingHolder extends RecyclerView.ViewHolder {
        public LoadingHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Marker object; getItemViewType maps instances to TYPE_FOOTER.
     */
    class Footer {
    }

    /**
     * Marker for a loading row; both add methods remove it before inserting content.
     */
    class Loading {
    }
}
