/*
 * Feeds a RecyclerView with category names, each row holding a name label and a selection
 * indicator. Categories are appended with addCategories, and the row at selectedPosition is marked
 * selected and shows its indicator. Clicking a row posts a CategorySlideEvent on the default
 * EventBus, carrying the row's position and category. setSelectedPosition refreshes only the old
 * and new rows.
 */
package com.taobao.auction.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taobao.auction.R;
import com.taobao.auction.event.CategorySlideEvent;
import com.taobao.auction.model.category.Category;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * 类目Slide的适配器.
 */
public class CategorySlideAdaptor extends RecyclerView.Adapter {
    /**
     * Package-visible so the ViewHolder click handler can look up categories through its adaptor
     * field.
     */
    List<Category> categories = new ArrayList<>();

    private int selectedPosition = 0;

    public CategorySlideAdaptor() {
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindCategoryHolder((ViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createCategoryHolder(parent, viewType);
    }

    /**
     * 添加 Category.
     *
     * @param categories categories
     */
    public void addCategories(List<Category> categories) {
        // Null or empty input is ignored. Otherwise the items are appended after any already
        // present, and every row is refreshed.
        if (null != categories && categories.size() > 0) {
            this.categories.addAll(categories);
            CategorySlideAdaptor.this.notifyDataSetChanged();
        }
    }

    /**
     * 创建ViewHolder.
     *
     * @param parent   parent
     * @param viewType viewType
     * @return ViewHolder
     */
    public ViewHolder createCategoryHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.category_slide_item_view, parent, false);
        return new ViewHolder(view);
    }

    /**
     * bind ViewHolder.
     *
     * @param holder   holder
     * @param position position
     */
    public void bindCategoryHolder(ViewHolder holder, int position) {
        holder.nameView.setText(categories.get(position).catName);
        // Saved on the holder so its click listener knows which category the row shows now.
        holder.position = position;
        if (position == selectedPosition) {
            // The selected row gets the selected text state and a visible indicator. Other rows
            // hide the indicator with GONE, so it takes no space.
            holder.nameView.setSelected(true);
            holder.selectedIndicator.setVisibility(View.VISIBLE);
        } else {
            holder.nameView.setSelected(false);
            holder.selectedIndicator.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    /**
     * 设置 选择的 位置 并刷新.
     *
     * @param position position
     */
    public void setSelectedPosition(int position) {
        if (position != selectedPosition) {
            // Both rows are only marked for rebinding here. The rebind runs on a later layout
            // pass, after selectedPosition has been updated, so the old row draws unselected and
            // the new one selected.
            notifyItemChanged(selectedPosition);
            notifyItemChanged(position);
            selectedPosition = position;
        }
    }

    /** class:ViewHolder.*/
    class ViewHolder extends RecyclerView.ViewHolder {

        Integer position;
        TextView nameView;
        View selectedIndicator;
        /**
         * Kept so the click listener can read the adapter's current category list.
         */
        final CategorySlideAdaptor adaptor;

        public ViewHolder(View v){
            super(v);
            this.adaptor = CategorySlideAdaptor.this;
            nameView = (TextView)v.findViewById(R.id.name);
            selectedIndicator = v.findViewById(R.id.selected_indicator);
            v.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Uses the position saved at bind time; the true flag marks the event as
                    // coming from this slide list.
                    EventBus.getDefault().post(new CategorySlideEvent(position, adaptor.categories.get(position), true));
                }
            });
        }
    }
}
