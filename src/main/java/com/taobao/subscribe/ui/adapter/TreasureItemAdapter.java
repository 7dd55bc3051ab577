/*
 * Feeds a RecyclerView on a seller page from one list of Item rows, where each row's
 * sellerItemType picks the layout it is inflated with and how it is bound. setItems and resetItems
 * build the list as: seller header at index 0, tab bar at index 1, then data rows or a single
 * loading or empty row, an optional end-of-list footer and a trailing blank spacer.
 * showPageLoading, showRefresh and appendItems change or extend that list, and setBlankHeight adds
 * or updates the spacer. The header row needs setSellerInfo to have been called, and it shares
 * expand and follow state with static fields on SellerInfoActivity. Taps on item rows open a
 * detail page by the id stored in the row's tag.
 */
package com.taobao.subscribe.ui.adapter;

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

import com.taobao.common.app.AuctionActivity;
import com.taobao.common.util.DigitUtil;
import com.taobao.common.util.PicUtil;
import com.taobao.common.util.ShanksViewUtil;
import com.taobao.common.util.UriHandler;
import com.taobao.subscribe.R;
import com.taobao.subscribe.event.SellerInsideTabClickEvent;
import com.taobao.subscribe.manager.FilterManager;
import com.taobao.subscribe.model.items.Item;
import com.taobao.subscribe.model.items.ItemList;
import com.taobao.subscribe.model.sellerInfo.SellerInfo;
import com.taobao.subscribe.ui.activity.SellerInfoActivity;
import com.taobao.subscribe.ui.fragment.TreasureItemFragment;
import com.taobao.common.ui.view.CircleImageView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import de.greenrobot.event.EventBus;
import mtopsdk.mtop.domain.IMTOPDataObject;

import taobao.auction.base.login.AuctionLoginHelper;
import taobao.auction.base.tool.NetImageHelper;
import taobao.auction.base.util.PMAnalytics;
import taobao.auction.base.util.StringUtil;
import taobao.auction.base.volley.NetworkImageView;

