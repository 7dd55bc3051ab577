/*
 * Shows Subscribe records as OrgRecommendItemView rows under an empty header view of fixed height.
 * onCreateViewHolder and onBindViewHolder pass the work to createItemView and bindItemView. The
 * header is a bare View wrapped in HeaderViewHolder with nothing to fill, so onBindHeader is left
 * empty.
 */
package com.taobao.subscribe.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.common.adapter.PMAdapter;
import com.taobao.common.ui.adapter.PMHeaderAdapter;
import com.taobao.common.util.DensityUtil;
import com.taobao.subscribe.model.subscribe.Subscribe;
import com.taobao.subscribe.ui.view.item.OrgRecommendItemView;

import java.util.List;

public class OrgRecommendAdapter extends PMAdapter implements
        PMHeaderAdapter {

    public OrgRecommendAdapter(Context context, List dataList) {
        super(context, dataList);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemView((OrgRecommendItemView) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return createItemView(viewGroup, viewType);
    }

    public OrgRecommendItemView createItemView(ViewGroup viewGroup, int viewType) {
        return new OrgRecommendItemView(getContext());
    }

    public void bindItemView(OrgRecommendItemView itemView, int position) {
        itemView.bind(position, (Subscribe) getItem(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeader(ViewGroup parent, int viewType) {
        View view = new View(getContext());
        // The header is full width and 10 dp tall, converted to pixels by DensityUtil so the gap
        // keeps the same physical size across screen densities; it serves only as spacing above
        // the rows.
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                DensityUtil.dipToPixels(10.0F));
        view.setLayoutParams(params);
        return new HeaderViewHolder(view);
    }

    @Override
    public void onBindHeader(RecyclerView.ViewHolder viewHolder, int positon) {

    }

    /**
     * A minimal holder that only wraps the header view, needed because RecyclerView.ViewHolder is
     * abstract.
     */
    public static class HeaderViewHolder extends RecyclerView.ViewHolder {

        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

}
