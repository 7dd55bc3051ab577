/*
 * Adapts venue album entries to a RecyclerView, showing two-column cover items below a header that
 * describes the venue and album. The cover width is computed once from the screen width at
 * construction and applied to each item view created. The header view is also built once and
 * reused. setVenue and setAlbum only store values, which reach the header on its next bind.
 */
package com.taobao.auction.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.taobao.auction.model.feed.util.DensityUtil;
import com.taobao.auction.model.livevenue.Venue;
import com.taobao.auction.model.livevenue.VenueAlbum;
import com.taobao.auction.ui.view.item.BaseAppraisalItemView;
import com.taobao.auction.ui.view.item.VenueAlbumHeaderItemView;
import com.taobao.auction.ui.view.item.VenueAlbumItemView;

import java.util.List;

public class VenueAlbumAdapter extends BaseAppraisalAdapter implements AppraisalRecyclerViewAdapter.HeaderRecyclerView {
    private VenueAlbum album;
    private Venue venue;

    private VenueAlbumHeaderItemView headerView;

    private int itemWidth;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemView((BaseAppraisalItemView) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemView(parent, viewType);
    }

    public VenueAlbumAdapter(Context context, List entities) {
        super(context, entities);

        int windowWidth = getWindowWidth(context);
        // Half the screen width after a 5dp gap, using integer division. If the window is 1080px
        // and dipToPx(5.0f) gives 15, each cover is (1080 - 15) / 2 = 532px.
        itemWidth = (windowWidth - DensityUtil.dipToPx(5.0f)) / 2;

        headerView = new VenueAlbumHeaderItemView(context);
    }

    public void setAlbum(VenueAlbum album) {
        this.album = album;
    }

    public void setVenue(Venue venue) {
        this.venue = venue;
    }

    public Venue getVenue() {
        return this.venue;
    }

    private int getWindowWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        return wm.getDefaultDisplay().getWidth();
    }

    public BaseAppraisalItemView createItemView(ViewGroup parent, int viewType) {
        // viewType is not consulted; every row is an album item view with the shared cover width.
        VenueAlbumItemView albumItemView = new VenueAlbumItemView(getContext());
        albumItemView.setCoverWidth(itemWidth);
        return albumItemView;
    }

    public void bindItemView(BaseAppraisalItemView baseView, int position) {
        // The entity goes to bind as it is, with no cast to a model type.
        baseView.bind(position, getItem(position));
    }

    @Override
    public RecyclerView.ViewHolder createHeaderViewHolder(ViewGroup parent, int viewType) {
        // Returns the single header made in the constructor.
        return headerView;
    }

    @Override
    public void bindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((VenueAlbumHeaderItemView) holder).setVenue(venue);
        ((VenueAlbumHeaderItemView) holder).bindAlbum(position, album);
    }

    public void showHeaderDescription() {
        if (headerView != null) {
            headerView.showDescription();
        }
    }

    public void hideHeaderDescription() {
        if (headerView != null) {
            headerView.hideDescription();
        }
    }

}
