/*
 * Shows the live auction bid panel: a one-row grid of price cells, a status strip, a bid button
 * and deposit controls. State arrives through EventBus on the main thread. LiveCanBidEvent says
 * whether a confirmed bid may be placed, and with which item and price. LiveBidDishEvent carries
 * item, price list, deposit and bid status changes into the shared bidData. updateView pushes
 * bidData into the adapter and always clears confirmClickable, so every bid needs a fresh
 * LiveCanBidEvent.
 */
package com.taobao.auction.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.taobao.auction.app.AuctionFragment;
import com.taobao.auction.event.LiveBidDishEvent;
import com.taobao.auction.event.LiveCanBidEvent;
import com.taobao.auction.model.live.LiveBidData;
import com.taobao.auction.ui.adapter.LiveBidAdapter;
import com.taobao.auction.util.DigitUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import taobao.auction.base.env.AppEnv;
import taobao.auction.base.track.RecordHelper;
import taobao.auction.base.util.StringUtil;

public class LiveBidFragment extends AuctionFragment {
    View.OnClickListener depositClickListener;
    /**
     * Stays -1 until an init dish event supplies a value. Statuses 2 and 4 hide the deposit
     * controls and skip bid status updates.
     */
    public int itemStatus = -1;
    /**
     * Set by LiveCanBidEvent and cleared by every updateView. The bid click listener only starts a
     * bid while it is true.
     */
    boolean confirmClickable;
    public Toast toast;
    public LiveBidFragment$BidHolder holder;
    LiveBidData bidData;
    /**
     * bidData is the displayed state, changed by dish events and bid results. canBidData is the
     * last LiveCanBidEvent's data and supplies the bid's item and price.
     */
    LiveBidData canBidData;
    /**
     * Holds the status last pushed to the view, so dish events can skip updateView when neither
     * the status nor the prices changed.
     */
    int lastBidStatus = 1;
    LiveBidAdapter adapter;
    RecordHelper recordHelper;

    private Object lock = new Object();

    public LiveBidFragment() {
        bidClickListener = new LiveBidFragment$1(this);
        depositClickListener = new LiveBidFragment$2(this);
    }

    View.OnClickListener bidClickListener;



    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(2130903380, container,
                false);

        holder = new LiveBidFragment$BidHolder(this, view);
        holder.bidButton.setOnClickListener(bidClickListener);

        holder.depositButton.setOnClickListener(depositClickListener);

        adapter = new LiveBidAdapter(getActivity(), 0, null);
        holder.priceGrid.setAdapter(adapter);
        setupGrid();
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so events are received for the fragment's
        // whole lifetime.
        EventBus.getDefault().register(this);
        recordHelper = new RecordHelper(getActivity());

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Only the status strip colour changes here. The bid button's listener reads confirmClickable
     * when it is tapped.
     */
    public void onEventMainThread(LiveCanBidEvent event) {
        this.confirmClickable = event.isConfirmClickable;
        canBidData = event.liveBidData;
        if (confirmClickable) {
            holder.statusText.setBackgroundColor(getResources().getColor(
                    2131689665));
        } else {
            holder.statusText.setBackgroundColor(getResources().getColor(
                    2131689636));
        }
    }

