/*
 * Binds a list of strings to image item views that all share one configurable size. Each view also
 * receives the adapter's whole item list, and bindItem gives it its own position and string.
 */
package com.taobao.appraisal.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.taobao.appraisal.ui.view.item.AppraisalFeedImageItemView;
import com.taobao.common.adapter.PMAdapter;

import java.util.List;

public class AppraisalFeedImageAdapter extends PMAdapter {

    /**
     * This value is read only when a view is created, so setImageSize must be called before views
     * are built. Views made earlier keep the old size, and the size is 0 if it was never set.
     */
    private int imageSize;

    public void setImageSize(int imageSize) {
        this.imageSize = imageSize;
    }

    public AppraisalFeedImageAdapter(Context context, List items) {
        super(context, items);
    }

    public AppraisalFeedImageItemView createItemView(ViewGroup parent, int viewType) {
        return new AppraisalFeedImageItemView(getContext(), imageSize, getItems());
    }

    public void bindItem(AppraisalFeedImageItemView itemView, int position) {
        // Each item must be a String; anything else fails this cast.
        itemView.bind(position, (String) getItem(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemView(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((AppraisalFeedImageItemView) holder, position);
    }
}
