/*
 * Shows a list of image slots, each a ForumImageItem, and drives their upload. getView displays
 * the uploaded image, or else a background-loaded thumbnail of the local picture, or else a sample
 * image, and then may queue the compressed file with FileUploadMgr. Upload callbacks move
 * uploadStatus from 1 to 2 to 0, store the URL and update the row through runOnUiThread, so the
 * context must be an Activity. The caller's handler gets message 420 with a position when a slot's
 * cancel button is tapped or its local file is missing, and message 419 after an upload.
 */
package com.taobao.appraisal.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterfork.Bind;
import butterfork.ButterFork;

import com.alibaba.fastjson.JSON;
import com.taobao.appraisal.R;
import com.taobao.appraisal.model.treasure.publish.property.ForumImageItem;
import com.taobao.auction.gallery.IImage;
import com.taobao.auction.gallery.IImageList;
import com.taobao.auction.gallery.ImageManager;
import com.taobao.auction.gallery.ThreadThumbImageLoader;
import com.taobao.common.ui.view.ProgressNetImageSupport;
import com.taobao.common.util.PicUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import mtopsdk.mtop.upload.DefaultFileUploadListener;
import mtopsdk.mtop.upload.FileUploadMgr;
import mtopsdk.mtop.upload.domain.FileUploadTypeEnum;
import mtopsdk.mtop.upload.domain.UploadFileInfo;

import taobao.auction.base.util.L;
import taobao.auction.base.util.StringUtil;

public class TreasureForumImageAdapter extends BaseAdapter {
    public static final String TAG = TreasureForumImageAdapter.class.getSimpleName();
    Context context;
    /**
     * Loads local thumbnails away from the calling thread and reports back through a Handler
     * created in the constructor.
     */
    private ThreadThumbImageLoader imageLoader;
    private List<ForumImageItem> items;
    Handler handler;

