/*
 * Shows the auction lots as a grid of tiles in a dialog and lets a tap jump the live pager to that
 * lot. onBindViewHolder first sizes each tile with layoutItem, then fills its name, thumbnail,
 * state badge and overlay from the Item's status. The item's own position is stored as the tile's
 * tag. The shared click listener reads that tag, moves the host activity's ViewPager there and
 * closes the dialog, so it depends on the context being NewLive4TwoActivity and the dialog being a
 * LotsListDialog.
 */
package com.taobao.live.ui.adapter;

import android.app.DialogFragment;
import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.taobao.common.util.DigitUtil;
import com.taobao.common.util.PicUtil;
import com.taobao.common.util.ShanksViewUtil;
import com.taobao.live.R;
import com.taobao.live.model.live2.Item;
import com.taobao.live.ui.activity.NewLive4TwoActivity;
import com.taobao.live.ui.dialog.LotsListDialog;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

import taobao.auction.base.tool.NetImageHelper;
import taobao.auction.base.volley.NetworkImageView;

public class LotsListAdapter extends RecyclerView.Adapter {

    /**
     * Null until setItems is called, and getItemCount reads its size, so setItems must run before
     * the list is laid out.
     */
    private List<Item> items;

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The tag is Item.position, set in onBindViewHolder, not the adapter index; unboxing
            // it needs an Integer tag.
            int position = (int) view.getTag();
            ((NewLive4TwoActivity) context).viewPager.setCurrentItem(position, true);
            dialog.dismiss();
        }
    };

    /**
     * Replaces the whole list and rebinds every tile; the list is held by reference, not copied.
     */
    public void setItems(List<Item> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    LotsListDialog dialog;

    Context context;

    /**
     * The cast throws ClassCastException unless the dialog passed in is a LotsListDialog.
     */
    public LotsListAdapter(Context c, DialogFragment listDialog) {
        this.dialog = (LotsListDialog) listDialog;
        context = c;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new ItemHolder(LayoutInflater.from(viewGroup.getContext()).inflate(
                R.layout.live_item_lots_list, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Layout runs first, so each rebind also recomputes the tile size and column margin.
        layoutItem(holder, position);
        ItemHolder itemHolder = (ItemHolder) holder;
        itemHolder.itemView.setOnClickListener(clickListener);
        itemHolder.itemView.setTag(items.get(position).position);
        Item item = items.get(position);
        itemHolder.lots_name.setText(item.no);
        NetImageHelper.displayImage(itemHolder.lots_img,
                PicUtil.getSizedUrl(item.picUrl, PicUtil.THUMBNAIL_SIZE), true);

        // The end color is set as the default before branching. Tiles are recycled, so this clears
        // a color left by an earlier bind; statuses 2, 4 and 99 keep it.
        itemHolder.lots_state.setBackgroundColor(context.getResources().getColor(
                R.color.live_lots_item_state_end));

        if (item.isBypass()) {// 流拍
            itemHolder.lots_state.setVisibility(View.GONE);
            itemHolder.lots_mask.setVisibility(View.VISIBLE);
            itemHolder.lots_describe.setVisibility(View.GONE);
            itemHolder.lots_passed.setVisibility(View.VISIBLE);
        } else {
            // Every overlay is reset here because a recycled holder may still show the bypass
            // views.
            itemHolder.lots_passed.setVisibility(View.GONE);
            itemHolder.lots_mask.setVisibility(View.GONE);
            itemHolder.lots_state.setVisibility(View.VISIBLE);
            itemHolder.lots_describe.setVisibility(View.GONE);
            switch (item.status) {
                case 0:
                    itemHolder.lots_state.setText("即将开始");
                    itemHolder.lots_state.setBackgroundColor(context.getResources().getColor(
                            R.color.live_brief_details_prepare));
                    itemHolder.lots_mask.setVisibility(View.GONE);
                    itemHolder.lots_describe.setVisibility(View.GONE);
                    break;
                case 1:
                    itemHolder.lots_state.setText("正在竞拍");
                    itemHolder.lots_state.setBackgroundColor(context.getResources().getColor(
                            R.color.auction_main_color));
                    break;
                case 2:
                    // A hammered lot shows the mask and a price caption over the image.
                    itemHolder.lots_mask.setVisibility(View.VISIBLE);
                    itemHolder.lots_describe.setVisibility(View.VISIBLE);
                    itemHolder.lots_state.setText("落槌");
                    // Two leading line breaks push the caption down; for example, a price of
                    // 1234567 is shown with thousands separators by DigitUtil.formatThousands.
                    itemHolder.lots_describe.setText("\n\n落槌价\n￥" + DigitUtil.formatThousands(item.price));
                    break;
                // Statuses 4 and 99 both read the same text and keep the end color.
                case 4:
                    itemHolder.lots_state.setText("流拍");
                    break;
                case 99:
                    itemHolder.lots_state.setText("流拍");
                    break;
                case 6:
                    itemHolder.lots_state.setText("暂停");
                    itemHolder.lots_state.setBackgroundColor(context.getResources().getColor(
                            R.color.auction_main_color));
                    break;
            }
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Its view fields are filled by ShanksViewUtil.inject from the inflated item view.
     */
    class ItemHolder extends RecyclerView.ViewHolder implements IMTOPDataObject {

        NetworkImageView lots_img;

        TextView lots_name;

        TextView lots_passed;

        TextView lots_state;

        TextView lots_describe;

        View lots_mask;

        public ItemHolder(View itemView) {
            super(itemView);
            ShanksViewUtil.inject(this, itemView);
        }
    }

    // Sizes the item as one of three square columns and shifts the outer columns by the margin.
    private void layoutItem(RecyclerView.ViewHolder holder, int position) {
        // "window" is the WINDOW_SERVICE key; the width is the display width in pixels.
        int screenWidth = ((WindowManager) context.getSystemService("window"))
                .getDefaultDisplay().getWidth();
        // Scales a 30-unit margin against a 750-unit design width. On a 1080 px screen: margin =
        // 43, width = 994.
        int margin = 30 * screenWidth / 750;
        int width = screenWidth - 2 * margin;
        // With width 994 and margin 43: w = (994 - 86) / 3 = 302.
        int w = (width - 2 * margin) / 3;
        // m is the space left per column after three tiles: (994 - 906) / 3 = 29. On a 750 px
        // screen it is 20, with w = 210.
        int m = (width - 3 * w) / 3;
        holder.itemView.getLayoutParams().width = w;
        holder.itemView.findViewById(R.id.lots_item).getLayoutParams().width = w;
        holder.itemView.findViewById(R.id.lots_item).getLayoutParams().height = w;

        // The column is taken as position % 3, which holds only for a three-span GridLayoutManager
        // with one span per item. The casts also need that manager's LayoutParams.
        switch (position % 3) {
            case 0:
                ((GridLayoutManager.LayoutParams) holder.itemView.getLayoutParams())
                        .setMargins(-m, 0, 0, 0);
                break;
            case 1:
                ((GridLayoutManager.LayoutParams) holder.itemView.getLayoutParams())
                        .setMargins(0, 0, 0, 0);
                break;
            case 2:
                ((GridLayoutManager.LayoutParams) holder.itemView.getLayoutParams())
                        .setMargins(0, 0, -m, 0);
                break;
        }
    }
}
