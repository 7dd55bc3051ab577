/*
 * Lays out a venue's albums as two equal columns under one header. The column width is worked out
 * once from the screen width and given to each item view as it is created. One header view is made
 * up front and returned for every header request. The venue and album set through the setters are
 * applied to it on bind.
 */
package com.taobao.live.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.taobao.common.adapter.PMAdapter;
import com.taobao.common.ui.adapter.PMHeaderAdapter;
import com.taobao.common.ui.view.PMItemView;
import com.taobao.common.util.dp2px;
import com.taobao.live.model.livevenue.Venue;
import com.taobao.live.model.livevenue.VenueAlbum;
import com.taobao.live.ui.view.VenueAlbumHeaderItemView;
import com.taobao.live.ui.view.VenueAlbumItemView;

import java.util.List;

public class VenueAlbumAdapter extends PMAdapter implements PMHeaderAdapter {
    /**
     * Example: on a 1080 px screen where 5 dp is 15 px, (1080 - 15) / 2 = 532 px.
     */
    private int itemWidth;
    private VenueAlbum album;
    private Venue venue;
    private VenueAlbumHeaderItemView headerView;

    public VenueAlbumAdapter(Context context, List list) {
        super(context, list);

        // This is computed only in the constructor, so a later change in screen width is not
        // picked up.
        itemWidth = (getScreenWidth(context) - dp2px.dpToPx(5.0F)) / 2;
        headerView = new VenueAlbumHeaderItemView(context);
    }

    public void setAlbum(VenueAlbum album) {
        this.album = album;
    }

    public void setVenue(Venue venue) {
        this.venue = venue;
    }

    public Venue getVenue() {
        return venue;
    }

    private int getScreenWidth(Context context) {
        return ((WindowManager)context.getSystemService("window")).getDefaultDisplay()
            .getWidth();
    }

    public PMItemView createItemView(ViewGroup parent, int viewType) {
        // Every view type gets the same album item view.
        VenueAlbumItemView v = new VenueAlbumItemView(getContext());
        v.setItemWidth(itemWidth);

        return v;
    }

    public void bindItemView(PMItemView itemView, int position) {
        itemView.bind(position, getItem(position));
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
        // The same prebuilt header is returned on every call.
        return headerView;
    }

    /**
     * The venue is applied before the album is bound. Neither setter notifies the adapter, so both
     * must be set before the header binds.
     */
    @Override
    public void onBindHeader(RecyclerView.ViewHolder holder, int position) {
        ((VenueAlbumHeaderItemView) holder).setVenue(venue);
        ((VenueAlbumHeaderItemView) holder).bind(position, album);
    }

    /**
     * Forwards to the header view made in the constructor; stopHeader does the reverse.
     */
    public void startHeader() {
        if (headerView != null) {
            headerView.showHackRoot();
        }
    }

    public void stopHeader() {
        if (headerView != null) {
            headerView.hideHackRoot();
        }
    }
}
