/*
 * Presents a horizontal strip of capture slots. Each slot shows either a captured local image,
 * loaded as a thumbnail on a background loader, or a sample image fetched from a URI. setImages
 * must be called first, because it builds mItems, which next, setImage, setCurrentIndex and
 * scrolling all index into. One slot at a time is current: its frame is shown and it is scrolled
 * toward the centre. next moves to the following uncaptured slot, wrapping around. setImage fills
 * or clears a slot and reports through the listener when every slot is captured.
 */
package com.taobao.auction.camera.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.taobao.auction.camera.R;
import com.taobao.common.ui.view.CustomNetworkImageView;
import com.taobao.auction.gallery.IImage;
import com.taobao.auction.gallery.MultiImageList;
import com.taobao.auction.gallery.ThreadThumbImageLoader;

import java.util.ArrayList;
import java.util.List;

import taobao.auction.base.tool.NetImageHelper;

public class CaptureContainer extends HorizontalScrollView {

    private int mCount;
    /**
     * -1 means no slot is selected yet, and setImages resets it to -1 before selecting again.
     */
    private int mCurrentIndex = -1;
    private Context mContext;
    private LinearLayout mWrapper;

    private List<Item> mItems;

    private ThreadThumbImageLoader mLocalImageLoader;
    /**
     * Tracks attachment so that scrolling waits until the view can measure its children.
     */
    private boolean mAttchedToWindow = false;

    OnCaptureContainerListener mListener;

    class Item {
        int index;
        FrameLayout container;
        CustomNetworkImageView image;
        View frame;
        View ticker;
        /**
         * Set as soon as an image is assigned, before its thumbnail finishes loading. The ticker,
         * by contrast, appears only when the load callback runs.
         */
        boolean captured;
        /**
         * Shown as a placeholder while the slot has no captured image.
         */
        Uri sampleUri;
    }

    public interface OnCaptureContainerListener {
        public void onItemClick(int index);
        public void onContainerFull();
        public void onCurrentIndexChanged(int oldIndex, int newIndex);
    }

    public CaptureContainer(Context context) {
        super(context);
        init(context);
    }

    public CaptureContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CaptureContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CaptureContainer(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    public void setOnCaptureContainerListener(OnCaptureContainerListener l) {
        mListener = l;
    }

    /**
     * Rebuilds every slot. A null uris array, or one shorter than count, leaves the extra slots
     * without a sample image. images is queried for every index, so it must cover count entries or
     * return null for empty ones. The call ends by selecting the first uncaptured slot through
     * next.
     */
    public void setImages(int count, MultiImageList images, final Uri[] uris) {
        mCount = count;
        mCurrentIndex = -1;
        mItems = new ArrayList<Item>(mCount);
        mWrapper.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(mContext);
        for ( int i = 0; i < mCount; ++i ) {
            final Item item = new Item();
            item.index = i;
            item.container = (FrameLayout)inflater.inflate(R.layout.capture_item, mWrapper, false);
            item.container.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap selects the slot before the listener hears of it, so the listener sees
                    // the new current index.
                    setCurrentIndex(item.index);
                    if ( mListener != null ) {
                        mListener.onItemClick(item.index);
                    }
                }
            });
            item.image = (CustomNetworkImageView)item.container.findViewById(R.id.capture_item_image);
            item.image.setDefaultImageResId(R.color.sample_default);
            item.frame = item.container.findViewById(R.id.capture_item_frame);
            item.ticker = item.container.findViewById(R.id.capture_item_ticker);
            item.captured = false;
            item.sampleUri = (uris == null || i >= uris.length) ? null : uris[i];
            mItems.add(item);
            mWrapper.addView(item.container);

