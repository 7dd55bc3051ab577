/*
 * Feeds a RecyclerView from one list of AfficheItem rows, where each row's type field picks its
 * layout: seller header (98), tab header (99), notice (0), and placeholder rows for no results
 * (97), page loading (95), retry (96), end of list (94) and a trailing blank (93). replaceNotices
 * and showInitialLoading rebuild the list with the two headers first, addNotices appends a further
 * page, and showLoadingFooter and showRefreshFooter swap the rows after the headers for a single
 * placeholder. setLoadingFooter adds or drops the trailing blank row, whose height is kept in
 * blankHeight until that row is bound. The header row is bound from the shared sellerInfo object
 * and the static ellipsisClickType and isFollow fields of SellerInfoActivity, so setSellerInfo has
 * to run before row 0 is bound.
 */
package com.taobao.subscribe.ui.adapter;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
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
import com.taobao.common.util.PicUtil;
import com.taobao.common.util.ShanksViewUtil;
import com.taobao.common.util.UriHandler;
import com.taobao.subscribe.R;
import com.taobao.subscribe.event.SellerInsideTabClickEvent;
import com.taobao.subscribe.manager.FilterManager;
import com.taobao.subscribe.model.affichecourt.AfficheItem;
import com.taobao.subscribe.model.affichecourt.QueryAfficheData;
import com.taobao.subscribe.model.sellerInfo.SellerInfo;
import com.taobao.subscribe.ui.activity.SellerInfoActivity;
import com.taobao.subscribe.ui.fragment.CourtNoticeFragment;
import com.taobao.common.ui.view.CircleImageView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import de.greenrobot.event.EventBus;
import mtopsdk.mtop.domain.IMTOPDataObject;

import taobao.auction.base.login.AuctionLoginHelper;
import taobao.auction.base.tool.NetImageHelper;
import taobao.auction.base.tool.Shanks;
import taobao.auction.base.util.PMAnalytics;
import taobao.auction.base.volley.NetworkImageView;

