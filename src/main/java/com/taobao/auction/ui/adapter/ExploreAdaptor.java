/*
 * Shows ExploreCategory entries as square network images, each half the screen width. Items are
 * appended with addCategories or swapped wholesale with replaceCategories, and each bind loads the
 * category picture into the reused image view. Clicking a cell acts on the category bound to it:
 * it either opens a URL through FilterManager or starts ItemListActivity, and records the click
 * through TBS.
 */
package com.taobao.auction.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.volley.toolbox.NetworkImageView;
import com.taobao.auction.model.explore.ExploreCategory;
import com.taobao.auction.model.feed.util.DensityUtil;
import com.taobao.auction.ui.activity.ItemListActivity;
import com.taobao.auction.ui.view.webview.urlfilter.FilterManager;
import com.taobao.statistic.TBS;

import java.util.ArrayList;
import java.util.List;

import taobao.auction.base.tool.NetImageHelper;

/**
 * 发现页的滑动列表.
 */
public class ExploreAdaptor extends RecyclerView.Adapter {
    Context context;
    private List<ExploreCategory> categories = new ArrayList<>();

    public ExploreAdaptor(Context context, List<ExploreCategory> items) {
        this.context = context;
        // Going through addCategories means a null or empty list leaves the adapter empty.
        addCategories(items);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindCategory((ViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createCategoryHolder(parent, viewType);
    }

    /**
     * 添加类目.
     *
     * @param items 类目
     */
    public void addCategories(List<ExploreCategory> items) {
        if (null == items || items.size() == 0) {
            return;
        }

        categories.addAll(items);
        // Appends to the existing categories and refreshes every cell.
        notifyDataSetChanged();
    }

    /**
     * 替换类目.
     *
     * @param items items
     */
    public void replaceCategories(List<ExploreCategory> items) {
        // Clears first even when the new list is null or empty, so such input empties the adapter.
        categories.clear();

        if (items != null && items.size() > 0) {
            categories.addAll(items);
        }
        notifyDataSetChanged();
    }

    /**
     * 创建ViewHolder.
     *
     * @param parent   parent
     * @param viewType viewType
     * @return ViewHolder
     */
    public ViewHolder createCategoryHolder(ViewGroup parent, int viewType) {
        NetworkImageView imageView = new NetworkImageView(parent.getContext());
        int screenWidth = DensityUtil.getScreenSize()[0];
        // Cells are square at half the screen width; on a screen 1080 pixels wide, each cell is
        // 540 by 540.
        int imageWidth = screenWidth / 2;
        imageView.setLayoutParams(new ViewGroup.LayoutParams(imageWidth, imageWidth));
        // FIT_XY stretches the picture to fill the square whatever its aspect ratio.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        return new ViewHolder(imageView);
    }

    /**
     * bind ViewHolder.
     *
     * @param holder   holder
     * @param position position
     */
    public void bindCategory(ViewHolder holder, int position) {
        // Stored on the holder because the click listener reads the category the cell currently
        // shows.
        holder.category = categories.get(position);
        NetImageHelper.loadImage(holder.imageView, holder.category.pic);
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    /** class:ViewHolder. */
    class ViewHolder extends RecyclerView.ViewHolder {
        public ExploreCategory category;
        public NetworkImageView imageView;

        public ViewHolder(View view) {
            super(view);
            // The item view is the image view itself, as built by createCategoryHolder.
            imageView = (NetworkImageView) view;
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 类型 1 打开链接, 类型 3 和 2 打开商品列表
                    if (category.type == 1) {
                        // Links open with the clicked view's context, while the two list branches
                        // below start the activity with the adapter context. Every handled type
                        // logs the same label prefix plus the title, and any other type value does
                        // nothing and logs nothing.
                        FilterManager.handleUrl(v.getContext(), category.url);
                        TBS.Page.buttonClicked("点击主页坑位-" + category.title);
                    } else if (category.type == 3) {
                        ItemListActivity.start(context, category.value);
                        TBS.Page.buttonClicked("点击主页坑位-" + category.title);
                    } else if (category.type == 2) {
                        ItemListActivity.startWithTitle(context, category.value, category.title);
                        TBS.Page.buttonClicked("点击主页坑位-" + category.title);
                    }
                }
            });
        }
    }
}