            // Load image
            IImage img = images.getImageAt(i);
            if ( img != null ) {
                mLocalImageLoader.getBitmap(img, new ThreadThumbImageLoader.OnLoadedListener() {
                    @Override
                    public void onLoaded(Bitmap b) {
                        item.image.setLocalImageBitmap(b);
                        item.ticker.setVisibility(VISIBLE);
                    }
                }, item.hashCode());
                item.captured = true;
            } else if ( item.sampleUri != null ) {
                NetImageHelper.displayImage(item.image, item.sampleUri.toString());
            }
        }

        // Starting from -1, next picks the first uncaptured slot, or slot 0 when all are captured.
        next();
    }

    public int getCurrentIndex() {
        return mCurrentIndex;
    }

    /**
     * Searches forward from the current slot, then wraps. With slots captured as [yes,no,yes,no],
     * current 1 gives 3, and current 3 gives 1. When every slot is captured the selection is kept,
     * or set to 0 if nothing was selected. Returns the resulting index.
     */
    public int next() {
        int index = getNextEmptyIndex(mCurrentIndex, true);
        if ( index == -1 ) {
            if ( mCurrentIndex == -1 ) {
                setCurrentIndex(0);
            }
        } else {
            setCurrentIndex(index);
        }
        return mCurrentIndex;
    }

    public void setImage(int index, IImage img) {
        final Item item = mItems.get(index);

        // Clearing a slot drops its local bitmap and hides the ticker, then restores the sample
        // image if the slot has one.
        if ( img == null ) {

            item.captured = false;

            item.image.setLocalImageBitmap(null);
            if ( item.sampleUri != null ) {
                NetImageHelper.displayImage(item.image, item.sampleUri.toString());
            }
            item.ticker.setVisibility(GONE);

        } else {

            item.captured = true;

            mLocalImageLoader.getBitmap(img, new ThreadThumbImageLoader.OnLoadedListener() {
                @Override
                public void onLoaded(Bitmap b) {
                    item.image.setLocalImageBitmap(b);
                    item.ticker.setVisibility(VISIBLE);
                }
            }, item.hashCode());

            // The full check runs on every successful assignment. Replacing an image while all
            // slots are captured therefore fires onContainerFull again. Without a listener the
            // scan is skipped.
            if ( mListener != null ) {
                boolean isFull = true;
                for ( Item itm : mItems ) {
                    if ( itm.captured == false ) {
                        isFull = false;
                        break;
                    }
                }
                if ( isFull ) {
                    mListener.onContainerFull();
                }
            }

        }
    }

    protected void init(Context context) {
        mContext = context;

        LayoutInflater inflater = LayoutInflater.from(context);
        // The wrapper is this HorizontalScrollView's single child, and every slot container is
        // added to it.
        mWrapper = (LinearLayout)inflater.inflate(R.layout.capture_item_container, this, false);
        addView(mWrapper);

        // The thread loader is not created inside the layout editor preview, where isInEditMode is
        // true.
        if ( !isInEditMode() ) {
            mLocalImageLoader = new ThreadThumbImageLoader(mContext.getContentResolver(), new Handler());
        }
    }

    protected int getFirstEmptyIndex() {
            // Forward-only scan from slot 0, so it returns -1 only when every slot is captured.
            return getNextEmptyIndex(-1, false);
    }

    /**
     * The forward pass covers current+1 to the end. The wrap pass covers 0 to current-1, so the
     * current slot itself is never returned. Passing current -1 makes the wrap pass empty.
     */
    protected int getNextEmptyIndex(int current, boolean loop) {
        int i, size;
        size = mItems.size();
        for ( i = current + 1; i < size; ++i ) {
            if ( mItems.get(i).captured == false ) {
                return i;
            }
        }
        if ( loop ) {
            for ( i = 0; i < current; ++i ) {
                if ( mItems.get(i).captured == false ) {
                    return i;
                }
            }
        }
        return -1;
    }

    public void setCurrentIndex(int newIndex) {

        // Reselecting the current slot, or an index outside 0..mCount-1, does nothing and notifies
        // no one.
        if ( mCurrentIndex == newIndex
                || newIndex < 0
                || newIndex >= mCount ) {

            return;
        }

        if ( mCurrentIndex >= 0 ) {
            Item item = mItems.get(mCurrentIndex);
            if ( item.frame != null ) {
                item.frame.setVisibility(GONE);
            }
        }
        // oldIndex may be -1 on the first selection after setImages, and the listener receives it
        // as is.
        int oldIndex = mCurrentIndex;
        mCurrentIndex = newIndex;
        Item item = mItems.get(mCurrentIndex);
        if ( item.frame != null ) {
            item.frame.setVisibility(VISIBLE);
        }

        // scroll to current index if is attached to window
        scrollToCurrentIndex();

        if ( mListener != null ) {
            mListener.onCurrentIndexChanged(oldIndex, mCurrentIndex);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mAttchedToWindow = true;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mAttchedToWindow = false;
    }

    final void scrollToCurrentIndex() {
        if ( mAttchedToWindow ) {
            int w = mItems.get(0).container.getWidth();
            // Centres the slot by assuming every slot is as wide as slot 0. With w=200 and a
            // 1000-pixel view, index 4 gives 800-400=400, while index 1 gives -200, which is
            // clamped to 0.
            int to = mCurrentIndex * w - (getWidth() - w) / 2;
            smoothScrollTo(to > 0 ? to : 0, 0);
        } else {
            // Before attachment the method reposts itself and keeps retrying until the view is
            // attached.
            post(new Runnable() {
                @Override
                public void run() {
                    scrollToCurrentIndex();
                }
            });
        }
    }
}
