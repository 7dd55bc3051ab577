/*
 * Adapts a list of Category entries for a ListView-style widget, using one layout for the first
 * row and another for the rest, and shows each row as a TextView with the category name. Clicking
 * a row posts a CategorySlideEvent on the default EventBus. setSelectedPosition marks one row,
 * which is drawn in the price text color while the others use the title color.
 */
package com.taobao.auction.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.taobao.auction.R;
import com.taobao.auction.event.CategorySlideEvent;
import com.taobao.auction.model.category.Category;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

import taobao.auction.base.env.AppEnv;

/**
 * 类目 Dialog 的适配器.
 */
public class CategoryDialogAdaptor extends BaseAdapter {

    private List<Category> categories;
    private Context context;
    private LayoutInflater inflater;
    private int selectedPosition = 0;

    /**
     * constructor.
     *
     * @param context context
     * @param categories categories
     */
    public CategoryDialogAdaptor(Context context, List<Category> categories) {
        // A null list is replaced by an empty one so getCount and getCategory work on a real list.
        this.categories = (categories == null) ? new ArrayList<Category>() : categories;
        this.context = context;
        if (this.context == null) {
            // Falls back to the application context from AppEnv when none is given, because the
            // inflater and the color lookups need a context.
            this.context = AppEnv.getContext();
        }

        this.inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getCount() {
        return categories.size();
    }

    @Override
    public Object getItem(int position) {
        return getCategory(position);
    }

    /**
     * 获取对应 索引位置的 类目.
     */
    public Category getCategory(int position) {
        return categories.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The root of each inflated layout must be a TextView, because getView casts
            // convertView to TextView below.
            if (getItemViewType(position) == 0) {
                convertView = inflater.inflate(R.layout.category_top_frame, parent, false);
            } else {
                convertView = inflater.inflate(R.layout.category_dialog_item_frame, parent, false);
            }
            // The listener is attached only once, when the view is inflated. Recycled views move
            // between positions, so it reads the position from the tag set below instead of
            // capturing it.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int p = (Integer) v.getTag();
                    // The false flag marks the event as coming from this dialog;
                    // CategorySlideAdaptor posts the same event with true.
                    EventBus.getDefault().post(new CategorySlideEvent(p, getCategory(p), false));
                }
            });
        }
        Category category = getCategory(position);
        ((TextView) convertView).setText(category.catName);

        // The tag is refreshed on every bind so the click listener sees the row's current
        // position.
        convertView.setTag(position);
        if (selectedPosition == position) {
            ((TextView) convertView).setTextColor(context.getResources().getColor(R.color.text_price_color));
        } else {
            ((TextView) convertView).setTextColor(context.getResources().getColor(R.color.text_title_color));
        }

        return convertView;
    }

    public void setSelectedPosition(int position) {
        // Redraws the list only when the selection actually changes.
        if (position != this.selectedPosition) {
            this.selectedPosition = position;
            this.notifyDataSetChanged();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // 第一行使用顶部样式
        if (position == 0) {
            return 0;
        }

        return 1;
    }

    @Override
    public int getViewTypeCount() {
        // Must cover both values that getItemViewType returns, 0 and 1, so the list can recycle
        // the two layouts separately.
        return 2;
    }
}
