/*
 * Gives LruCache typed String-key, Bitmap-value hooks: create, entryRemoved and sizeOf cast their
 * Object arguments and pass them to createBitmap, onEntryRemoved and getBitmapSize. Entries are
 * sized in bytes, so the constructor's limit is a byte budget.
 */
package taobao.auction.base.tool;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

public class BitmapLruCache extends LruCache
{
    protected int getBitmapSize(String str, Bitmap bitmap)
    {
        if (bitmap == null)
        {
            return 0;
        } else
        {
            // Row stride times height gives the pixel buffer size in bytes, e.g. 100 rows of 400
            // bytes count as 40000.
            return bitmap.getHeight() * bitmap.getRowBytes();
        }
    }

    protected android.graphics.Bitmap createBitmap(String str)
    {
        return (android.graphics.Bitmap)super.create(str);
    }

    protected void onEntryRemoved(boolean flag, String str, android.graphics.Bitmap bitmap, android.graphics.Bitmap bitmap1)
    {
    }

    @Override
    protected Object create(Object obj)
    {
        return createBitmap((String)obj);
    }

    @Override
    protected void entryRemoved(boolean flag, Object obj, Object obj1, Object obj2)
    {
        onEntryRemoved(flag, (String) obj, (android.graphics.Bitmap)obj1, (android.graphics.Bitmap)obj2);
    }

    @Override
    protected int sizeOf(Object obj, Object obj1)
    {
        return getBitmapSize((String) obj, (android.graphics.Bitmap)obj1);
    }

    public BitmapLruCache(int i)
    {
        super(i);
    }
}
