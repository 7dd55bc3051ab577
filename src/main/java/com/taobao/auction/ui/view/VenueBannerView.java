/*
 * Shows venue banners as a looping image gallery with one dot per banner. updateBanners stores the
 * banner, rebuilds the dots when their count changes, hands a copy of the items to the adapter and
 * restarts the timer. The handler moves the gallery one step right every 2000 ms while more than
 * one banner exists. Touches push the next step 2500 ms away, detaching stops the timer and
 * attaching restarts it. The adapter reports an almost endless count and maps each gallery
 * position back onto the real list with a modulo, and every image load checks the view's tag
 * before setting its bitmap.
 */
package com.taobao.auction.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader.ImageContainer;
import com.android.volley.toolbox.ImageLoader.ImageListener;
import com.taobao.auction.R;
import com.taobao.auction.model.feed.util.DensityUtil;
import com.taobao.auction.model.livevenue.VenueBanner;
import com.taobao.auction.model.livevenue.VenueBannerItem;
import com.taobao.auction.ui.activity.VenueAlbumActivity;
import com.taobao.auction.ui.view.item.BaseAppraisalItemView;
import com.taobao.auction.util.PicUtil;

import java.util.ArrayList;
import java.util.List;

import taobao.auction.base.tool.NetImageHelper;

public class VenueBannerView extends BaseAppraisalItemView {
	private VenueBannerAdapter adapter;
	Gallery gallery;
	LinearLayout indicatorContainer;
	/**
	 * Read by hasMultipleItems; it stays null until the first updateBanners call with items, so
	 * nothing scrolls before data arrives.
	 */
	private VenueBanner banner;
	
