/*
 * Feeds a list of maps to a RecyclerView, one item_share tile per map, reading a Drawable under
 * "icon" and a CharSequence under "label". Each tile gets a ShareAdapter$ViewHolder that carries
 * the shared click listener and the position set at bind time. Tiles fade in the first time their
 * position is bound.
 */
package com.taobao.auction.component.share;

import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.auction.R;

import java.util.List;
import java.util.Map;

public class ShareAdapter extends RecyclerView.Adapter {

    /**
     * Starts at -1 so the first bind of position 0 counts as new.
     */
    int lastAnimatedPosition = -1;
    List<Map<String, Object>> items;
    OnItemClickListener listener;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        bindItem((ShareAdapter$ViewHolder) viewHolder, i);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createShareViewHolder(viewGroup, i);
    }

    public ShareAdapter(List<Map<String, Object>> items, OnItemClickListener listener){
        this.items = items;
        this.listener = listener;
    }

    public ShareAdapter$ViewHolder createShareViewHolder(ViewGroup viewGroup, int itemType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_share, viewGroup, false);
        ShareAdapter$ViewHolder holder = new ShareAdapter$ViewHolder(view, listener);
        return holder;
    }

    public void bindItem(ShareAdapter$ViewHolder viewHolder, int position) {
        Map<String, Object> item = items.get(position);
        // A map whose values have other types throws ClassCastException here or on the next line.
        Drawable icon = (Drawable)item.get("icon");
        CharSequence label = (CharSequence) item.get("label");
        viewHolder.icon.setImageDrawable(icon);
        viewHolder.label.setText(label);
        viewHolder.position = position;

        animateItem(viewHolder.container, position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    // fades in each item only the first time its position is bound
    private void animateItem(View container, int position) {
        // Binding 0 to 6 in order raises the mark to 6; scrolling back rebinds 3, 3 > 6 fails, so
        // it appears without a fade.
        if (position > lastAnimatedPosition) {
            container.setAlpha(0.0f);
            container.animate()
                    .alpha(1.0f)
                    .start();

            lastAnimatedPosition = position;
        }
    }
}
