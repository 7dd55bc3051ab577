/*
 * A base RecyclerView adapter that holds a context and a caller-supplied item list, and gives
 * subclasses item access that tolerates a null list. When it is detached from a RecyclerView, it
 * tells each attached BaseAppraisalItemView row to release itself through onRecycled.
 */
package com.taobao.auction.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.taobao.auction.ui.view.item.BaseAppraisalItemView;

import java.util.List;

/**
 * 鉴定 列表适配器.
 *
 * @param <T> 数据类型
 * @param <V> 条目视图类型
 */
public abstract class BaseAppraisalAdapter<T, V extends BaseAppraisalItemView> extends RecyclerView.Adapter<V> {
    private Context context;
    /**
     * Assigned directly from the constructor argument and may be null, which getItemCount and
     * getItem both treat as an empty list.
     */
    private List<T> items;

    /**
     * 构造器.
     */
    public BaseAppraisalAdapter(Context context, List<T> list) {
        this.context = context;
        items = list;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * GetItem.
     *
     * @param position 指定坐标
     * @return 约定类型
     */
    public T getItem(int position) {
        // A null list, or a position at or beyond the size, yields null instead of throwing. For
        // example, with 3 items, position 3 returns null.
        if (items == null || position >= items.size()) {
            return null;
        }
        return items.get(position);
    }

    /**
     * 获取 上下文环境.
     *
     * @return 上下文环境
     */
    public Context getContext() {
        return context;
    }

    /**
     * 获取 Items.
     *
     * @return list
     */
    public List<T> getItems() {
        return items;
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {

        // Walks only the children the layout manager currently has attached, calling onRecycled on
        // each appraisal row before the adapter releases the RecyclerView.
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager != null) {
            int count = layoutManager.getChildCount();
            for (int i = 0; i < count; i++) {
                RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(layoutManager.getChildAt(i));
                if (holder != null && holder instanceof BaseAppraisalItemView) {
                    BaseAppraisalItemView itemView = (BaseAppraisalItemView) holder;
                    itemView.onRecycled();
                }
            }
        }

        super.onDetachedFromRecyclerView(recyclerView);
    }
}
