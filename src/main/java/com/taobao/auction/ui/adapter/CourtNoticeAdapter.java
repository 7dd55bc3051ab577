/*
 * Drives a RecyclerView for a seller page whose rows are AfficheItem values, and each row's type
 * field picks its view holder. Rows 0 and 1 are the seller-info header and the tab header. They
 * are followed by notices or by a single loading, refresh or nothing row, then an optional bottom
 * row and a trailing blank row whose height is blankHeight. Callers typically start with
 * resetWithLoading, fill the first page with replaceNotices, add later pages with appendNotices,
 * and switch to loading or retry rows with showPageLoadingItem or showRefreshItem. Header state is
 * shared with static fields of SellerInfoActivity, which keep the description's expand state and
 * the follow state across rebinds.
 */
package com.taobao.auction.ui.adapter;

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

import com.android.volley.toolbox.NetworkImageView;
import com.taobao.auction.R;
import com.taobao.auction.app.AuctionActivity;
import com.taobao.auction.event.SellerInsideTabClickEvent;
import com.taobao.auction.model.affichecourt.AfficheItem;
import com.taobao.auction.model.affichecourt.QueryAfficheData;
import com.taobao.auction.model.sellerInfo.SellerInfo;
import com.taobao.auction.model.user.UserManager;
import com.taobao.auction.ui.activity.LoginActivity;
import com.taobao.auction.ui.activity.SellerInfoActivity;
import com.taobao.auction.ui.fragment.CourtNoticeFragment;
import com.taobao.auction.ui.view.CircleImageView;
import com.taobao.auction.ui.view.webview.urlfilter.FilterManager;
import com.taobao.auction.util.PicUtil;
import com.taobao.auction.util.ShanksViewUtil;
import com.taobao.statistic.TBS;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import de.greenrobot.event.EventBus;
import mtopsdk.mtop.domain.IMTOPDataObject;

import taobao.auction.base.tool.NetImageHelper;
import taobao.auction.base.tool.Shanks;

