/*
 * Lists entries as SubAlbumView rows through PMAdapter, binding each view to the item at its
 * position. As its header it supplies a full-width line one pixel high in a fixed light grey. The
 * header carries no data, so its bind step does nothing.
 */
package com.taobao.auction.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.auction.ui.view.item.SubAlbumView;
import com.taobao.common.adapter.PMAdapter;
import com.taobao.common.ui.adapter.PMHeaderAdapter;
import com.taobao.common.ui.view.PMItemView;

import java.util.List;

public class SubAlbumAdapter extends PMAdapter implements PMHeaderAdapter {

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only returns views from createItemView.
        bindItemView((PMItemView) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemView(parent, viewType);
    }

    public SubAlbumAdapter(Context context, List list) {
        super(context, list);
    }

    public PMItemView createItemView(ViewGroup parent, int viewType) {
        return new SubAlbumView(getContext());
    }

    public void bindItemView(PMItemView view, int position) {
        view.bind(position, getItem(position));
    }

    @Override
    public void onBindHeader(RecyclerView.ViewHolder holder, int position) {
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeader(ViewGroup parent, int viewType) {
        View view = new View(getContext());
        // The height of 1 is in pixels, so the line stays one pixel thick at every screen density.
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        view.setBackgroundColor(0xFFF1F2F3);
        return new SubAlbumAdapter.HeaderViewHolder(view);
    }

    static class HeaderViewHolder extends RecyclerView.ViewHolder {
        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }
}
