/*
 * Feeds a RecyclerView through PMAdapter, where each body row is an AlbumListItemView bound to the
 * list entry at its position. Through the PMHeaderAdapter and PMFooterAdapter callbacks it also
 * adds one description header and one empty-state footer. The header shows only the first entry of
 * headerItems and is hidden when that list is empty. RecyclerView drives the create, bind and
 * recycle steps, and a recycled description view has its timer stopped.
 */
package com.taobao.auction.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.auction.R;
import com.taobao.auction.model.appraisal.AlbumListHeaderItem;
import com.taobao.auction.model.appraisal.AlbumListItem;
import com.taobao.auction.ui.view.item.AlbumListDescItemView;
import com.taobao.auction.ui.view.item.AlbumListItemView;
import com.taobao.common.adapter.PMAdapter;
import com.taobao.common.ui.adapter.PMFooterAdapter;
import com.taobao.common.ui.adapter.PMHeaderAdapter;
import com.taobao.common.ui.view.PMItemView;

import java.util.List;

public final class AlbumListAdapter extends PMAdapter implements PMFooterAdapter, PMHeaderAdapter {
    /**
     * Entries for the header, of which only index 0 is ever shown. onBindHeader needs this list to
     * be non-null, while onBindFooter checks it for null.
     */
    private List<AlbumListHeaderItem> headerItems;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only returns the PMItemView built by
        // createItemView.
        bindItemView((PMItemView) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemView(parent, viewType);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        recycleItemView((PMItemView) holder);
    }

    public AlbumListAdapter(Context context, List<AlbumListItem> list,
                            List<AlbumListHeaderItem> headerItems) {
        super(context, list);
        this.headerItems = headerItems;
    }

    /**
     * parent and viewType are ignored, so every body row is the same kind of view, built from the
     * adapter's context.
     */
    public PMItemView createItemView(ViewGroup parent, int viewType) {
        return new AlbumListItemView(getContext());
    }

    public void bindItemView(PMItemView view, int position) {
        view.bind(position, getItem(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeader(ViewGroup parent, int viewType) {
        return new AlbumListDescItemView(getContext());
    }

    @Override
    public void onBindHeader(RecyclerView.ViewHolder holder, int position) {
        // Visibility is set on both paths because a reused holder may carry GONE from an earlier
        // bind. With two entries, only the first is bound.
        if (!headerItems.isEmpty()) {
            holder.itemView.setVisibility(View.VISIBLE);
            ((PMItemView) holder).bind(position, headerItems.get(0));
        } else {
            holder.itemView.setVisibility(View.GONE);
        }

    }

    public void recycleItemView(PMItemView view) {
        // Only description views carry a timer, and it is stopped when the holder goes back to the
        // pool.
        if (view instanceof AlbumListDescItemView) {
            ((AlbumListDescItemView) view).stopTimer();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateFooter(ViewGroup parent, int viewType) {
        // The layout is inflated without a parent, so its root layout params are dropped. The next
        // line sets full width and content height instead.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.album_list_view_empty, null, false);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new SimpleViewHolder(view);
    }

    @Override
    public void onBindFooter(RecyclerView.ViewHolder holder, int position) {
        // With no items the footer is hidden. Otherwise it becomes visible only when the first
        // header entry's venueId equals getItemCount(), for example venueId 5 with 5 items. In
        // every other case its visibility is left as it was.
        if (getItemCount() == 0) {
            holder.itemView.setVisibility(View.GONE);
        } else {
            if (headerItems != null && headerItems.size() >= 1
                    && headerItems.get(0).venueId == getItemCount()) {
                holder.itemView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Bare holder for the footer view, which needs no fields.
     */
    static class SimpleViewHolder extends RecyclerView.ViewHolder {
        SimpleViewHolder(View view) {
            super(view);
        }
    }

}
