/*
 * Adapts a list of VenueItem entries to a sectioned SuperSLiM layout, with one banner view as the
 * header. getItemViewType passes each item's itemType through, and createItemView picks the view
 * class from it. bindItemView binds the item and rewrites its GridSLM layout params, giving type 3
 * a wrap-content width. setBanner only stores the banner, which reaches the view when the header
 * is next bound.
 */
package com.taobao.auction.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.taobao.auction.model.feed.util.DensityUtil;
import com.taobao.auction.model.livevenue.VenueBanner;
import com.taobao.auction.model.livevenue.VenueItem;
import com.taobao.auction.ui.view.VenueBannerView;
import com.taobao.auction.ui.view.item.BaseAppraisalItemView;
import com.taobao.auction.ui.view.item.VenueDateView;
import com.taobao.auction.ui.view.item.VenueItemView;
import com.taobao.auction.ui.view.item.VenueLabelView;
import com.tonicartos.superslim.GridSLM;
import com.tonicartos.superslim.LinearSLM;

import java.util.List;

public class VenueAdapter extends BaseAppraisalAdapter implements AppraisalRecyclerViewAdapter.HeaderRecyclerView {
    private VenueBanner banner;

    /**
     * Field initializers run after the superclass constructor, so getContext() is already usable
     * here; this single instance serves every header request.
     */
    private VenueBannerView bannerView = new VenueBannerView(getContext());

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemView((BaseAppraisalItemView) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemView(parent, viewType);
    }

    public VenueAdapter(Context context, List entities) {
        super(context, entities);
        // Full-size params for the banner, built through the same GridSLM calls the items use.
        GridSLM.LayoutParams params = GridSLM.LayoutParams.a(new RecyclerView.LayoutParams(-1, -1));
        params.c(LinearSLM.a);
        bannerView.itemView.setLayoutParams(params);
    }

    public void setBanner(VenueBanner banner) {
        this.banner = banner;
    }

    public BaseAppraisalItemView createItemView(ViewGroup parent, int viewType) {
        // Type 1 gives a label view and type 3 a date view; any other value, such as 2, falls
        // through to an item view.
        if (viewType == 1) {
            return new VenueLabelView(getContext(), parent);
        } else if (viewType == 3) {
            return new VenueDateView(getContext(), parent);
        }
        return new VenueItemView(getContext(), parent);
    }

    public void bindItemView(BaseAppraisalItemView baseView, int position) {
        VenueItem item = (VenueItem) getItem(position);
        baseView.bind(position, item);
        // Params are derived from the view's current ones and set back after changes. This happens
        // on every bind, since holders are recycled across item types.
        GridSLM.LayoutParams params = GridSLM.LayoutParams.a(baseView.itemView.getLayoutParams());
        if (item.itemType == 3) {
            params.width = GridSLM.LayoutParams.WRAP_CONTENT;
            params.f = false;
            params.e = false;
        }
        params.c(LinearSLM.a);
        params.a(DensityUtil.dipToPx(20.0f));
        params.b(item.position + 2);
        baseView.itemView.setLayoutParams(params);
    }

    @Override
    public int getItemViewType(int position) {
        return ((VenueItem) getItem(position)).itemType;
    }

    @Override
    public RecyclerView.ViewHolder createHeaderViewHolder(ViewGroup parent, int viewType) {
        // Returns the shared banner instance instead of inflating a new header.
        return bannerView;
    }

    @Override
    public void bindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((VenueBannerView) holder).updateBanners(0, banner);
    }

    public void showBannerNavigation() {
        if (bannerView != null) {
            bannerView.showNavigation();
        }
    }

    public void hideBannerNavigation() {
        if (bannerView != null) {
            bannerView.hideNavigation();
        }
    }
}