	@SuppressLint("InflateParams")
	public VenueBannerView(Context context) {
		super(context, LayoutInflater.from(context).inflate(R.layout.common_list_item_venue_banner, null));
		
		gallery = (Gallery) findView(R.id.gallery);
		// An alpha of 1 keeps the pages next to the selected one undimmed.
		gallery.setUnselectedAlpha(1);
		gallery.setSoundEffectsEnabled(false);
		indicatorContainer = (LinearLayout) findView(R.id.live_gallery_indicator_container);
		
		gallery.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// postpone auto-scrolling while the user interacts
				if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
					// Dropping the pending tick first keeps a single step scheduled, and each down
					// or move pushes that step back to 2500 ms. Returning false lets the gallery
					// still handle the scroll and the click itself.
					handler.removeMessages(0);
					handler.sendEmptyMessageDelayed(0, 2500);
				}
				return false;
			}
		});
		gallery.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
			@Override
			public void onViewAttachedToWindow(View v) {
				// resume auto-scrolling when shown again
				handler.removeMessages(0);
				if (hasMultipleItems()) {
					handler.sendEmptyMessageDelayed(0, 2000);
				}
			}
			@Override
			public void onViewDetachedFromWindow(View v) {
				// no auto-scrolling while the gallery is off screen
				handler.removeMessages(0);
			}
		});
		gallery.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				VenueBannerAdapter adapter = (VenueBannerAdapter)parent.getAdapter();
				// The raw position is wrapped onto the real list; with 3 banners, position 7 maps
				// to item 1.
				int pos = position % adapter.getItemCount();
				VenueBannerItem bannerItem = adapter.getBannerItem(pos);
				// Any failure, such as a missing item or a value that is not a number, is
				// swallowed, so the click then does nothing.
				try {
				    VenueAlbumActivity.start(getContext(), Long.valueOf(bannerItem.value));
				} catch (Exception e) {}
			}
		});
		
		gallery.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				if (!hasMultipleItems()) {
					return;
				}
				VenueBannerAdapter adapter = (VenueBannerAdapter)parent.getAdapter();
				// Highlights the dot for the wrapped position; with 3 dots, position 5 lights dot
				// 2 and dims the other two.
				position %= adapter.getItemCount();
				int childCount = indicatorContainer.getChildCount();
				for (int i = 0; i < childCount; i++) {
					ImageView imageView = (ImageView) indicatorContainer.getChildAt(i);
					if (i == position) {
						imageView.setImageResource(R.drawable.dot_front);
					} else {
						imageView.setImageResource(R.drawable.dot_back);
					}
				}
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}

	@Override
	public void bindItem(int position, Object data) {
		updateBanners(position, (VenueBanner)data);
	}
	
	// advances the gallery by one page every two seconds
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Each tick sends a right D-pad key to move one item and schedules the next tick, so
			// the loop ends by itself once the banner drops to a single item.
			if (hasMultipleItems()) {
				gallery.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, null);
				msg.getTarget().sendEmptyMessageDelayed(0, 2000);
			}
		}
	};
	
	public void updateBanners(int position, VenueBanner venueBanner) {
	    // A null banner or item list leaves the view and its previous banner unchanged.
	    if (venueBanner == null || venueBanner.items == null) {
	        return;
	    }
		this.banner = venueBanner;
		// The adapter gets its own list, so later additions to or removals from venueBanner.items
		// are not seen by it.
		List<VenueBannerItem> items = new ArrayList<VenueBannerItem>();
		for (VenueBannerItem bannerItem : venueBanner.items) {
			items.add(bannerItem);
		}
		
		// Dots are rebuilt only when their count differs, and a rebuild highlights the first dot;
		// an equal count keeps the current highlight.
		if (items.size() != indicatorContainer.getChildCount()) {
		    indicatorContainer.removeAllViews();
		    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		    params.leftMargin = DensityUtil.dipToPx(5);
		    params.rightMargin = DensityUtil.dipToPx(5);
		    
		    for (int i = 0; i < items.size(); i++) {
		        ImageView imageView = new ImageView(getContext());
		        if (i == 0) {
		            imageView.setImageResource(R.drawable.dot_front);
		        } else {
		            imageView.setImageResource(R.drawable.dot_back);
		        }
		        indicatorContainer.addView(imageView, params);
		    }
		}
		
		// The adapter is created once; later calls only swap its list and notify the gallery.
		if (adapter == null) {
			adapter = new VenueBannerAdapter(getContext(), items);
			gallery.setAdapter(adapter);
		} else {
			adapter.setItems(items);
			adapter.notifyDataSetChanged();
		}
		
		// Removing the pending tick before scheduling a new one keeps repeated updates from
		// stacking several loops.
		handler.removeMessages(0);
		if (hasMultipleItems()) {
			handler.sendEmptyMessageDelayed(0, 2000);
			setViewsVisibility(View.VISIBLE, indicatorContainer);
		} else {
			setViewsVisibility(View.INVISIBLE, indicatorContainer);
		}
	}
	
	final boolean hasMultipleItems() {
	    return this.banner != null && this.banner.items != null && this.banner.items.size() > 1;
	}

	@Override
	public void onRecycled() {
		if (handler != null) {
			// Stops the loop so a recycled view does not keep advancing.
			handler.removeMessages(0);
		}
		super.onRecycled();
	}
	
	public void showNavigation() {
		View view = findView(R.id.ivLeft);
		setViewsVisibility(View.VISIBLE, view);
	}
	
	public void hideNavigation() {
		setViewsVisibility(View.GONE, findView(R.id.ivLeft));
	}

	static class VenueBannerAdapter extends ArrayAdapter<VenueBannerItem> {
		private Context context;
		/**
		 * Every custom method below reads this list, and setItems replaces it.
		 */
		private List<VenueBannerItem> items;
		
		public VenueBannerAdapter(Context context, List<VenueBannerItem> items) {
			super(context, 0, items);
			this.context = context;
			this.items = items;
		}
		
		public int getItemCount() {
			return items.size();
		}
		
		public void setItems(List<VenueBannerItem> items) {
			this.items = items;
		}
		
		public VenueBannerItem getBannerItem(int position) {
			// Positions past the end give null; a negative position throws from the list.
			if (position >= items.size()) {
				return null;
			}
			return items.get(position);
		}
		
		// with more than one banner the gallery loops practically forever
		@Override
		public int getCount() {
			// Zero or one banner gives the real count, so a single banner does not repeat; more
			// banners return Integer.MAX_VALUE so the gallery can keep scrolling.
			if (items.size() <= 1) {
				return items.size();
			}
			return Integer.MAX_VALUE;
		}

		@Override
		public VenueBannerItem getItem(int position) {
			return getBannerItem(position);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// With 4 banners, gallery position 9 shows banner 1.
			int pos = position % getItemCount();
			VenueBannerItem bannerItem = getBannerItem(pos);
			
			ImageView imageView;
			if (convertView == null) {
				imageView = new ImageView(context);
				imageView.setLayoutParams(new Gallery.LayoutParams(Gallery.LayoutParams.MATCH_PARENT, Gallery.LayoutParams.MATCH_PARENT));
				imageView.setScaleType(ScaleType.CENTER_CROP);
			} else {
				imageView = (ImageView)convertView;
			}
			
			// The placeholder is set first so a reused view does not keep showing the previous
			// banner while the new image loads.
			imageView.setImageResource(R.drawable.error_default_large);
			// The unwrapped gallery position is stored as the tag that ImageLoaderListener
			// compares against.
			imageView.setTag(position);
			
			NetImageHelper.loadImage(
			    PicUtil.buildSizedUrl(bannerItem.pic, PicUtil.pictureSizes),
			    new ImageLoaderListener(imageView, position)
			);
			
			return imageView;
		}
	}
	
	static class ImageLoaderListener implements ImageListener {
		private ImageView imageView;
		private int position;
		
		public ImageLoaderListener(ImageView imageView, int position) {
			this.imageView = imageView;
			this.position = position;
		}

		@Override
		public void onResponse(ImageContainer imageContainer, boolean paramBoolean) {
			// only apply the bitmap if the view still shows the requested position
			if (imageView.getTag() != null && Integer.parseInt(imageView.getTag().toString()) == position) {
				imageView.setImageBitmap(imageContainer.getBitmap());
			}
		}

		@Override
		public void onErrorResponse(VolleyError volleyerror) {
		}
	}
}
