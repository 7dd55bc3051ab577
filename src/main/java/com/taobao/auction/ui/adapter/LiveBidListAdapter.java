/*
 * Shows a live auction's latest bid messages in a RecyclerView, newest first, with the top row
 * enlarged and animated in. addBidMsgs merges incoming messages into a list kept in descending id
 * order and drops duplicate ids, issuing an insert or change notification for each step. It then
 * posts a runnable that trims the list to maxItems. onBindViewHolder picks an icon from the
 * message type and builds coloured text from the message segments. It also sets scale and marker
 * state by position: row 0 is the enlarged highlight, row 1 shrinks back, and later rows are reset
 * to normal.
 */
package com.taobao.auction.ui.adapter;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Paint;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.auction.R;
import com.taobao.auction.model.feed.util.DensityUtil;
import com.taobao.auction.model.live2.apush.BidMsg;
import com.taobao.auction.ui.activity.NewLive4TwoActivity;
import com.taobao.auction.util.ShanksLog;

import java.util.LinkedList;
import java.util.List;


import taobao.auction.base.util.StringUtil;

public class LiveBidListAdapter extends RecyclerView.Adapter {

    /**
     * Index equals adapter position, and the head holds the highest id.
     */
    LinkedList<BidMsg> bidMsgs = new LinkedList<>();

    /**
     * Binding hides rows at or past this index, and the posted runnable removes them.
     */
    int maxItems = 10;
    private int position = 0;

    /**
     * Created on the constructing thread's looper; the trim runnable is posted here.
     */
    Handler handler = new Handler();
    private LayoutInflater inflater;
    private NewLive4TwoActivity activity;
    /**
     * True when the display is wider than 500 pixels; it raises row 0's text limit from 11 to 13
     * ems.
     */
    private boolean isWide;
    /**
     * Decides whether the marker on row 4 is shown.
     */
    private boolean isLive;
    /**
     * Serializes addBidMsgs calls; binding and the posted trim read the list without it.
     */
    private Object lock = new Object();

