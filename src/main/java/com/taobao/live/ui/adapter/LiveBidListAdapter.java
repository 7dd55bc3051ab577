/*
 * Supplies a RecyclerView with bid messages, newest first, and keeps maxCount rows. addBidMsgs and
 * addBidMsg take a lock and hand messages to insertBidMsgs. insertBidMsgs places each message by
 * id, sends insert and change notifications, then posts a task that trims the list back to
 * maxCount. onBindViewHolder styles rows by position: row 0 is enlarged and slides in, row 1
 * scales back to normal and fades in its divider, and rows from maxCount on are hidden until
 * trimmed. The context must be a NewLive4TwoActivity, whose currentItem supplies the bid number
 * replaced in texts.
 */
package com.taobao.live.ui.adapter;

import android.animation.Animator;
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
import android.widget.ImageView;
import android.widget.TextView;

import com.taobao.common.util.DensityUtil;
import com.taobao.common.util.dp2px;
import com.taobao.live.R;
import com.taobao.live.model.live2.AllLive;
import com.taobao.live.model.live2.apush.BidMsg;
import com.taobao.live.ui.activity.NewLive4TwoActivity;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import taobao.auction.base.util.L;
import taobao.auction.base.util.StringUtil;

public class LiveBidListAdapter extends RecyclerView.Adapter {
    private AllLive allLive;
    private NewLive4TwoActivity activity;
    /**
     * Rows in display order with index 0 at the top. This list can hold more than maxCount entries
     * until the posted trim runs.
     */
    LinkedList<BidMsg> bidMsgs = new LinkedList<>();
    /**
     * Bound to the Looper of the thread that builds the adapter. The trim task from insertBidMsgs
     * runs there.
     */
    Handler handler = new Handler();
    private LayoutInflater inflater;
    /**
     * Held for a whole add call, so concurrent adds cannot interleave their list edits.
     */
    private Object lock = new Object();
    /**
     * Number of rows kept. Rows at this index or past it are hidden on bind and removed by the
     * trim task.
     */
    int maxCount = 10;
    private int pendingCount = 0;
    /**
     * Display width in pixels, read once. It sets the character limit for the top row.
     */
    private int screenWidth;
    /**
     * Controls whether row 4 shows its divider line.
     */
    private boolean showEnd;

    class ItemHolder extends RecyclerView.ViewHolder {
        View blank;
        ImageView headImg;
        View line;
        TextView msgText;

        public ItemHolder(View itemView) {
            super(itemView);
            this.msgText = (TextView) itemView.findViewById(R.id.msg_text);
            this.headImg = (ImageView) itemView.findViewById(R.id.item_head_img);
            this.line = itemView.findViewById(R.id.bid_list_line);
            this.blank = itemView.findViewById(R.id.blank);
        }
    }

    /**
     * The context is cast to NewLive4TwoActivity, so any other context throws ClassCastException.
     * The activity is read later for currentItem.bidNo.
     */
    public LiveBidListAdapter(Context context, boolean showEnd) {
        this.showEnd = showEnd;
        this.activity = (NewLive4TwoActivity) context;
        this.inflater = LayoutInflater.from(context);
        DisplayMetrics outMetrics = new DisplayMetrics();
        ((NewLive4TwoActivity) context).getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        this.screenWidth = outMetrics.widthPixels;
    }

    public void setShowEnd(boolean showEnd) {
        this.showEnd = showEnd;
    }

    public void setAllLive(AllLive allLive) {
        this.allLive = allLive;
    }

    public void addBidMsgs(List<BidMsg> adds) {
        synchronized (this.lock) {
            int addcount = adds.size();
            // The second argument is how far the list will exceed maxCount, for example 8 held
            // plus 4 new with maxCount 10 gives 2. A null list is not checked and fails at
            // adds.size().
            insertBidMsgs(adds, (this.bidMsgs.size() + addcount) - this.maxCount, addcount);
            return;
        }
    }

