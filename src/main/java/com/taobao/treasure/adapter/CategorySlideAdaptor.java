/*
 * Shows categories in a RecyclerView and marks one row as selected, with the selected state on its
 * name and a visible underline. Tapping a row posts a CategorySlideEvent with a true flag, where
 * the dialog adapter posts false. setSelectedPosition tells the view which rows to redraw.
 */
package com.taobao.treasure.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taobao.treasure.R;
import com.taobao.treasure.category.Category;
import com.taobao.treasure.event.CategorySlideEvent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class CategorySlideAdaptor extends RecyclerView.Adapter {

    List<Category> categories = new ArrayList<Category>();

    private int selectedPosition = 0;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemViewHolder((ViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }


    /**
     * Appends rather than replaces; null or empty input changes nothing and triggers no redraw.
     */
    public void addCategories(List<Category> categoryList) {
        if (categoryList != null && categoryList.size() > 0) {
            categories.addAll(categoryList);
            notifyDataSetChanged();
        }
    }

    public ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.treasure_item_category_slide, parent, false);
        return new ViewHolder(itemView);
    }

    public void bindItemViewHolder(ViewHolder holder, int position) {
        holder.nameView.setText(categories.get(position).catName);
        // The holder's click listener is created once per holder and reads this field to report
        // the row it is bound to now.
        holder.position = position;
        if (position == selectedPosition) {
            holder.nameView.setSelected(true);
            holder.underLine.setVisibility(View.VISIBLE);
        } else {
            holder.nameView.setSelected(false);
            holder.underLine.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }


    class ViewHolder extends RecyclerView.ViewHolder {

        TextView nameView;
        View underLine;
        Integer position;

        public ViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.name);
            underLine = itemView.findViewById(R.id.under_line);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventBus.getDefault().post(new CategorySlideEvent(position, categories.get(position), true));
                }
            });
        }
    }


    public void setSelectedPosition(int position) {
        if (position == selectedPosition) {
            return;
        }
        // Only the old and new rows are redrawn. RecyclerView rebinds them on a later layout pass,
        // after the field below is set, so both rows read the new selection.
        notifyItemChanged(selectedPosition);
        notifyItemChanged(position);
        this.selectedPosition = position;

    }
}
