/*
 * Keeps a chat-room message list that mixes BidItem and MessageText objects and renders each with
 * one of three layouts. getItemViewType maps a BidItem to 2 when isMe is set and to 1 otherwise,
 * and anything else to 3. onCreateViewHolder inflates the layout for that type, and
 * onBindViewHolder casts the entry back to match it. Every add or set method changes the list and
 * then calls notifyDataSetChanged, so each change rebinds all visible rows rather than just the
 * new ones.
 */
package com.taobao.auction.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.auction.R;
import com.taobao.auction.model.live.BidItem;
import com.taobao.auction.model.live.MessageText;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import nyanpassu.toolkit.log.Log;


/**
 * 对聊天室信息进行管理
 */
public class LiveMessageAdaptor extends RecyclerView.Adapter<LiveMessageAdaptor$ViewHolder> {
    /**
     * Entries must be BidItem or MessageText, because type 3 binding casts any non-BidItem to
     * MessageText.
     */
    private List<Object> messages = new ArrayList<>();

    /**
     * The context argument is not used.
     */
    public LiveMessageAdaptor(Context context) {

    }

    @Override
    public LiveMessageAdaptor$ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        switch (viewType) {
            case 1:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_live_message_bid, parent, false);
                break;
            case 2:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_live_message_owner_bid, parent, false);
                break;
            case 3:
            // Type 3 and any unknown type share the default layout.
            default:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_live_message_default, parent, false);
                break;
        }
        return new LiveMessageAdaptor$ViewHolder(this, view);
    }

    @Override
    public void onBindViewHolder(LiveMessageAdaptor$ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        switch (viewType) {
            case 1: {
                BidItem item = (BidItem) messages.get(position);
                // Empty titles are made INVISIBLE rather than GONE, so the row keeps their space.
                if (TextUtils.isEmpty(item.topTitle)) {
                    holder.topTitle.setVisibility(View.INVISIBLE);
                } else {
                    holder.topTitle.setVisibility(View.VISIBLE);
                    holder.topTitle.setText(item.topTitle);
                }
                if (TextUtils.isEmpty(item.bottomTitle)) {
                    holder.bottomTitle.setVisibility(View.INVISIBLE);
                } else {
                    holder.bottomTitle.setVisibility(View.VISIBLE);
                    holder.bottomTitle.setText(item.bottomTitle);
                }

                // time is read as epoch milliseconds and formatted with the shared
                // MessageText.format.
                holder.time.setText(MessageText.format.format(new Date(item.time)));
                holder.message.setText(item.msg);
                // msgParams supplies the bubble background and text colour, with card_item_bg and
                // #000000 as fallbacks. A colour string that Color.parseColor rejects falls back
                // to black instead of failing the bind.
                if (item.msgParams != null) {
                    holder.message.setBackgroundResource(item.msgParams.getBgResource(R.drawable.card_item_bg));
                    try {
                        holder.message.setTextColor(Color.parseColor(item.msgParams.getTextColor("#000000")));
                    } catch (Exception e) {
                        holder.message.setTextColor(Color.BLACK);
                    }
                } else {
                    // Without params the defaults are set explicitly, because the holder may be
                    // recycled from a row that had custom colours.
                    holder.message.setBackgroundResource(R.drawable.card_item_bg);
                    holder.message.setTextColor(Color.BLACK);
                }
            }
            break;
            case 2: {
                BidItem item = (BidItem) messages.get(position);
                // The user's own bids always show 我 ("me") as the bidder.
                holder.auctionNo.setText("我");
                holder.time.setText(MessageText.format.format(new Date(item.time)));
                holder.message.setText(item.msg);
            }
            break;
            case 3: {
                MessageText item = (MessageText) messages.get(position);
                holder.message.setText(item.text);
                holder.auctionNo.setText(item.name);
                holder.time.setText(item.time);
            }
            break;
        }
    }

    public void addBidItems(BidItem[] items) {
        // A null or empty array returns early with no notification; each added item is logged with
        // its bidId and price.
        if (items == null || items.length == 0) return;
        for (BidItem item : items) {
            messages.add(item);
            Log.d("bidItem", item.bidId + "," + item.price);
        }
        notifyDataSetChanged();
    }

    public void addBidItem(BidItem item) {
        if (item == null) return;
        messages.add(item);
        notifyDataSetChanged();
    }

    /**
     * Replaces the whole list. With null or no arguments it only clears, and still notifies so the
     * view empties.
     */
    public void setMessages(Object... message) {
        messages.clear();
        if (message == null || message.length == 0) {
            notifyDataSetChanged();
            return;
        }
        for (Object item : message) {
            messages.add(item);
        }
        notifyDataSetChanged();
    }

    public void addMessageText(MessageText item) {
        if (item == null) return;
        messages.add(item);
        notifyDataSetChanged();
    }


    @Override
    public int getItemViewType(int position) {
        Object object = messages.get(position);
        if (object instanceof BidItem) {
            BidItem item = (BidItem) object;
            if (item.isMe) {
                return 2;
            } else {
                return 1;
            }

        } else {
            return 3;
        }
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }
}
