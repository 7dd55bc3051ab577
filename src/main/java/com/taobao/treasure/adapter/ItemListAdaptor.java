/*
 * Shows a RecyclerView list of auction items, each row with picture, price, title, a count line
 * and a status icon. Running auctions close to their end also get a live countdown. Items are held
 * here and are replaced or extended through setItems and addItems, and binding reads the item at
 * the row position. Countdown timers are kept per view holder in a map, so rebinding a recycled
 * row cancels its old timer before a new one may start. Tapping a row opens the detail page for
 * the id stored on the holder at bind time.
 */
package com.taobao.treasure.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.CountDownTimer;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.taobao.common.util.DigitUtil;
import com.taobao.common.util.PicUtil;
import com.taobao.treasure.R;
import com.taobao.treasure.items.Item;
import com.taobao.treasure.manage.FilterManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import taobao.auction.base.tool.NetImageHelper;
import taobao.auction.base.util.L;
import taobao.auction.base.util.PMAnalytics;
import taobao.auction.base.volley.NetworkImageView;

public class ItemListAdaptor extends RecyclerView.Adapter {

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position){
        // The cast holds because onCreateViewHolder always returns this adaptor's ViewHolder,
        // whatever the view type.
        bindItemView((ViewHolder)holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType){
        return createItemViewHolder(parent, viewType);
    }


    Context context;

    public ItemListAdaptor(Context context, List<Item> items){
        this.context = context;
        // The inflater must be set before any row is created; the initial items are added last,
        // and a null or empty list leaves the adaptor empty.
        this.inflater = LayoutInflater.from(context);
        addItems(items);
    }

    /**
     * At most one running countdown per holder; an entry is removed when its holder is rebound or
     * the hosting activity is finishing.
     */
    private Map<ViewHolder, CountDownTimer> timers = new HashMap<>();

    private List<Item> items = new ArrayList<>();
    private LayoutInflater inflater;

    /**
     * Replaces the contents and always notifies, so passing null or an empty list clears the
     * displayed rows.
     */
    public void setItems(List<Item> items) {
        this.items.clear();
        if (items != null && !items.isEmpty()) {
            this.items.addAll(items);
        }
        this.notifyDataSetChanged();
    }

    /**
     * Appends and notifies only when there is something to add; null or empty input changes
     * nothing.
     */
    public void addItems(List<Item> items){
        if (items != null && !items.isEmpty()) {
            this.items.addAll(items);
            this.notifyDataSetChanged();
        }
    }


    class ViewHolder extends RecyclerView.ViewHolder {
        NetworkImageView picView;
        TextView countView;
        TextView titleView;
        TextView priceView;
        ImageView labelView;
        TextView timeLeftView;
        /**
         * Set on each bind so the click listener, created once per holder, opens the item
         * currently shown.
         */
        String itemId;

        public ViewHolder(View view) {
            super(view);
            picView = (NetworkImageView) view.findViewById(R.id.pic);
            countView = (TextView) view.findViewById(R.id.count);
            titleView = (TextView) view.findViewById(R.id.title);
            priceView = (TextView) view.findViewById(R.id.price);
            labelView = (ImageView) view.findViewById(R.id.label);
            timeLeftView = (TextView) view.findViewById(R.id.timeLeft);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PMAnalytics.trackClick("进入拍品", PMAnalytics.ClickType.Button);
                    FilterManager.open(ItemListAdaptor.this.context, FilterManager.getFullUrl("/paimai/detail/detailV2.html?itemId=" + itemId));
                }
            });
        }
    }

    public ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {

        ViewHolder itemHolder = null;

        View view = inflater.inflate(R.layout.treasure_item_category_search, parent, false);
        itemHolder = new ViewHolder(view);
        return itemHolder;
    }

    public void bindItemView(final ViewHolder holder, int position) {

        final Item item = items.get(position);

        NetImageHelper.displayImage(holder.picView, PicUtil.getSizedUrlQ90(item.pic, PicUtil.mediumSizes));
        holder.priceView.setText(DigitUtil.formatPrice(context, item.price));
        holder.titleView.setText(item.title);
        // Reset to visible because a recycled holder may still be invisible from an earlier row
        // with a negative seer.
        holder.countView.setVisibility(View.VISIBLE);
        holder.itemId = item.id;

        // A recycled holder may still carry a timer from its previous row; without cancelling it,
        // that timer would keep writing the old countdown into this row.
        if (timers.get(holder) != null) {
            timers.get(holder).cancel();
            timers.remove(holder);
        }
        // Hidden and cleared on every bind, so only rows that start a new countdown below show a
        // time.
        holder.timeLeftView.setVisibility(View.GONE);
        holder.timeLeftView.setText("");

        if (item.status == 0) { //预告
            if (item.seer >= 0)
                holder.countView.setText(item.seer + "次围观");
            else
                holder.countView.setVisibility(View.INVISIBLE);
            holder.labelView.setImageResource(R.mipmap.treasure_icon_jijiangkaishi);
        } else if (item.status == 1) {//1 拍卖中
            holder.countView.setText((item.bidCnt) + "次出价");
            holder.labelView.setImageResource(R.mipmap.treasure_icon_zhengzaijinxing);

            long remaining = item.getCurrentTime();
            // Milliseconds until the auction ends, e.g. an end 600000 ms after the current time
            // gives 600000, inside the 1800000 ms window, so a ten-minute countdown ticking each
            // second starts; 2000000 or a negative value starts none.
            remaining = item.endTimeLong - remaining;

            // countdown only in the last 30 minutes
            if (remaining >= 0 && remaining <= 30 * 60 * 1000) {
                holder.labelView.setImageResource(R.mipmap.treasure_icon_jujieshu);
                holder.timeLeftView.setVisibility(View.VISIBLE);

                L.d("CountDownTimer", remaining + "");
                CountDownTimer timer = new CountDownTimer(remaining, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // Stop once the hosting screen is closing, so the holder and views can be released.
                        if (context instanceof Activity && ((Activity) context).isFinishing()) {
                            cancel();
                            timers.remove(holder);
                            return;
                        }
                        // Formats the remaining milliseconds as a time value through a
                        // minutes-and-seconds pattern; the window is under an hour, so no hour
                        // field is shown.
                        SimpleDateFormat formatter = new SimpleDateFormat("mm分ss秒");
                        String dateString = formatter.format(millisUntilFinished);
                        holder.timeLeftView.setText(dateString);
                    }

                    @Override
                    public void onFinish() {
                        SimpleDateFormat formatter = new SimpleDateFormat("mm分ss秒");
                        String dateString = formatter.format(0);
                        holder.timeLeftView.setText(dateString);
                    }
                };
                timer.start();
                // Recorded so the next bind of this holder can cancel it.
                timers.put(holder, timer);
            }
        } else { //已结束
            // Any status other than 0 or 1 is treated as ended.
            holder.countView.setText((item.bidCnt) + "次出价");
            holder.labelView.setImageResource(R.mipmap.treasure_icon_yijieshu);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