public class CourtNoticeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Backing list for every row, headers included; positions here are adapter positions.
     */
    private List<AfficheItem> items;
    /**
     * Pixel height given to the blank row (type 93) when it is bound; set only by setLoadingState.
     */
    private int blankHeight;
    Context context;
    /**
     * Holder from the most recent creation of a seller-info row; the follow-state sync in
     * onBindViewHolder writes through it rather than through the holder being bound.
     */
    private SellerInfoViewHolder sellerHolder;
    CourtNoticeFragment fragment;
    SellerInfo sellerInfo;
    private Shanks shanks;
    /**
     * Guards the list only inside appendNotices and replaceNotices; the other mutators run without
     * it.
     */
    private Object lock = new Object();
    /**
     * Opens a notice's detail page, using the notice id that onBindViewHolder put in the clicked
     * view's tag.
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            String url = FilterManager.buildUrl("/paimai/v2/notice/noticedetail.html?noticeId=" + v.getTag());
            FilterManager.openUrl(context, url);
        }

    };
    private LayoutInflater inflater;

    /**
     * The context must be a FragmentActivity, because of the cast below, and binding also casts it
     * to AuctionActivity. A null array gives an empty list; otherwise the array is copied into a
     * resizable list so rows can be added and removed later.
     */
    public CourtNoticeAdapter(Context context, CourtNoticeFragment fragment, AfficheItem[] infoList) {
        this.context = context;
        this.fragment = fragment;
        inflater = LayoutInflater.from(context);
        shanks = Shanks.with((FragmentActivity) context);

        if (infoList == null) {
            items = new ArrayList<AfficheItem>();
        } else {
            items = new ArrayList<AfficheItem>(Arrays.asList(infoList));
        }
    }

    public void appendNotices(QueryAfficheData data) {
        synchronized (lock) {
            AfficheItem[] infoList = data.noticeList;
            if (infoList != null && infoList.length > 0) {
                // The old row count is also the position of the first appended row.
                int itemCount = items.size();
                int appendCount = infoList.length;

                List<AfficheItem> tmpItems = Arrays.asList(infoList);
                items.addAll(tmpItems);

                // With no next page, the bottom row follows the new notices, so it is counted in
                // the inserted range.
                if (!data.hasNext) {
                    appendCount++;

                    addBottomItem();
                }
                // The old last row is rebound too. With 10 rows, 5 appended and no next page,
                // appendCount is 6, so row 9 changes, rows 10 to 15 are inserted and the list ends
                // with 16 rows.
                notifyItemChanged(itemCount - 1);
                notifyItemRangeInserted(itemCount, appendCount);
            } else {
                // An empty page adds a bottom row only when the last row is not already one, so
                // repeated empty pages never stack bottom rows. This needs the list to be
                // non-empty.
                if (items.get(items.size() - 1).type != 94) {
                    addBottomItem();
                    notifyItemInserted(items.size() - 1);
                }
            }
        }
    }

    /**
     * Drops the two rows after the headers and puts a retry row in their place, so the list must
     * hold at least four rows. From resetWithLoading's rows [98, 99, 95, 93], it leaves [98, 99,
     * 96] and then lets setLoadingState add a blank row again.
     */
    public void showRefreshItem() {
        items.remove(2);
        items.remove(2);
        AfficheItem refresh = new AfficheItem();
        refresh.type = 96;
        items.add(refresh);
        setLoadingState(SellerInfoActivity.bottomBlankHeight);

        notifyDataSetChanged();
    }

    /**
     * Only appends the row; callers issue their own change notification.
     */
    public void addBottomItem() {
        AfficheItem bottomItem = new AfficheItem();
        bottomItem.type = 94;
        items.add(bottomItem);
    }

    /**
     * A height of 0 removes the last row whatever its type. A non-zero height appends a blank row
     * unless the last row already is one, and in that case rebinds that row so the new height is
     * applied.
     */
    public void setLoadingState(int height) {
        blankHeight = height;
        if (blankHeight == 0) {
            items.remove(items.size() - 1);
            notifyItemRemoved(items.size());
        } else if (items.get(items.size() - 1).type != 93) {
            AfficheItem tmpBlank = new AfficheItem();
            tmpBlank.type = 93;
            items.add(tmpBlank);
            notifyItemInserted(items.size());
        } else {
            notifyItemChanged(items.size() - 1);
        }
    }

    /**
     * Same row surgery as showRefreshItem, with a loading row instead, but without a full data-set
     * notification; the retry click handler sends that itself.
     */
    public void showPageLoadingItem() {
        items.remove(2);
        items.remove(2);
        AfficheItem loading = new AfficheItem();
        loading.type = 95;
        items.add(loading);
        setLoadingState(SellerInfoActivity.bottomBlankHeight);
    }

    /**
     * Rebuilds the list from scratch with both headers first. With three notices and no next page,
     * the rows become seller, tabs, three notices, bottom and a blank row of height 1000, for
     * seven rows in all.
     */
    public void replaceNotices(QueryAfficheData data) {
        synchronized (lock) {
            AfficheItem[] infoList = data.noticeList;
            items.clear();
            AfficheItem sellerInfoHeader = new AfficheItem();
            sellerInfoHeader.type = 98;
            AfficheItem tabsHeader = new AfficheItem();
            tabsHeader.type = 99;
            items.add(sellerInfoHeader);
            items.add(tabsHeader);
            if (infoList != null && infoList.length > 0) {
                List<AfficheItem> tmpItems = Arrays.asList(infoList);
                items.addAll(tmpItems);
            } else {
                AfficheItem nothing = new AfficheItem();
                nothing.type = 97;
                items.add(nothing);
            }
            // The bottom row is added only when row 2 is a real notice, so an empty result shows
            // just the nothing row.
            if (!data.hasNext && items.get(2).type == 0) {
                addBottomItem();
            }

        }

        // Runs outside the lock; because the list was just rebuilt without a blank row, this
        // always appends one.
        setLoadingState(1000);
        notifyDataSetChanged();
    }

    /**
     * Shows the two headers with a loading row under them, plus a blank row when bottomBlankHeight
     * is non-zero.
     */
    public void resetWithLoading() {
        items.clear();
        AfficheItem sellerInfoHeader = new AfficheItem();
        sellerInfoHeader.type = 98;
        AfficheItem tabsHeader = new AfficheItem();
        tabsHeader.type = 99;
        AfficheItem loading = new AfficheItem();
        loading.type = 95;
        items.add(sellerInfoHeader);
        items.add(tabsHeader);
        items.add(loading);
        setLoadingState(SellerInfoActivity.bottomBlankHeight);
        notifyDataSetChanged();
    }

    public void refreshHeader() {
        notifyItemChanged(0);
    }

    public void setSellerInfo(SellerInfo sellerInfo) {
        this.sellerInfo = sellerInfo;
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    // Item types: 0 notice, 93 blank, 94 bottom, 95 page loading, 96 refresh, 97 nothing, 98 seller info, 99 tabs
    @Override
    public int getItemViewType(int position) {
        AfficheItem info = items.get(position);

        // The row type is passed through as the view type, and any unknown type falls back to 0,
        // so it is drawn as a notice.
        switch (info.type) {
            case 98: {
                return 98;
            }
            case 99: {
                return 99;
            }
            case 0:
                return 0;
            case 95:
                return 95;
            case 97:
                return 97;
            case 94:
                return 94;
            case 93:
                return 93;
            case 96:
                return 96;
            default:
                return 0;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 98: {
                View itemView = inflater.inflate(2130903282, parent, false);
                SellerInfoViewHolder tmp = new SellerInfoViewHolder(itemView);
                // Kept so later binds can update the follow button and fan count on this header.
                sellerHolder = tmp;
                return tmp;
            }
            case 99: {
                View itemView = inflater.inflate(2130903388, parent, false);
                TabViewHolder tmp = new TabViewHolder(itemView);
                return tmp;
            }
            case 0:
                View itemView = inflater.inflate(2130903287, parent, false);
                NoticeViewHolder tmp = new NoticeViewHolder(itemView);
                return tmp;
            case 94:
                View bottomView = inflater.inflate(2130903279, parent, false);
                BottomTaobaoHolder bottomTaobaoHolder = new BottomTaobaoHolder(bottomView);
                return bottomTaobaoHolder;
            case 93:
                View blankView = inflater.inflate(2130903385, parent, false);
                BlankHolder tmpBlank = new BlankHolder(blankView);
                return tmpBlank;
            case 95:
                View loadingView = inflater.inflate(2130903283, parent, false);
                PageLoadingHolder tmpLoading = new PageLoadingHolder(loadingView);
                return tmpLoading;
            case 96:
                View refreshView = inflater.inflate(2130903288, parent, false);
                RefreshHolder tmpRefresh = new RefreshHolder(refreshView);
                return tmpRefresh;
            case 97:
                View nothingView = inflater.inflate(2130903286, parent, false);
                NothingHolder tmpNothing = new NothingHolder(nothingView);
                return tmpNothing;
        }
        // Reached only for view types that getItemViewType never returns.
        return null;
    }

    /**
     * The seller-info branch reads sellerInfo, so setSellerInfo must be called before the header
     * is bound.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final AfficheItem info = items.get(position);
        switch (getItemViewType(position)) {
            case 98:
                final SellerInfoViewHolder holder1 = (SellerInfoViewHolder) holder;
                holder1.seller_name_text.setText(sellerInfo.name);
                NetImageHelper.loadImage(holder1.seller_header_img, PicUtil.buildSizedUrl(sellerInfo.headUrl, PicUtil.iconSizes), 2130837785, 2130837785, true);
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
                holder1.seller_detail_text.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                    // Runs on every layout pass. The measuring step happens once per holder
                    // because of isMeasured, and a full rebind follows it so the row height fits
                    // the collapsed text.
                    @Override
                    public void onGlobalLayout() {
                        // Collapse the description to two lines once it has been measured as longer
                        if (!holder1.isMeasured) {
                            holder1.detailLines = holder1.seller_detail_text.getLineCount();
                            if (holder1.detailLines <= 2) {
                                holder1.ellipsis_button.setVisibility(View.GONE);
                            } else {
                                holder1.seller_detail_text.setMaxLines(2);
                                holder1.seller_detail_text.setEllipsize(TextUtils.TruncateAt.END);
                                holder1.ellipsis_button.setVisibility(View.VISIBLE);
                                sellerInfo.spreadType = 2;
                                if (SellerInfoActivity.savedScrollState == 0) {
                                    SellerInfoActivity.savedScrollState = 2;
                                }
                            }
                            holder1.isMeasured = true;
                            notifyDataSetChanged();
                        }

                        if (holder1.isClickEllipsis) {
                            // After an ellipsis click, triggers one rebind on the next layout and
                            // then clears the flag so later layouts do not keep rebinding.
                            notifyDataSetChanged();
                            holder1.isClickEllipsis = false;
                        }
                    }
                });

                // Restores the expand state the activity remembers, where 1 means expanded and any
                // other value means two lines with an ellipsis. It also sets isMeasured so the
                // layout listener does not collapse it again. For example, savedScrollState 1 with
                // spreadType 2 makes the text fully expanded.
                if (SellerInfoActivity.savedScrollState != sellerInfo.spreadType) {
                    holder1.isMeasured = true;
                    sellerInfo.spreadType = SellerInfoActivity.savedScrollState;
                    holder1.ellipsis_button.setVisibility(View.VISIBLE);
                    if (sellerInfo.spreadType == 1) {
                        holder1.seller_detail_text.setMaxLines(999);
                        holder1.seller_detail_text.setEllipsize(null);
                        holder1.ellipsis_button.setImageResource(2130837667);
                    } else {
                        holder1.seller_detail_text.setMaxLines(2);
                        holder1.seller_detail_text.setEllipsize(TextUtils.TruncateAt.END);
                        holder1.ellipsis_button.setImageResource(2130837664);
                    }
                }
                // Brings the header in line with the activity's follow flag and moves the fan
                // count by one. With fansCnt 10, following true and follow false, the header shows
                // 11, and follow becomes true so the next bind does not count again.
                if (SellerInfoActivity.following != sellerInfo.follow) {
                    if (SellerInfoActivity.following) {
                        sellerHolder.followed_button_img.setVisibility(View.VISIBLE);
                        sellerHolder.follow_button_img.setVisibility(View.GONE);
                        sellerHolder.fence_number_text.setText((++sellerInfo.fansCnt) + "人关注");
                    } else {
                        sellerHolder.follow_button_img.setVisibility(View.VISIBLE);
                        sellerHolder.followed_button_img.setVisibility(View.GONE);
                        sellerHolder.fence_number_text.setText((--sellerInfo.fansCnt) + "人关注");
                    }
                    sellerInfo.follow = SellerInfoActivity.following;
                }
                break;
            case 99:
                break;
            case 0:
                NoticeViewHolder holder2 = (NoticeViewHolder) holder;
                // Position 2 is the first row after the two headers, so the extra blank text shows
                // only above the first notice.
                if (position == 2) {
                    holder2.blank_text.setVisibility(View.VISIBLE);
                } else {
                    holder2.blank_text.setVisibility(View.GONE);
                }
                NetImageHelper.loadImage(holder2.item_img, PicUtil.buildSizedUrl(info.picUrl, PicUtil.listSizes), true);
                holder2.item_detail_text.setText(info.noticeTitle);
                holder2.time_update_text.setText(formatPublishTime(info.publishTime));

                // The click listener reads this tag to build the detail URL.
                holder2.content_rl.setTag(info.noticeId);
                holder2.content_rl.setOnClickListener(itemClickListener);
                break;
            case 95:
                // The context must be an AuctionActivity, which draws its loading view inside this
                // container.
                PageLoadingHolder pageLoadingHolder = (PageLoadingHolder) holder;
                ((AuctionActivity) context).showLoadingIn(pageLoadingHolder.loading_container);
                break;
            case 94:

                break;
            case 93:
                BlankHolder tmpBlank = (BlankHolder) holder;
                ViewGroup.LayoutParams params = tmpBlank.blank_ll.getLayoutParams();
                params.height = blankHeight;
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                tmpBlank.blank_ll.setLayoutParams(params);
                break;
            case 96:
                // The retry handler swaps in the loading row, rebinds everything, and then asks
                // the fragment to reload.
                RefreshHolder tmpRefresh = (RefreshHolder) holder;
                ((AuctionActivity) context).showErrorIn(1, tmpRefresh.refresh_container, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        showPageLoadingItem();
                        notifyDataSetChanged();
                        fragment.refresh();
                    }
                }, false);
                break;
            case 97:
                // Shows the activity's empty-state view with no click action.
                NothingHolder tmpNothing = (NothingHolder) holder;
                ((AuctionActivity) context).showErrorIn(9, tmpNothing.nothing_container, null, false);
                break;

        }
    }

    /**
     * Holds the header views and its two click handlers. Java runs field initializers right after
     * super(), so both listeners already exist when the constructor attaches them after
     * ShanksViewUtil.inject fills the view fields.
     */
    public class SellerInfoViewHolder extends RecyclerView.ViewHolder implements IMTOPDataObject {
        CircleImageView seller_header_img;
        TextView seller_name_text;
        TextView fence_number_text;
        TextView seller_detail_text;
        ImageView follow_button_img;
        ImageView followed_button_img;
        ImageView ellipsis_button;
        public boolean isMeasured;
        public int detailLines;
        public boolean isClickEllipsis;

        public SellerInfoViewHolder(View itemView) {
            super(itemView);
            ShanksViewUtil.inject(this, itemView);
            follow_button_img.setOnClickListener(followListener);
            ellipsis_button.setOnClickListener(ellipsisListener);
        }

        /**
         * Toggles the description between collapsed (spreadType 2) and expanded (spreadType 1). It
         * copies the new state into savedScrollState so later binds restore it, and sets
         * isClickEllipsis so the layout listener triggers one rebind.
         */
        private View.OnClickListener ellipsisListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                isClickEllipsis = true;
                if (sellerInfo.spreadType == 2) {
                    TBS.Page.buttonClicked("展开简介");
                    seller_detail_text.setMaxLines(999);
                    seller_detail_text.setEllipsize(null);
                    ellipsis_button.setImageResource(2130837667);
                    sellerInfo.spreadType = 1;
                    SellerInfoActivity.savedScrollState = 1;
                } else {
                    seller_detail_text.setMaxLines(2);
                    seller_detail_text.setEllipsize(TextUtils.TruncateAt.END);
                    ellipsis_button.setImageResource(2130837664);
                    sellerInfo.spreadType = 2;
                    SellerInfoActivity.savedScrollState = 2;
                }
            }
        };

        private View.OnClickListener followListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A signed-in user goes through SellerInfoActivity.getBitmap, so the context must
                // be that activity; anyone else is sent to the login screen.
                if (UserManager.getInstance().getUser() != null) {
                    ((SellerInfoActivity) context).getBitmap();
                } else {
                    LoginActivity.start(context);
                }


            }
        };
    }

    public class NoticeViewHolder extends RecyclerView.ViewHolder implements IMTOPDataObject {
        public RelativeLayout content_rl;
        public TextView blank_text;
        public TextView item_detail_text;
        public TextView time_update_text;
        public NetworkImageView item_img;

        public NoticeViewHolder(View itemView) {
            super(itemView);
            ShanksViewUtil.inject(this, itemView);
        }
    }

    public class TabViewHolder extends RecyclerView.ViewHolder implements IMTOPDataObject {
        public LinearLayout tab_one_text_ll;
        public TextView tab_one_text;
        public View tab_one_line;
        public TextView tab_two_text;
        public LinearLayout tab_two_text_ll;
        public View tab_two_line;
        public int tab_top_height;

        /**
         * The second tab is labelled and selected as soon as the holder is created. Only the first
         * tab gets a click handler, and it posts its id on the default EventBus rather than
         * switching the tab here.
         */
        public TabViewHolder(View itemView) {
            super(itemView);
            ShanksViewUtil.inject(this, itemView);
            tab_one_text_ll.setOnClickListener(tabOnClickListener);

            tab_two_text.setText("所有公告");

            selectedTab(R.id.tab_two_text_ll);
        }

        private View.OnClickListener tabOnClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new SellerInsideTabClickEvent(R.id.tab_one_text_ll));
            }
        };

        /**
         * Resets both tabs to the plain colour with hidden underlines, then highlights the one
         * asked for; any id other than the first tab's selects the second.
         */
        private void selectedTab(int id) {
            tab_one_text.setTextColor(context.getResources().getColor(2131689553));
            tab_two_text.setTextColor(context.getResources().getColor(2131689553));
            tab_one_line.setVisibility(View.GONE);
            tab_two_line.setVisibility(View.GONE);

            if (id == R.id.tab_one_text_ll) {
                tab_one_text.setTextColor(context.getResources().getColor(2131689472));
                tab_one_line.setVisibility(View.VISIBLE);
            } else {
                tab_two_text.setTextColor(context.getResources().getColor(2131689472));
                tab_two_line.setVisibility(View.VISIBLE);
            }
        }
    }

    public class BottomTaobaoHolder extends RecyclerView.ViewHolder {

        public BottomTaobaoHolder(View itemView) {
            super(itemView);
        }
    }

    public class BlankHolder extends RecyclerView.ViewHolder implements IMTOPDataObject {
        LinearLayout blank_ll;

        public BlankHolder(View itemView) {
            super(itemView);
            ShanksViewUtil.inject(this, itemView);
        }
    }


    public class PageLoadingHolder extends RecyclerView.ViewHolder implements IMTOPDataObject {
        LinearLayout loading_container;

        public PageLoadingHolder(View itemView) {
            super(itemView);
            ShanksViewUtil.inject(this, itemView);
        }
    }


    public class RefreshHolder extends RecyclerView.ViewHolder implements IMTOPDataObject {
        LinearLayout refresh_container;

        public RefreshHolder(View itemView) {
            super(itemView);
            ShanksViewUtil.inject(this, itemView);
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
     * Parses a time written as year-month-day hour:minute and reformats it as a Chinese date with
     * the time dropped. Null gives a fixed "unknown" text, and a string that does not parse is
     * returned unchanged.
     */
    private String formatPublishTime(String time) {
        if (time == null) {
            return "发布时间未知";
        }

        // New formatters are built on each call, so nothing is shared between threads.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        SimpleDateFormat newsdf = new SimpleDateFormat("yyyy年MM月dd日 发布");
        try {
            Date date = simpleDateFormat.parse(time);

            time = newsdf.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return time;
    }

    /**
     * Returns the live list; changes made through it skip both the lock and the adapter's change
     * notifications.
     */
    public List<AfficheItem> getItems() {
        return items;
    }
}
