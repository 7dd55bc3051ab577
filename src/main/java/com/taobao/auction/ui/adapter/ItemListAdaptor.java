/*
 * Feeds a RecyclerView with auction item rows, each showing a sized picture, formatted price,
 * title, a status icon and a watch or bid count. Callers replace or append the backing list with
 * setItems and addItems, and each call that changes the list refreshes the whole view. Binding
 * picks the row's look from the item's status code. For status 1 items ending within thirty
 * minutes, binding also starts a one-second CountDownTimer that writes the remaining time into the
 * row. Running timers are kept per view holder, so a recycled holder's old timer is cancelled
 * before it is rebound; tapping a row opens a detail page for the holder's current item id.
 */
package com.taobao.auction.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.CountDownTimer;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.taobao.auction.R;
import com.taobao.auction.model.items.Item;
import com.taobao.auction.ui.view.webview.urlfilter.FilterManager;
import com.taobao.auction.util.DigitUtil;
import com.taobao.auction.util.PicUtil;
import com.taobao.statistic.TBS;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import taobao.auction.base.tool.NetImageHelper;
import taobao.auction.base.util.Log;

public class ItemListAdaptor extends RecyclerView.Adapter<ItemListAdaptor.ViewHolder> {

    private List<Item> items;
    private LayoutInflater inflater;
    /**
     * Maps each holder to the timer currently ticking into its countdown text; a holder has at
     * most one entry because bindItem cancels and removes any old entry before adding a new one.
     */
    private Map<ViewHolder, CountDownTimer> countDownTimers;
    Context context;

    /**
     * Items are copied into a fresh list, so later changes to the caller's list are not seen; a
     * null or empty list leaves the adapter empty.
     */
    public ItemListAdaptor(Context context, List<Item> itemList) {
        this.items = new ArrayList<>();
        this.countDownTimers = new HashMap<>();
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        addItems(itemList);
    }

    /**
     * Unlike addItems, this refreshes even when the new list is null or empty, which clears the
     * rows on screen.
     */
    public void setItems(List<Item> itemList) {
        // 清空数据
        items.clear();
        if (itemList != null && !itemList.isEmpty()) {
            items.addAll(itemList);
        }
        notifyDataSetChanged();
    }

    /**
     * Appends without touching existing rows; a null or empty list changes nothing and triggers no
     * refresh.
     */
    public void addItems(List<Item> itemList) {
        if (itemList != null && !itemList.isEmpty()) {
            items.addAll(itemList);
            notifyDataSetChanged();
        }
    }

    public ViewHolder buildViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_list_detail, parent, false);
        return new ViewHolder(view);
    }

    public void bindItem(final ViewHolder holder, int position) {
        Item item = items.get(position);

        NetImageHelper.loadImage(holder.picView, PicUtil.buildSizedUrl(item.pic, PicUtil.listSizes));
        holder.priceText.setText(DigitUtil.formatCount(context, item.price));
        holder.titleText.setText(item.title);

        // 初始化
        holder.countText.setVisibility(View.VISIBLE);
        // Stored so the click listener, built once in the holder's constructor, opens the item
        // bound now rather than the one bound when the holder was created.
        holder.itemId = item.id;
        // A recycled holder may still carry a running timer from its previous item; cancelling it
        // stops that timer from writing the old item's time into this row.
        if (countDownTimers.get(holder) != null) {
            countDownTimers.get(holder).cancel();
            countDownTimers.remove(holder);
        }
        holder.countdownText.setVisibility(View.GONE);
        holder.countdownText.setText("");

        // Status 0 shows a watch count, hidden when negative; status 1 shows the bid count and may
        // start a countdown; any other value shows the bid count with the finished icon.
        if (item.status == 0) {
            if (item.seer >= 0) {
                holder.countText.setText(item.seer + "次围观");
            } else {
                holder.countText.setVisibility(View.INVISIBLE);
            }
            holder.statusIcon.setImageResource(R.drawable.tbwa_save);
        } else if (item.status == 1) {
            holder.countText.setText(item.bidCnt + "次出价");
            holder.statusIcon.setImageResource(R.drawable.tbwa_yellow);

            // 设置倒计时结束
            long endTime = item.endTimeLong;
            long remainTime = endTime - item.getCurrentTime();
            // Only the last 30 minutes (1,800,000 ms) get a live countdown. For example, 90,000 ms
            // left starts a timer with the orange icon, while 1,860,000 ms left or a negative
            // value keeps the yellow icon and no countdown.
            if (remainTime >= 0 && remainTime <= 30 * 60 * 1000) {
                holder.statusIcon.setImageResource(R.drawable.tbwa_orange);

                holder.countdownText.setVisibility(View.VISIBLE);
                Log.print("CountDownTimer", remainTime + "");
                // With an interval of 1000 ms, onTick fires about once a second with the
                // milliseconds still left.
                CountDownTimer countDownTimer = new CountDownTimer(remainTime, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // Stop once the hosting screen is closing, so the holder and views can be released.
                        if (context instanceof Activity && ((Activity) context).isFinishing()) {
                            cancel();
                            countDownTimers.remove(holder);
                            return;
                        }
                        // The pattern holds only minute and second fields, which covers the at
                        // most 30 minutes a timer is started with.
                        SimpleDateFormat sdf = new SimpleDateFormat("mm分ss秒");
                        holder.countdownText.setText(sdf.format(millisUntilFinished));
                    }

                    @Override
                    public void onFinish() {
                        SimpleDateFormat sdf = new SimpleDateFormat("mm分ss秒");
                        // Writes the zero time so the row does not keep the last tick's value; the
                        // map entry stays until the holder is rebound.
                        holder.countdownText.setText(sdf.format(0));
                    }
                };

                countDownTimer.start();
                // Recorded so the next bind of this holder can cancel it.
                countDownTimers.put(holder, countDownTimer);
            }
        } else {
            holder.countText.setText(item.bidCnt + "次出价");
            holder.statusIcon.setImageResource(R.drawable.tbwa_over);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return buildViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        bindItem(viewHolder, i);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Caches the row's views once per inflated row and keeps the id of the item last bound, which
     * the row's click handler reads.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        NetworkImageView picView;
        TextView countText;
        TextView titleText;
        TextView priceText;
        ImageView statusIcon;
        TextView countdownText;
        String itemId;

        public ViewHolder(View itemView) {
            super(itemView);
            picView = (NetworkImageView) itemView.findViewById(R.id.pic);
            countText = (TextView) itemView.findViewById(R.id.count_text);
            titleText = (TextView) itemView.findViewById(R.id.title_text);
            priceText = (TextView) itemView.findViewById(R.id.price_text);
            statusIcon = (ImageView) itemView.findViewById(R.id.status_icon);
            countdownText = (TextView) itemView.findViewById(R.id.countdown_text);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Records the tap as a statistics event, then builds the detail URL from the
                    // stored item id.
                    TBS.Page.buttonClicked("进入拍品");

                    String url = FilterManager.buildUrl(
                            "/paimai/detail/detailV2.html?itemId=" + itemId);

                    FilterManager.open(ItemListAdaptor.this.context, url);
                }
            });
        }

    }
}
