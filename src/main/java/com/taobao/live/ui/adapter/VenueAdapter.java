/*
 * Builds a sectioned venue list with a single banner header. The item layout depends on each
 * VenueItem's type. getItemViewType returns item.type, createItemView maps it to a label view (1),
 * a date view (3) or an item view (anything else), and bindItemView binds the item and rebuilds
 * its GridSLM layout params. One banner view is made in the constructor and returned for every
 * header request, and startBanner/stopBanner forward to it.
 */
package com.taobao.live.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.superslim.GridSLM;
import com.superslim.LinearSLM;
import com.taobao.common.adapter.PMAdapter;
import com.taobao.common.ui.adapter.PMHeaderAdapter;
import com.taobao.common.ui.view.PMItemView;
import com.taobao.common.util.dp2px;
import com.taobao.live.model.livevenue.VenueBanner;
import com.taobao.live.model.livevenue.VenueItem;
import com.taobao.live.ui.view.VenueBannerView;
import com.taobao.live.ui.view.VenueDateView;
import com.taobao.live.ui.view.VenueItemView;
import com.taobao.live.ui.view.VenueLabelView;

import java.util.List;

public class VenueAdapter extends PMAdapter implements PMHeaderAdapter {
    private VenueBanner banner;
    /**
     * The same instance is returned from every onCreateHeader call, so there is only ever one
     * banner holder.
     */
    private VenueBannerView bannerView;

    public VenueAdapter(Context context, List list) {
        super(context, list);

        bannerView = new VenueBannerView(getContext());
        // The banner gets GridSLM params built from match-parent RecyclerView params before it is
        // first attached.
        GridSLM.LayoutParams hackParams = GridSLM.LayoutParams.a(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.MATCH_PARENT));
        hackParams.c(LinearSLM.a);
        bannerView.itemView.setLayoutParams(hackParams);
    }

    /**
     * No notify here; the new banner shows at the next onBindHeader.
     */
    public void setBanner(VenueBanner banner) {
        this.banner = banner;
    }

    public PMItemView createItemView(ViewGroup parent, int viewType) {
        PMItemView v;
        // These numbers match the values of VenueItem.type returned by getItemViewType.
        if (viewType == 1) {
            v = new VenueLabelView(getContext(), parent);
        } else if(viewType == 3) {
            v = new VenueDateView(getContext(), parent);
        } else {
            v = new VenueItemView(getContext(), parent);
        }
        return v;
    }

    public void bindItemView(PMItemView itemView, int position) {
        // Every list entry must be a VenueItem or the cast throws.
        VenueItem item = (VenueItem) getItem(position);
        itemView.bind(position, item);
        GridSLM.LayoutParams layoutParams = GridSLM.LayoutParams.a(itemView.itemView.getLayoutParams());
        // Date entries (type 3) wrap their width and have two GridSLM flags cleared. Other types
        // keep the width from their current params.
        if(item.type == 3) {
            layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
            layoutParams.f = false;
            layoutParams.e = false;
        }
        layoutParams.c(LinearSLM.a);
        layoutParams.a(dp2px.dpToPx(20.0F));
        // Each item's own position, offset by 2, is passed to the section params.
        layoutParams.b(item.position + 2);
        itemView.itemView.setLayoutParams(layoutParams);
    }

    @Override
    public int getItemViewType(int position) {
        VenueItem item = (VenueItem) getItem(position);

        return item.type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemView(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemView((PMItemView) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeader(ViewGroup parent, int viewType) {
        // The parent and view type are ignored; the prebuilt banner is always returned.
        return bannerView;
    }

    @Override
    public void onBindHeader(RecyclerView.ViewHolder holder, int position) {
        ((VenueBannerView) holder).bind(0, banner);
    }

    public void startBanner() {
        if (bannerView != null) {
            bannerView.showHackRoot();
        }
    }

    public void stopBanner() {
        if (bannerView != null) {
            bannerView.hideHackRoot();
        }
    }
}
