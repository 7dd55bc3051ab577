/*
 * Shows the header of a venue's auction album: cover, title, start time, description title, item
 * count, and the venue's address and phone. setVenue must be called before bindAlbum because
 * binding reads the venue's address and phone. The last bound album is kept so that a tap on the
 * description area can open its link. showDescription and hideDescription toggle a separate
 * description block without rebinding.
 */
package com.taobao.auction.ui.view.item;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.taobao.auction.R;
import com.taobao.auction.model.livevenue.Venue;
import com.taobao.auction.model.livevenue.VenueAlbum;
import com.taobao.auction.util.PicUtil;

import java.text.SimpleDateFormat;

import taobao.auction.base.tool.NetImageHelper;

public class VenueAlbumHeaderItemView extends BaseAppraisalItemView {
    private TextView telView;
    private TextView addressView;
    private TextView startTimeView;
    /**
     * No time zone is set, so start times show in the device's default zone.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
    VenueAlbum album;
    private Venue venue;
    private NetworkImageView coverView;
    private TextView titleView;
    private TextView itemCountView;
    private TextView albumDescView;

    @Override
    public void bind(int position, Object data) {
        bindAlbum(position, (VenueAlbum) data);
    }

    public VenueAlbumHeaderItemView(Context context) {
        super(context, LayoutInflater.from(context).inflate(R.layout.layout_venue_album_header_item, null));
        // Setting a listener makes the header clickable, so taps on it are consumed even though
        // nothing happens.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        coverView = (NetworkImageView) findView(R.id.imageview_cover);
        titleView = (TextView) findView(R.id.textview_title);
        startTimeView = (TextView) findView(R.id.textview_start_time);
        addressView = (TextView) findView(R.id.textview_address);
        telView = (TextView) findView(R.id.textview_tel);
        itemCountView = (TextView) findView(R.id.textview_item_count);

        albumDescView = (TextView) findView(R.id.textview_desc);
        findView(R.id.layout_album_desc).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This uses the album from the last bind. Before the first bind a tap does nothing.
                if (album != null && !TextUtils.isEmpty(album.albumDescUrl)) {
                    openUri(album.albumDescUrl);
                }
            }
        });
    }

    public void setVenue(Venue venue) {
        this.venue = venue;
    }

    public void bindAlbum(int position, VenueAlbum album) {
        // A null album returns early and leaves the previous content on screen.
        if (album == null || album == null) {
            return;
        }

        this.album = album;

        NetImageHelper.loadImage(coverView, PicUtil.buildSizedUrl(album.picUrl, PicUtil.pictureSizes));
        titleView.setText(album.title);
        startTimeView.setText(dateFormat.format(album.startTime));
        albumDescView.setText(album.albumDescTitle);
        // The item count is substituted into the string resource's format.
        itemCountView.setText(getContext().getString(R.string.auction_item_count, album.itemCount));
        addressView.setText(venue.venueAddress);
        telView.setText(venue.venueTel);
    }

    public void showDescription() {
        // The block is looked up on each call rather than kept in a field.
        setViewsVisibility(View.VISIBLE, findView(R.id.layout_desc));
    }

    public void hideDescription() {
        setViewsVisibility(View.GONE, findView(R.id.layout_desc));
    }
}
