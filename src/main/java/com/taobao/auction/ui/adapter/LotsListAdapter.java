/*
 * Fills a three-column grid of auction lots shown inside LotsListDialog. setItems replaces the
 * list. Each bind first sizes the cell from the screen width, then shows the lot number, a sized
 * thumbnail and a status label or mask. It also tags the cell with the lot's position, so the
 * shared click listener can page NewLive4TwoActivity's view pager there and close the dialog. The
 * context must be that activity and the dialog a LotsListDialog, since both are cast.
 */
package com.taobao.auction.ui.adapter;

import android.app.DialogFragment;
import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.taobao.auction.R;
import com.taobao.auction.model.live2.Item;
import com.taobao.auction.ui.dialog.LotsListDialog;
import com.taobao.auction.util.DigitUtil;
import com.taobao.auction.util.PicUtil;

import java.util.List;


import taobao.auction.base.tool.NetImageHelper;

public class LotsListAdapter extends RecyclerView.Adapter {
    Context context;
    private List<Item> items;
    LotsListDialog dialog;

    /**
     * Passing any DialogFragment other than a LotsListDialog throws ClassCastException here.
     */
    public LotsListAdapter(Context context, DialogFragment dialog) {
        this.dialog = (LotsListDialog) dialog;
        this.context = context;
    }

    /**
     * items must be set before the RecyclerView asks for the count, because getItemCount
     * dereferences it.
     */
    public void setItems(List<Item> items) {
        this.items = items;
        notifyDataSetChanged();
    }
    /**
     * A single listener serves every cell and tells them apart by their tag.
     */
    private View.OnClickListener itemClickListener = new LotsListAdapter$1(this);

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_lots_list, parent, false);
        return new LotsListAdapter$ItemHolder(this, view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        adjustItemLayout(holder, position);
        LotsListAdapter$ItemHolder h = (LotsListAdapter$ItemHolder) holder;
        h.itemView.setOnClickListener(itemClickListener);
        // The tag is the item's own position field rather than the adapter index; the click
        // listener pages to that value.
        h.itemView.setTag(items.get(position).position);
        Item item = items.get(position);
        h.lots_name.setText(item.no);
        NetImageHelper.load4List(h.lots_img, PicUtil.buildSizedUrl(item.picUrl, PicUtil.listSizes), true);
        // The state background is reset to gray on each bind because several statuses below change
        // it.
        h.lots_state.setBackgroundColor(context.getResources().getColor(R.color.bkg_gray4));
        // Bypassed lots show the mask and the passed label instead of a state label.
        if (item.isBypass()) {
            h.lots_state.setVisibility(View.GONE);
            h.lots_mask.setVisibility(View.VISIBLE);
            h.lots_describe.setVisibility(View.GONE);
            h.lots_passed.setVisibility(View.VISIBLE);
        } else {
            h.lots_passed.setVisibility(View.GONE);
            h.lots_mask.setVisibility(View.GONE);
            h.lots_state.setVisibility(View.VISIBLE);
            h.lots_describe.setVisibility(View.GONE);
            // Status codes: 0 about to start, 1 bidding now, 2 hammered with its price over the
            // mask, 4 and 99 unsold, 6 paused. Any other value leaves the label visible with
            // whatever text the recycled holder last had.
            switch (item.status) {
                case 4:
                    h.lots_state.setText("流拍");
                    break;
                case 2:
                    h.lots_mask.setVisibility(View.VISIBLE);
                    h.lots_describe.setVisibility(View.VISIBLE);
                    h.lots_state.setText("落槌");
                    // The description reads 落槌价 (hammer price) followed by the formatted price,
                    // after two blank lines.
                    h.lots_describe.setText("\n\n落槌价\n￥" + DigitUtil.formatMoney(item.price));
                    break;
                case 6:
                    h.lots_state.setText("暂停");
                    h.lots_state.setBackgroundColor(context.getResources().getColor(R.color.main_bkg));
                    break;
                case 99:
                    h.lots_state.setText("流拍");
                    break;
                case 1:
                    h.lots_state.setText("正在竞拍");
                    h.lots_state.setBackgroundColor(context.getResources().getColor(R.color.main_bkg));
                    break;
                case 0:
                    h.lots_state.setText("即将开始");
                    h.lots_state.setBackgroundColor(context.getResources().getColor(R.color.bkg_gray3));
                    h.lots_mask.setVisibility(View.GONE);
                    h.lots_describe.setVisibility(View.GONE);
                    break;
            }
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Sizes each cell to a third of the padded screen width and pulls the outer columns outward by
     * negative margins. E.g. width 750: padding_base 30, container 690, itemWidth (690-60)/3 =
     * 210, overPadding (690-630)/3 = 20. Column 0 then gets a left margin of -20 and column 2 a
     * right margin of -20.
     */
    private void adjustItemLayout(RecyclerView.ViewHolder holder, int position) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        // 两边各留出屏幕宽度 30/750 的空距
        int padding_base = width * 30 / 750;
        // 总容器宽
        int containerWidth = width - padding_base * 2;

        int padding = padding_base * 2;
        int itemWidth = (containerWidth - padding) / 3;
        int overPadding = (containerWidth - itemWidth * 3) / 3;
        holder.itemView.getLayoutParams().width = itemWidth;
        // The image is made square, with each side equal to itemWidth.
        holder.itemView.findViewById(R.id.lots_img).getLayoutParams().width = itemWidth;
        holder.itemView.findViewById(R.id.lots_img).getLayoutParams().height = itemWidth;
        // The casts require the RecyclerView to use GridLayoutManager, and position % 3 picks the
        // column.
        switch (position % 3) {
            case 0:
                ((GridLayoutManager.LayoutParams) holder.itemView.getLayoutParams()).setMargins(-overPadding, 0, 0, 0);
                break;
            case 1:
                ((GridLayoutManager.LayoutParams) holder.itemView.getLayoutParams()).setMargins(0, 0, 0, 0);
                break;
            case 2:
                ((GridLayoutManager.LayoutParams) holder.itemView.getLayoutParams()).setMargins(0, 0, -overPadding, 0);
                break;
        }
    }
}