public class CourtNoticeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private LayoutInflater inflater;
    /**
     * Source of the header row; its spreadType, follow and fansCnt fields are written back during
     * header binds and clicks.
     */
    SellerInfo sellerInfo;
    /**
     * Text view and layout listener registered by the most recent header bind, kept so the next
     * bind can unregister the old listener before adding a new one.
     */
    private View detailLayoutView;
    private ViewTreeObserver.OnGlobalLayoutListener detailLayoutListener;
    CourtNoticeFragment fragment;
    Context context;
    /**
     * Rows in display order; every position passed to a notify call indexes into this list.
     */
    private List<AfficheItem> items;
    private Shanks shanks;
    /**
     * Height in pixels applied to the blank row (type 93) when it is bound; setLoadingFooter
     * treats 0 as a request to remove the last row.
     */
    private int blankHeight;
    /**
     * Header holder most recently created in onCreateViewHolder; the follow-state update in the
     * header bind writes through this holder rather than the one being bound.
     */
    private SellerInfoViewHolder sellerHolder;

    /**
     * The context is cast to FragmentActivity, so it must be one. The array is copied into an
     * ArrayList because the fixed-size list from Arrays.asList would reject the later add and
     * remove calls; a null array starts an empty list.
     */
    public CourtNoticeAdapter(Context context, CourtNoticeFragment fragment, AfficheItem[] itemsList) {
        this.context = context;
        this.fragment = fragment;
        this.inflater = LayoutInflater.from(context);
        this.shanks = Shanks.from((FragmentActivity) context);
        if (itemsList == null) {
            items = new ArrayList<>();
        } else {
            items = new ArrayList<>(Arrays.asList(itemsList));
        }
    }

    /**
     * Guards addNotices and replaceNotices against each other; the other methods that change items
     * do not take it.
     */
    private Object lock = new Object();
    /**
     * Appends one more page. The list must be non-empty, because the empty-page branch reads the
     * last row.
     */
    public void addNotices(QueryAfficheData daata) {
        synchronized (lock) {
            AfficheItem[] moreItems = daata.noticeList;
            if (moreItems != null && moreItems.length > 0) {
                int oldSize = items.size();
                int count = moreItems.length;
                List<AfficheItem> newItems = Arrays.asList(moreItems);
                items.addAll(newItems);
                if (!daata.hasNext) {
                    addBottomFooter();
                    count++;
                }
                count++;
                // count covers the old last item, the new items and any footer. With 5 old items,
                // 10 new items and no next page, count is 12, so position 4 is refreshed and
                // positions 5 to 15 of the 16 items are inserted.
                notifyItemChanged(oldSize - 1);
                notifyItemRangeInserted(oldSize, count - 1);
            } else if (items.get(items.size() - 1).type != 94) {
                addBottomFooter();
                notifyItemInserted(items.size() - 1);
            }
        }
    }

    /**
     * Removes exactly the two rows at index 2, which is the first row after the headers, and
     * appends a retry row. For example, [98, 99, 97, 93] becomes [98, 99, 96], and
     * setLoadingFooter then appends a blank row or, for a height of 0, drops the last row. The
     * list needs at least four rows.
     */
    public void showRefreshFooter() {
        items.remove(2);
        items.remove(2);
        AfficheItem placeHolder = new AfficheItem();
        placeHolder.type = 96;
        items.add(placeHolder);
        setLoadingFooter(SellerInfoActivity.DEFAULT_PADDING_BOTTOM);
        notifyDataSetChanged();
    }

    /**
     * Appends an end-of-list row without notifying; every caller notifies or rebinds the whole
     * list itself.
     */
    public void addBottomFooter() {
        /** 底部 */
        AfficheItem dataTypeFooter = new AfficheItem();
        dataTypeFooter.type = 94;
        items.add(dataTypeFooter);
    }

    /**
     * Has three cases: a height of 0 removes the last row whatever its type, a missing blank row
     * is appended, and an existing blank row is only refreshed so that it rebinds with the new
     * height.
     */
    public void setLoadingFooter(int blankHeight) {
        this.blankHeight = blankHeight;
        // a height of 0 drops the trailing blank item
        if (this.blankHeight == 0) {
            // After the removal, items.size() equals the removed row's old index. With 5 rows,
            // index 4 is removed, size becomes 4, and position 4 is reported. The list must not be
            // empty here.
            items.remove(items.size() - 1);
            notifyItemRemoved(items.size());
        } else if (items.get(items.size() - 1).type != 93) {
            AfficheItem placeHolder = new AfficheItem();
            placeHolder.type = 93;
            items.add(placeHolder);
            notifyItemInserted(items.size());
        } else {
            notifyItemChanged(items.size() - 1);
        }
    }

    /**
     * Same row swap as showRefreshFooter but with a page-loading row, and without a full notify;
     * the retry click handler calls notifyDataSetChanged right after it.
     */
    public void showLoadingFooter() {
        items.remove(2);
        items.remove(2);
        AfficheItem placeHolder = new AfficheItem();
        placeHolder.type = 95;
        items.add(placeHolder);
        setLoadingFooter(SellerInfoActivity.DEFAULT_PADDING_BOTTOM);
    }

    /**
     * Rebuilds the list from scratch as [98, 99, notices…] or [98, 99, 97]. An end-of-list row is
     * added only when there is no next page and row 2 is a notice whose type is exactly 0, so the
     * empty-state row never gets one. For example, 3 notices and hasNext false give [98, 99, 0, 0,
     * 0, 94], and setLoadingFooter(1000) then appends a 1000-pixel blank row outside the lock.
     */
    public void replaceNotices(QueryAfficheData daata) {
        synchronized (lock) {
            AfficheItem[] moreItems = daata.noticeList;
            items.clear();
            /** 顶部 */
            AfficheItem sellerHeader = new AfficheItem();
            sellerHeader.type = 98;
            AfficheItem tabHeader = new AfficheItem();
            tabHeader.type = 99;
            items.add(sellerHeader);
            items.add(tabHeader);

            if (moreItems != null && moreItems.length > 0) {
                List<AfficheItem> newItems = Arrays.asList(moreItems);
                items.addAll(newItems);
            } else {
                AfficheItem nothingPlaceHolder = new AfficheItem();
                nothingPlaceHolder.type = 97;
                items.add(nothingPlaceHolder);
            }

            /** 底部 */
            if (!daata.hasNext && items.get(2).type == 0) {
                addBottomFooter();
            }
        }
        setLoadingFooter(1000);
        notifyDataSetChanged();
    }

    /**
     * Resets the list to the two headers plus a page-loading row, followed by the blank row that
     * setLoadingFooter adds.
     */
    public void showInitialLoading() {
        items.clear();
        /** 顶部 */
        AfficheItem sellerHeader = new AfficheItem();
        sellerHeader.type = 98;
        AfficheItem tabHeader = new AfficheItem();
        tabHeader.type = 99;
        AfficheItem placeHolder = new AfficheItem();
        placeHolder.type = 95;
        items.add(sellerHeader);
        items.add(tabHeader);
        items.add(placeHolder);
        setLoadingFooter(SellerInfoActivity.DEFAULT_PADDING_BOTTOM);
        notifyDataSetChanged();
    }

    /**
     * Rebinding position 0 reapplies sellerInfo and the static expand and follow state of
     * SellerInfoActivity.
     */
    public void refreshSellerHeader() {
        notifyItemChanged(0);
    }

    /**
     * Does not notify; call refreshSellerHeader afterwards to show the new data.
     */
    public void setSellerInfo(SellerInfo usnInfo) {
        sellerInfo = usnInfo;
    }

    /**
     * Returns the live list, so changes made by callers bypass all adapter notifications.
     */
    public List<AfficheItem> getItems() {
        return items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Passes the eight known row types through unchanged and maps any other value to 0, so
     * unrecognised items render as notice rows. onCreateViewHolder has no default branch and
     * depends on this mapping.
     */
    @Override
    public int getItemViewType(int position) {
        int dataType = items.get(position).type;
        int type;
        switch (dataType) {
            case 98:
                type = 98;
                break;
            case 0:
                type = 0;
                break;
            case 97:
                type = 97;
                break;
            case 94:
                type = 94;
                break;
            case 95:
                type = 95;
                break;
            case 93:
                type = 93;
                break;
            case 96:
                type = 96;
                break;
            case 99:
                type = 99;
                break;
            default:
                type = 0;
        }
        return type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Stays null for a view type missing from the switch; getItemViewType keeps every type
        // inside the handled set.
        RecyclerView.ViewHolder viewHolder = null;
        View view;
        switch (viewType) {

            case 98:
                view = inflater.inflate(R.layout.subscribe_item_seller_info_court, parent, false);
                viewHolder = new SellerInfoViewHolder(view);
                sellerHolder = (SellerInfoViewHolder) viewHolder;
                break;
            case 0:
                view = inflater.inflate(R.layout.subscribe_item_seller_notice, parent, false);
                viewHolder = new NoticeViewHolder(view);
                break;
            case 97:
                view = inflater.inflate(R.layout.subscribe_item_seller_nothing, parent, false);
                viewHolder = new NothingHolder(view);
                break;
            case 94:
                view = inflater.inflate(R.layout.subscribe_item_seller_bottom_taobao, parent, false);
                viewHolder = new BottomTaobaoHolder(view);
                break;
            case 95:
                view = inflater.inflate(R.layout.subscribe_item_seller_loading, parent, false);
                viewHolder = new PageLoadingHolder(view);
                break;
            case 96:
                view = inflater.inflate(R.layout.subscribe_item_seller_refresh, parent, false);
                viewHolder = new RefreshHolder(view);
                break;
            case 93:
                view = inflater.inflate(R.layout.subscribe_view_seller_blank, parent, false);
                viewHolder = new BlankHolder(view);
                break;
            case 99:
                view = inflater.inflate(R.layout.subscribe_view_seller_tab, parent, false);
                viewHolder = new TabViewHolder(view);
                break;

        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The header case reads sellerInfo directly, so a null sellerInfo fails on the first
        // header bind.
        AfficheItem item = items.get(position);
        switch (getItemViewType(position)) {
            case 98:
                final SellerInfoViewHolder holder1 = (SellerInfoViewHolder) holder;
                holder1.seller_name_text.setText(sellerInfo.name);
                NetImageHelper.displayImageWithDefaults(holder1.seller_header_img, PicUtil.getSizedUrlQ90(sellerInfo.headUrl, PicUtil.thumbSizes)
                        , R.mipmap.subscribe_facility_head, R.mipmap.subscribe_facility_head, true);
                holder1.fence_number_text.setText(sellerInfo.fansCnt + "人关注");

                if (sellerInfo.follow) {
                    holder1.followed_button_img.setVisibility(View.VISIBLE);
                    holder1.follow_button_img.setVisibility(View.GONE);
                } else {
                    holder1.followed_button_img.setVisibility(View.GONE);
                    holder1.follow_button_img.setVisibility(View.VISIBLE);
                }
                holder1.seller_detail_text.setText(sellerInfo.desc);
                holder1.follow_button_img.setTag(sellerInfo);
                // Each bind replaces the previous bind's listener. Each holder measures the line
                // count only once (isMeasured). A description longer than two lines is clamped to
                // two with an ellipsis and marked spreadType 2.
                if (detailLayoutListener != null) {
                    detailLayoutView.getViewTreeObserver().removeGlobalOnLayoutListener(detailLayoutListener);
                }
                detailLayoutView = holder1.seller_detail_text;
                detailLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener(){
                    @Override
                    public void onGlobalLayout() {
                        // After the first measurement the listener still runs on every layout
                        // pass, but from then on it only handles the ellipsis-click flag.
                        if (!holder1.isMeasured) {
                            holder1.detailLines = holder1.seller_detail_text.getLineCount();
                            if (holder1.detailLines <= 2) {
                                holder1.ellipsis_button.setVisibility(View.GONE);
                            } else {
                                holder1.seller_detail_text.setMaxLines(2);
                                holder1.seller_detail_text.setEllipsize(TextUtils.TruncateAt.END);
                                holder1.ellipsis_button.setVisibility(View.VISIBLE);
                                sellerInfo.spreadType = 2;
                                // Seeds the activity-wide state with collapsed (2) only if nothing
                                // has been recorded yet (0), so a choice made earlier survives.
                                if (SellerInfoActivity.ellipsisClickType == 0) {
                                    SellerInfoActivity.ellipsisClickType = 2;
                                }
                            }
                            holder1.isMeasured = true;
                            // The full rebind registers a new listener on the rebound header;
                            // isMeasured stays true on this holder, so it is not measured again.
                            notifyDataSetChanged();
                        }

                        // An ellipsis click sets this flag; one full rebind follows, then the flag
                        // is cleared so that later layout passes do not rebind again.
                        if(holder1.isClickEllipsis){
                            notifyDataSetChanged();
                            holder1.isClickEllipsis = false;
                        }
                    }
                };
                detailLayoutView.getViewTreeObserver().addOnGlobalLayoutListener(detailLayoutListener);

                // When the activity-wide state differs from sellerInfo, the stored state wins. For
                // example, ellipsisClickType 1 with spreadType 2 sets spreadType to 1, lifts the
                // line limit to 999 and shows the up arrow. isMeasured is set so the layout
                // listener does not clamp the text again.
                if (SellerInfoActivity.ellipsisClickType != sellerInfo.spreadType) {
                    holder1.isMeasured = true;
                    sellerInfo.spreadType = SellerInfoActivity.ellipsisClickType;
                    holder1.ellipsis_button.setVisibility(View.VISIBLE);
                    if (sellerInfo.spreadType == 1) {
                        holder1.seller_detail_text.setMaxLines(999);
                        holder1.seller_detail_text.setEllipsize(null);
                        holder1.ellipsis_button.setImageResource(R.mipmap.subscribe_arrow_up);
                    } else {
                        holder1.seller_detail_text.setMaxLines(2);
                        holder1.seller_detail_text.setEllipsize(TextUtils.TruncateAt.END);
                        holder1.ellipsis_button.setImageResource(R.mipmap.subscribe_arrow_down);
                    }
                }

                // Brings the follower count in line with the activity's follow flag. For example,
                // fansCnt 10, follow false and isFollow true show 11 and set follow to true, so
                // the next bind finds the two equal and does not count again.
                if (SellerInfoActivity.isFollow != sellerInfo.follow) {
                    if (SellerInfoActivity.isFollow) {
                        sellerHolder.followed_button_img.setVisibility(View.VISIBLE);
                        sellerHolder.follow_button_img.setVisibility(View.GONE);
                        sellerHolder.fence_number_text.setText((++sellerInfo.fansCnt) + "人关注");
                    } else {
                        sellerHolder.follow_button_img.setVisibility(View.VISIBLE);
                        sellerHolder.followed_button_img.setVisibility(View.GONE);
                        sellerHolder.fence_number_text.setText((--sellerInfo.fansCnt) + "人关注");
                    }
                    sellerInfo.follow = SellerInfoActivity.isFollow;
                }
                break;
            case 0:
                NoticeViewHolder holder2 = (NoticeViewHolder) holder;
                // Position 2 is the first row after the two headers, so only the first notice
                // shows blank_text.
                if (position == 2) {
                    holder2.blank_text.setVisibility(View.VISIBLE);
                } else {
                    holder2.blank_text.setVisibility(View.GONE);
                }


                NetImageHelper.displayImage(holder2.item_img, PicUtil.getSizedUrlQ90(item.picUrl, PicUtil.mediumSizes), true);
                holder2.item_detail_text.setText(item.noticeTitle);

                holder2.time_update_text.setText(formatPublishTime(item.publishTime));
                // The noticeId stored as the tag is read back by contentClickListener when the row
                // is tapped.
                holder2.content_rl.setTag(item.noticeId);
                holder2.content_rl.setOnClickListener(contentClickListener);

                break;
            case 97:
                NothingHolder holder3 = (NothingHolder) holder;
                ((AuctionActivity) context).showException(9, holder3.nothing_container, null, false);
                break;
            case 94:

                break;
            case 95:
                PageLoadingHolder holder4 = (PageLoadingHolder) holder;
                ((AuctionActivity) context).showLoadingView(holder4.loading_container);
                break;
            case 96:
                RefreshHolder refreshHolder = (RefreshHolder)holder;
                ((AuctionActivity) context).showException(1, refreshHolder.refresh_container, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showLoadingFooter();
                        notifyDataSetChanged();
                        fragment.setLoadPage();
                    }
                }, false);
                break;
            case 93:
                // The blank row takes its height from blankHeight each time it binds; this is why
                // setLoadingFooter refreshes an existing blank row after changing the height.
                BlankHolder holder5 = (BlankHolder) holder;
                ViewGroup.LayoutParams params = holder5.blank_ll.getLayoutParams();
                params.height = blankHeight;
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                holder5.blank_ll.setLayoutParams(params);
            case 99:
                break;

        }
    }


    /**
     * One listener shared by all notice rows. It builds a relative notice-detail path from the
     * tapped row's noticeId tag, and FilterManager turns that path into a full URL and opens it.
     */
    private View.OnClickListener contentClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            StringBuffer sb = new StringBuffer();
            sb.append("/paimai/v2/notice/").append("noticedetail.html?noticeId=").append(view.getTag());
            String url = FilterManager.buildUrl(sb.toString());
            FilterManager.openUri(context, url);
        }
    };


    /**
     * A null time becomes a fixed unknown-time label. Otherwise the text is parsed as "yyyy-MM-dd
     * HH:mm" and re-rendered as a date-only label with a publish suffix; text that does not parse
     * is returned unchanged.
     */
    private String formatPublishTime(String publicTime) {
        if (publicTime == null) {
            publicTime = "发布时间未知";
        } else {
            SimpleDateFormat ft = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            SimpleDateFormat ff = new SimpleDateFormat("yyyy年MM月dd日"+" 发布");
            try {
                Date date = ft.parse(publicTime);
                publicTime = ff.format(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return publicTime;
    }

    /**
     * Views are filled in by ShanksViewUtil.bindViews; the follow and ellipsis buttons are then
     * looked up explicitly so their click listeners can be attached.
     */
    public class SellerInfoViewHolder extends RecyclerView.ViewHolder implements IMTOPDataObject{

        TextView seller_name_text;
        CircleImageView seller_header_img;
        TextView fence_number_text;
        ImageView followed_button_img;
        ImageView follow_button_img;
        TextView seller_detail_text;
        ImageView ellipsis_button;

        /**
         * Set once the description's line count has been measured, or once the stored expand state
         * has been applied by a bind.
         */
        public boolean isMeasured;
        public int detailLines;
        /**
         * Set by the ellipsis click and cleared by the header's layout listener after it triggers
         * one full rebind.
         */
        public boolean isClickEllipsis;

        public SellerInfoViewHolder(View view){
            super(view);
            ShanksViewUtil.bindViews(this, view);
            follow_button_img = (ImageView) view.findViewById(R.id.follow_button_img);
            follow_button_img.setOnClickListener(followListener);
            ellipsis_button = (ImageView) view.findViewById(R.id.ellipsis_button);
            ellipsis_button.setOnClickListener(ellipsisListener);
        }

        /**
         * Toggles between expanded (spreadType 1) and collapsed (2). The state is written both to
         * sellerInfo and to the static field, so later binds, which compare the two, keep the
         * choice. Only the expand action is tracked with PMAnalytics.
         */
        private View.OnClickListener ellipsisListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isClickEllipsis = true;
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
         * A logged-in user triggers the activity's taskFollow, which requires the context to be a
         * SellerInfoActivity. Otherwise the login page is opened through UriHandler.
         */
        private View.OnClickListener followListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AuctionLoginHelper.getCurrentUser() != null) {
                    ((SellerInfoActivity) context).taskFollow();
                } else{
                    UriHandler.openUri(context,"http://login.m.example/login.htm",null);
                }
            }
        };
    }

    /**
     * All fields are filled by ShanksViewUtil.bindViews from the inflated notice layout.
     */
    public class NoticeViewHolder extends RecyclerView.ViewHolder implements IMTOPDataObject {

        public NetworkImageView item_img;
        public TextView item_detail_text;
        public TextView time_update_text;
        public TextView blank_text;
        public RelativeLayout content_rl;

        public NoticeViewHolder(View view) {
            super(view);
            ShanksViewUtil.bindViews(this, view);
        }
    }

    public class NothingHolder extends RecyclerView.ViewHolder implements IMTOPDataObject {


        LinearLayout nothing_container;

        public NothingHolder(View view) {
            super(view);
            ShanksViewUtil.bindViews(this, view);
        }
    }

    /**
     * Bound to a fixed layout; the bind step does nothing for this row type.
     */
    public class BottomTaobaoHolder extends RecyclerView.ViewHolder {


        public BottomTaobaoHolder(View view) {
            super(view);
        }
    }

    public class PageLoadingHolder extends RecyclerView.ViewHolder implements IMTOPDataObject {

        LinearLayout loading_container;

        public PageLoadingHolder(View view) {
            super(view);
            ShanksViewUtil.bindViews(this, view);
        }
    }

    public class RefreshHolder extends RecyclerView.ViewHolder implements IMTOPDataObject{

        LinearLayout refresh_container;

        public RefreshHolder(View view){
            super(view);
            ShanksViewUtil.bindViews(this, view);
        }
    }

    public class BlankHolder extends RecyclerView.ViewHolder implements IMTOPDataObject {

        LinearLayout blank_ll;

        public BlankHolder(View view) {
            super(view);
            ShanksViewUtil.bindViews(this, view);
        }
    }


    /**
     * Starts with the second tab selected and labelled. Only the first tab gets a click listener,
     * and it posts a SellerInsideTabClickEvent on the default EventBus instead of switching tabs
     * here.
     */
    public class TabViewHolder extends RecyclerView.ViewHolder implements IMTOPDataObject {
        public LinearLayout tab_one_text_ll;
        public TextView tab_one_text;
        public View tab_one_line;
        public LinearLayout tab_two_text_ll;
        public TextView tab_two_text;
        public View tab_two_line;
        public int tab_top_height;

        public TabViewHolder(View view) {
            super(view);
            ShanksViewUtil.bindViews(this, view);
            tab_one_text_ll = (LinearLayout) view.findViewById(R.id.tab_one_text_ll);
            tab_one_text_ll.setOnClickListener(tabOnClickListener);
            // tab_two_text and the other tab views must already have been filled by bindViews,
            // because only tab_one_text_ll is looked up by id.
            tab_two_text.setText("所有公告");
            selectedTab(R.id.tab_two_text_ll);
        }

        private View.OnClickListener tabOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventBus.getDefault().post(new SellerInsideTabClickEvent(R.id.tab_one_text_ll));
            }
        };

        /**
         * Any id other than the first tab's highlights the second tab.
         */
        private void selectedTab(int tabId) {
            // reset status.
            tab_one_text.setTextColor(context.getResources().getColor(R.color.d_color));
            tab_two_text.setTextColor(context.getResources().getColor(R.color.d_color));
            tab_one_line.setVisibility(View.GONE);
            tab_two_line.setVisibility(View.GONE);

            // selected status
            if (tabId == R.id.tab_one_text_ll) {
                tab_one_text.setTextColor(context.getResources().getColor(R.color.a_color));
                tab_one_line.setVisibility(View.VISIBLE);
            } else {
                tab_two_text.setTextColor(context.getResources().getColor(R.color.a_color));
                tab_two_line.setVisibility(View.VISIBLE);
            }
        }
    }
}
