/*
 * Renders explore entries as square tiles half the screen wide in a RecyclerView. For the first
 * twelve positions, an entry whose pic equals the fixed address listed for that position is shown
 * from the matching bundled mipmap in a plain ImageView. Every other entry gets a NetworkImageView
 * that loads pic. getItemViewType and bindItemViewHolder use the same test, so a holder's view
 * class matches the way it is filled. Tapping a tile routes by the entry's type and logs the
 * click.
 */
package com.taobao.treasure.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.taobao.common.model.explore.ExploreCategory;
import com.taobao.common.util.DensityUtil;
import com.taobao.treasure.R;
import com.taobao.treasure.activity.ItemListActivity;
import com.taobao.treasure.manage.FilterManager;

import java.util.ArrayList;
import java.util.List;

import taobao.auction.base.tool.NetImageHelper;
import taobao.auction.base.util.PMAnalytics;
import taobao.auction.base.volley.NetworkImageView;

public class ExploreAdaptor extends RecyclerView.Adapter {

    private List<ExploreCategory> categories;

    /**
     * Paired by index with placeholderIds, so both arrays must keep the same length and order.
     */
    private static final String[] picUrls = {
            "http://images.example/explore/01.jpg",
            "http://images.example/explore/02.jpg",
            "http://images.example/explore/03.jpg",
            "http://images.example/explore/04.jpg",
            "http://images.example/explore/05.jpg",
            "http://images.example/explore/06.jpg",
            "http://images.example/explore/07.jpg",
            "http://images.example/explore/08.jpg",
            "http://images.example/explore/09.jpg",
            "http://images.example/explore/10.jpg",
            "http://images.example/explore/11.jpg",
            "http://images.example/explore/12.jpg",};
    private static final int[] placeholderIds = {
            R.mipmap.treasure_01, R.mipmap.treasure_02, R.mipmap.treasure_03,
            R.mipmap.treasure_04, R.mipmap.treasure_05, R.mipmap.treasure_06,
            R.mipmap.treasure_07, R.mipmap.treasure_08, R.mipmap.treasure_09,
            R.mipmap.treasure_10, R.mipmap.treasure_11, R.mipmap.treasure_12,
    };

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemViewHolder((ViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public int getItemViewType(int position) {
        // 1 for a built-in picture, 0 for one to load. The length check runs first so picUrls is
        // never indexed past its 12 entries.
        return position < placeholderIds.length && picUrls[position].equals(categories.get(position).pic) ? 1 : 0;
    }

    public ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        ImageView imageView;
        // Type 1 only ever gets bundled resources, so a plain ImageView is enough.
        if (viewType == 1) {
            imageView = new ImageView(parent.getContext());
        } else {
            imageView = new NetworkImageView(parent.getContext());
        }
        // Side length is half the first value of getScreenSize; for example, 1080 gives 540px
        // squares, and FIT_XY stretches the picture to fill them.
        int s = DensityUtil.getScreenSize()[0] / 2;
        imageView.setLayoutParams(new ViewGroup.LayoutParams(s, s));
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        return new ViewHolder(imageView);
    }


    public void bindItemViewHolder(final ViewHolder holder, int position) {
        ExploreCategory category = categories.get(position);
        // Stored because the click listener reads the entry bound at the time of the tap.
        holder.category = category;
        // Built-in pictures are shown from local resources instead of being loaded
        if (position < placeholderIds.length && picUrls[position].equals(category.pic)) {
            holder.imageView.setImageResource(placeholderIds[position]);
        } else if (holder.imageView instanceof NetworkImageView) {
            NetImageHelper.displayImage((NetworkImageView) holder.imageView, category.pic);
        }
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    Context context;

    /**
     * Entries are copied into the adapter's own list, so later changes to the caller's list do not
     * show in the grid.
     */
    public ExploreAdaptor(Context context, List<ExploreCategory> categories) {
        this.context = context;
        this.categories = new ArrayList<ExploreCategory>();
        addCategories(categories);
    }


    /**
     * Appends; null or empty input does nothing and skips the redraw.
     */
    public void addCategories(List<ExploreCategory> categoryList) {
        if (categoryList == null || categoryList.size() == 0) {
            return;
        }
        categories.addAll(categoryList);
        notifyDataSetChanged();
    }


    /**
     * Clears first, so null or empty input leaves the grid empty, and it redraws in every case.
     */
    public void replaceCategories(List<ExploreCategory> categoryList) {
        categories.clear();
        if (categoryList != null && categoryList.size() > 0) {
            categories.addAll(categoryList);
        }
        notifyDataSetChanged();
    }


    class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView imageView;

        public ExploreCategory category;

        public ViewHolder(View itemView) {
            super(itemView);
            this.imageView = (ImageView) itemView;
            this.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Type 1 opens the entry's url through FilterManager, type 3 starts a search
                    // for value, and type 2 opens category value under title. Any other type does
                    // nothing and logs nothing, while each handled tap logs a fixed prefix plus
                    // the title.
                    if (category.type == 1) {
                        FilterManager.open(v.getContext(), category.url);
                        PMAnalytics.trackButtonClick("点击主页坑位-" + category.title);
                    } else if (category.type == 3) {
                        ItemListActivity.startActivity4Search(context, category.value);
                        PMAnalytics.trackButtonClick("点击主页坑位-" + category.title);
                    } else if (category.type == 2) {
                        ItemListActivity.startActivity4Category(context, category.value, category.title);
                        PMAnalytics.trackButtonClick("点击主页坑位-" + category.title);
                    }
                }
            });
        }
    }
}
