/*
 * Feeds a seller page's RecyclerView with a flat list of Item rows, where each row's
 * sellerItemType picks how it is drawn. setItemList and resetToLoading rebuild the list as seller
 * header (98), tab (99), a content or status area, an optional bottom footer (94) and a blank
 * filler (93) whose height is blankHeight. The other list methods swap the status row or append
 * pages, then notify the view. getItemViewType passes the type through, onCreateViewHolder
 * inflates one layout per type, and onBindViewHolder sends each row to a render method. The header
 * reads the SellerInfo from setSellerInfo and keeps its description and follow state in step with
 * static fields of SellerInfoActivity.
 */
package com.taobao.auction.ui.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.taobao.auction.app.AuctionActivity;
import com.taobao.auction.event.SellerInsideTabClickEvent;
import com.taobao.auction.model.items.Item;
import com.taobao.auction.model.items.ItemList;
import com.taobao.auction.model.sellerInfo.SellerInfo;
import com.taobao.auction.model.user.UserManager;
import com.taobao.auction.ui.activity.LoginActivity;
import com.taobao.auction.ui.activity.SellerInfoActivity;
import com.taobao.auction.ui.fragment.TreasureItemFragment;
import com.taobao.auction.ui.view.CircleImageView;
import com.taobao.auction.ui.view.webview.urlfilter.FilterManager;
import com.taobao.auction.util.DigitUtil;
import com.taobao.auction.util.PicUtil;
import com.taobao.auction.util.ShanksViewUtil;
import com.taobao.statistic.TBS;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import de.greenrobot.event.EventBus;

import mtopsdk.mtop.domain.IMTOPDataObject;

import taobao.auction.base.tool.NetImageHelper;
import taobao.auction.base.util.StringUtil;