    public TreasureForumImageAdapter(Context context, Handler handler, List<ForumImageItem> initItems) {
        this.context = context;
        this.handler = handler;
        items = initItems;
        // new Handler() attaches to the constructing thread's Looper, so the adapter must be built
        // on a thread that has one, normally the main thread.
        imageLoader = new ThreadThumbImageLoader(context.getContentResolver(), new Handler());
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return items != null && position < items.size() ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View tempView, ViewGroup parent) {
        long startTime = SystemClock.elapsedRealtime();
        final ViewHolder holder;
        if (tempView != null) {
            // A recycled row reuses the holder stored in its tag, so the view lookups happen once
            // per inflated row.
            holder = (ViewHolder) tempView.getTag();
        } else {
            tempView =
                    LayoutInflater.from(context).inflate(R.layout.item_appraisal_forum_image, null, false);
            holder = new ViewHolder(tempView);
            tempView.setTag(holder);
        }

        final Object itemObj = getItem(position);
        if(null == itemObj) {
            // Returns the row without binding, so a recycled row keeps whatever it showed before.
            return tempView;
        }

        final ForumImageItem item = (ForumImageItem) itemObj;


        if (item.isPlaceTaker) {
            // INVISIBLE rather than GONE keeps the placeholder's space in the layout; the
            // sample-tip helpers below may change imageUploadCancel's visibility again.
            holder.imageArea.setVisibility(View.INVISIBLE);
            holder.imageUploadCancel.setVisibility(View.INVISIBLE);
            holder.itemText.setVisibility(View.INVISIBLE);
        } else {
            holder.imageArea.setVisibility(View.VISIBLE);
            holder.imageUploadCancel.setVisibility(View.VISIBLE);
            holder.itemText.setVisibility(View.VISIBLE);

        }

        // set thumb
        if (StringUtil.isNotEmpty(item.uploadImageUrl)) {
            // The remote URL takes priority over the local URI, and the local URI over the sample
            // image; a non-empty uploadImageUrl means the file is already uploaded.
            hideSampleTip(holder);
            holder.image.setUrl(PicUtil.formatUrl(item.uploadImageUrl, PicUtil.UPLOADED_IMAGE_STYLE), ImageView.ScaleType.CENTER_CROP);
            // Progress 100 marks the image as complete, and the bar stays hidden for any later
            // progress updates.
            holder.image.onProgress(100);
            holder.image.setShowProgressBarWhenOnProgress(false);
        } else if (item.uploadImageLocalOrginalUri != null) {
            hideSampleTip(holder);
            // The stream is opened only to check that the local URI still resolves, and the
            // finally block closes it either way.
            InputStream probe = null;
            try {
                probe = context.getContentResolver().openInputStream(item.uploadImageLocalOrginalUri);
            } catch (FileNotFoundException e) {
                L.error(TAG, "uploadImageLocalOrginalUri has deleted." + item.uploadImageLocalOrginalUri);
                // The caller gets message 420 carrying the position, and the slot falls back to
                // the sample image with the progress bar enabled.
                Message message = Message.obtain();
                message.what = 420;
                message.obj = position;
                handler.sendMessage(message);
                showSampleTip(holder);
                holder.image.setUrl(PicUtil.formatUrl(item.sampleImageUrl, PicUtil.SAMPLE_IMAGE_STYLE),
                        ImageView.ScaleType.FIT_CENTER);
                holder.image.setShowProgressBarWhenOnProgress(true);
            } finally {
                if (probe != null) {
                    try {
                        probe.close();
                    } catch (IOException ignored) {
                    }
                }
            }
            // This step runs even after the missing-file branch above; a thumbnail is requested
            // only when the list holds exactly one image.
            IImageList imageList =
                    ImageManager.makeSingleImageList(context.getContentResolver(), item.uploadImageLocalOrginalUri);
            if (imageList != null && imageList.getCount() == 1) {
                final IImage image = imageList.getImageAt(0);
                // The thumbnail arrives asynchronously and is applied only when it is non-null,
                // replacing the progress view; image.hashCode() is passed along with the request.
                imageLoader.getBitmap(image, new ThreadThumbImageLoader.OnLoadedListener() {
                    @Override
                    public void onLoaded(Bitmap bitmap) {
                        if (bitmap != null) {
                            holder.image.setLocalImageBitmap(bitmap);
                            holder.image.setImageScaleType(ImageView.ScaleType.CENTER_CROP);
                            holder.image.hideProgress();
                        }
                    }
                }, image.hashCode());
            }
        } else {
            showSampleTip(holder);
            holder.image.setUrl(PicUtil.formatUrl(item.sampleImageUrl, PicUtil.SAMPLE_IMAGE_STYLE),
                    ImageView.ScaleType.FIT_CENTER);
            holder.image.setShowProgressBarWhenOnProgress(false);
        }

        // set text
        holder.itemText.setText(item.picNameCh);


        // Required slots get a tip background colour that differs from optional ones; both colours
        // are parsed from ARGB hex strings.
        if (!item.required) {
            holder.imageSampleTip.setBackgroundColor(Color.parseColor("#66000000"));
        } else {
            holder.imageSampleTip.setBackgroundColor(Color.parseColor("#66d20000"));
        }

        // remove image
        holder.imageUploadCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (item.uploadImageLocalOrginalUri != null || StringUtil.isNotEmpty(item.uploadImageUrl)) {
                    Message message = Message.obtain();
                    message.what = 420;
                    message.obj = position;
                    handler.sendMessage(message);
                }
            }
        });

        // Upload is queued only when the item is waiting (status 1), has a compressed file path,
        // and its position equals the parent's current child count; with 3 children attached, only
        // position 3 qualifies.
        if (item.uploadStatus == 1
                && StringUtil.isNotEmpty(item.uploadImageLocalZipedPath) && position==parent.getChildCount() ) {

            UploadFileInfo fileInfo = new UploadFileInfo();
            fileInfo.setBizCode("paimai");
            fileInfo.setFilePath(item.uploadImageLocalZipedPath);
            fileInfo.setType(FileUploadTypeEnum.NORMAL);

            // Callbacks may run off the main thread, so fields on item are updated directly while
            // view changes go through runOnUiThread.
            DefaultFileUploadListener listener = new DefaultFileUploadListener() {

                @Override
                public void onStart() {
                    super.onStart();
                    // Status 2 stops later getView calls from queuing the same file again, and
                    // clearing the URL keeps rebinds on the local-image branch.
                    item.uploadStatus = 2;
                    item.uploadImageUrl = "";
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            L.debug(TAG, "upload start " + item.uploadImageLocalZipedPath);
                            // Progress 1 shows the bar as started; the image and the cancel button
                            // stay disabled until finish or error.
                            holder.image.onProgress(1);
                            holder.image.setContentEnable(false);
                            holder.imageUploadCancel.setEnabled(false);
                        }
                    });
                }

                @Override
                public void onProgress(final int progress) {
                    super.onProgress(progress);
                    ((Activity) context).runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            L.debug(TAG, "upload onProgress " + progress + " " + item.uploadImageLocalZipedPath);
                            holder.image.onProgress(progress);

                        }
                    });
                }

                @Override
                public void onFinish(final UploadFileInfo fileInfo, final String url) {
                    super.onFinish(fileInfo, url);
                    // Status is reset at once on the callback thread, while the URL and
                    // localImageChanged are set only later, inside the UI runnable.
                    item.uploadStatus = 0;
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            L.debug(TAG, "upload onFinish " + url + JSON.toJSONString(fileInfo));
                            holder.image.onProgress(100);
                            holder.image.setContentEnable(true);
                            holder.imageUploadCancel.setEnabled(true);

                            item.uploadImageUrl = url;
                            item.localImageChanged = false;
                            Message message = Message.obtain();
                            message.what = 419;
                            handler.sendMessage(message);
                        }
                    });
                    // Only files whose path contains this fixed string are deleted; the delete
                    // runs on the callback thread and may happen before the UI runnable above.
                    if (fileInfo.getFilePath().contains("com.taobao.auction")) {
                        L.info(TAG,
                                "upload finish, delete temp file. " + fileInfo.getFilePath());
                        new File(fileInfo.getFilePath()).delete();
                    }
                }

                @Override
                public void onError(String errorCode, String errorMsg, String errorDetail) {
                    super.onError(errorCode, errorMsg, errorDetail);
                    L.error(TAG, "upload onError " + errorCode + " " + errorMsg + " "
                            + errorDetail);
                    // With status 0, getView does not queue the failed file again, because queuing
                    // needs status 1; uploadImageUrl stays empty from onStart.
                    item.uploadStatus = 0;
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            holder.image.setContentEnable(true);
                            holder.imageUploadCancel.setEnabled(true);
                        }
                    });
                }
            };

            FileUploadMgr.getInstance().addTask(fileInfo, listener, false);
        }
        long endTime = SystemClock.elapsedRealtime();
        L.info(TAG, "getView " + position + " cost " + (endTime-startTime));
        return tempView;
    }

    /**
     * Shows the sample tip and hides the progress view and the cancel button, for slots without a
     * usable image.
     */
    private void showSampleTip(TreasureForumImageAdapter.ViewHolder holder) {
        holder.image.hideProgress();
        holder.imageSampleTip.setVisibility(View.VISIBLE);
        holder.imageUploadCancel.setVisibility(View.INVISIBLE);
    }

    private void hideSampleTip(TreasureForumImageAdapter.ViewHolder holder) {
        holder.imageSampleTip.setVisibility(View.INVISIBLE);
        holder.imageUploadCancel.setVisibility(View.VISIBLE);
    }

    /**
     * Keeps the given list reference itself rather than a copy, so the caller's later changes
     * appear on the next redraw, then refreshes all rows.
     */
    public void setItems(List<ForumImageItem> newItems) {
        items = newItems;
        this.notifyDataSetChanged();
    }

    public static class ViewHolder {
        @Bind("image")
        public ProgressNetImageSupport image;
        @Bind("image_area")
        public FrameLayout imageArea;
        @Bind("image_sample_tip")
        public TextView imageSampleTip;
        @Bind("image_upload_cancel")
        public View imageUploadCancel;
        @Bind("itemText")
        public TextView itemText;
        public ViewHolder(View view) {
            ButterFork.bind(this,view);
        }
    }

}
