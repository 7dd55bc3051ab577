/*
 * Binds a VenueAlbum to a header item view, filling the image, title, start time, description
 * title, item count and the venue's address and phone. The venue comes from setVenue and must be
 * set before bind, which reads it without a check. The bound album is kept so that a click on the
 * description row can open its albumDescUrl.
 */
package com.taobao.live.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.taobao.common.ui.view.PMItemView;
import com.taobao.common.util.PicUtil;
import com.taobao.live.R;
import com.taobao.live.model.livevenue.Venue;
import com.taobao.live.model.livevenue.VenueAlbum;

import java.text.SimpleDateFormat;

import taobao.auction.base.tool.NetImageHelper;
import taobao.auction.base.volley.NetworkImageView;

/**
 * 功能描述：现场的专辑Header<br>
 */
public class VenueAlbumHeaderItemView extends PMItemView<VenueAlbum> {

  private Venue venue;

  /**
   * Kept from the last bind for the description click handler.
   */
  VenueAlbum album;

  private NetworkImageView imageView;
  private TextView titleText;
  private TextView dateText;
  private TextView descText;
  private TextView totalCountText;
  private TextView locationText;
  private TextView phoneText;

  /**
   * Used in bind to format album.startTime as year, month, day, hour and minute.
   */
  private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");

  public VenueAlbumHeaderItemView(Context context) {
    super(context, LayoutInflater.from(context).inflate(R.layout.live_venue_album_header, null));
    itemView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
      }
    });
    imageView = (NetworkImageView) findView(R.id.image);
    titleText = (TextView) findView(R.id.title_text);
    dateText = (TextView) findView(R.id.date_text);
    locationText = (TextView) findView(R.id.location_text);
    phoneText = (TextView) findView(R.id.phone_text);
    totalCountText = (TextView) findView(R.id.total_count_text);
    descText = (TextView) findView(R.id.desc_text);
    // Does nothing until an album with a non-empty albumDescUrl has been bound.
    findView(R.id.desc_root).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (album != null && !TextUtils.isEmpty(album.albumDescUrl)) {
          openUri(album.albumDescUrl);
        }
      }
    });
  }

  public void setVenue(Venue venue) {
    this.venue = venue;
  }

  @Override
  public void bind(int position, VenueAlbum originalItem) {
    if (originalItem != null && originalItem != null) {
      album = originalItem;
      NetImageHelper.displayImage(imageView,
          PicUtil.getSizedUrlQ90(album.picUrl, PicUtil.gallerySizes));
      titleText.setText(album.title);
      dateText.setText(dateFormat.format(album.startTime));
      descText.setText(album.albumDescTitle);
      // The string resource receives itemCount as its format argument.
      totalCountText.setText(getContext().getString(R.string.live_venue_total_count,
          album.itemCount));
      locationText.setText(venue.venueAddress);
      phoneText.setText(venue.venueTel);
    }
  }

  public void showHackRoot() {
    setViewsVisibility(View.VISIBLE, findView(R.id.hack_root));
  }

  /**
   * GONE takes the hack_root view out of layout; showHackRoot makes it visible again.
   */
  public void hideHackRoot() {
    setViewsVisibility(View.GONE, findView(R.id.hack_root));
  }
}
