/*
 * Renders one venue album row in a list. bind casts the list object to a VenueItem and passes it
 * to bindItem, which fills the image, title, city and counts, then calls updateStatus to style the
 * badge, time, action text and progress bar by album status. The constructor inflates the row,
 * caches its child views and the three status labels, and installs one click listener that reads
 * mItem, so a click acts on the item bound most recently. Status codes 0, 1 and 2 choose both the
 * styling and the screen a click opens; any other code leaves the previous styling in place and
 * opens nothing.
 */
package com.taobao.auction.ui.view.item;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.taobao.auction.R;
import com.taobao.auction.model.livevenue.VenueAlbum;
import com.taobao.auction.model.livevenue.VenueItem;
import com.taobao.auction.ui.activity.NewLive4TwoActivity;
import com.taobao.auction.ui.activity.VenueAlbumActivity;
import com.taobao.auction.util.PicUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

import taobao.auction.base.tool.NetImageHelper;

public class VenueItemView extends BaseAppraisalItemView {

	private NetworkImageView mAlbumImage;
	private ProgressBar mProgressBar;
	private TextView mTitleView;
	private TextView mStatusView;
	private TextView mCityView;
	private TextView mTimeView;
	private TextView mActionView;
	private TextView mOnlookCountView;
	private TextView mApplyCountView;
	/**
	 * Item currently shown; set to null when the last bind received an incomplete item, which
	 * turns clicks into no-ops.
	 */
	VenueItem mItem;

	/**
	 * Formats start times as 24-hour hour:minute in the default time zone; only formatTime uses
	 * it.
	 */
	private SimpleDateFormat mTimeFormat = new SimpleDateFormat("HH:mm");
	private String mPendingLabel;
	private String mOngoingLabel;
	private String mEndedLabel;
	/**
	 * Badge backgrounds are partly transparent (alpha 0xBB), while the matching time text colors
	 * below are opaque with the same RGB for pending and ongoing.
	 */
	private int mPendingBgColor = 0xBB00807E;
	private int mOngoingBgColor = 0xBB800015;
	private int mEndedBgColor = 0xBB888888;
	private int mPendingTextColor = 0xFF00807E;
	private int mOngoingTextColor = 0xFF800015;
	private int mEndedTextColor = 0xFF9E9E9E;

	@Override
	public void bind(int position, Object obj) {
		// Any object other than a VenueItem throws ClassCastException here; null passes the cast
		// and is handled by bindItem.
		bindItem(position, (VenueItem) obj);
	}

	public VenueItemView(Context context, ViewGroup parent) {
		super(context, LayoutInflater.from(context).inflate(
				R.layout.item_venue, parent, false));

		// album status: 0 pending, 1 ongoing, 2 ended
		this.itemView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Guards against the cleared state that bindItem sets for incomplete items.
				if (mItem == null) {
					return;
				}
				// Pending (0) and ended (2) both open the album page by id; ongoing (1) opens the
				// live screen instead.
				if (mItem.album.status == 0) {
					VenueAlbumActivity.start(v.getContext(), mItem.album.albumId);
				} else if (mItem.album.status == 1) {
					NewLive4TwoActivity.launch(v.getContext(),mItem.album.albumId);
				} else if (mItem.album.status == 2) {
					VenueAlbumActivity.start(v.getContext(), mItem.album.albumId);
				}
			}
		});
		mAlbumImage = (NetworkImageView) findView(R.id.img_album);
		mProgressBar = (ProgressBar) findView(R.id.pb_progress);
		mTitleView = (TextView) findView(R.id.tv_title);
		mStatusView = (TextView) findView(R.id.tv_status);
		mCityView = (TextView) findView(R.id.tv_city);
		mTimeView = (TextView) findView(R.id.tv_time);
		mActionView = (TextView) findView(R.id.tv_action);
		mOnlookCountView = (TextView) findView(R.id.tv_onlook_count);
		mApplyCountView = (TextView) findView(R.id.tv_apply_count);

		mPendingLabel = context.getString(R.string.venue_status_pending);
		mOngoingLabel = context.getString(R.string.venue_status_ongoing);
		mEndedLabel = context.getString(R.string.venue_status_ended);
	}

	public void bindItem(int position, VenueItem item) {
		// Incomplete items are not shown: the row is hidden and mItem is cleared.
		if (item == null || item.venue == null || item.album == null) {
			this.mItem = null;
			// INVISIBLE rather than GONE keeps the row's space in the layout.
			this.itemView.setVisibility(View.INVISIBLE);
			return;
		}
		this.mItem = item;
		this.itemView.setVisibility(View.VISIBLE);
		VenueAlbum album = item.album;

		// The image is requested from a sized URL that PicUtil builds from picUrl and the preview
		// size set.
		NetImageHelper.load(mAlbumImage,
				PicUtil.buildSizedUrl(album.picUrl, PicUtil.previewSizes));
		mTitleView.setText(album.title);
		mCityView.setText(item.venue.venueCity);

		// String.valueOf matters here, because an int passed straight to setText would be read as
		// a string resource id.
		mOnlookCountView.setText(String.valueOf(album.onlookCount));
		mApplyCountView.setText(String.valueOf(album.applyCount));
		updateStatus(album);
	}

	/**
	 * Applies badge color, label, time text, action text and view visibility for the album status.
	 * The formatted start time is cached on the album in startTimeCache, so rebinding the same
	 * album object skips formatting.
	 */
	private void updateStatus(VenueAlbum album) {
		if (album.status == 0) {
			mStatusView.setBackgroundColor(mPendingBgColor);
			mStatusView.setText(mPendingLabel);
			mTimeView.setTextColor(mPendingTextColor);
			if (TextUtils.isEmpty(album.startTimeCache)) {
				// startTime is in epoch milliseconds; for example, a time of 14:05 local becomes
				// "14:05".
				album.startTimeCache = formatTime(album.startTime);
			}
			mTimeView.setText(album.startTimeCache);
			mActionView.setText("开拍");
			setViewsVisibility(View.GONE, mProgressBar);
			setViewsVisibility(View.VISIBLE, mTimeView);
		} else if (album.status == 1) {
			mStatusView.setBackgroundColor(mOngoingBgColor);
			mStatusView.setText(mOngoingLabel);
			mTimeView.setTextColor(mOngoingTextColor);
			if (TextUtils.isEmpty(album.startTimeCache)) {
				album.startTimeCache = formatTime(album.startTime);
			}
			mTimeView.setText(album.startTimeCache);
			mActionView.setText("开拍");

			// Bar fill is the share of items reached: itemCount 20 with curItemIndex 5 fills a
			// quarter.
			mProgressBar.setMax(album.itemCount);
			mProgressBar.setProgress(album.curItemIndex);
			setViewsVisibility(View.VISIBLE, mProgressBar, mTimeView);
		} else if (album.status == 2) {
			mStatusView.setBackgroundColor(mEndedBgColor);
			mStatusView.setText(mEndedLabel);
			mActionView.setText("已结束");
			// The cache is filled even though the time view is hidden for ended albums.
			if (TextUtils.isEmpty(album.startTimeCache)) {
				album.startTimeCache = formatTime(album.startTime);
			}
			setViewsVisibility(View.GONE, mProgressBar, mTimeView);
		}
	}

	private String formatTime(long time) {
		return mTimeFormat.format(new Date(time));
	}
}
