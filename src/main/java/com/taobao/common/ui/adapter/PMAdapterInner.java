/*
 * Wraps another RecyclerView adapter and places extra rows around its items: an optional header
 * first, an empty-view slot that is always present, then the wrapped items, then an optional
 * footer last. The header and footer exist only when the wrapped adapter also implements
 * PMHeaderAdapter or PMFooterAdapter, and their holders are created and bound through those
 * interfaces. getItemViewType gives the extra rows reserved types and shifts the wrapped types by
 * a fixed offset, which onCreateViewHolder undoes. onBindViewHolder subtracts getHeaderCount from
 * positions before it delegates. On a StaggeredGridLayoutManager the extra rows span every column.
 */
package com.taobao.common.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;


public class PMAdapterInner extends RecyclerView.Adapter {

    /**
     * Fixed at construction. Whether it implements PMHeaderAdapter or PMFooterAdapter decides
     * whether the header and footer rows exist.
     */
    private final RecyclerView.Adapter wrappedAdapter;
    private Context                    context;
    /**
     * makeFullSpan reads this field's layout manager, so setRecyclerView must be called before any
     * header, footer or empty holder is created.
     */
    private RecyclerView               recyclerView;
    // View types reserved by this wrapper; the wrapped adapter's types are shifted by VIEWTYPE_OFFSET
    private static final int           VIEWTYPE_OFFSET            = Integer.MIN_VALUE + 3;
    /**
     * Wrapped types -3, -2 and -1 would shift onto these three values, so the wrapped adapter's
     * types must stay outside that range. For example, -1 + MIN_VALUE + 3 gives MIN_VALUE + 2, the
     * footer type.
     */
    private static final int           VIEWTYPE_HEADER            = Integer.MIN_VALUE;
    private static final int           VIEWTYPE_EMPTY             = Integer.MIN_VALUE + 1;
    private static final int           VIEWTYPE_FOOTER            = Integer.MIN_VALUE + 2;

    public PMAdapterInner(Context context, final RecyclerView.Adapter wrappedAdapter) {
        this.context = context;
        this.wrappedAdapter = wrappedAdapter;
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    private View emptyView;

    /**
     * This one view fills the single empty slot. Its width matches the parent and its height wraps
     * its content.
     */
    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
        if (this.emptyView != null) {
            RecyclerView.LayoutParams layoutParam = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                                                        RecyclerView.LayoutParams.WRAP_CONTENT);
            this.emptyView.setLayoutParams(layoutParam);
        }
    }

    public static class EmptyViewHolder extends RecyclerView.ViewHolder {
        public EmptyViewHolder(View itemView) {
            super(itemView);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == VIEWTYPE_HEADER) {
            holder = ((PMHeaderAdapter) wrappedAdapter).onCreateHeader(parent, viewType);
            makeFullSpan(holder);
        } else if (viewType == VIEWTYPE_FOOTER) {
            holder = ((PMFooterAdapter) wrappedAdapter).onCreateFooter(parent, viewType);
            makeFullSpan(holder);
        } else if (viewType == VIEWTYPE_EMPTY) {
            // The same emptyView instance backs this holder each time, and onBindViewHolder never
            // binds it.
            holder = new EmptyViewHolder(emptyView);
            makeFullSpan(holder);
        } else {
            // Undoes the shift from getItemViewType, so the wrapped adapter sees its own type
            // again: MIN_VALUE + 3 becomes 0.
            holder = wrappedAdapter.onCreateViewHolder(parent, viewType - VIEWTYPE_OFFSET);
        }
        return holder;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Header and footer receive the outer position. Wrapped rows receive the position minus
        // getHeaderCount, so with a header, outer position 2 becomes item 0.
        if (holder.getItemViewType() == VIEWTYPE_HEADER) {
            ((PMHeaderAdapter) wrappedAdapter).onBindHeader(holder, position);
        } else if (holder.getItemViewType() == VIEWTYPE_FOOTER) {
            ((PMFooterAdapter) wrappedAdapter).onBindFooter(holder, position);
        } else if (holder.getItemViewType() != VIEWTYPE_EMPTY) {
            wrappedAdapter.onBindViewHolder(holder, position - getHeaderCount());
        }
    }

    private void makeFullSpan(RecyclerView.ViewHolder holder) {
        RecyclerView.LayoutManager layoutManger = recyclerView.getLayoutManager();
        // Only staggered grids are changed. Staggered params that already exist are flagged in
        // place, and any other params are replaced by new match-parent, wrap-content ones.
        if (layoutManger != null && layoutManger instanceof StaggeredGridLayoutManager) {
            ViewGroup.LayoutParams layoutParam = holder.itemView.getLayoutParams();
            if (layoutParam != null && layoutParam instanceof StaggeredGridLayoutManager.LayoutParams) {
                ((StaggeredGridLayoutManager.LayoutParams) layoutParam).setFullSpan(true);
            } else {
                layoutParam = new StaggeredGridLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                                                          ViewGroup.LayoutParams.WRAP_CONTENT);
                ((StaggeredGridLayoutManager.LayoutParams) layoutParam).setFullSpan(true);
                holder.itemView.setLayoutParams(layoutParam);
            }
        }
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        wrappedAdapter.onDetachedFromRecyclerView(recyclerView);
        super.onDetachedFromRecyclerView(recyclerView);
    }

    @Override
    public int getItemCount() {
        // The +1 is the empty-view slot, counted even when the wrapped adapter has items. With a
        // header, a footer and 3 wrapped items the total is 6.
        int count = wrappedAdapter.getItemCount() + 1;
        if (hasHeader()) {
            count += 1;
        }
        if (hasFooter()) {
            count += 1;
        }
        return count;
    }

    private boolean hasHeader() {
        return this.wrappedAdapter instanceof PMHeaderAdapter;
    }

    private boolean hasFooter() {
        return this.wrappedAdapter instanceof PMFooterAdapter;
    }

    @Override
    public int getItemViewType(int position) {
        int viewType;
        // With a header the rows are 0 header, 1 empty, then the items, then the footer last.
        // Without a header, row 0 is empty and items start at 1. With no header and zero items,
        // position 0 is the empty row and position 1 the footer.
        if (position == 0 && hasHeader()) {
            viewType = VIEWTYPE_HEADER;
        } else if ((position == 0 || (position == 1 && hasHeader()))) {
            viewType = VIEWTYPE_EMPTY;
        } else if (position == getItemCount() - 1 && hasFooter()) {
            viewType = VIEWTYPE_FOOTER;
        } else {
            if (wrappedAdapter.getItemCount() >= -4) {
                new IllegalStateException("HeaderRecyclerViewAdapter offsets your BasicItemType by " + VIEWTYPE_OFFSET + ".");
            }
            viewType = wrappedAdapter.getItemViewType(position - getHeaderCount()) + VIEWTYPE_OFFSET;
        }
        return viewType;
    }

    public int getHeaderCount() {
        // Counts the rows before the wrapped items: the header, if present, plus the empty slot.
        return hasHeader() ? 2 : 1;
    }

    public void notifyAllDataChanged() {
        // Notifies this adapter so every row, including header, empty and footer, is rebound, then
        // notifies the wrapped adapter's own observers.
        super.notifyDataSetChanged();
        if (wrappedAdapter != null) {
            wrappedAdapter.notifyDataSetChanged();
        }
    }
}
