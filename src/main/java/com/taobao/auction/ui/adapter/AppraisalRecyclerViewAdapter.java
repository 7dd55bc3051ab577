/*
 * Wraps another RecyclerView adapter and lays rows out as: optional header, one empty-view slot
 * that is always present, the inner items, optional footer. Header and footer appear only when the
 * inner adapter implements the matching callback interface, which then creates and binds them.
 * Extra rows use reserved view types near Integer.MIN_VALUE, inner types and positions are shifted
 * past them, and setRecyclerView and setEmptyView must be called before the first layout.
 */
package com.taobao.auction.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;

public class AppraisalRecyclerViewAdapter extends RecyclerView.Adapter{
    private View emptyView;
    private Context context;
    /**
     * Only read by makeFullSpan; if it is null, creating any header, footer or empty row fails.
     */
    private RecyclerView recyclerView;

    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    /**
     * The params give the empty row full width; under a StaggeredGridLayoutManager makeFullSpan
     * replaces them with full-span staggered params.
     */
    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
        if(this.emptyView != null) {
            this.emptyView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    private final RecyclerView.Adapter innerAdapter;


    public RecyclerView.Adapter getInnerAdapter() {
        return innerAdapter;
    }

    public AppraisalRecyclerViewAdapter(Context context, final RecyclerView.Adapter innerAdapter) {
        this.context = context;
        this.innerAdapter = innerAdapter;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {

        final RecyclerView.ViewHolder holder;
        // View types: MIN_VALUE header, MIN_VALUE+1 empty slot, MIN_VALUE+2 footer; anything else
        // is an inner type shifted by MIN_VALUE+3.
        if (viewType == Integer.MIN_VALUE) {
            holder = ((AppraisalRecyclerViewAdapter$HeaderRecyclerView) innerAdapter).createHeaderViewHolder(parent, viewType);
            makeFullSpan(holder);
            return holder;

        } else if (viewType == Integer.MIN_VALUE + 2) {
            holder = ((AppraisalRecyclerViewAdapter$FooterRecyclerView) innerAdapter).createFooterViewHolder(parent, viewType);
            makeFullSpan(holder);
            return holder;

        } else if(viewType == Integer.MIN_VALUE + 1) {
            holder = new AppraisalRecyclerViewAdapter$EmptyViewHolder(emptyView);
            makeFullSpan(holder);
            return holder;
        }else {
            // Undoes the shift from getItemViewType, e.g. MIN_VALUE+3 maps back to inner type 0.
            return innerAdapter.onCreateViewHolder(parent, viewType - (Integer.MIN_VALUE + 3));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder.getItemViewType() == Integer.MIN_VALUE) {
            ((AppraisalRecyclerViewAdapter$HeaderRecyclerView) innerAdapter).bindHeaderViewHolder(holder, position);
        } else if (holder.getItemViewType() == Integer.MIN_VALUE + 2) {
            ((AppraisalRecyclerViewAdapter$FooterRecyclerView) innerAdapter).bindFooterViewHolder(holder, position);
        }else if(holder.getItemViewType() == Integer.MIN_VALUE + 1){
            //empty view, no need to bind
        }
        else {
            // Header and footer get the outer position unchanged; inner items are shifted, e.g.
            // with a header, outer position 2 becomes inner position 0.
            innerAdapter.onBindViewHolder(holder, position - getHeaderCount());
        }

    }

    /**
     * Only acts under a StaggeredGridLayoutManager: reuses staggered params, or replaces others
     * with new MATCH_PARENT by WRAP_CONTENT ones, discarding any height set earlier.
     */
    private void makeFullSpan(RecyclerView.ViewHolder holder){
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if(layoutManager != null && layoutManager instanceof StaggeredGridLayoutManager){
            ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
            if(layoutParams != null && layoutParams instanceof StaggeredGridLayoutManager.LayoutParams){
                ((StaggeredGridLayoutManager.LayoutParams) layoutParams).setFullSpan(true);
            }
            else {
                layoutParams = new StaggeredGridLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                ((StaggeredGridLayoutManager.LayoutParams) layoutParams).setFullSpan(true);
                holder.itemView.setLayoutParams(layoutParams);
            }
        }
    }

    @Override
    public void onDetachedFromRecyclerView(final RecyclerView recyclerView) {
        this.innerAdapter.onDetachedFromRecyclerView(recyclerView);
        super.onDetachedFromRecyclerView(recyclerView);
    }

    @Override
    public int getItemCount() {
        // Starts at 1 for the empty slot, which is counted even when inner items exist; 5 inner
        // items plus header and footer give 8.
        int ret = 1;
        ret += innerAdapter.getItemCount();
        if (hasHeader()) ret += 1;
        if (hasFooter()) ret += 1;
        return ret;
    }

    private boolean hasHeader() {
        return innerAdapter instanceof AppraisalRecyclerViewAdapter$HeaderRecyclerView;
    }

    private boolean hasFooter() {
        return innerAdapter instanceof AppraisalRecyclerViewAdapter$FooterRecyclerView;
    }

    // You have to be careful! Setting the ViewType below and in the adapter
    // could break the world.
    @Override
    public int getItemViewType(final int position) {

        if (position == 0 && hasHeader()) {
            return Integer.MIN_VALUE;
        }
        // && binds tighter than ||, so the empty slot is position 0 without a header and 1 with
        // one.
        if (position == 0 || position == 1 && hasHeader()) {
            return Integer.MIN_VALUE + 1;
        }
        if (position == getItemCount() - 1 && hasFooter()) {
            return Integer.MIN_VALUE + 2;
        }

        // The exception is only created, never thrown.
        if (innerAdapter.getItemCount() >= -4) {
            new IllegalStateException("HeaderRecyclerViewAdapter offsets your BasicItemType by -2147483645.");
        }

        // Shifts the inner type upward so it cannot collide with the three reserved types;
        // onCreateViewHolder subtracts the same amount.
        return innerAdapter.getItemViewType(position - getHeaderCount()) + Integer.MIN_VALUE + 3;

    }

    public int getHeaderCount() {
        return hasHeader() ? 2 : 1;
    }

    /**
     * Notifies both adapters, so observers registered on either one hear of the change.
     */
    public void refreshAll() {
        this.notifyDataSetChanged();
        innerAdapter.notifyDataSetChanged();
    }
}
