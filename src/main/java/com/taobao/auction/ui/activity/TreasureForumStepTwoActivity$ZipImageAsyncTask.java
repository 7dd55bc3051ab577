/*
 * Runs the step that comes between tapping submit and the upload dialog. onPreExecute marks the
 * activity busy and shows an alert. doInBackground walks the activity's imageItems on a worker
 * thread and sets tempPath on each item that has a chosen image but no remark or temp path yet.
 * onPostExecute clears the busy flag, dismisses the alert and calls confirmUpload. An item's
 * tempPath becomes either a newly written scaled and rotated file, or the original MediaStore file
 * path when decoding gives no bitmap.
 */
package com.taobao.auction.ui.activity;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.provider.MediaStore;

import com.taobao.auction.camera.Storage;
import com.taobao.auction.gallery.BitmapUtils;
import com.taobao.auction.model.treasure.publish.property.ForumImageItem;

import java.util.Iterator;

import taobao.auction.base.util.StringUtil;

/**
 *
 * Compresses the selected images into temp files before uploading.
 *
 */
class TreasureForumStepTwoActivity$ZipImageAsyncTask extends AsyncTask<Void, Void, Void>
{
    /**
     * Owning activity. Its imageItems are changed in place from the worker thread, and
     * maxImageSize caps scaling.
     */
    final TreasureForumStepTwoActivity activity;
    /**
     * Context used as the alert tag, for content resolver queries and for writing temp files.
     * compressImages passes the activity itself.
     */
    Context context;

    TreasureForumStepTwoActivity$ZipImageAsyncTask(TreasureForumStepTwoActivity activity, Context context)
    {
        super();
        this.activity = activity;
        this.context = context;
    }

    @Override
    protected void onPreExecute()
    {
        this.activity.notBusy.set(false);
        this.activity.showTaggedAlert(this.context, "图片压缩中");
    }

    @Override
    protected Void doInBackground(Void... params)
    {
        // Items are updated in place, so the tempPath set here is what confirmUpload and
        // needsUpload read afterwards.
        Iterator<ForumImageItem> iterator = this.activity.imageItems.iterator();
        for (; iterator.hasNext(); )
        {
            ForumImageItem fi = iterator.next();

            // Already uploaded.
            if (StringUtil.isNotEmpty(fi.remark))
            {
                continue;
            }

            // Already compressed.
            if (StringUtil.isNotEmpty(fi.tempPath))
            {
                continue;
            }

            // No image chosen.
            if (fi.imageUri == null)
            {
                continue;
            }

            // The decode target is the smaller of the computed size and maxImageSize. For example,
            // a computed size of 2048 with maxImageSize 1500 gives a target of 1500, while 1024
            // stays 1024.
            int imagesSize = BitmapUtils.calculateImagesSize();
            int targetSize = imagesSize;
            if (this.activity.maxImageSize < targetSize)
                targetSize = this.activity.maxImageSize;

            Bitmap bitmap = BitmapUtils.makeBitmap(
                targetSize,
                imagesSize,
                -1,
                fi.imageUri,
                context.getContentResolver(),
                false);

            // When decoding gives no bitmap, the MediaStore DATA column supplies the file path, so
            // the original file is used as is. If the query finds no row, tempPath stays empty and
            // needsUpload skips the item.
            if (bitmap == null)
            {
                final String[] projection = { MediaStore.Images.Media.DATA };
                Cursor dataCursor = this.activity.managedQuery(
                        fi.imageUri,
                        projection,
                        null,
                        null,
                        null);
                if (dataCursor != null && dataCursor.moveToFirst())
                {
                    int columnIndex = dataCursor.getColumnIndexOrThrow(projection[0]);
                    fi.tempPath = dataCursor.getString(columnIndex);
                }
            }
            else
            {
                // The shorter side decides whether scaling is needed.
                int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
                int orientation = 0;
                // The orientation lookup is best effort: any failure, or a missing row, leaves
                // orientation at 0 and means no rotation.
                try {
                    Cursor cursor = context.getContentResolver().query(
                            fi.imageUri,
                            new String[] { MediaStore.Images.ImageColumns.ORIENTATION },
                            null, null, null
                    );

                    if (cursor != null) {
                        if (cursor.moveToNext()) orientation = cursor.getInt(0);
                        cursor.close();
                    }

                } catch (Exception e) {

                }

                // ratio shrinks the shorter side down to maxImageSize. A 3000x2000 bitmap with
                // maxImageSize 1500 gives 1500/2000 = 0.75, so the output is 2250x1500. A shorter
                // side of 1500 or less keeps ratio 1.
                float ratio = 1;
                if (size > this.activity.maxImageSize)
                    ratio = (float) this.activity.maxImageSize / (float) size;

                Bitmap outputBitmap = null;
                // A new bitmap is built only when rotation or scaling is needed. If the helper
                // returns null, the decoded bitmap is compressed unchanged.
                if (orientation != 0 || ratio != 1) {
                    outputBitmap = BitmapUtils.createBitmapByScaleAndOrientation(
                            bitmap,
                            ratio,
                            orientation,
                            true);
                }

                if (outputBitmap != null)
                    bitmap = outputBitmap;

                byte[] data = BitmapUtils.compressToBytes(bitmap);

                // The current time in milliseconds is the name handed to Storage.writeTempImage,
                // and the path it returns becomes the item's tempPath.
                fi.tempPath = Storage.writeTempImage(
                        context,
                        String.valueOf(System.currentTimeMillis()),
                        data);
            }

        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result)
    {
        // confirmUpload either shows the upload dialog or, when no item needs uploading, calls
        // submitIfAllReady at once.
        this.activity.notBusy.set(true);
        this.activity.dismissAlert(this.context);
        this.activity.confirmUpload();
    }
}
