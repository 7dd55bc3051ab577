/*
 * LRU cache of bitmaps whose maxSize is a byte budget, since sizeOf charges each bitmap its
 * rowBytes times height. The three LruCache hooks forward to protected methods, so subclasses
 * override createBitmap, onBitmapRemoved or bitmapSize instead.
 */
package taobao.auction.base.cache;

import android.graphics.Bitmap;
import android.util.LruCache;


public class BitmapLruCache extends LruCache<String, Bitmap> {
	

	public BitmapLruCache(int maxSize) {
		super(maxSize);
	}

	protected int bitmapSize(String key, Bitmap value) {
		// For example, rowBytes 400 and height 100 cost 40000 bytes.
		return value == null ? 0 : value.getRowBytes() * value.getHeight();
	}

	protected Bitmap createBitmap(String key) {
		return super.create(key);
	}

	protected void onBitmapRemoved(boolean evicted, String key, Bitmap oldValue,
			Bitmap newValue) {

	}

	@Override
	protected Bitmap create(String key) {
		return createBitmap(key);
	}

	@Override
	protected void entryRemoved(boolean evicted, String key,
			Bitmap oldValue, Bitmap newValue) {
		onBitmapRemoved(evicted, key, oldValue, newValue);
	}

	@Override
	protected int sizeOf(String key, Bitmap value) {
		return bitmapSize(key, value);
	}

}