// sellerItemType codes: 0 item, 93 blank, 94 bottom taobao, 95 loading, 96 refresh, 97 nothing, 98 seller info, 99 tab
public class TreasureItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Rows in display order. Index 0 and 1 hold the header and tab in every list that setItems and
     * resetItems build, which is why setItems, showPageLoading and showRefresh address index 2
     * directly.
     */
    private List<Item> items = new ArrayList<Item>();
    Context context;
    TreasureItemFragment fragment;
    private LayoutInflater inflater;
    /**
     * Monitor that appendItems holds while it extends the list and sends its change notifications.
     */
    private Object lock = new Object();
    /**
     * Height in pixels given to the code 93 spacer row. It is read at bind time, so a spacer bind
     * always uses the latest setBlankHeight value.
     */
    private int blankHeight;
    /**
     * Set through setSellerInfo and dereferenced when position 0 binds, so it must be set before
     * the header row is shown. The header bind also writes spreadType, follow and fansCnt back
     * into it.
     */
    SellerInfo sellerInfo;
    /**
     * View that currently carries detailLayoutListener, kept so the next header bind can detach
     * that listener before attaching a new one.
     */
    private View detailLayoutView;
    private ViewTreeObserver.OnGlobalLayoutListener detailLayoutListener;
    /**
     * Holder most recently created for the header type. The follow-state sync in onBindViewHolder
     * updates its views.
     */
    private SellerInfoViewHolder sellerHolder;

    /**
     * Rebuilds the whole list from a first page: header, tab, then the page's items, or one code
     * 97 empty row when the array is null or empty. The footer is added only when there is no next
     * page and index 2 holds a data row, so an empty result gets no footer. Example: 3 items with
     * nextPage false give header, tab, three items, footer and a 1000-pixel spacer, 7 rows in all.
     */
    public void setItems(ItemList itemList) {
        // A null array becomes null here, so the check below treats null and empty arrays alike.
        List<Item> tmp = itemList.items == null ? null : Arrays.asList(itemList.items);
        items.clear();

        Item headItem = new Item();
        headItem.sellerItemType = 98;
        Item tabItem = new Item();
        tabItem.sellerItemType = 99;
        items.add(headItem);
        items.add(tabItem);

        if(tmp != null && tmp.size() > 0) {
            items.addAll(tmp);
        }else{
            Item nothingItem = new Item();
            nothingItem.sellerItemType = 97;
            items.add(nothingItem);
        }

        if(!itemList.nextPage && items.get(2).sellerItemType == 0){
            addBottomTaobao();
        }
        // A loaded page gets a 1000-pixel spacer, while the loading and refresh states use
        // DEFAULT_PADDING_BOTTOM. The full notifyDataSetChanged after it rebinds every row,
        // whatever single-row notice setBlankHeight sent.
        setBlankHeight(1000);
        notifyDataSetChanged();
    }

    /**
     * Puts the list into its loading state: header, tab, one code 95 loading row and, because the
     * last row is then the loading row, a new spacer sized to DEFAULT_PADDING_BOTTOM, four rows in
     * all.
     */
    public void resetItems() {
        items.clear();
        Item headItem = new Item();
        headItem.sellerItemType = 98;
        Item tabItem = new Item();
        tabItem.sellerItemType = 99;
        Item loadingItem = new Item();
        loadingItem.sellerItemType = 95;

        items.add(headItem);
        items.add(tabItem);
        items.add(loadingItem);
        setBlankHeight(SellerInfoActivity.DEFAULT_PADDING_BOTTOM);
        notifyDataSetChanged();
    }

    /**
     * Replaces the rows at index 2 and 3 with a loading row, and setBlankHeight then appends a
     * spacer after it. Rows past index 3 stay in place ahead of the new row. The list needs at
     * least four rows, such as header, tab, refresh and spacer after showRefresh. This method
     * sends no full refresh itself, so the retry handler calls notifyDataSetChanged right after
     * it.
     */
    public void showPageLoading() {
        items.remove(2);
        items.remove(2);

        Item loadingItem = new Item();
        loadingItem.sellerItemType = 95;
        items.add(loadingItem);
        setBlankHeight(SellerInfoActivity.DEFAULT_PADDING_BOTTOM);
    }

    /**
     * Rebinds only position 0, so values written into sellerInfo show up without rebinding the
     * item rows.
     */
    public void refreshSellerInfo() {
        notifyItemChanged(0);
    }

    /**
     * Adds a further page at the end of the list and notifies only the affected range. A null or
     * empty page instead marks the end with a footer, unless the last row already is one, so
     * repeated empty pages add one footer at most.
     */
    public void appendItems(ItemList itemList) {
        synchronized (lock) {
            Item[] tmp = itemList.items;
            if (tmp != null && tmp.length > 0) {
                int startPos = items.size();
                int num = tmp.length;
                items.addAll(Arrays.asList(tmp));
                if (!itemList.nextPage) {
                    addBottomTaobao();
                    num++;
                }
                // The last row that was already there is rebound and every appended row inserted.
                // Example: 5 rows, 10 new items and no next page gives startPos 5, num 11, so row 4
                // changes and rows 5 to 15 are inserted.
                notifyItemChanged(startPos - 1);
                notifyItemRangeInserted(startPos, num);
            } else {
                // Reads the last row, so the list must already hold at least one row on this path.
                if(items.get(items.size() - 1).sellerItemType != 94){
                    addBottomTaobao();
                    notifyItemInserted(items.size());
                }
            }
        }
    }

    /**
     * Switches the content area to the code 96 retry row. Like showPageLoading, it removes the
     * rows at index 2 and 3, and setBlankHeight appends the spacer after the new row.
     */
    public void showRefresh() {
        items.remove(2);
        items.remove(2);

        Item refreshItem = new Item();
        refreshItem.sellerItemType = 96;
        items.add(refreshItem);
        setBlankHeight(SellerInfoActivity.DEFAULT_PADDING_BOTTOM);
        notifyDataSetChanged();
    }

    /**
     * Only appends the row. Callers send their own notification: a range insert in appendItems, or
     * the full refresh in setItems.
     */
    public void addBottomTaobao() {
        Item bottomTaobaoItem = new Item();
        bottomTaobaoItem.sellerItemType = 94;
        items.add(bottomTaobaoItem);
    }

    /**
     * Height 0 removes the last row, whatever its type. Any other height appends a code 93 row
     * unless one is already last; in that case the existing row is rebound so it picks up the new
     * height.
     */
    public void setBlankHeight(int viewHeight) {
        blankHeight = viewHeight;
        if(blankHeight == 0){
            // The removal is reported at the old last index, which after the remove equals
            // items.size().
            items.remove(items.size() - 1);
            notifyItemRemoved(items.size());
            return;
        }
        if(items.get(items.size() - 1).sellerItemType != 93){
            Item item = new Item();
            item.sellerItemType = 93;
            items.add(item);
            notifyItemInserted(items.size());
        }else{
            // The rebind runs onBindViewHolder case 93, which copies blankHeight into the row's
            // layout params.
            notifyItemChanged(items.size() - 1);
        }
    }

    /**
     * Paint.setTextSize takes pixels, and the result is compared with the view's pixel width. The
     * view's size is set in dp. Width is 0 before first layout, which leaves the size unchanged.
     */
    public void adjustTextSize(String text, int textAreaWidth, TextView textView){
        // Example: a price measuring 90 at size 14 against a width of 80 drops to 12, while a
        // width of 100 keeps it at 14.
        if(textAreaWidth > 0){
            Paint testPaint = new Paint();
            testPaint.setTextSize(14);
            float width = testPaint.measureText(text);
            int textSize;
            if(width > textAreaWidth){
                textSize = 12;
            }else{
                textSize = 14;
            }
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
        }
    }

    /**
     * Starts from an empty list. A first page passed here goes through appendItems, which adds no
     * header, tab or spacer rows, and setSellerInfo still has to be called before the header row
     * can bind.
     */
    public TreasureItemAdapter(Context context, TreasureItemFragment fragment, ItemList itemList) {
        this.context = context;
        this.fragment = fragment;
        inflater = LayoutInflater.from(context);
        if (itemList != null) {
            appendItems(itemList);
        }
    }

    /**
     * Returns the live list rather than a copy, so changes made by callers send no adapter
     * notifications.
     */
    public List<Item> getItems() {
        return items;
    }

    @Override
    public int getItemViewType(int position) {
        // Known codes map to themselves and any other code falls back to 0. Every row therefore
        // gets one of the eight types onCreateViewHolder handles, and rows with unknown codes
        // render as items.
        Item item = items.get(position);
        int viewType;
        switch (item.sellerItemType) {
            case 98:
                viewType = 98;
                break;
            case 99:
                viewType = 99;
                break;
            case 0:
                viewType = 0;
                break;
            case 95:
                viewType = 95;
                break;
            case 96:
                viewType = 96;
                break;
            case 94:
                viewType = 94;
                break;
            case 93:
                viewType = 93;
                break;
            case 97:
                viewType = 97;
                break;
            default:
                viewType = 0;
                break;
        }
        return viewType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View convertView;
        switch (viewType) {
            case 98:
                convertView = inflater.inflate(R.layout.subscribe_item_seller_info, parent, false);
                // Kept in sellerHolder for the follow-state sync in onBindViewHolder.
                sellerHolder = new SellerInfoViewHolder(convertView);
                holder = sellerHolder;
                break;
            case 99:
                convertView = inflater.inflate(R.layout.subscribe_view_seller_tab, parent, false);
                holder = new TabViewHolder(convertView);
                break;
            case 0:
                convertView = inflater.inflate(R.layout.subscribe_item_seller_all_item, parent, false);
                holder = new ItemViewHolder(convertView);
                break;
            case 95:
                convertView = inflater.inflate(R.layout.subscribe_item_seller_loading, parent, false);
                holder = new PageLoadingHolder(convertView);
                break;
            case 96:
                convertView = inflater.inflate(R.layout.subscribe_item_seller_refresh, parent, false);
                holder = new RefreshHolder(convertView);
                break;
            case 94:
                convertView = inflater.inflate(R.layout.subscribe_item_seller_bottom_taobao, parent, false);
                holder = new BottomTaobaoHolder(convertView);
                break;
            case 93:
                convertView = inflater.inflate(R.layout.subscribe_view_seller_blank, parent, false);
                holder = new BlankHolder(convertView);
                break;
            case 97:
                convertView = inflater.inflate(R.layout.subscribe_item_seller_nothing, parent, false);
                holder = new NothingHolder(convertView);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder itemHolder;
        switch (getItemViewType(position)) {
            case 0:
                final Item itemData = items.get(position);
                itemHolder = (ItemViewHolder) holder;
                // Positions 2 and 3 are the first two rows after the header and tab, and only they
                // show blank_text.
                if(position == 2 || position == 3){
                    itemHolder.blank_text.setVisibility(View.VISIBLE);
                }else{
                    itemHolder.blank_text.setVisibility(View.GONE);
                }
                NetImageHelper.displayImage(itemHolder.item_pic_img, PicUtil.getSizedUrlQ90(itemData.pic, PicUtil.mediumSizes));


                // adjustTextSize sees width 0 on a holder that has not been laid out yet, so the
                // size choice takes effect only on laid-out holders, such as recycled ones.
                String price = DigitUtil.formatPriceScaled(context, itemData.price, 3);
                adjustTextSize(price, itemHolder.money_text.getWidth(), itemHolder.money_text);
                itemHolder.money_text.setText(price);


                itemHolder.item_detail_text.setText(itemData.title);
                itemHolder.number_text.setText(""+itemData.seer);
                // Each branch sets the count, its label, the badge background and the price color
                // together, so a recycled holder keeps nothing from the row it showed before.
                // Status 0 shows seer; status 1 and any other value show bidCnt, each with its own
                // color resource.
                if (itemData.status == 0) {
                    itemHolder.number_text.setText("" + itemData.seer);
                    itemHolder.number_ll.setBackgroundColor(context.getResources().getColor(R.color.subscribe_brief_details_prepare));
                    itemHolder.number_detail_text.setText("次围观");
                    itemHolder.money_text.setTextColor(context.getResources().getColor(R.color.subscribe_brief_details_prepare));
                } else if (itemData.status == 1) {
                    itemHolder.number_text.setText("" + itemData.bidCnt);
                    itemHolder.number_ll.setBackgroundColor(context.getResources().getColor(R.color.subscribe_brief_details_going));
                    itemHolder.number_detail_text.setText("次出价");
                    itemHolder.money_text.setTextColor(context.getResources().getColor(R.color.subscribe_brief_details_going));
                } else {
                    itemHolder.number_text.setText("" + itemData.bidCnt);
                    itemHolder.number_ll.setBackgroundColor(context.getResources().getColor(R.color.subscribe_brief_details_price_label_over));
                    itemHolder.number_detail_text.setText("次出价");
                    itemHolder.money_text.setTextColor(context.getResources().getColor(R.color.subscribe_brief_details_price_label_over));
                }

                // The tag carries the item id to itemClickListener, one listener shared by all
                // rows.
                itemHolder.content_ll.setTag(itemData.id);
                itemHolder.content_ll.setOnClickListener(itemClickListener);
                break;
            case 95:
                // The next line casts context, so the adapter's context has to be an
                // AuctionActivity for this row type, and also for the code 96 and 97 rows.
                PageLoadingHolder pageLoadingHolder = (PageLoadingHolder) holder;
                ((AuctionActivity) context).showLoadingView(pageLoadingHolder.loading_container);
                break;
            case 96:
                // The retry handler switches the content row back to loading, rebinds the whole
                // list, then asks the fragment to load the page. The numeric code and the boolean
                // are passed to showException unchanged.
                RefreshHolder refreshHolder = (RefreshHolder) holder;
                ((AuctionActivity) (context)).showException(1, refreshHolder.refresh_container, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showPageLoading();
                        notifyDataSetChanged();
                        fragment.setLoadPage();
                    }
                }, false);
                break;
            case 93:
                BlankHolder blankHolder = (BlankHolder)holder;
                ViewGroup.LayoutParams blankParams = blankHolder.blank_ll.getLayoutParams();
                // blankHeight is applied as pixels, and the width is set to fill the parent on
                // each bind.
                blankParams.height = blankHeight;
                blankParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                blankHolder.blank_ll.setLayoutParams(blankParams);
                break;
            case 97:
                // Uses the same activity error view as the retry row, but with no click handler.
                NothingHolder nothingHolder = (NothingHolder)holder;
                ((AuctionActivity) (context)).showException(7, nothingHolder.nothing_container, null, false);
                break;
            case 98:
                // Binds the seller fields, then attaches a layout listener that measures the
                // description once, then applies the expand and follow state shared through
                // SellerInfoActivity's static fields.
                final SellerInfoViewHolder holder1 = (SellerInfoViewHolder) holder;
                holder1.seller_name_text.setText(sellerInfo.name);
                NetImageHelper.displayImageWithDefaults(holder1.seller_header_img, PicUtil.getSizedUrlQ90(sellerInfo.headUrl, PicUtil.thumbSizes), R.mipmap.subscribe_facility_head, R.mipmap.subscribe_facility_head, true);
                holder1.fence_number_text.setText(sellerInfo.fansCnt + "人关注");
                if(sellerInfo.follow){
                    holder1.followed_button_img.setVisibility(View.VISIBLE);
                    holder1.follow_button_img.setVisibility(View.GONE);
                }else{
                    holder1.followed_button_img.setVisibility(View.GONE);
                    holder1.follow_button_img.setVisibility(View.VISIBLE);
                }
                holder1.seller_detail_text.setText(sellerInfo.desc);
                // Both category views are hidden when settlerCats is empty, and nothing in this
                // bind makes them visible again, so they stay hidden on that holder.
                if(StringUtil.isEmpty(sellerInfo.settlerCats)){
                    holder1.main_deal_text.setVisibility(View.GONE);
                    holder1.deal_type_text.setVisibility(View.GONE);
                }else{
                    holder1.deal_type_text.setText(sellerInfo.settlerCats);
                }

                holder1.follow_button_img.setTag(sellerInfo);

                // Detaches the listener from the previous bind first, so only the latest one stays
                // registered.
                if (detailLayoutListener != null) {
                    detailLayoutView.getViewTreeObserver().removeGlobalOnLayoutListener(detailLayoutListener);
                }
                detailLayoutView = holder1.seller_detail_text;
                detailLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // The listener runs on every global layout while attached, but this block
                        // runs once per holder because isMeasured is set after it. Example: a
                        // description laid out on 4 lines is cut to 2 with an ellipsis and the
                        // expand button shown, while one on 2 lines hides the button.
                        if(!holder1.isMeasured) {
                            holder1.detailLines = holder1.seller_detail_text.getLineCount();

                            if (holder1.detailLines > 2) {
                                holder1.seller_detail_text.setMaxLines(2);
                                holder1.seller_detail_text.setEllipsize(TextUtils.TruncateAt.END);
                                holder1.ellipsis_button.setVisibility(View.VISIBLE);
                                sellerInfo.spreadType = 2;
                                // Only an unset shared state (0) is moved to collapsed, so a
                                // choice the user already made is kept.
                                if(SellerInfoActivity.ellipsisClickType == 0){
                                    SellerInfoActivity.ellipsisClickType = 2;
                                }
                            } else {
                                holder1.ellipsis_button.setVisibility(View.GONE);
                            }
                            holder1.isMeasured = true;
                            // The rebind that follows runs the sync block below, which compares
                            // the shared state with spreadType.
                            notifyDataSetChanged();
                        }
                        // isClickEllipsis is set by the expand button. The first layout after a
                        // click rebinds the list once and then clears the flag.
                        if(holder1.isClickEllipsis){
                            notifyDataSetChanged();
                            holder1.isClickEllipsis = false;
                        }
                    }
                };
                detailLayoutView.getViewTreeObserver().addOnGlobalLayoutListener(detailLayoutListener);

                // spreadType 1: description expanded, 2: collapsed to two lines
                if(SellerInfoActivity.ellipsisClickType != sellerInfo.spreadType){
                    // Adopting the shared state also marks the holder as measured, so the listener
                    // does not collapse it again. Example: shared state 1 with spreadType 2
                    // expands the text to 999 lines and shows the up arrow.
                    holder1.isMeasured = true;
                    sellerInfo.spreadType = SellerInfoActivity.ellipsisClickType;
                    holder1.ellipsis_button.setVisibility(View.VISIBLE);
                    if(sellerInfo.spreadType == 1){
                        holder1.seller_detail_text.setMaxLines(999);
                        holder1.seller_detail_text.setEllipsize(null);
                        holder1.ellipsis_button.setImageResource(R.mipmap.subscribe_arrow_up);
                    }else{
                        holder1.seller_detail_text.setMaxLines(2);
                        holder1.seller_detail_text.setEllipsize(TextUtils.TruncateAt.END);
                        holder1.ellipsis_button.setImageResource(R.mipmap.subscribe_arrow_down);
                    }
                }
                // Applies a follow change stored in SellerInfoActivity.isFollow and adjusts
                // fansCnt by one, on sellerHolder's views. Example: fansCnt 10, isFollow true and
                // follow false show 11. follow is then copied, so the next bind finds them equal
                // and the count changes once per toggle.
                if(SellerInfoActivity.isFollow != sellerInfo.follow){
                    if(SellerInfoActivity.isFollow){
                        sellerHolder.followed_button_img.setVisibility(View.VISIBLE);
                        sellerHolder.follow_button_img.setVisibility(View.GONE);
                        sellerHolder.fence_number_text.setText(++sellerInfo.fansCnt + "人关注");
                    }else{
                        sellerHolder.followed_button_img.setVisibility(View.GONE);
                        sellerHolder.follow_button_img.setVisibility(View.VISIBLE);
                        sellerHolder.fence_number_text.setText(--sellerInfo.fansCnt + "人关注");
                    }
                    sellerInfo.follow = SellerInfoActivity.isFollow;
                }
                break;
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Builds the detail address from the id in the tapped row's tag, records the tap in analytics
     * and opens the address through FilterManager.
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            PMAnalytics.trackButtonClick("进入详情");
            Object itemId = v.getTag();
            String uri = FilterManager.buildUrl("/paimai/detail/detailV2.html?itemId=" + itemId);
            FilterManager.openUri(context, uri);
        }
    };

    /**
     * Only stores the reference. Call refreshSellerInfo or a data-set change to show the new
     * values.
     */
    public void setSellerInfo(SellerInfo sellerInfo) {
        this.sellerInfo = sellerInfo;
    }

    /**
     * Views of a code 0 data row, refreshed by onBindViewHolder on each bind. In this file the
     * fields are assigned only through the ShanksViewUtil.bindViews call.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder implements IMTOPDataObject {
        NetworkImageView item_pic_img;
        TextView item_detail_text, number_text, money_text, number_detail_text, blank_text;
        LinearLayout number_ll, content_ll;

        public ItemViewHolder(View convertView) {
            super(convertView);
            ShanksViewUtil.bindViews(this, convertView);
        }
    }

    /**
     * Supplies the container into which the activity puts its loading view for the code 95 row.
     */
    public class PageLoadingHolder extends RecyclerView.ViewHolder implements IMTOPDataObject {
        LinearLayout loading_container;

        public PageLoadingHolder(View convertView) {
            super(convertView);
            ShanksViewUtil.bindViews(this, convertView);
        }
    }

    /**
     * Supplies the container for the activity's error view with retry on the code 96 row.
     */
    public class RefreshHolder extends RecyclerView.ViewHolder implements IMTOPDataObject {
        LinearLayout refresh_container;

        public RefreshHolder(View convertView) {
            super(convertView);
            ShanksViewUtil.bindViews(this, convertView);
        }
    }

    /**
     * Footer row with no bound data; onBindViewHolder does nothing for code 94.
     */
    public class BottomTaobaoHolder extends RecyclerView.ViewHolder{
        public BottomTaobaoHolder(View convertView) {
            super(convertView);
        }
    }

    /**
     * Spacer row whose blank_ll height is set from blankHeight on each bind.
     */
    public class BlankHolder extends RecyclerView.ViewHolder implements IMTOPDataObject{
        LinearLayout blank_ll;
        public BlankHolder(View convertView) {
            super(convertView);
            ShanksViewUtil.bindViews(this, convertView);
        }
    }

    /**
     * Supplies the container for the activity's empty-result view on the code 97 row.
     */
    public class NothingHolder extends RecyclerView.ViewHolder implements IMTOPDataObject{
        LinearLayout nothing_container;

        public NothingHolder(View convertView) {
            super(convertView);
            ShanksViewUtil.bindViews(this, convertView);
        }
    }

    /**
     * Tab bar row. The first tab only posts a click event, and the second tab is drawn selected
     * when the holder is created. onBindViewHolder does nothing for code 99, so this file never
     * changes the highlight after that.
     */
    public class TabViewHolder extends RecyclerView.ViewHolder implements IMTOPDataObject {
        public LinearLayout tab_one_text_ll;
        public TextView tab_one_text;
        public View tab_one_line;
        public LinearLayout tab_two_text_ll;
        public TextView tab_two_text;
        public View tab_two_line;

        public TabViewHolder(View convertView) {
            super(convertView);
            ShanksViewUtil.bindViews(this, convertView);
            // tabOnClickListener is already set here, because field initializers run after super
            // and before the constructor body. selectedTab dereferences the text and line fields,
            // which are assigned only through bindViews, so they must be set by then.
            tab_one_text_ll = (LinearLayout)convertView.findViewById(R.id.tab_one_text_ll);
            tab_one_text_ll.setOnClickListener(tabOnClickListener);
            selectedTab(R.id.tab_two_text_ll);
        }

        /**
         * Resets both tabs to d_color with hidden underlines, then gives the chosen tab a_color
         * and its underline. Any id other than tab_one_text_ll selects the second tab.
         */
        private void selectedTab(int checkId){
            tab_one_text.setTextColor(context.getResources().getColor(R.color.d_color));
            tab_two_text.setTextColor(context.getResources().getColor(R.color.d_color));
            tab_one_line.setVisibility(View.GONE);
            tab_two_line.setVisibility(View.GONE);
            if(checkId == R.id.tab_one_text_ll){
                tab_one_text.setTextColor(context.getResources().getColor(R.color.a_color));
                tab_one_line.setVisibility(View.VISIBLE);
            }else{
                tab_two_text.setTextColor(context.getResources().getColor(R.color.a_color));
                tab_two_line.setVisibility(View.VISIBLE);
            }
        }

        /**
         * Posts the first tab's id on the default EventBus, whichever view was clicked.
         * Subscribers decide what follows.
         */
        private View.OnClickListener tabOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new SellerInsideTabClickEvent(R.id.tab_one_text_ll));
            }
        };
    }

    /**
     * Header row views, plus the measuring flags used by the layout listener in onBindViewHolder.
     * isMeasured starts false, and isClickEllipsis is set by the expand button.
     */
    public class SellerInfoViewHolder extends RecyclerView.ViewHolder implements IMTOPDataObject {
        TextView seller_name_text,fence_number_text,seller_detail_text, main_deal_text,deal_type_text;
        CircleImageView seller_header_img;
        ImageView follow_button_img,followed_button_img,ellipsis_button;
        public int detailLines;
        public boolean isMeasured, isClickEllipsis;

        public SellerInfoViewHolder(View convertView){
            super(convertView);
            ShanksViewUtil.bindViews(this, convertView);
            // Both listener fields are initialized before this constructor body runs, so they are
            // non-null when attached.
            follow_button_img = (ImageView)convertView.findViewById(R.id.follow_button_img);
            follow_button_img.setOnClickListener(followListener);
            ellipsis_button = (ImageView)convertView.findViewById(R.id.ellipsis_button);
            ellipsis_button.setOnClickListener(ellipsisListener);
        }

        /**
         * spreadType 2 expands the text with no line limit and records analytics; any other value
         * collapses it to two lines. The new state is written into both sellerInfo and
         * ellipsisClickType, so the sync in onBindViewHolder finds them equal and keeps the text
         * as set here.
         */
        private View.OnClickListener ellipsisListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isClickEllipsis = true;
                if(sellerInfo.spreadType == 2){
                    PMAnalytics.trackButtonClick("展开简介");
                    seller_detail_text.setMaxLines(999);
                    seller_detail_text.setEllipsize(null);
                    ellipsis_button.setImageResource(R.mipmap.subscribe_arrow_up);
                    sellerInfo.spreadType = 1;
                    SellerInfoActivity.ellipsisClickType = 1;
                }else{
                    seller_detail_text.setMaxLines(2);
                    seller_detail_text.setEllipsize(TextUtils.TruncateAt.END);
                    ellipsis_button.setImageResource(R.mipmap.subscribe_arrow_down);
                    sellerInfo.spreadType = 2;
                    SellerInfoActivity.ellipsisClickType = 2;
                }
            }
        };

        /**
         * With a signed-in user the follow request goes to taskFollow, which needs the context to
         * be a SellerInfoActivity. Without one, the login page opens instead.
         */
        private View.OnClickListener followListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AuctionLoginHelper.getCurrentUser() != null) {
                    ((SellerInfoActivity) context).taskFollow();
                } else {
                    UriHandler.openUri(context, "http://login.m.taobao.com/login.htm", null);
                }
            }
        };
    }

}