public class TreasureItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Only appendItems synchronizes on this object; the other methods change items without it.
     */
    private Object lock = new Object();
    /**
     * Height in pixels of every blank filler row; renderBlank reads it each time a filler row is
     * bound, so changing it and rebinding resizes the row.
     */
    private int blankHeight;

    private List<Item> items = new ArrayList<Item>();
    private LayoutInflater inflater;
    /**
     * The most recently created header holder; renderSellerHeader writes the follow state through
     * it, not through the holder it was given.
     */
    private TreasureItemAdapter.SellerInfoViewHolder sellerInfoHolder;
    /**
     * detailLayoutView and detailLayoutListener keep the one global-layout listener currently
     * attached, so that a later header bind can detach it before adding a new one.
     */
    private View detailLayoutView;
    private ViewTreeObserver.OnGlobalLayoutListener detailLayoutListener;
    SellerInfo sellerInfo;
    Context context;
    TreasureItemFragment fragment;

    /**
     * When items is non-null, they are appended to an empty list, so no header or tab rows are
     * added until setItemList or resetToLoading is called.
     */
    public TreasureItemAdapter(Context context, TreasureItemFragment fragment, ItemList items) {
        this.context = context;
        this.fragment = fragment;
        this.inflater = LayoutInflater.from(context);
        if (items != null) {
            appendItems(items);
        }
    }

    public void setItemList(ItemList list) {
        // A null items array is treated like an empty one and produces the empty-page row.
        List<Item> newItems = list.items == null ? null : Arrays.asList(list.items);
        items.clear();

        // seller header
        Item Header = new Item();
        Header.sellerItemType = 98;

        // seller tab
        Item Tab = new Item();
        Tab.sellerItemType = 99;

        items.add(Header);
        items.add(Tab);

        if (newItems == null || newItems.size() <= 0) {
            // 空页
            Item nothingItem = new Item();
            nothingItem.sellerItemType = 97;
            items.add(nothingItem);
        } else {
            items.addAll(newItems);
        }

        // 0 is a normal item
        if (!list.nextPage && items.get(2).sellerItemType == 0) {
            addBottomFooter();
        }

        // The last row is now never a filler, so this appends a new filler 1000 pixels high.
        setBlankHeight(1000);

        notifyDataSetChanged();
    }

    public void resetToLoading() {
        // Leaves four rows: header, tab, page-loading row and a filler as tall as
        // SellerInfoActivity.contentHeight.
        items.clear();

        Item Header = new Item();
        Header.sellerItemType = 98;

        Item Tab = new Item();
        Tab.sellerItemType = 99;

        Item loadingItem = new Item();
        loadingItem.sellerItemType = 95;

        items.add(Header);
        items.add(Tab);
        items.add(loadingItem);

        setBlankHeight(SellerInfoActivity.contentHeight);
        notifyDataSetChanged();
    }

    /**
     * Needs at least four rows, because it removes index 2 twice; after the first removal the old
     * row 3 moves down to index 2. Example from resetToLoading's state [98, 99, 95, 93]: both
     * removals leave [98, 99], the loading row is added, and setBlankHeight appends a new filler.
     * Rows past the fourth are kept. No data-set notification is sent here; the refresh click
     * handler sends it after this call.
     */
    public void showPageLoading() {
        items.remove(2);
        items.remove(2);
        Item loadingItem = new Item();
        loadingItem.sellerItemType = 95;
        items.add(loadingItem);

        setBlankHeight(SellerInfoActivity.contentHeight);
    }

    public void refreshHeader() {
        // Rebinds only position 0, which setItemList and resetToLoading reserve for the seller
        // header.
        notifyItemChanged(0);
    }

    /**
     * Example: with 10 rows before, 5 new items and no next page, changeSize is 5 + 1 = 6, so
     * row 9, the old last row, changes and rows 10 to 15, the new items and the footer, are
     * inserted.
     */
    public void appendItems(ItemList list) {
        synchronized (lock) {
            Item[] newItems = list.items;
            // With new items, the old last row is rebound and the new rows, plus the footer when
            // there is no next page, are reported as inserted.
            if (newItems != null && newItems.length > 0) {
                int previousSize = items.size();
                int changeSize = newItems.length;
                items.addAll(Arrays.asList(newItems));
                if (!list.nextPage) {
                    addBottomFooter();
                    changeSize++;
                }
                notifyItemChanged(previousSize - 1);
                notifyItemRangeInserted(previousSize, changeSize);
            } else {
                // 94 is the bottom footer
                if (items.isEmpty() || items.get(items.size() - 1).sellerItemType != 94) {
                    addBottomFooter();
                    notifyItemInserted(items.size());
                }
            }
        }
    }

    /**
     * Removes the same two rows as showPageLoading, puts the error row (96) in their place, adds a
     * filler as tall as the content area and redraws everything; it has the same four-row
     * precondition.
     */
    public void showRefresh() {
        items.remove(2);
        items.remove(2);
        Item nothingItem = new Item();
        nothingItem.sellerItemType = 96;
        items.add(nothingItem);

        setBlankHeight(SellerInfoActivity.contentHeight);
        notifyDataSetChanged();
    }

    /**
     * Only adds the row; callers are responsible for sending the notification.
     */
    public void addBottomFooter() {
        Item bottomItem = new Item();
        bottomItem.sellerItemType = 94;
        items.add(bottomItem);
    }

    /**
     * Zero removes whatever row is last, without checking its type, and the list must not be empty
     * then. Any other value adds a filler if the last row is not one already, and otherwise
     * rebinds the existing filler so renderBlank applies the new height.
     */
    public void setBlankHeight(int blankHeight) {
        this.blankHeight = blankHeight;
        if (this.blankHeight == 0) {
            items.remove(items.size() - 1);
            notifyItemRemoved(items.size());
        } else {
            // 93 is the blank filler item
            if (items.get(items.size() - 1).sellerItemType != 93) {
                Item bottomItem = new Item();
                bottomItem.sellerItemType = 93;
                items.add(bottomItem);
                notifyItemInserted(items.size());
            } else {
                notifyItemChanged(items.size() - 1);
            }
        }
    }

    /**
     * Text is measured with a Paint at size 14 in raw pixels and compared against the view's
     * current pixel width. Example: if the text measures 130 and the view is 120 wide, the view
     * uses 12dip, otherwise 14dip. A width of 0, as before the first layout, leaves the size
     * unchanged.
     */
    public void adjustTextSize(String text, int width, TextView textView) {
        if (width > 0) {
            Paint mPaint = new Paint();
            mPaint.setTextSize(14);

            float currentLength = mPaint.measureText(text);
            if (currentLength > width) {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            } else {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            }
        }
    }

    /**
     * Returns the adapter's own list, so changes made through it bypass the adapter's
     * notifications.
     */
    public List<Item> getItems() {
        return items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        RecyclerView.ViewHolder holder = null;
        // getItemViewType only returns the eight values handled here, so holder is never left
        // null.
        switch (viewType) {
            case 98: // seller header
                view = inflater.inflate(2130903281, parent, false);
                holder = new TreasureItemAdapter.SellerInfoViewHolder(view);
                // Keeps the header holder so that renderSellerHeader can update its follow views.
                sellerInfoHolder = (TreasureItemAdapter.SellerInfoViewHolder) holder;
                break;
            case 99: // seller tab
                view = inflater.inflate(2130903388, parent, false);
                holder = new TreasureItemAdapter.TabViewHolder(view);
                break;
            case 95: // page loading
                view = inflater.inflate(2130903283, parent, false);
                holder = new TreasureItemAdapter.PageLoadingHolder(view);
                break;
            case 96: // refresh
                view = inflater.inflate(2130903288, parent, false);
                holder = new TreasureItemAdapter.RefreshHolder(view);
                break;
            case 97: // nothing list
                view = inflater.inflate(2130903286, parent, false);
                holder = new TreasureItemAdapter.NothingHolder(view);
                break;
            case 0: // normal item
                view = inflater.inflate(2130903278, parent, false);
                holder = new TreasureItemAdapter.ItemViewHolder(view);
                break;
            case 94: // bottom footer
                view = inflater.inflate(2130903279, parent, false);
                holder = new TreasureItemAdapter.BottomTaobaoHolder(view);
                break;
            case 93: // blank filler
                view = inflater.inflate(2130903385, parent, false);
                holder = new TreasureItemAdapter.BlankHolder(view);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // Tab (99) and footer (94) rows need no binding; their views are fully set up when the
        // holder is created.
        switch (getItemViewType(i)) {
            case 98:
                renderSellerHeader((SellerInfoViewHolder) viewHolder);
                break;
            case 99:
                break;
            case 95:
                renderPageLoading((PageLoadingHolder) viewHolder);
                break;
            case 96:
                renderRefresh((RefreshHolder) viewHolder);
                break;
            case 97:
                renderHaveNonDataList((NothingHolder)viewHolder);
                break;
            case 0:
                renderContent(i, (ItemViewHolder)viewHolder);
                break;
            case 93:
                renderBlank((BlankHolder)viewHolder);
                break;
        }
    }

    private void renderPageLoading(PageLoadingHolder pageLoadingHolder) {
        // context must be an AuctionActivity; the loading indicator is drawn into the row's
        // container.
        AuctionActivity activity = (AuctionActivity)context;
        activity.showLoadingIn(pageLoadingHolder.loading_container);
    }

    private void renderRefresh(RefreshHolder refreshHolder) {
        AuctionActivity activity = (AuctionActivity)context;
        // Clicking the error row first swaps in the loading row and redraws, then asks the
        // fragment to load again.
        activity.showErrorIn(1, refreshHolder.refresh_container, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPageLoading();
                notifyDataSetChanged();
                fragment.reload();
            }
        },false);
    }

    private void renderHaveNonDataList(NothingHolder nothingHolder) {
        AuctionActivity activity = (AuctionActivity)context;
        // Shows the empty-list view with no click action.
        activity.showErrorIn(7, nothingHolder.nothing_container, null,false);
    }

    private void renderContent(int position, ItemViewHolder contentHolder) {
        final Item item = items.get(position);

        // Only the content rows at positions 2 and 3 show blank_text.
        if (position == 2 || position == 3) {
            contentHolder.blank_text.setVisibility(View.VISIBLE);
        } else {
            contentHolder.blank_text.setVisibility(View.GONE);
        }

        NetImageHelper.loadImage(contentHolder.item_pic_img, PicUtil.buildSizedUrl(item.pic, PicUtil.listSizes));

        String moneyStr = DigitUtil.formatCountWithUnit(context, item.price, 3);

        // Sizing is based on the view's width from its previous layout, so a newly created view,
        // which has width 0, keeps its current size.
        adjustTextSize(moneyStr, contentHolder.money_text.getWidth(), contentHolder.money_text);
        contentHolder.money_text.setText(moneyStr);

        contentHolder.item_detail_text.setText(item.title);
        // Status 0 shows the viewer count (seer) with its own label and color; status 1 and any
        // other status show the bid count (bidCnt), each with its own color.
        contentHolder.number_text.setText(item.seer + "");

        if (item.status == 0) {
            contentHolder.number_text.setText(item.seer + "");
            contentHolder.number_ll.setBackgroundColor(context.getResources().getColor(2131689515));
            contentHolder.number_detail_text.setText("次围观");
            contentHolder.money_text.setTextColor(context.getResources().getColor(2131689515));
        } else if (item.status == 1) {
            contentHolder.number_text.setText(item.bidCnt + "");
            contentHolder.number_ll.setBackgroundColor(context.getResources().getColor(2131689513));
            contentHolder.number_detail_text.setText("次出价");
            contentHolder.money_text.setTextColor(context.getResources().getColor(2131689513));
        }else {
            contentHolder.number_text.setText(item.bidCnt + "");
            contentHolder.number_ll.setBackgroundColor(context.getResources().getColor(2131689516));
            contentHolder.number_detail_text.setText("次出价");
            contentHolder.money_text.setTextColor(context.getResources().getColor(2131689516));
        }

        // The item id stored as the tag is what itemClickListener reads to build the detail URL.
        contentHolder.content_ll.setTag(item.id);
        contentHolder.content_ll.setOnClickListener(itemClickListener);
    }

    private void renderBlank(BlankHolder blankHolder) {
        ViewGroup.LayoutParams layoutParams = blankHolder.blank_ll.getLayoutParams();
        // Every filler row takes the current blankHeight and full width.
        layoutParams.height = blankHeight;
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        blankHolder.blank_ll.setLayoutParams(layoutParams);
    }

    private void renderSellerHeader(final SellerInfoViewHolder holder) {
        // sellerInfo must be set through setSellerInfo before the header row is bound, since every
        // field is read from it.
        holder.seller_name_text.setText(sellerInfo.name);
        NetImageHelper.loadImageWithPlaceholder(holder.seller_header_img, PicUtil.buildSizedUrl(sellerInfo.headUrl, PicUtil.iconSizes),
                2130837785,
                2130837785,
                true);

        holder.fence_number_text.setText(sellerInfo.fansCnt + "人关注");
        if (sellerInfo.follow) {
            holder.followed_button_img.setVisibility(View.VISIBLE);
            holder.follow_button_img.setVisibility(View.GONE);
        } else {
            holder.followed_button_img.setVisibility(View.GONE);
            holder.follow_button_img.setVisibility(View.VISIBLE);
        }

        holder.seller_detail_text.setText(sellerInfo.desc);
        if (StringUtil.isEmpty(sellerInfo.settlerCats)) {
            holder.main_deal_text.setVisibility(View.GONE);
            holder.deal_type_text.setVisibility(View.GONE);
        } else {
            holder.deal_type_text.setText(sellerInfo.settlerCats);
        }

        holder.follow_button_img.setTag(sellerInfo);

        // Only one layout listener stays attached: the previous one is removed before a listener
        // is added for this bind.
        if (detailLayoutListener != null) {
            detailLayoutView.getViewTreeObserver().removeGlobalOnLayoutListener(detailLayoutListener);
        }
        detailLayoutView = holder.seller_detail_text;
        detailLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The line count is read once per holder, after layout. Descriptions over two
                // lines are cut to two with an ellipsis and marked collapsed (spreadType 2), and
                // the activity's saved state becomes 2 only if it was still 0. The rebind that
                // follows lets the collapsed text take effect.
                if (!holder.isMeasured) {
                    holder.detailLines = holder.seller_detail_text.getLineCount();
                    if (holder.detailLines <= 2) {
                        holder.ellipsis_button.setVisibility(View.GONE);
                    } else {
                        holder.seller_detail_text.setMaxLines(2);
                        holder.seller_detail_text.setEllipsize(TextUtils.TruncateAt.END);
                        holder.ellipsis_button.setVisibility(View.VISIBLE);

                        sellerInfo.spreadType = 2;

                        if (SellerInfoActivity.savedScrollState == 0) {
                            SellerInfoActivity.savedScrollState = 2;
                        }
                    }
                    holder.isMeasured = true;
                    notifyDataSetChanged();
                }

                // After the ellipsis button is clicked, the next layout pass triggers one rebind,
                // and the flag is then cleared so that it happens only once.
                if (holder.isClickEllipsis) {
                    notifyDataSetChanged();
                    holder.isClickEllipsis = false;
                }
            }
        };
        detailLayoutView.getViewTreeObserver().addOnGlobalLayoutListener(detailLayoutListener);

        // SellerInfoActivity.savedScrollState outlives this adapter. When it differs from
        // spreadType, it wins: 1 shows the text expanded with no line limit, and any other value
        // shows two lines with an ellipsis; each state sets its own button icon.
        if (SellerInfoActivity.savedScrollState != sellerInfo.spreadType) {
            holder.isMeasured = true;
            sellerInfo.spreadType = SellerInfoActivity.savedScrollState;
            holder.ellipsis_button.setVisibility(View.VISIBLE);
            if (sellerInfo.spreadType == 1) {
                holder.seller_detail_text.setMaxLines(999);
                holder.seller_detail_text.setEllipsize(null);
                holder.ellipsis_button.setImageResource(2130837667);
            } else {
                holder.seller_detail_text.setMaxLines(2);
                holder.seller_detail_text.setEllipsize(TextUtils.TruncateAt.END);
                holder.ellipsis_button.setImageResource(2130837664);
            }
        }

        // SellerInfoActivity.following is the source of truth. When it differs from
        // sellerInfo.follow, the follow icons swap, fansCnt moves by one in that direction (so 10
        // becomes 11 when following), and follow is synced so that the count is not changed again
        // on the next bind.
        if (SellerInfoActivity.following != sellerInfo.follow) {
            if (SellerInfoActivity.following) {
                sellerInfoHolder.followed_button_img.setVisibility(View.VISIBLE);
                sellerInfoHolder.follow_button_img.setVisibility(View.GONE);
                sellerInfoHolder.fence_number_text.setText(++sellerInfo.fansCnt + "人关注");
            } else {
                sellerInfoHolder.follow_button_img.setVisibility(View.VISIBLE);
                sellerInfoHolder.followed_button_img.setVisibility(View.GONE);
                sellerInfoHolder.fence_number_text.setText(--sellerInfo.fansCnt + "人关注");
            }
            sellerInfo.follow = SellerInfoActivity.following;
        }
    }

    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            TBS.Page.buttonClicked("进入详情");
            // The item id comes from the view tag set in renderContent.
            final String url = "/paimai/detail/detailV2.html?itemId=" + v.getTag();
            FilterManager.openUrl(context, FilterManager.toFullUrl(url));
        }
    };

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        int type;
        switch (items.get(position).sellerItemType) {
            case 98:
                type = 98;
                break;
            case 99:
                type = 99;
                break;
            case 97:
                type = 97;
                break;
            case 0:
                type = 0;
                break;
            case 95:
                type = 95;
                break;
            case 96:
                type = 96;
                break;
            case 94:
                type = 94;
                break;
            case 93:
                type = 93;
                break;
            default:
                type = 0;
                break;
        }
        return type;
    }

    /**
     * Needs to be called before the header row is bound; it does not trigger a rebind itself.
     */
    public void setSellerInfo(SellerInfo sellerInfo) {
        this.sellerInfo = sellerInfo;
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder implements IMTOPDataObject {

        NetworkImageView item_pic_img;
        TextView money_text;
        TextView item_detail_text;
        TextView number_text;
        TextView number_detail_text;
        TextView blank_text;
        LinearLayout number_ll;
        LinearLayout content_ll;

        public ItemViewHolder(View itemView) {
            super(itemView);
            ShanksViewUtil.bindViews(this, itemView);
        }
    }

    public class BottomTaobaoHolder extends RecyclerView.ViewHolder {

        public BottomTaobaoHolder(View itemView) {
            super(itemView);
        }
    }

    public class SellerInfoViewHolder extends RecyclerView.ViewHolder implements IMTOPDataObject {

        ImageView follow_button_img;
        ImageView followed_button_img;
        ImageView ellipsis_button;

        CircleImageView seller_header_img;
        TextView seller_name_text;
        TextView fence_number_text;
        TextView seller_detail_text;
        TextView main_deal_text;
        TextView deal_type_text;

        public int detailLines;
        public boolean isMeasured;
        public boolean isClickEllipsis;

        /**
         * Toggles between expanded (spreadType 1) and collapsed (spreadType 2), writing the same
         * value to SellerInfoActivity.savedScrollState so that later binds restore it.
         * isClickEllipsis makes the next layout pass rebind the list.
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

        public SellerInfoViewHolder(View itemView) {
            super(itemView);
            ShanksViewUtil.bindViews(this, itemView);

            // The click listeners are attached only after the views are bound, because both
            // buttons must already be set.
            follow_button_img.setOnClickListener(followListener);
            ellipsis_button.setOnClickListener(ellipsisListener);
        }

        private View.OnClickListener followListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a signed-in user, the click calls getBitmap on the host, which must then be
                // a SellerInfoActivity; otherwise the login screen opens.
                if (UserManager.getInstance().getUser() != null) {
                    ((SellerInfoActivity) context).getBitmap();
                } else {
                    LoginActivity.launch(context);
                }
            }
        };
    }

    public class TabViewHolder extends RecyclerView.ViewHolder implements IMTOPDataObject {

        public TextView tab_one_text;
        public TextView tab_two_text;
        public LinearLayout tab_one_text_ll;
        public LinearLayout tab_two_text_ll;
        public View tab_one_line;
        public View tab_two_line;

        public TabViewHolder(View itemView) {
            super(itemView);
            ShanksViewUtil.bindViews(this, itemView);
            tab_one_text_ll.setOnClickListener(tabOnClickListener);
            // Any id other than 2131755383 highlights the second tab, so a new tab row always
            // starts with the second tab selected.
            selectedTab(2131755386);
        }

        private View.OnClickListener tabOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the first tab has a click listener; clicking it posts an event carrying the
                // first tab's id, and this holder does not change its own selection.
                EventBus.getDefault().post(new SellerInsideTabClickEvent(2131755383));
            }
        };

        /**
         * All labels are reset to the unselected color and all underlines hidden first, then only
         * the chosen tab is colored and underlined.
         */
        private void selectedTab(int id) {
            tab_one_text.setTextColor(context.getResources().getColor(2131689553));
            tab_two_text.setTextColor(context.getResources().getColor(2131689553));
            tab_one_line.setVisibility(View.GONE);
            tab_two_line.setVisibility(View.GONE);

            if (id == 2131755383) {
                tab_one_text.setTextColor(context.getResources().getColor(2131689472));
                tab_one_line.setVisibility(View.VISIBLE);
            } else {
                tab_two_text.setTextColor(context.getResources().getColor(2131689472));
                tab_two_line.setVisibility(View.VISIBLE);
            }
        }
    }

    public class RefreshHolder extends RecyclerView.ViewHolder implements IMTOPDataObject {

        LinearLayout refresh_container;

        public RefreshHolder(View itemView) {
            super(itemView);
            ShanksViewUtil.bindViews(this, itemView);
        }
    }

    public class BlankHolder extends RecyclerView.ViewHolder implements IMTOPDataObject {

        LinearLayout blank_ll;

        public BlankHolder(View itemView) {
            super(itemView);
            ShanksViewUtil.bindViews(this, itemView);
        }
    }

    public class PageLoadingHolder extends RecyclerView.ViewHolder implements IMTOPDataObject {

        LinearLayout loading_container;

        public PageLoadingHolder(View itemView) {
            super(itemView);
            ShanksViewUtil.bindViews(this, itemView);
        }
    }

    public class NothingHolder extends RecyclerView.ViewHolder implements IMTOPDataObject {

        LinearLayout nothing_container;

        public NothingHolder(View itemView) {
            super(itemView);
            ShanksViewUtil.bindViews(this, itemView);
        }
    }
}
