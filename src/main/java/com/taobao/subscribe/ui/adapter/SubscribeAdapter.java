/*
 * Shows Subscribe records in four row kinds chosen by each record's type, under a thin header
 * line. getItemViewType maps the type to a view type, and createItemView builds the matching
 * PMItemView subclass. bindItemView passes the raw item to whichever view was built. Both methods
 * must use the same numbering, or a record would be bound to the wrong view class.
 */
package com.taobao.subscribe.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.common.adapter.PMAdapter;
import com.taobao.common.ui.adapter.PMHeaderAdapter;
import com.taobao.common.ui.view.PMItemView;
import com.taobao.subscribe.model.subscribe.Subscribe;
import com.taobao.subscribe.ui.view.item.SubscribeEmptyItemView;
import com.taobao.subscribe.ui.view.item.SubscribeItemView;
import com.taobao.subscribe.ui.view.item.SubscribeLabelItemView;
import com.taobao.subscribe.ui.view.item.SubscribeNewsItemView;

import java.util.List;

public class SubscribeAdapter extends PMAdapter implements PMHeaderAdapter {

    public SubscribeAdapter(Context context, List dataList) {
        super(context, dataList);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemView((PMItemView) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return createItemView(viewGroup, viewType);
    }

    public PMItemView createItemView(ViewGroup viewGroup, int viewType) {
        // View type 0 builds SubscribeLabelItemView, 1 builds SubscribeEmptyItemView, 3 builds
        // SubscribeNewsItemView, and any other value, 2 included, builds SubscribeItemView.
        return viewType == 0 ? new SubscribeLabelItemView(getContext())
                : viewType == 1 ? new SubscribeEmptyItemView(getContext())
                        : viewType == 3 ? new SubscribeNewsItemView(
                                getContext()) : new SubscribeItemView(
                                getContext());
    }

    public void bindItemView(PMItemView itemView, int position) {
        itemView.bind(position, getItem(position));
    }

    @Override
    public int getItemViewType(int position) {
        Subscribe subscribe = (Subscribe) getItem(position);
        // Type 5 maps to 0, type 4 to 1, type 6 to 3 and every other type to 2. For example, a
        // record of type 4 gets view type 1 and so a SubscribeEmptyItemView.
        return subscribe.type == 5 ? 0 : subscribe.type == 4 ? 1
                : subscribe.type == 6 ? 3 : 2;
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeader(ViewGroup parent, int viewType) {
        View view = new View(getContext());
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                1);
        view.setLayoutParams(params);
        view.setBackgroundColor(-920845);
        return new HeaderViewHolder(view);
    }

    @Override
    public void onBindHeader(RecyclerView.ViewHolder viewHolder, int positon) {

    }

    public static class HeaderViewHolder extends RecyclerView.ViewHolder {

        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

}
