/*
 * Supplies a ListView-style list of categories for a dialog, with row 0 inflated from its own
 * layout and the remaining rows from a shared one. Tapping a row posts a CategorySlideEvent with
 * that row's position, its category and a false flag. setSelectedPosition moves the highlight
 * colour, which getView applies on each bind.
 */
package com.taobao.treasure.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.taobao.treasure.R;
import com.taobao.treasure.category.Category;
import com.taobao.treasure.event.CategorySlideEvent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import taobao.auction.base.env.AppEnv;

public class CategoryDialogAdaptor extends BaseAdapter {

    private List<Category> categories;

    private LayoutInflater inflater;
    private Context context;

    private int selectedPosition = 0;

    @Override
    public Object getItem(int position) {
        return getCategory(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public CategoryDialogAdaptor(Context context, List<Category> categories) {
        // A null list becomes empty, so the count is zero. A null context falls back to the
        // application context so the inflater and colour lookups still work.
        this.categories = categories == null ? new ArrayList<Category>() : categories;
        this.context = context;
        if (this.context == null) {
            this.context = AppEnv.getAppContext();
        }
        this.inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getCount() {
        return categories.size();
    }

    public Category getCategory(int position) {
        return categories.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View itemView;
        if (convertView == null) {
            if (getItemViewType(position) == 0) {
                itemView = inflater.inflate(R.layout.treasure_item_all_category_dialog, parent, false);
            } else {
                itemView = inflater.inflate(R.layout.treasure_item_category_dialog, parent, false);
            }
            // The listener is attached once, at inflation, and reads the tag reset on every bind.
            // A recycled row therefore posts its current position, not the one it was created for.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int i = (int) v.getTag();
                    EventBus.getDefault().post(new CategorySlideEvent(i, getCategory(i), false));
                }
            });
        } else {
            itemView = convertView;
        }

        Category category = getCategory(position);
        ((TextView) itemView).setText(category.catName);

        itemView.setTag(position);
        // Both branches set a colour, so a recycled row drops a stale highlight.
        if (selectedPosition == position) {
            ((TextView) itemView).setTextColor(context.getResources().getColor(R.color.h_color));
        } else {
            ((TextView) itemView).setTextColor(context.getResources().getColor(R.color.a_color));
        }
        return itemView;
    }

    public void setSelectedPosition(int position) {
        // An unchanged position skips the full redraw.
        if (position == selectedPosition) {
            return;
        }
        this.selectedPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Row 0 is its own view type, so its layout is only reused for row 0, one of the two types
        // that getViewTypeCount declares.
        if (position == 0) {
            return 0;
        }
        return 1;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }
}