    /**
     * The context must be a NewLive4TwoActivity: it is cast to read window metrics and kept so
     * binding can read the current item's bidNo.
     */
    public LiveBidListAdapter(Context context, boolean isLive) {
        this.isLive = isLive;
        activity = (NewLive4TwoActivity) context;
        inflater = LayoutInflater.from(context);
        DisplayMetrics dm = new DisplayMetrics();
        ((NewLive4TwoActivity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        if (dm.widthPixels > 500) {
            isWide = true;
        } else {
            isWide = false;
        }

    }

    public void setLive(boolean isLive) {
        this.isLive = isLive;
    }

    /**
     * Merges a batch under the lock; datas must not be null. start is the current size plus the
     * batch size minus maxItems, e.g. 8 + 5 - 10 = 3, and is passed on together with the batch
     * size.
     */
    public void addBidMsgs(List<BidMsg> datas) {
        synchronized (lock) {
            int nums = datas.size();
            int start = bidMsgs.size() + nums - maxItems;
            insertSorted(datas, start, nums);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_live_bid, parent, false);
        return new LiveBidListAdapter$ItemHolder(this, view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        LiveBidListAdapter$ItemHolder h = (LiveBidListAdapter$ItemHolder) holder;
        BidMsg bidMsg = bidMsgs.get(position);
        // tp picks the icon: 0 bid, 1 shills, 2 hammer, 3 expire, 4 reviving, 5 open. Any other
        // value falls back to the bid icon.
        switch (bidMsg.tp) {
            case 0:
                h.imageView.setImageResource(R.drawable.live_bid_msg_bid);
                break;
            case 1:
                h.imageView.setImageResource(R.drawable.live_bid_msg_shills);
                break;
            case 2:
                h.imageView.setImageResource(R.drawable.live_bid_msg_hammer);
                break;
            case 3:
                h.imageView.setImageResource(R.drawable.live_bid_msg_expire);
                break;
            case 4:
                h.imageView.setImageResource(R.drawable.live_bid_msg_reviving);
                break;
            case 5:
                h.imageView.setImageResource(R.drawable.live_bid_msg_open);
                break;
            default:
                h.imageView.setImageResource(R.drawable.live_bid_msg_bid);
                break;
        }
        // clrs needs at least two entries: index 1 is the normal background, and row 0 replaces it
        // with index 0 below.
        h.imageView.setBackgroundColor(bidMsg.clrs[1]);
        // Badge and text width are reset on every bind because holders are recycled and row 0
        // changes both.
        h.badge.setVisibility(View.GONE);
        h.messageView.setMaxEms(20);

        // Row 1 held the previous newest message, so it animates from its current scale back to 1
        // over 500 ms. When that scaleY animation ends, the listener fades its marker in.
        if (position == 1) {
            final ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(h.itemView, "scaleY", 1);
            final ObjectAnimator objectAnimator1 = ObjectAnimator.ofFloat(h.itemView, "scaleX", 1);
            objectAnimator.setDuration(500);
            objectAnimator1.setDuration(500);
            objectAnimator.start();
            objectAnimator1.start();
            objectAnimator.addListener(new LiveBidListAdapter$1(this, h));
        }
        // Row 0 is the newest message: it gets a shorter text limit, a hidden marker and badge,
        // and the clrs[0] background.
        if (position == 0) {
            if (isWide) {
                h.messageView.setMaxEms(13);
            } else {
                h.messageView.setMaxEms(11);
            }
            h.marker.setVisibility(View.INVISIBLE);
            h.badge.setVisibility(View.INVISIBLE);
            h.imageView.setBackgroundColor(bidMsg.clrs[0]);


            // Slide and fade time is 550 ms, or 800 ms when this is the only message.
            int time = 550;
            if (bidMsgs.size() == 1) {
                time = 800;
            }

            ShanksLog.logError("height", h.itemView.getHeight() + "");
            // The pivot sits at the top edge, 8 dp in from the left, so the 1.55x scale grows the
            // row downward and to the right.
            h.itemView.setPivotX(DensityUtil.dipToPx(8));
            h.itemView.setPivotY(0f);
            final ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(h.itemView, "scaleY", 1.55f);
            final ObjectAnimator objectAnimator1 = ObjectAnimator.ofFloat(h.itemView, "scaleX", 1.55f);
            // A 1 ms duration applies the enlarged scale almost at once.
            objectAnimator.setDuration(1);
            objectAnimator1.setDuration(1);
            objectAnimator.start();
            objectAnimator1.start();

            // The row slides in from 100 px to the right while fading from transparent to opaque
            // over the same time.
            final ObjectAnimator objectAnimatorX = ObjectAnimator.ofFloat(h.itemView, "translationX", 100f, 0f);
            objectAnimatorX.setDuration(time);
            objectAnimatorX.start();
            ObjectAnimator.ofFloat(h.itemView, "alpha", 0f, 1f).setDuration(time).start();
        }

        // When the viewer has a bid number, every occurrence of it in the segments becomes 我
        // ("me"). This rewrites the stored message itself, so later binds find nothing left to
        // replace.
        if (!StringUtil.isEmpty(activity.currentItem.bidNo)) {
            for (int i = 0; i < bidMsg.list.length; i++) {
                bidMsg.list[i].txt = bidMsg.list[i].txt.replace(activity.currentItem.bidNo, "我");
            }
        }
        StringBuilder sb = new StringBuilder("");
        for (int i = 0; i < bidMsg.list.length; i++) {
            sb.append(bidMsg.list[i].txt);
        }
        // Each segment gets a ForegroundColorSpan over its own character range, e.g. segments of
        // length 2 and 3 get spans [0,2) and [2,5). Row 0 uses each segment's clrs[0] and all
        // other rows use clrs[1].
        SpannableString spannableString = new SpannableString(sb);
        int clrPos = 0;
        if (position == 0) {
            clrPos = 0;
        } else {
            clrPos = 1;
        }

        int start = 0;
        for (int i = 0; i < bidMsg.list.length; i++) {
            spannableString.setSpan(new ForegroundColorSpan(bidMsg.list[i].clrs[clrPos]), start, start + bidMsg.list[i].txt.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            start += bidMsg.list[i].txt.length();
        }

        // del == 1 strikes through the whole message. setFlags replaces the entire paint flag set,
        // so the else branch clears a strike-through left by a recycled holder.
        if (bidMsg.del == 1) {
            h.messageView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            h.messageView.getPaint().setFlags(0);
        }
        h.messageView.setText(spannableString);

        // 先还原再变
        if (position < maxItems && position != 0 && position != 1) {
            // Rows 2 to maxItems-1 snap back to normal scale, because a recycled holder may last
            // have been bound as the enlarged row 0.
            final ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(h.itemView, "scaleY", 1);
            final ObjectAnimator objectAnimator1 = ObjectAnimator.ofFloat(h.itemView, "scaleX", 1);
            objectAnimator.setDuration(1);
            objectAnimator1.setDuration(1);
            objectAnimator.start();
            objectAnimator1.start();
            h.marker.setVisibility(View.VISIBLE);
        }

        // Rows at or past maxItems exist only until the posted trim runs; GONE hides them in the
        // meantime.
        if (position >= maxItems) {
            h.itemView.setVisibility(View.GONE);
        } else {
            h.itemView.setVisibility(View.VISIBLE);
        }

        // Row 4's marker follows isLive, and rows other than 0, 1 and 4 always show it. Row 0
        // keeps it hidden, and row 1's marker is left to the fade-in listener.
        if (position == 4 && !isLive) {
            h.marker.setVisibility(View.INVISIBLE);
        } else if (position == 4 && isLive) {
            h.marker.setVisibility(View.VISIBLE);
        }

        if (position != 0 && position != 4 && position != 1) {
            h.marker.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return bidMsgs.size();
    }

    /**
     * Takes the first end elements of bidMsgs1 one at a time and keeps the list in descending id
     * order. An id above the head goes to the front, an id equal to any entry is dropped, and any
     * other id goes before the first smaller id or at the tail. E.g. with ids [9,7,4], 10 goes
     * first, 7 is dropped, 5 lands at index 2 and 2 is appended.
     */
    private void insertSorted(List<BidMsg> bidMsgs1, int start, int end) {
        boolean isExist = false;
        for (int i = 0; i < end; i++) {
            if (bidMsgs.isEmpty()) {
                bidMsgs.addFirst(bidMsgs1.get(i));
                notifyItemInserted(0);
            } else if (bidMsgs1.get(i).id > bidMsgs.getFirst().id) {
                bidMsgs.addFirst(bidMsgs1.get(i));
                notifyItemInserted(0);
                // The former head has moved to row 1, so it is rebound and shrinks from the
                // highlight.
                notifyItemChanged(1);
            } else if (bidMsgs1.get(i).id <= bidMsgs.getFirst().id) {
                isExist = false;
                for (int j = 0; j < bidMsgs.size(); j++) {
                    if (bidMsgs.get(j).id < bidMsgs1.get(i).id) {
                        isExist = true;
                        bidMsgs.add(j, bidMsgs1.get(i));
                        notifyItemInserted(j);
                        // Inserting at index 0 or 1 changes which row is second, so row 1 is
                        // rebound here as well.
                        notifyItemChanged(1);
                        break;
                    } else if (bidMsgs.get(j).id == bidMsgs1.get(i).id) {
                        isExist = true;
                        break;
                    }
                }
                if (!isExist) {
                    bidMsgs.addLast(bidMsgs1.get(i));
                    notifyItemInserted(bidMsgs.size() - 1);
                }
            }

        }
        // Rows from the end down to index 10 are rebound, e.g. 12 entries rebind 11 and 10, so
        // binding hides them before the trim removes them.
        if (bidMsgs.size() > 10) {
            int len = bidMsgs.size();
            for (int k = len; k > 10; k--) {
                notifyItemChanged(k - 1);
            }
        }
        // The trim runs later on the handler's looper, outside the lock, after this batch's
        // notifications have been issued.
        handler.postDelayed(new LiveBidListAdapter$2(this), 1);

    }
}
