/*
 * Base RecyclerView adapter over a list of items whose view holders are PMItemView. The list is
 * held by reference, so changes made through getItems are what getItemCount and getItem see. A
 * null list behaves as empty. When the adapter is detached from a RecyclerView, each holder still
 * laid out gets onRecycle before the framework detach runs.
 */
package com.taobao.common.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.taobao.common.ui.view.PMItemView;

import java.util.List;

/**
 * Adapter 基类
 */
public abstract class PMAdapter<T, V extends PMItemView> extends RecyclerView.Adapter<V> {

    private Context context;
    /**
     * May be null; every read below checks for that.
     */
    private List<T> items;

    public PMAdapter(Context context, List<T> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * 根据列表位置获取子·对象 <b>注意：可能越界！</b>
     */
    public T getItem(int position) {
        // Positions at or past the end return null, but a negative position still reaches List.get
        // and throws.
        return items != null && position < items.size() ? items.get(position) : null;
    }

    public Context getContext() {
        return context;
    }

    public List<T> getItems() {
        return items;
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView rv) {
        RecyclerView.LayoutManager layoutManager = rv.getLayoutManager();
        if (layoutManager != null) {
            // Walks only the children currently laid out, so holders already sitting in the
            // recycled pool are not called.
            for (int i = 0, c = layoutManager.getChildCount(); i < c; ++i) {
                View v = layoutManager.getChildAt(i);
                RecyclerView.ViewHolder h = rv.getChildViewHolder(v);
                if (h != null && h instanceof PMItemView) {
                    ((PMItemView) h).onRecycle();
                }
            }
        }
        super.onDetachedFromRecyclerView(rv);
    }

}
