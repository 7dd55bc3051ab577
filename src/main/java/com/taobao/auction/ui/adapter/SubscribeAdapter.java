/*
 * Shows Subscribe entries in three row styles chosen by each entry's type, with a one-pixel,
 * full-width separator as the header. getItemViewType maps the type to a view type and
 * RecyclerView passes that to onCreateViewHolder, where createItemView picks the matching view.
 * Binding then calls bind on whichever BaseAppraisalItemView the row holds.
 */
package com.taobao.auction.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.auction.model.subscribe.Subscribe;
import com.taobao.auction.ui.view.item.BaseAppraisalItemView;
import com.taobao.auction.ui.view.item.SubscribeEmptyItemView;
import com.taobao.auction.ui.view.item.SubscribeItemView;
import com.taobao.auction.ui.view.item.SubscribeLabelItemView;

import java.util.List;

public class SubscribeAdapter extends BaseAppraisalAdapter implements AppraisalRecyclerViewAdapter.HeaderRecyclerView {

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemView((BaseAppraisalItemView) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        return createItemView(parent, position);
    }

    public SubscribeAdapter(Context context, List list) {
        super(context, list);
    }

    /**
     * The second argument carries the view type from getItemViewType, not a position: 0 gives a
     * label view, 1 an empty view, and anything else a normal item view.
     */
    public BaseAppraisalItemView createItemView(ViewGroup parent, int position) {
        return position == 0 ?
                new SubscribeLabelItemView(getContext())
                : position == 1
                ? new SubscribeEmptyItemView(getContext())
                : new SubscribeItemView(getContext());
    }

    public void bindItemView(BaseAppraisalItemView view, int position) {
        view.bind(position, getItem(position));
    }

    @Override
    public int getItemViewType(int position) {
        Subscribe subscribe = ((Subscribe) getItem(position));
        // Type 5 maps to 0, type 4 to 1 and every other type to 2; for example, a type 3 entry
        // becomes a SubscribeItemView.
        return subscribe.type == 5 ? 0 : subscribe.type == 4 ? 1 : 2;
    }

    public static class HeaderViewHolder extends RecyclerView.ViewHolder {
        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    @Override
    public RecyclerView.ViewHolder createHeaderViewHolder(ViewGroup parent, int headerPosition) {
        View view = new View(getContext());
        view.setLayoutParams(new RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT, 1
        ));
        // setBackgroundColor takes an ARGB value, and the FF alpha makes this color opaque.
        view.setBackgroundColor(0xFFF1F2F3);
        return new HeaderViewHolder(view);
    }

    /**
     * The separator carries no data, so there is nothing to bind.
     */
    @Override
    public void bindHeaderViewHolder(RecyclerView.ViewHolder viewHolder, int headerPosition) {
    }
}
