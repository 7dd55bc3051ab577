/*
 * Runs the second step of a treasure submission: it shows the forum's image slots, lets the user
 * fill them through CameraLauncher, and then compresses, confirms and uploads the images. After
 * that it either opens the car step-three screen or submits the forum. initData loads the forum,
 * preferring a saved draft, reads its image items and pads the list with placeholder items to a
 * multiple of three. initView then wires the grid, a Handler for adapter messages and the submit
 * button. Submit runs ZipImageAsyncTask, whose completion calls comfireUpload and, once the user
 * confirms, startUpload. Each handler message 419 calls checkAllHasUploaded, which collects the
 * picture URLs and calls goNextOrSubmit once per round, while the shared canAction flag blocks
 * user actions during zipping, uploading and submitting.
 */
package com.taobao.appraisal.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import butterfork.Bind;
import butterfork.ButterFork;

import com.alibaba.fastjson.JSON;
import com.taobao.appraisal.R;
import com.taobao.appraisal.model.treasure.draft.DraftManager;
import com.taobao.appraisal.model.treasure.forum.SubmitUserTreasureManager;
import com.taobao.appraisal.model.treasure.forum.SubmitUserTreasureResult;
import com.taobao.appraisal.model.treasure.forum.TreasureForumBase;
import com.taobao.appraisal.model.treasure.forum.TreasureForumCar;
import com.taobao.appraisal.model.treasure.publish.property.ForumImageItem;
import com.taobao.appraisal.ui.adapter.TreasureForumImageAdapter;
import com.taobao.auction.camera.Storage;
import com.taobao.auction.gallery.BitmapUtils;
import com.taobao.common.model.user.TreasureUserManager;
import com.taobao.common.ui.actionbar.ShareWebActionBar;
import com.taobao.common.ui.dialog.HDialog;
import com.taobao.common.util.UriHandler;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.jetbrains.annotations.NotNull;

import taobao.auction.base.util.AsyncTaskUtil;
import taobao.auction.base.util.CollectionUtil;
import taobao.auction.base.util.FileSizeUtil;
import taobao.auction.base.util.L;
import taobao.auction.base.util.NetworkUtil;
import taobao.auction.base.util.PMAnalytics;
import taobao.auction.base.util.StringUtil;
import taobao.auction.base.util.ViewUtil;

/**
 * getForum is overridden to expose the forum loaded in initData, and checkForumCompleted reads it
 * back through that method.
 */
public class TreasureForumStepTwoActivity extends TreasureForumStepActivity {

    /**
     * Longest allowed short side, in pixels, of a compressed upload; zipImages also uses it to cap
     * the decode size.
     */
    private int mMinSideLength = 1500;
    /**
     * Evaluates to 31600; onActivityResult only accepts camera results that carry this code.
     */
    private static final int TAKE_PHOTO_REQUEST_CODE = 200 * 158;
    protected static final String FORUM = "forum";
    protected static final String FORUM_IMAGE = "forumImage";
    protected static final String SUMBIT_BUTTON_TEXT = "sumbitButtonText";

    /**
     * Set in initData from the FORUM extra or its saved draft; it receives the image items and the
     * picture URLs and is saved as a draft after changes.
     */
    TreasureForumBase forum;
    @Bind("gridview")
    GridView gridView;
    /**
     * Image slots shown in the grid, including placeholders appended by fillListWithPlaceTaker;
     * initData and onActivityResult replace the whole list, and a null list after initData means
     * loading failed.
     */
    ArrayList<ForumImageItem> list = new ArrayList<ForumImageItem>();

    TreasureForumImageAdapter adapter;
    private Handler handler;
    int chooseItem;

    @Bind("submit")
    TextView submit;

    @Bind("tips")
    TextView tips;

    /**
     * False while zipping, uploading or submitting; each button, grid click and back press checks
     * it and shows a wait toast instead of acting.
     */
    AtomicBoolean canAction = new AtomicBoolean(true);
    protected ShareWebActionBar mActionBar;
    protected static final String TAG = "TreasureForum";

    private DraftManager draftManager;

    @Override
    protected TreasureForumBase getForum() {
        return forum;
    }

