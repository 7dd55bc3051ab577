/*
 * Feeds a RecyclerView with one OrgRecommendItemView per Subscribe entry from the base adapter's
 * list. It also supplies a header that is only an empty spacer row. Creation and binding both go
 * through createItemView and bindItemView, so those two methods are where row behaviour can be
 * changed.
 */
package com.taobao.auction.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.auction.model.feed.util.DensityUtil;
import com.taobao.auction.model.subscribe.Subscribe;
import com.taobao.auction.ui.view.item.OrgRecommendItemView;

import java.util.List;

public class OrgRecommendAdapter extends BaseAppraisalAdapter implements AppraisalRecyclerViewAdapter.HeaderRecyclerView {
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        return createItemView(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        bindItemView((OrgRecommendItemView)holder, position);
    }

    public OrgRecommendAdapter(Context context, List list) {
        super(context, list);
    }

    public OrgRecommendItemView createItemView(ViewGroup parent, int viewType) {
        return new OrgRecommendItemView(getContext());
    }

    public void bindItemView(OrgRecommendItemView holder, int position) {
        // Each list entry is cast to Subscribe here, so the list given to the constructor must
        // hold only Subscribe objects.
        holder.bindSubscribe(position, (Subscribe) getItem(position));
    }

    @Override
    public RecyclerView.ViewHolder createHeaderViewHolder(ViewGroup parent, int viewType) {

        // The header is a plain View of full width and 10 dp height, converted to pixels by
        // DensityUtil. It carries no data, which is why bindHeaderViewHolder does nothing.
        View v = new View(getContext());
        v.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dipToPx(10.0F)));
        return new HeaderViewHolder(v);
    }

    @Override
    public void bindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {

    }

    public static class HeaderViewHolder extends RecyclerView.ViewHolder {

        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }
}
