/*
 * Feeds a RecyclerView grid from a TreasureTrendsResult, turning each entry of result.items into a
 * square cell with a resized picture and a formatted current price. Each bind attaches a
 * TrendsItemClickListener that blurs the hosting SellerInfoActivity, and the blur callback then
 * opens details for the tapped position.
 */
package com.taobao.auction.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.taobao.auction.R;
import com.taobao.auction.model.treasureTrends.TreasureTrendsItem;
import com.taobao.auction.model.treasureTrends.TreasureTrendsResult;
import com.taobao.auction.util.DigitUtil;
import com.taobao.auction.util.PicUtil;

import taobao.auction.base.tool.NetImageHelper;

public class TrendsNineAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private LayoutInflater inflater;
    public TreasureTrendsResult result;
    private int itemSize;

    /**
     * Package-visible so the click and blur listeners can reach the activity; it must be a
     * SellerInfoActivity for their casts to succeed.
     */
    Context context;

    public TrendsNineAdapter(Context context, TreasureTrendsResult result, int itemSize) {
        this.result = result;
        this.context = context;
        this.itemSize = itemSize;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        // result and its items array must be non-null; an empty array gives an empty grid.
        return result.items.length;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_treasure_analysis_logo, parent, false);
        // Forces a square cell of itemSize pixels per side, replacing the params built during
        // inflate.
        view.setLayoutParams(new AbsListView.LayoutParams(itemSize, itemSize));
        return new ItemViewHolder(this,view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        TreasureTrendsItem item = result.items[position];
        ItemViewHolder viewHolder = (ItemViewHolder) holder;
        NetImageHelper.loadImage(viewHolder.imageView, PicUtil.getSizedUrl(item.picUrl, PicUtil.WH), true);
        viewHolder.priceView.setText(DigitUtil.formatPrice(context,item.currentPrice,3));

        // A fresh listener on each bind captures this position, so a recycled holder never keeps a
        // stale index.
        viewHolder.container.setOnClickListener(new TrendsItemClickListener(this,position));
    }

}