    public void addBidMsg(BidMsg... adds) {
        // A null array is ignored. An empty array still posts the trim task, because insertBidMsgs
        // runs with a count of 0.
        if (adds != null) {
            synchronized (this.lock) {
                int addcount = adds.length;
                int changeSize = (this.bidMsgs.size() + addcount) - this.maxCount;
                List<BidMsg> newList = new ArrayList<>();
                // The array is copied into a list so that both entry points share insertBidMsgs.
                for (BidMsg insetmsg : adds) {
                    newList.add(insetmsg);
                }
                insertBidMsgs(newList, changeSize, addcount);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new ItemHolder(this.inflater.inflate(R.layout.live_item_bid_list, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        final ItemHolder holder = (ItemHolder) viewHolder;
        BidMsg bidMsg = this.bidMsgs.get(i);
        // tp chooses the row icon. -1 and 1 share the warning icon. 0 and any other value show the
        // host icon.
        switch (bidMsg.tp) {
            case -1:
                holder.headImg.setImageResource(R.mipmap.live_bid_list_worning);
                break;
            case 0:
                holder.headImg.setImageResource(R.mipmap.live_bid_list_host);
                break;
            case 1:
                holder.headImg.setImageResource(R.mipmap.live_bid_list_worning);
                break;
            case 2:
                holder.headImg.setImageResource(R.mipmap.live_bid_list_network);
                break;
            case 3:
                holder.headImg.setImageResource(R.mipmap.live_bid_list_spot);
                break;
            case 4:
                holder.headImg.setImageResource(R.mipmap.live_bid_list_end);
                break;
            case 5:
                holder.headImg.setImageResource(R.mipmap.live_bid_list_operator);
                break;
            case 6:
                holder.headImg.setImageResource(R.mipmap.live_bid_list_money);
                break;
            default:
                holder.headImg.setImageResource(R.mipmap.live_bid_list_host);
                break;
        }
        // clrs[1] is the normal background. Row 0 overrides it with clrs[0] below.
        holder.headImg.setBackgroundColor(bidMsg.clrs[1]);
        holder.blank.setVisibility(View.GONE);
        // The default width limit is 20 ems. Row 0 lowers it below.
        holder.msgText.setMaxEms(20);
        // Row 1 is usually the former top row, which insertBidMsgs re-binds with
        // notifyItemChanged(1). Its 1.55 scale animates back to 1 over 500 ms, and then its
        // divider fades in over 400 ms.
        if (i == 1) {
            final ObjectAnimator oa1 = ObjectAnimator.ofFloat(holder.itemView, "scaleY", new float[]{1.0f});
            final ObjectAnimator oa2 = ObjectAnimator.ofFloat(holder.itemView, "scaleX", new float[]{1.0f});
            oa1.setDuration(500);
            oa2.setDuration(500);
            oa1.start();
            oa2.start();
            oa1.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    holder.line.setVisibility(View.VISIBLE);
                    ObjectAnimator oa3 = ObjectAnimator.ofFloat(holder.line, "alpha", new float[]{0.0f, 1.0f});
                    oa3.setDuration(400);
                    oa3.start();
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }
            });
        }
        int pivoX = 0;
        // The top row's limit depends on width. For example, 1080 px gives 15 ems, 720 px gives 13
        // and 480 px gives 11. The same number is used again below as a character count.
        if (i == 0) {
            if (this.screenWidth > 1000) {
                pivoX = 15;
            } else if (this.screenWidth > 500) {
                pivoX = 13;
            } else {
                pivoX = 11;
            }
            holder.msgText.setMaxEms(pivoX);
            holder.line.setVisibility(View.INVISIBLE);
            holder.blank.setVisibility(View.INVISIBLE);
            holder.headImg.setBackgroundColor(bidMsg.clrs[0]);
            // The slide and fade take 800 ms when this is the only message and 550 ms otherwise.
            int time = 550;
            if (this.bidMsgs.size() == 1) {
                time = 800;
            }
            L.e("height", "" + holder.itemView.getHeight());
            // The pivot is at the top edge, 8 dp from the left, so the row grows from that point,
            // mostly to the right and downward.
            holder.itemView.setPivotX(dp2px.dpToPx(8.0f));
            holder.itemView.setPivotY(0.0f);
            // A 1 ms animation sets the scale to 1.55 almost at once. Row 1's animation returns it
            // to 1 later.
            ObjectAnimator.ofFloat(holder.itemView, "scaleY", new float[]{1.55f}).setDuration(1).start();
            ObjectAnimator.ofFloat(holder.itemView, "scaleX", new float[]{1.55f}).setDuration(1).start();
            // The row slides in from 100 px to the right while fading from transparent to opaque.
            ObjectAnimator.ofFloat(holder.itemView, "translationX", new float[]{100.0f, 0.0f}).setDuration(time).start();
            ObjectAnimator.ofFloat(holder.itemView, "alpha", new float[]{0.0f, 1.0f}).setDuration(time).start();
        }
        int j;
        // The text in each segment is rewritten in place: the album pno in a foregift apply
        // session, otherwise the current item's bidNo, becomes a fixed string. Because the message
        // itself is changed, the result stays after later re-binds.
        if (this.allLive != null && this.allLive.isAlbumForegiftApply()) {
            if (!(this.allLive.foregift == null || this.allLive.foregift.applyAlbum == null)) {
                if (StringUtil.isNotEmpty(this.allLive.foregift.applyAlbum.pno)) {
                    for (j = 0; j < bidMsg.list.length; j++) {
                        bidMsg.list[j].txt = bidMsg.list[j].txt.replace(this.allLive.foregift.applyAlbum.pno, "我");
                    }
                }
            }
        } else if (!StringUtil.isEmpty(this.activity.currentItem.bidNo)) {
            for (j = 0; j < bidMsg.list.length; j++) {
                bidMsg.list[j].txt = bidMsg.list[j].txt.replace(this.activity.currentItem.bidNo, "我");
            }
        }
        // The segments are joined into one text, and each segment gets its own colour: clrs[0] on
        // row 0 and clrs[1] on other rows.
        StringBuilder stringBuilder = new StringBuilder("");
        for (j = 0; j < bidMsg.list.length; j++) {
            stringBuilder.append(bidMsg.list[j].txt);
        }
        SpannableString spannableString = new SpannableString(stringBuilder);
        int colorIndex = i == 0 ? 0 : 1;
        int offset = 0;
        for (int k = 0; k < bidMsg.list.length; k++) {
            // Spans follow segment lengths. For example, segments "ab" and "cde" colour the ranges
            // 0-2 and 2-5.
            spannableString.setSpan(new ForegroundColorSpan(bidMsg.list[k].clrs[colorIndex]), offset, bidMsg.list[k].txt.length() + offset, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            offset += bidMsg.list[k].txt.length();
        }
        if (bidMsg.del == 1) {
            // Both branches replace all paint flags, so a recycled row never keeps a stale
            // strike-through.
            holder.msgText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            holder.msgText.getPaint().setFlags(0);
        }
        holder.msgText.setText(spannableString);
        if (i == 0) {
            // With pivoX 13, a 14-character text uses 10 sp with 2 dp top padding. A text of 13 or
            // fewer characters uses 12 sp with no padding.
            if (holder.msgText.length() > pivoX) {
                holder.msgText.setTextSize(10.0f);
                holder.msgText.setPadding(0, DensityUtil.dipToPixels(2.0f), 0, 0);
            } else {
                holder.msgText.setTextSize(12.0f);
                holder.msgText.setPadding(0, 0, 0, 0);
            }
        }
        // Rows 2 to maxCount-1 snap back to scale 1 in 1 ms, in case a recycled holder still has
        // the top row's 1.55 scale.
        if (i < this.maxCount && i != 0 && i != 1) {
            ObjectAnimator verticalAnimation1 = ObjectAnimator.ofFloat(holder.itemView, "scaleY", new float[]{1.0f});
            ObjectAnimator verticalAnimation2 = ObjectAnimator.ofFloat(holder.itemView, "scaleX", new float[]{1.0f});
            verticalAnimation1.setDuration(1);
            verticalAnimation2.setDuration(1);
            verticalAnimation1.start();
            verticalAnimation2.start();
            holder.line.setVisibility(View.VISIBLE);
        }
        // Extra rows stay in the list until the trim runs. Until then they are hidden.
        if (i >= this.maxCount) {
            holder.itemView.setVisibility(View.GONE);
        } else {
            holder.itemView.setVisibility(View.VISIBLE);
        }
        // Row 4's divider follows showEnd. Rows 2, 3 and from 5 on show it, row 0 hides it, and
        // row 1 is left to its fade-in.
        if (i == 4 && !this.showEnd) {
            holder.line.setVisibility(View.INVISIBLE);
        } else if (i == 4 && this.showEnd) {
            holder.line.setVisibility(View.VISIBLE);
        }
        if (!(i == 0 || i == 4 || i == 1)) {
            holder.line.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        // Includes any messages past maxCount that have not been trimmed yet.
        return this.bidMsgs.size();
    }

    // Ordered messages are kept sorted by id, newest first; unordered ones go on top.
    private void insertBidMsgs(List<BidMsg> adds, int changeSize, int addcount) {
        boolean inserted;
        // Messages are placed one at a time, so later messages in the same batch see the earlier
        // ones.
        for (int i = 0; i < addcount; i++) {
            BidMsg bidMsg = adds.get(i);
            // An empty list takes the first message as it is, whether ordered or not.
            if (this.bidMsgs.isEmpty()) {
                this.bidMsgs.addFirst(bidMsg);
                notifyItemInserted(0);
            } else {
                if (bidMsg.isNoOrder) {
                    // An unordered message takes the current top id and goes to index 0. Row 1,
                    // the old top row, is re-bound to drop its top styling.
                    bidMsg.id = this.bidMsgs.getFirst().id;
                    this.bidMsgs.addFirst(bidMsg);
                    notifyItemInserted(0);
                    notifyItemChanged(1);
                } else {
                    inserted = false;
                    int disorderIndex = -1;
                    // Scans from newest to oldest and records where the current run of unordered
                    // rows starts. An ordered message then goes before that run, not inside it.
                    for (int j = 0; j < this.bidMsgs.size(); j++) {
                        BidMsg tmpBidMsg = this.bidMsgs.get(j);
                        if (tmpBidMsg.isNoOrder) {
                            if (disorderIndex == -1) {
                                disorderIndex = j;
                            }
                        } else if (bidMsg.id > tmpBidMsg.id) {
                            if (disorderIndex != -1) {
                                // A newer id found right after an unordered run goes at the
                                // run's start. With [unordered, 7] and new id
                                // 9, the run starts at 0, so 9 goes to 0.
                                this.bidMsgs.add(disorderIndex, bidMsg);
                                notifyItemInserted(disorderIndex);
                                disorderIndex = -1;
                            } else {
                                this.bidMsgs.add(j, bidMsg);
                                notifyItemInserted(j);
                            }
                            inserted = true;
                            notifyItemChanged(1);
                            break;
                        } else if (bidMsg.id >= tmpBidMsg.id) {
                            // Same id already in the list
                            inserted = true;
                            disorderIndex = -1;
                            break;
                        } else {
                            // The new id is older than this row, so any run seen so far lies above
                            // its place and is discarded.
                            disorderIndex = -1;
                        }
                    }
                    // No row had a smaller or equal id: either the message is the oldest, or only
                    // unordered rows followed the last older row.
                    if (!inserted) {
                        // Example: [9, unordered] with new id 5 gives [9, 5, unordered].
                        if (disorderIndex >= 0) {
                            this.bidMsgs.add(disorderIndex, bidMsg);
                            notifyItemInserted(disorderIndex);
                            notifyItemChanged(1);
                        } else {
                            // Example: [9, 7] with new id 5 gives [9, 7, 5].
                            this.bidMsgs.addLast(bidMsg);
                            notifyItemInserted(this.bidMsgs.size() - 1);
                        }
                    }
                }
            }
        }
        // Rows past index 9 are re-bound so that onBindViewHolder hides them until they are
        // removed.
        if (this.bidMsgs.size() > 10) {
            for (int size = this.bidMsgs.size(); size > 10; size--) {
                notifyItemChanged(size - 1);
            }
        }
        // The trim runs on the handler 1 ms later, after this call returns, so the insert
        // notifications above are sent before any removal.
        this.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // count is the size before trimming. It is used to report how many rows were
                // removed.
                int count = LiveBidListAdapter.this.bidMsgs.size();
                while (LiveBidListAdapter.this.bidMsgs.size() > LiveBidListAdapter.this.maxCount) {
                    LiveBidListAdapter.this.bidMsgs.removeLast();
                }
                // With 13 held, three rows are dropped and the range 10 to 12 is reported as
                // removed. A list already at maxCount reports an empty range, and a shorter list
                // reports nothing.
                if (LiveBidListAdapter.this.bidMsgs.size() == LiveBidListAdapter.this.maxCount) {
                    LiveBidListAdapter.this.notifyItemRangeRemoved(LiveBidListAdapter.this.maxCount, count - LiveBidListAdapter.this.maxCount);
                }
            }
        }, 1);
    }
}