    @Override
    public View onCreateAuctionActionBar(LayoutInflater layoutInflater) {
        mActionBar = new ShareWebActionBar(this);
        mActionBar.setTitle("上传照片");
        TextView rightView = mActionBar.getRightView();
        rightView.setText("取消");
        rightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel asks whether to keep the draft instead of just closing the screen.
                if (canAction.get()) {
                    PMAnalytics.trackButtonClick("取消上传图片");
                    comfireSaveDraft();
                } else {
                    ViewUtil.showToast(TreasureForumStepTwoActivity.this, "处理中，请稍后。");
                }
            }
        });

        mActionBar.getBackView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (canAction.get()) {
                    PMAnalytics.trackButtonClick("上传照片返回");
                    // Back only closes this screen and does not touch the draft.
                    finish();
                } else {
                    ViewUtil.showToast(TreasureForumStepTwoActivity.this, "处理中，请稍后。");
                }
            }
        });
        return mActionBar.getContentView();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_treasure_forum_two);
        // Views must be bound before initData runs, because initData can set the submit text.
        ButterFork.bind(this);
        initData();
        initView();
    }

    private void initView() {

        // initData sets list to null and calls finish when loading fails; returning here keeps the
        // rest of setup from using the null list.
        if (list == null) {
            finish();
            return;
        }

        // The handler is passed to the adapter below. Message 419 runs the upload completion
        // check, and message 420 clears the slot at the Integer position carried in obj.
        handler = new Handler(new Handler.Callback() {

            @Override
            public boolean handleMessage(Message msg) {
                if (msg.what == 419) {
                    checkAllHasUploaded();
                    return true;
                } else if (msg.what == 420) {
                    if (canAction.get()) {
                        PMAnalytics.trackButtonClick("删除照片");
                        int position = (Integer) msg.obj;
                        // Deleting clears the local source, the compressed path and the uploaded
                        // URL, so the slot counts as empty again and needs a new photo and a new
                        // upload.
                        list.get(position).uploadImageLocalOrginalUri = null;
                        list.get(position).uploadImageLocalZipedPath = "";
                        list.get(position).uploadImageUrl = "";
                        adapter.notifyDataSetChanged();
                        checkForumCompleted();
                    } else {
                        ViewUtil.showToast(TreasureForumStepTwoActivity.this, "处理中，请稍后。");
                    }
                    return true;
                }
                return false;
            }
        });

        adapter = new TreasureForumImageAdapter(this, handler, list);
        gridView.setAdapter(adapter);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                if (position > list.size()) {
                    return;
                } else if (!canAction.get()) {
                    ViewUtil.showToast(TreasureForumStepTwoActivity.this, "处理中，请稍后。");
                    return;
                }
                chooseItem = position;
                // The camera screen gets the current items without placeholders plus the tapped
                // position; its result returns in onActivityResult under TAKE_PHOTO_REQUEST_CODE.
                Intent intent = new Intent(TreasureForumStepTwoActivity.this, CameraLauncher.class);

                intent.putExtra("com.taobao.auction.ui.activity.CameraLauncher.EXTRA_FORUM_IMAGE_ITEMS",
                        getListWithOutPlaceTaker(list));
                intent.putExtra("com.taobao.auction.ui.activity.CameraLauncher.EXTRA_FORUM_IMAGE_POSTION", position);

                startActivityForResult(intent, TAKE_PHOTO_REQUEST_CODE);
            }
        });

        // Car forums go on to a third step instead of submitting, and goNextOrSubmit repeats the
        // same category test.
        if (forum.getCatId() == TreasureUserManager.getCarCatId()) {
            submit.setText("下一步");
            tips.setText("拍摄图片越多，估车价越准确！");
        } else {
            submit.setText("提交申请");
        }

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!canAction.get()) {
                    ViewUtil.showToast(TreasureForumStepTwoActivity.this, "处理中，请稍后。");
                    return;
                }

                // Submitting starts with compression; uploading and the final step follow from the
                // zip task's completion.
                prepearSumbit();
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reset so that a later completed upload round can call goNextOrSubmit again, for example
        // after coming back from the car step; the submit button state is also recomputed on every
        // resume.
        hasProcessed.set(false);
        checkForumCompleted();
    }

    @Override
    public void onBackPressed() {
        if (canAction.get()) {
            super.onBackPressed();
        } else {
            ViewUtil.showToast(TreasureForumStepTwoActivity.this, "处理中，请稍后。");
        }
    }

    /**
     * Pads the list with placeholders until its size is a multiple of three. Example: with 4
     * items, 4 % 3 = 1, size becomes 5, and 5 % 3 = 2, so two are added for a total of 6; 5 items
     * get one, and 0, 3 or 6 items get none. When two are needed, the same placeholder instance is
     * added twice.
     */
    private void fillListWithPlaceTaker() {
        int size = list.size();
        if (size % 3 != 0) {
            ForumImageItem placeTaker = new ForumImageItem();
            placeTaker.isPlaceTaker = true;
            size++;
            if (size % 3 == 0) {
                list.add(placeTaker);
            } else {
                list.add(placeTaker);
                list.add(placeTaker);
            }
        }
    }

    /**
     * Returns a new list holding the same item objects minus nulls and placeholders, leaving the
     * input list unchanged.
     */
    final ArrayList<ForumImageItem> getListWithOutPlaceTaker(@NotNull ArrayList<ForumImageItem> realList) {
        ArrayList<ForumImageItem> copy = new ArrayList<ForumImageItem>();
        for (ForumImageItem item : realList) {
            if (item != null && item.isPlaceTaker == false) {
                copy.add(item);
            }
        }
        return copy;

    }

    private void initData() {
        draftManager = DraftManager.getInstance();
        if (getIntent().getSerializableExtra(FORUM) != null) {
            try {
                forum = (TreasureForumBase) getIntent().getSerializableExtra(FORUM);
                // A saved draft with the same draftId takes precedence over the forum passed in
                // the intent.
                TreasureForumBase tmp = draftManager.loadDraft(forum.draftId);
                if (tmp != null) {
                    forum = tmp;
                }
                // The FORUM_IMAGE extra is only a fallback, used when the forum has no image items
                // yet.
                list = forum.getForumImageItems();
                if (CollectionUtil.isEmpty(list)) {
                    if (getIntent().<ForumImageItem>getParcelableArrayListExtra(FORUM_IMAGE) != null) {
                        list = getIntent().<ForumImageItem>getParcelableArrayListExtra(FORUM_IMAGE);
                    }
                }
                String sumbitButtonText = getIntent().getStringExtra(SUMBIT_BUTTON_TEXT);
                if (StringUtil.isNotBlank(sumbitButtonText)) {
                    submit.setText(sumbitButtonText);
                }
            } catch (Exception e) {
                // Any failure while reading the extras or the draft marks loading as failed by
                // setting the list to null.
                L.log(TAG, "get forum from intent. " + getIntent().getStringExtra(FORUM), e);
                list = null;
            }
        }

        // Reached when the forum gave a null list and the intent had no FORUM_IMAGE extra, or
        // when reading the forum or draft failed.
        if (list == null) {
            ViewUtil.showToast(this, "系统错误，请稍后重试。");
            finish();
            return;
        }

        // A compressed file that no longer exists is forgotten, so zipImages rebuilds it from the
        // original before any upload.
        for (ForumImageItem item : list) {
            if (StringUtil.isNotBlank(item.uploadImageLocalZipedPath)) {
                File file = new File(item.uploadImageLocalZipedPath);
                if (file == null || !file.exists()) {
                    item.uploadImageLocalZipedPath = "";
                }
            }
        }

        // Placeholders are added only after the file check above, so they never go through it.
        fillListWithPlaceTaker();

    }

    /**
     * Opens this screen with the forum as a Serializable extra and the image items as a Parcelable
     * list, matching what initData reads.
     */
    public static <T extends TreasureForumBase> void startActivity(Context context, T forum, ArrayList<ForumImageItem> items) {
        Intent i = new Intent(context, TreasureForumStepTwoActivity.class);
        i.putExtra(FORUM, forum);
        i.putParcelableArrayListExtra(FORUM_IMAGE, items);
        context.startActivity(i);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Other request codes and cancelled results leave the list unchanged.
        if (requestCode == TAKE_PHOTO_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            // The returned list replaces the current one entirely, and placeholders are added back
            // to it below before the adapter and the forum receive it.
            list = data.getParcelableArrayListExtra("com.taobao.auction.ui.activity.CameraLauncher.EXTRA_FORUM_IMAGE_ITEMS");
            // 如果本地图片变化了，清空结果，重新上传
            for (ForumImageItem item : list) {
                if (item.localImageChanged) {
                    item.uploadImageLocalZipedPath = "";
                    item.uploadImageUrl = "";
                }
            }
            fillListWithPlaceTaker();
            adapter.setItems(list);
            // The forum stores the padded list and the draft is saved right away, so a replaced
            // photo survives leaving the screen.
            forum.setForumImageItems(list);
            draftManager.saveDraft(forum);
            checkForumCompleted();
        }

    }

    /**
     * Enables submit only when the forum's own isOk check passes and every required,
     * non-placeholder slot has a local image or an uploaded URL; empty optional slots don't block
     * it.
     */
    protected void checkForumCompleted() {
        boolean allHasSelect = true;
        for (ForumImageItem item : list) {
            if (item.isPlaceTaker) {
                continue;
            }
            if (item.uploadImageLocalOrginalUri == null && StringUtil.isBlank(item.uploadImageUrl)) {
                if (item.required) {
                    allHasSelect = false;
                    break;
                }
            }
        }
        if (getForum().isOk() && allHasSelect) {
            submit.setEnabled(true);
        } else {
            submit.setEnabled(false);
        }
    }

    /**
     * Lets goNextOrSubmit run at most once per upload round; onResume clears it again.
     */
    private AtomicBoolean hasProcessed = new AtomicBoolean(false);

    /**
     * Number of items that startUpload marked with status 1 in the current round.
     */
    private AtomicInteger needUploadImageCount = new AtomicInteger(0);

    /**
     * Number of checkAllHasUploaded calls since startUpload reset it, counting each 419 message
     * and any direct call from comfireUpload.
     */
    private AtomicInteger hasUploadImageCount = new AtomicInteger(0);

    final void checkAllHasUploaded() {

        // Synchronized so the counter increment, the checks and the compareAndSet run as one step
        // if calls overlap.
        synchronized (this) {
            boolean allUploaded = true;
            // A required slot needs both a local image and an uploaded URL, and any slot, required
            // or not, in status 1 or 2 blocks progress.
            for (ForumImageItem item : list) {
                if (item.isPlaceTaker) {
                    continue;
                }
                if (item.uploadImageLocalOrginalUri == null && item.required) {
                    allUploaded = false;
                }
                if (StringUtil.isBlank(item.uploadImageUrl) && item.required) {
                    allUploaded = false;
                }
                // 1: uploading, 2: upload failed
                if (item.uploadStatus == 1 || item.uploadStatus == 2) {
                    allUploaded = false;
                }
            }
            // Counted before the test. Example: with three items marked for upload, the third call
            // makes 3 >= 3 true, but if a required image is still missing, nothing happens even
            // then.
            hasUploadImageCount.incrementAndGet();

            // 所有图片已经完成，开始下一步
            if (hasUploadImageCount.get() >= needUploadImageCount.get() && allUploaded) {
                // compareAndSet lets only the first qualifying call continue; later 419 messages
                // in the same round find hasProcessed already true.
                if (hasProcessed.compareAndSet(false, true)) {
                    canAction.set(true);

                    // Picture URLs keep list order and include uploaded optional slots; the draft
                    // is saved with them before moving on.
                    List<String> pics = new ArrayList<String>();
                    for (ForumImageItem item : list) {
                        if (!item.isPlaceTaker && StringUtil.isNotBlank(item.uploadImageUrl)) {
                            pics.add(item.uploadImageUrl);
                        }
                    }
                    forum.setPics(pics);
                    draftManager.saveDraft(forum);
                    goNextOrSubmit();
                }

            }
        }

    }

    /**
     * The car category goes to the third step with the assembled car forum, and any other category
     * is submitted here through SumbitTask.
     */
    private void goNextOrSubmit() {
        if (forum.getCatId() == TreasureUserManager.getCarCatId()) {
            PMAnalytics.trackButtonClick("下一步-表单二");
            goToCarThree();
        } else {
            L.log(TAG, "final sumbit " + JSON.toJSONString(forum));
            PMAnalytics.trackButtonClick("提交申请");
            new SumbitTask().execute(new TreasureForumBase[]{forum});
        }
    }

    private void goToCarThree() {
        Intent intent = new Intent(this, TreasureForumStepThreeCarActivity.class);
        // Car-category forums are handled as TreasureForumCar, and assemble runs before the forum
        // is put into the intent.
        TreasureForumCar carForum = (TreasureForumCar) forum;
        carForum.assemble();
        intent.putExtra("forum", carForum);
        startActivity(intent);
        // Closes the waiting view shown when the upload round started; the submit path closes its
        // own in onSubmitComplete.
        closeWaitingView(this);
    }

    final void prepearSumbit() {
        AsyncTaskUtil.executeTask(new ZipImageAsyncTask(this));
    }

    /**
     * Compresses the chosen images off the main thread, then hands over to comfireUpload on the
     * main thread; canAction stays false from onPreExecute until onZipComplete.
     */
    class ZipImageAsyncTask extends AsyncTask<Void, Integer, Void> {
        Context context;

        ZipImageAsyncTask(Context c) {
            this.context = c;
        }

        @Override
        protected void onPreExecute() {
            canAction.set(false);
            showWaitingView(context, "图片压缩中");
        }

        protected Void zipImages(Void... params) {

            // Only slots with no uploaded URL, no compressed path and a local source are
            // processed, so images already compressed or uploaded are not redone.
            for (ForumImageItem item : list) {
                if (!StringUtil.isNotBlank(item.uploadImageUrl)) {
                    if (!StringUtil.isNotBlank(item.uploadImageLocalZipedPath)) {
                        if (item.uploadImageLocalOrginalUri != null) {
                            // The first size argument passed to makeBitmap is the smaller of
                            // mMinSideLength and the result of calculateImagesSize.
                            int targetWidth = BitmapUtils.calculateImagesSize();
                            Bitmap original = BitmapUtils.makeBitmap(mMinSideLength < targetWidth ? mMinSideLength : targetWidth, targetWidth,
                                    -1, item.uploadImageLocalOrginalUri, context.getContentResolver(), false);
                            if (original != null) {
                                int originalWidth = original.getWidth();
                                int originalHeight = original.getHeight();
                                int minSideLength = Math.min(originalWidth, originalHeight);
                                // 获取图片角度
                                int rotation = 0;
                                Cursor cur;
                                // Rotation comes from the MediaStore orientation column; if the
                                // query throws, returns null or has no row, rotation stays 0.
                                try {
                                    cur = context.getContentResolver().query(item.uploadImageLocalOrginalUri, new String[]{MediaStore.Images.ImageColumns.ORIENTATION}, null, null, null);
                                    if (cur != null) {
                                        if (cur.moveToNext()) {
                                            rotation = cur.getInt(0);
                                        }
                                        cur.close();
                                    }
                                } catch (final Exception e) {
                                    // ignore Exception
                                }

                                float scale = (float) 1.0;
                                // Scale shrinks the shorter side to mMinSideLength. Example: a
                                // 3000 x 4000 bitmap gives 1500 / 3000 = 0.5, while a bitmap whose
                                // shorter side is 1500 or less keeps scale 1.
                                if (minSideLength > mMinSideLength) {
                                    scale = (float) mMinSideLength / minSideLength;
                                }
                                Bitmap zipedBitmap = null;
                                // With no rotation and no scaling, the decoded bitmap is
                                // compressed as it is instead of building a new one.
                                if (rotation == 0 && scale == (float) 1.0) {
                                    zipedBitmap = null;
                                } else {
                                    zipedBitmap = BitmapUtils.createBitmapByScaleAndOrientation(original, scale, rotation,
                                            true);
                                }
                                Bitmap coverImage = zipedBitmap == null ? original : zipedBitmap;
                                byte[] imageData = BitmapUtils.compressToBytes(coverImage);
                                // The temp file is named from the current time in milliseconds,
                                // and its path becomes the item's compressed path.
                                String photoPath = Storage.writeTempImage(context,
                                        String.valueOf(System.currentTimeMillis()), imageData);
                                item.uploadImageLocalZipedPath = photoPath;
                            } else {
                                // If decoding gives null, the compressed path is set to the source
                                // file path from the MediaStore data column, so that file is
                                // uploaded uncompressed; without a row, the path stays blank.
                                String[] proj = {MediaStore.Images.Media.DATA};
                                Cursor cursor = managedQuery(item.uploadImageLocalOrginalUri, proj, null, null, null);
                                if (cursor != null && cursor.moveToFirst()) {
                                    int column_index = cursor
                                            .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                                    String path = cursor.getString(column_index);
                                    item.uploadImageLocalZipedPath = path;
                                }
                            }
                        }

                    }
                }
            }
            return null;
        }

        @Override
        protected Void doInBackground(Void... params) {
            return zipImages(params);
        }

        @Override
        protected void onPostExecute(Void result) {
            onZipComplete(result);
        }

        protected void onZipComplete(Void result) {
            // Restored before the confirmation dialog, so the user can still act if they dismiss
            // it without uploading.
            canAction.set(true);
            closeWaitingView(context);
            comfireUpload();
        }
    }

    private void comfireUpload() {
        final List<String> arrayList = new ArrayList<String>();

        // Collects the compressed paths that needUpload accepts; their count and total size are
        // shown in the dialog.
        for (ForumImageItem item : list) {
            if (needUpload(item)) {
                arrayList.add(item.uploadImageLocalZipedPath);
            }
        }

        final String total = FileSizeUtil.formatTotalSize(arrayList);

        // With nothing to upload, submit is disabled and the completion check runs at once, which
        // moves on if every required slot already has a URL.
        if (CollectionUtil.isEmpty(arrayList)) {
            submit.setEnabled(false);
            checkAllHasUploaded();
        } else {
            HDialog dialog = new HDialog(this);
            dialog.setRightClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Uploading starts only after the user confirms with the right button.
                    startUpload();
                }
            });
            dialog.setTitleText("将上传" + arrayList.size() + "个文件，总共" + total + "\n" + "当前网络环境：" + (NetworkUtil.isOnlineNetwork() ? "wifi" : "移动网络"));
            dialog.setRightText("上传");
            dialog.show();
        }
    }

    // 0: not uploaded yet
    private boolean needUpload(ForumImageItem item) {
        return StringUtil.isNotBlank(item.uploadImageLocalZipedPath) && StringUtil.isBlank(item.uploadImageUrl) && item.uploadStatus == 0;
    }

    /**
     * Starts a new upload round: the counters are reset before counting, and each item that needs
     * uploading gets status 1. The adapter is then refreshed, and completion is checked as each
     * handler message 419 arrives.
     */
    final void startUpload() {
        showWaitingView(this, "图片上传中");
        canAction.set(false);
        needUploadImageCount.set(0);
        hasUploadImageCount.set(0);

        for (ForumImageItem item : list) {
            if (needUpload(item)) {
                item.uploadStatus = 1;
                needUploadImageCount.incrementAndGet();
            }
        }
        adapter.notifyDataSetChanged();
        submit.setEnabled(false);
    }

    /**
     * Reached from the cancel button: the right button saves the forum as a draft and the left
     * deletes its draft by draftId, and both then open the same in-app main screen URI.
     */
    final void comfireSaveDraft() {
        HDialog dialog = new HDialog(this);
        dialog.setRightClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                DraftManager.getInstance().saveDraft(forum);
                UriHandler.openUri(v.getContext(), "auction://com.taobao.auction/ui/activity/NewMainActivity?tab=2", null);
            }
        });
        dialog.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DraftManager.getInstance().deleteDraft(forum.draftId);
                UriHandler.openUri(v.getContext(), "auction://com.taobao.auction/ui/activity/NewMainActivity?tab=2", null);
            }
        });
        dialog.setTitleText("是否保存草稿？");

        dialog.setRightText("保存");
        dialog.show();
    }

    /**
     * Submits the forum on a background thread and opens the result screen with its outcome;
     * canAction is false while it runs.
     */
    class SumbitTask extends AsyncTask<TreasureForumBase, Integer, SubmitUserTreasureResult> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showWaitingView(this, "请求处理中");
            canAction.set(false);
        }

        @Override
        protected SubmitUserTreasureResult doInBackground(TreasureForumBase... params) {
            return submitForum(params);
        }


        @Override
        protected void onPostExecute(SubmitUserTreasureResult result) {
            onSubmitComplete(result);
        }

        protected SubmitUserTreasureResult submitForum(TreasureForumBase... params) {
            // After the submit call, each entry directly inside the app's external Pictures
            // directory is deleted, whatever the result.
            SubmitUserTreasureResult submitResult = SubmitUserTreasureManager.getInstance().submitTreasure(forum);
            File picFile = getActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            if (picFile != null && picFile.exists() && picFile.isDirectory()) {
                File[] files = picFile.listFiles();
                for (File file : files) {
                    file.delete();
                }
            }
            return submitResult;
        }

        protected void onSubmitComplete(SubmitUserTreasureResult result) {
            closeWaitingView(this);
            canAction.set(true);
            // The result screen gets the success flag, the failure code and the failure text from
            // the submit result.
            TreasureSubmitResultActivity.startActivity(TreasureForumStepTwoActivity.this, result.isSubmitOK, result.failedCode, result.failedDescription);
        }

    }

}