    public void onEventMainThread(LiveBidDishEvent event) {
        // An unlocked event updates state. A locked one only drops an open bid state (2) back to
        // 1, and only when an item is known and the deposit is paid.
        if (!event.lock) {
            // Init events replace the item, clear the last bid item and take the deposit flag as
            // given. Later events can only turn that flag on.
            if (event.isInit) {
                bidData.itemId = event.itemId;
                bidData.lastBidItem = null;
                bidData.paidForegift = event.paidForegift;
                if (event.priceList != null) {
                    bidData.priceListLong = event.priceList;
                    bidData.priceListString.clear();
                    for (int i = 0; i < bidData.priceListLong.length; i++) {
                        bidData.priceListString.add(DigitUtil
                                .formatPrice(event.priceList[i]));
                    }
                    updateView(bidData);
                }
                itemStatus = event.itemStatus;
            }
            if (itemStatus == 2 || itemStatus == 4) {
                holder.paidView.setVisibility(View.GONE);
                holder.depositButton.setVisibility(View.GONE);
            } else {
                // The OR keeps a paid deposit from being reset by a later event that reports it
                // unpaid.
                bidData.paidForegift = event.paidForegift
                        || bidData.paidForegift;
                bidData.bidStatus = event.canBid ? 2
                        : 1;
                if (!StringUtil.isEmpty(event.canNotBidMsg)) {
                    bidData.nowStatusMsg = event.canNotBidMsg;
                }
                if (event.priceList != null) {
                    bidData.priceListLong = event.priceList;
                    bidData.priceListString.clear();
                    for (int i = 0; i < bidData.priceListLong.length; i++) {
                        bidData.priceListString.add(DigitUtil
                                .formatPrice(event.priceList[i]));
                    }
                }
                // For example, if the status stays at 2 and priceList is null, the adapter is not
                // refreshed.
                if (lastBidStatus != bidData.bidStatus
                        || event.priceList != null) {
                    lastBidStatus = bidData.bidStatus;
                    updateView(bidData);
                }
                //当已经交纳过保证金时，隐藏交纳保证金button，显示“已交纳保证金”的文案
                if (!bidData.paidForegift) {
                    holder.paidView.setVisibility(View.GONE);
                    holder.depositButton.setVisibility(View.VISIBLE);
                } else {
                    //已交纳保证金
                    holder.paidView.setVisibility(View.VISIBLE);
                    holder.depositButton.setVisibility(View.GONE);
                }
            }

        } else {
            if (bidData.itemId != null && bidData.paidForegift
                    && bidData.bidStatus == 2) {
                bidData.bidStatus = 1;
                lastBidStatus = bidData.bidStatus;
                updateView(bidData);
            }
        }
    }

    /**
     * Every refresh clears confirmClickable and sets the status strip to a fixed colour. Status 1
     * marks the adapter ended, 2 reopens it, and any other value leaves it as it is.
     */
    public void updateView(LiveBidData data) {
        synchronized (lock) {
            int nowBidStatus = data.bidStatus;
            confirmClickable = false;
            holder.statusText.setBackgroundColor(getResources().getColor(
                    2131689553));

            switch (nowBidStatus) {
                case 1:
                    adapter.setEnded(true);
                    break;
                case 2:
                    adapter.setEnded(false);
                    break;
                default:
                    break;
            }

            adapter.setBidData(data);
        }
    }

    /**
     * Creates a blank bidData with five empty price labels at status 1, sizes the grid as a single
     * row with one column per label, then shows it.
     */
    public void setupGrid() {
        bidData = new LiveBidData();
        bidData.bidStatus = 1;
        lastBidStatus = bidData.bidStatus;
        bidData.priceListString = new ArrayList<String>();
        for (int i = 0; i < 5; i++) {
            bidData.priceListString.add("");
        }

        int columnCount = bidData.priceListString.size();
        float density = AppEnv
                .getContext()
                .getResources()
                .getDisplayMetrics().density;
        float columnWidth = 92;
        float padding = 8;
        float internalColumn = 8; //列与列间隔 dp
        // width: all columns, a spacing on each side of every column, plus padding
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                (int)(columnCount * columnWidth* density
                        + internalColumn*density*(columnCount + 1) + padding*density),
                LinearLayout.LayoutParams.MATCH_PARENT);
        // At density 2 the width is 5*92*2 + 8*2*6 + 8*2 = 920 + 96 + 16 = 1032 px.
        holder.priceGrid.setLayoutParams(params);
        holder.priceGrid.setColumnWidth((int) (columnWidth * density));
        holder.priceGrid.setHorizontalSpacing((int) (internalColumn * density));
        // NO_STRETCH keeps each column at exactly the computed width instead of spreading it to
        // fill the grid.
        holder.priceGrid.setStretchMode(GridView.NO_STRETCH);
        holder.priceGrid.setNumColumns(columnCount);

        updateView(bidData);
    }
}
