/*
 * Shows a looping, auto-advancing gallery of banner images with a row of dot indicators, and opens
 * an album page when a banner is tapped. bind copies the banner's items into an adapter whose
 * count is effectively endless. The gallery position is therefore reduced modulo the real item
 * count for drawing, clicks and the dot row. A self-reposting handler message advances the gallery
 * every 2000 ms while there is more than one item. Touches, window attach and detach, bind and
 * recycle each cancel or restart that chain.
 */
package com.taobao.live.ui.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.taobao.common.ui.view.PMItemView;
import com.taobao.common.util.PicUtil;
import com.taobao.common.util.dp2px;
import com.taobao.live.R;
import com.taobao.live.model.livevenue.VenueBanner;
import com.taobao.live.model.livevenue.VenueBannerItem;
import com.taobao.live.ui.activity.VenueAlbumActivity;

import java.util.ArrayList;
import java.util.List;

import taobao.auction.base.tool.NetImageHelper;
import taobao.auction.base.volley.ImageLoader;
import taobao.auction.base.volley.VolleyError;

public class VenueBannerView extends PMItemView<VenueBanner> {

	/**
	 * Message 0 is the only one used. Each handled message queues the next, so the chain runs
	 * until an item count of one or less stops it or removeMessages cancels it.
	 */
	Handler autoScrollHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (hasMultipleItems()) {
				// simulate a right key press to advance the gallery
				gallery.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, null);
				msg.getTarget().sendEmptyMessageDelayed(0, 2000);
			}
		}
	};

	LinearLayout indicator;

	Gallery gallery;

	private VenueBanner banner;

	private VenueBannerAdapter adapter;

	public VenueBannerView(Context context) {
		super(context, LayoutInflater.from(context).inflate(R.layout.live_venue_banner_view, null));

		gallery = (Gallery) findView(R.id.gallery);
		gallery.setUnselectedAlpha(1.0F);
		gallery.setSoundEffectsEnabled(false);
		indicator = (LinearLayout) findView(R.id.indicator);

		// A press or drag pushes the next automatic step to 2500 ms after the latest touch.
		// Returning false leaves the gallery's own scrolling intact.
		gallery.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
					autoScrollHandler.removeMessages(0);
					autoScrollHandler.sendEmptyMessageDelayed(0, 2500);
				}
				return false;
			}
		});
		gallery.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
			@Override
			public void onViewAttachedToWindow(View v) {
				// Auto-scroll starts again when the gallery is shown again.
				autoScrollHandler.removeMessages(0);
				if (hasMultipleItems()) {
					autoScrollHandler.sendEmptyMessageDelayed(0, 2000);
				}
			}

			@Override
			public void onViewDetachedFromWindow(View v) {
				// No auto-scroll while the gallery is off screen.
				autoScrollHandler.removeMessages(0);
			}
		});
		gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				VenueBannerAdapter gallery = (VenueBannerAdapter) parent.getAdapter();
				// Gallery positions run past the item count, so with 3 items, position 7 maps to
				// item 1.
				VenueBannerItem item = gallery.getItemAt(position % gallery.getRealCount());
				// The item's value must parse as an album id. A non-numeric value, or any other
				// exception here, makes the tap do nothing.
				try {
					long albumId = Long.valueOf(item.value);
					VenueAlbumActivity.launch(getContext(), albumId);
				} catch (Exception e) {
				}
			}
		});
		gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				if (hasMultipleItems()) {
					// The dot at the wrapped index gets the checked drawable, and every other dot
					// gets the normal one.
					position = position % ((VenueBannerAdapter) parent.getAdapter()).getRealCount();
					int childCount = indicator.getChildCount();
					for (int i = 0; i < childCount; i++) {
						ImageView indicatorImage = (ImageView) indicator.getChildAt(i);
						if (i == position) {
							indicatorImage.setImageResource(R.drawable.live_venue_banner_indicator_checked);
						} else {
							indicatorImage.setImageResource(R.drawable.live_venue_banner_indicator_normal);
						}
					}
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}

	@Override
	public void bind(int position, VenueBanner banner) {
		if (banner == null || banner.items == null) {
			return;
		}

		this.banner = banner;
		// The adapter receives this copy rather than the banner's own list.
		List<VenueBannerItem> items = new ArrayList<VenueBannerItem>();
		for (VenueBannerItem item : banner.items) {
			items.add(item);
		}

		// The dot row is rebuilt only when the item count changed; otherwise the existing dots
		// stay and the selection listener recolours them. New dots start with the first one
		// checked and have 5dp margins on each side.
		if (items.size() != indicator.getChildCount()) {
			indicator.removeAllViews();

			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			params.leftMargin = dp2px.dpToPx(5.0F);
			params.rightMargin = dp2px.dpToPx(5.0F);
			for (int i = 0; i < items.size(); i++) {
				ImageView indicatorImage = new ImageView(getContext());
				if (i == 0) {
					indicatorImage.setImageResource(R.drawable.live_venue_banner_indicator_checked);
				} else {
					indicatorImage.setImageResource(R.drawable.live_venue_banner_indicator_normal);
				}
				indicator.addView(indicatorImage, params);
			}
		}

		if (adapter == null) {
			adapter = new VenueBannerAdapter(getContext(), items);
			gallery.setAdapter(adapter);
		} else {
			adapter.setItems(items);
			adapter.notifyDataSetChanged();
		}

		// Clearing pending steps before queuing a new one keeps a rebind from running two chains
		// at once.
		autoScrollHandler.removeMessages(0);

		if (hasMultipleItems()) {
			autoScrollHandler.sendEmptyMessageDelayed(0, 2000);
			setViewsVisibility(View.VISIBLE, indicator);
		} else {
			// INVISIBLE rather than GONE, so the dot row keeps its space when there is one item or
			// none.
			setViewsVisibility(View.INVISIBLE, indicator);
		}
	}

	/**
	 * Reads the bound banner, not the adapter's copy, and returns false before the first bind.
	 */
	final boolean hasMultipleItems() {
		return banner != null && banner.items != null && banner.items.size() > 1;
	}

	@Override
	public void onRecycle() {
		// Removing the pending step stops a recycled view from continuing to advance.
		if (autoScrollHandler != null) {
			autoScrollHandler.removeMessages(0);
		}
		super.onRecycle();
	}

	public void showHackRoot() {
		setViewsVisibility(View.VISIBLE, findView(R.id.hack_root));
	}

	public void hideHackRoot() {
		setViewsVisibility(View.GONE, findView(R.id.hack_root));
	}

	/**
	 * Applies a loaded bitmap only if the image view's tag still holds the position the request
	 * was made for. A reused view carries a newer position, so a stale result is dropped. Load
	 * errors are ignored and leave the placeholder in place.
	 */
	static class ImageLoaderListener implements ImageLoader.ImageListener {

		private ImageView imageView;

		private int position;

		public ImageLoaderListener(ImageView imageView, int position) {
			this.imageView = imageView;
			this.position = position;
		}

		@Override
		public void onResponse(ImageLoader.ImageContainer container, boolean isImmediate) {
			if (imageView.getTag() == null) {
				return;
			}
			// the view has been reused for another position
			if (Integer.parseInt(String.valueOf(imageView.getTag())) != position) {
				return;
			}
			imageView.setImageBitmap(container.getBitmap());
		}

		@Override
		public void onErrorResponse(VolleyError error) {
		}

	}

	/**
	 * Keeps the real items for index lookups while reporting a looping count to the gallery.
	 */
	static class VenueBannerAdapter extends ArrayAdapter {

		private Context context;

		private List<VenueBannerItem> items;

		public VenueBannerAdapter(Context context, List<VenueBannerItem> items) {
			super(context, 0, items);
			this.context = context;
			this.items = items;
		}

		public int getRealCount() {
			return items.size();
		}

		public void setItems(List<VenueBannerItem> items) {
			this.items = items;
		}

		/**
		 * Returns null for an index past the end instead of throwing.
		 */
		public VenueBannerItem getItemAt(int position) {
			return position >= items.size() ? null : items.get(position);
		}

		@Override
		public Object getItem(int position) {
			return getItemAt(position);
		}

		// an effectively endless count lets the gallery scroll in a loop
		@Override
		public int getCount() {
			// With zero or one item the real count is returned, so a single banner does not loop.
			// Two or more items report Integer.MAX_VALUE positions.
			return items.size() <= 1 ? items.size() : Integer.MAX_VALUE;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			VenueBannerItem item = getItemAt(position % getRealCount());
			ImageView imageView = null;
			if (convertView == null) {
				imageView = new ImageView(context);
				imageView.setLayoutParams(new Gallery.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			} else {
				imageView = (ImageView) convertView;
			}

			// The placeholder shows until the listener sets the bitmap. The tag ties this view to
			// the position for the listener's reuse check.
			imageView.setImageResource(R.drawable.default_loading_big_base);
			imageView.setTag(position);
			NetImageHelper.displayImageUrl(PicUtil.getSizedUrlQ90(item.pic, PicUtil.gallerySizes), 
					new ImageLoaderListener(imageView, position));
			return imageView;
		}

	}
}
