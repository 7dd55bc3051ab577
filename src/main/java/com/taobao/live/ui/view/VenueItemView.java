/*
 * Binds a venue entry and its album to a row showing an image, title, city, onlooker and applicant
 * counts and a status block, and routes taps by album status. bind rejects incomplete entries by
 * hiding the row. Otherwise it hands the album to bindStatus, which picks colours, labels, the
 * start time and the progress bar for status 0, 1 or 2. The formatted start time is cached on the
 * album object itself, so later binds of the same album skip formatting.
 */
package com.taobao.live.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.taobao.common.ui.view.PMItemView;
import com.taobao.common.util.PicUtil;
import com.taobao.live.R;
import com.taobao.live.model.livevenue.VenueAlbum;
import com.taobao.live.model.livevenue.VenueItem;
import com.taobao.live.ui.activity.NewLive4TwoActivity;
import com.taobao.live.ui.activity.VenueAlbumActivity;

import java.text.SimpleDateFormat;
import java.util.Date;

import taobao.auction.base.tool.NetImageHelper;
import taobao.auction.base.volley.NetworkImageView;

public class VenueItemView extends PMItemView<VenueItem> {

	/**
	 * The current entry, read by the click listener. bind sets it to null when it hides the row.
	 */
	VenueItem item;

	/**
	 * Uses a 24-hour clock in the default time zone, so a start at 2:05 pm shows as 14:05.
	 */
	private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");

	/**
	 * The three status background colours carry alpha 0xbb, making them partly transparent, while
	 * the time text colours below are opaque.
	 */
	private int pendingBackgroundColor = 0xbb00807e;

	private int beginBackgroundColor = 0xbb800015;

	private int endBackgroundColor = 0xbb888888;

	private int beginTimeColor = 0xff00807e;

	private int ongoingTimeColor = 0xff800015;

	private int grayColor = 0xff9e9e9e;

	private NetworkImageView image;

	private TextView titleText;

	private TextView statusText;

	private TextView locationText;

	private TextView beginTime;

	private TextView beginLabel;

	private TextView viewerCountText;

	private TextView applyCountText;

	private ProgressBar progressBar;

	private String pendingText;

	private String beginText;

	private String endText;

	public VenueItemView(Context context, ViewGroup parent) {
		super(context, LayoutInflater.from(context).inflate(R.layout.live_venue_item, parent, false));
		itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Statuses 0 and 2 open the album page, status 1 opens the live page, and any
				// other status does nothing. A row without a bound item does nothing.
				if (item == null) {
					return;
				}
				if (item.album.status == 0) {
					VenueAlbumActivity.launch(view.getContext(), item.album.albumId);
				} else if (item.album.status == 1) {
					NewLive4TwoActivity.startActivity(view.getContext(), item.album.albumId);
				} else if (item.album.status == 2) {
					VenueAlbumActivity.launch(view.getContext(), item.album.albumId);
				}
			}
		});
		image = (NetworkImageView) findView(R.id.image);
		progressBar = (ProgressBar) findView(R.id.progress);
		titleText = (TextView) findView(R.id.title_text);
		statusText = (TextView) findView(R.id.status_text);
		locationText = (TextView) findView(R.id.location_text);
		beginTime = (TextView) findView(R.id.begin_time);
		beginLabel = (TextView) findView(R.id.begin_label);
		viewerCountText = (TextView) findView(R.id.weiguan_text);
		applyCountText = (TextView) findView(R.id.baoming_text);
		pendingText = context.getString(R.string.live_venue_status_pending);
		beginText = context.getString(R.string.live_venue_status_begin);
		endText = context.getString(R.string.live_venue_status_end);
	}

	@Override
	public void bind(int position, VenueItem item) {
		// Incomplete items are not shown: the row is hidden and its item cleared.
		if (item == null || item.venue == null || item.album == null) {
			this.item = null;
			// INVISIBLE rather than GONE, so the hidden row still keeps its space in the list.
			itemView.setVisibility(View.INVISIBLE);
			return;
		}
		this.item = item;
		itemView.setVisibility(View.VISIBLE);
		final VenueAlbum album = item.album;

		NetImageHelper.displayImage(image, PicUtil.getSizedUrlQ90(album.picUrl, PicUtil.detailSizes));

		titleText.setText(album.title);

		locationText.setText(item.venue.venueCity);
		viewerCountText.setText(String.valueOf(album.onlookCount));
		applyCountText.setText(String.valueOf(album.applyCount));

		bindStatus(album);
	}

	/**
	 * Any status other than 0, 1 or 2 changes nothing here, so the status views keep what the
	 * previous bind set.
	 */
	private void bindStatus(VenueAlbum album) {
		if (album.status == 0) {
			statusText.setBackgroundColor(pendingBackgroundColor);
			statusText.setText(pendingText);
			beginTime.setTextColor(beginTimeColor);
			// The time is formatted only when the cache is empty, as on a freshly loaded album.
			if (TextUtils.isEmpty(album.startTimeCache)) {
				album.startTimeCache = formatTime(album.startTime);
			}
			beginTime.setText(album.startTimeCache);
			beginLabel.setText("开拍");
			setViewsVisibility(View.GONE, progressBar);
			setViewsVisibility(View.VISIBLE, beginTime);
		} else if (album.status == 1) {
			statusText.setBackgroundColor(beginBackgroundColor);
			statusText.setText(beginText);
			beginTime.setTextColor(ongoingTimeColor);
			if (TextUtils.isEmpty(album.startTimeCache)) {
				album.startTimeCache = formatTime(album.startTime);
			}
			beginTime.setText(album.startTimeCache);
			beginLabel.setText("开拍");
			// The bar fills by lot index out of the album's item count; for example, index 12 of
			// 40 items shows the bar 30 percent full.
			progressBar.setMax(album.itemCount);
			progressBar.setProgress(album.curItemIndex);
			setViewsVisibility(View.VISIBLE, progressBar, beginTime);
		} else if (album.status == 2) {
			// The ended state hides the time and the progress bar, so beginTime's colour is left
			// unchanged.
			statusText.setBackgroundColor(endBackgroundColor);
			statusText.setText(endText);
			beginLabel.setText("已结束");
			// The cache is filled here even though the time is hidden in this state.
			if (TextUtils.isEmpty(album.startTimeCache)) {
				album.startTimeCache = formatTime(album.startTime);
			}
			setViewsVisibility(View.GONE, progressBar, beginTime);
		}

	}

	private String formatTime(long timeMillis) {
		return timeFormat.format(new Date(timeMillis));
	}
}
