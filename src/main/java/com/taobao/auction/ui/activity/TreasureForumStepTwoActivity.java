/*
 * Second form step, where the user fills a three-column grid of photo slots and submits the forum.
 * The forum and its image items come from the intent or a saved draft. They are padded with
 * placeholder items and handed to the grid adapter; the camera screen replaces the list through
 * onActivityResult. Submitting runs compression, then an upload confirmation dialog, then
 * startUpload, which sets pending items' position to 1 and refreshes the adapter. Handler message
 * 419 then calls submitIfAllReady, which counts completions and moves on to the car step or
 * SumbitTask. Every click handler checks notBusy, the shared flag that blocks input during this
 * work.
 */
package com.taobao.auction.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alibaba.fastjson.JSON;
import com.taobao.auction.R;
import com.taobao.auction.model.treasure.draft.DraftManager;
import com.taobao.auction.model.treasure.forum.TreasureForumBase;
import com.taobao.auction.model.treasure.forum.TreasureForumCar;
import com.taobao.auction.model.treasure.publish.property.ForumImageItem;
import com.taobao.auction.model.user.TreasureUserManager;
import com.taobao.auction.ui.actionbar.ShareWebActionBar;
import com.taobao.auction.ui.adapter.TreasureForumImageAdapter;
import com.taobao.auction.ui.dialog.HDialog;
import com.taobao.statistic.TBS;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.jetbrains.annotations.NotNull;

import taobao.auction.base.util.AsyncTaskUtil;
import taobao.auction.base.util.CollectionUtil;
import taobao.auction.base.util.FileSizeUtil;
import taobao.auction.base.util.Log;
import taobao.auction.base.util.NetworkUtil;
import taobao.auction.base.util.StringUtil;
import taobao.auction.base.util.ViewUtil;

public class TreasureForumStepTwoActivity extends TreasureForumStepActivity {

	/**
	 * These views are bound by ButterKnife.inject in onCreate. submit's label and enabled state
	 * follow the form; tips is set only for the car category.
	 */
	@InjectView(R.id.grid_view)
	GridView gridView;

	@InjectView(R.id.save)
	TextView submit;

	@InjectView(R.id.root4)
    TextView tips;

	protected ShareWebActionBar actionBar;
	TreasureForumImageAdapter imageAdapter;

	/**
	 * Grid position last tapped, stored just before the camera screen is launched.
	 */
	int clickedPosition;
	private Handler handler;

	/**
	 * Backing list of the grid, shared with the adapter and both tasks. loadForumFromIntent and
	 * onActivityResult replace it wholesale. Items with checked set to true are padding
	 * placeholders, not photo slots.
	 */
	ArrayList<ForumImageItem> imageItems = new ArrayList<ForumImageItem>();
    TreasureForumBase forum;

    private DraftManager draftManager;

	/**
	 * Used to disable actionbar and back key when busy.
	 */
	AtomicBoolean notBusy = new AtomicBoolean(true);
	/**
	 * Only one caller of submitIfAllReady can flip this from false to true, so the submit path
	 * runs once until onResume resets it.
	 */
	private AtomicBoolean submitting = new AtomicBoolean(false);

	/**
	 * startUpload sets expectedUploads to the number of marked items, and every submitIfAllReady
	 * call adds one to completedUploads. Submission waits until completed reaches expected.
	 */
	private AtomicInteger expectedUploads = new AtomicInteger(0);
	private AtomicInteger completedUploads = new AtomicInteger(0);

	/**
	 * Upper bound in pixels on the shorter side of a compressed image; the compression task reads
	 * it.
	 */
	int maxImageSize = 1500;

	@Override
	protected TreasureForumBase getForum() {
		return forum;
	}

	@Override
	public View createContentView(LayoutInflater inflater) {

		// The action bar's share button is reused as a cancel button that offers the save-draft
		// dialog.
		actionBar = new ShareWebActionBar(this);
		actionBar.setTitle("上传照片");

		TextView share = actionBar.getShareButton();
		share.setText("取消");
		share.setOnClickListener(new TreasureForumStepTwoActivity$1(this));

		actionBar.getBackButton().setOnClickListener(new TreasureForumStepTwoActivity$2(this));

		return actionBar.getContentView();
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Order matters: views must be injected before loadForumFromIntent, which may set submit's
		// text, and setupViews needs the imageItems it loads.
		super.onCreate(savedInstanceState);

		setContentView(R.layout.forum_step_2);

		ButterKnife.inject(this);

		loadForumFromIntent();

		setupViews();

	}

	private void setupViews() {

		// Reached when loading failed. loadForumFromIntent has already called finish, so this
		// returns before the adapter is built.
		if (imageItems == null) {
			finish();
			return;
		}

		// Messages the adapter posts to this handler drive photo deletion and submitIfAllReady.
		handler = new Handler(new TreasureForumStepTwoActivity$3(this));

		imageAdapter = new TreasureForumImageAdapter(this, handler, imageItems);
		gridView.setAdapter(imageAdapter);
		gridView.setOnItemClickListener(new TreasureForumStepTwoActivity$4(this));

        // The car category gets a next-step label because submitForum routes it to the third step
        // instead of submitting.
        if (forum.getCatId() == TreasureUserManager.getCarCatId()) {
            submit.setText("下一步");
            tips.setText("拍摄图片越多，估车价越准确！");
        } else {
            submit.setText("提交申请");
        }

        submit.setOnClickListener(new TreasureForumStepTwoActivity$5(this));


	}
	
    @Override
    protected void onResume() {
        super.onResume();

        // Coming back to this screen, for example from the car step, allows submitIfAllReady to
        // enter its submit path again. getSubject then refreshes the button state.
        submitting.set(false);

        getSubject();

    }

	/**
	 * Ignore the back key during compression and upload.
	 */
	@Override
	public void onBackPressed() {

        if (notBusy.get()) {

		    super.onBackPressed();

        } else {
            ViewUtil.showToast(TreasureForumStepTwoActivity.this, "处理中，请稍后。");
        }

	}

	/**
	 * Appends placeholder items with checked set to true until the size is a multiple of three.
	 * For example, 4 items get 2 added to reach 6, 5 get 1 to reach 6, and 3 or 0 are left as they
	 * are.
	 */
	private void padImageItems() {
		int s = imageItems.size();
		if (s % 3 != 0) {
			ForumImageItem item = new ForumImageItem();
			item.checked = true;
			s++;
			if (s % 3 == 0) {
				imageItems.add(item);
			} else {
				imageItems.add(item);
				imageItems.add(item);
			}
		}
	}

	/**
	 * Keeps only non-null, non-placeholder items in a new list, so the camera screen sees only
	 * real photo slots.
	 */
	private ArrayList<ForumImageItem> withoutPlaceholders(
			@NotNull ArrayList<ForumImageItem> imageItems) {

		ArrayList<ForumImageItem> result = new ArrayList<ForumImageItem>();

		for (ForumImageItem i : imageItems) {
			if (i != null && !i.checked) {
				result.add(i);
			}
		}

		return result;
	}

	/**
	 * Gives the grid click listener access to {@link #withoutPlaceholders(ArrayList)}.
	 */
	static ArrayList<ForumImageItem> withoutPlaceholdersOf(TreasureForumStepTwoActivity activity,
			ArrayList<ForumImageItem> imageItems) {
		return activity.withoutPlaceholders(imageItems);
	}

    /**
     * Takes the forum from the serializable extra and replaces it with the stored draft for the
     * same draftId when one exists. Image items come from the forum, or from the forumImage extra
     * when the forum has none.
     */
    private void loadForumFromIntent() {

        draftManager = DraftManager.getInstance();

		if (getIntent().getSerializableExtra("forum") != null) {
			try {
				forum = (TreasureForumBase)getIntent().getSerializableExtra("forum");

                TreasureForumBase draftForm = draftManager.loadDraft(forum.draftId);
                if (draftForm != null) {
				    forum = draftForm;
                }
				imageItems = forum.getForumImageItems();

                if (CollectionUtil.isEmpty(imageItems)) {
                    if (getIntent().getParcelableArrayListExtra("forumImage") != null) {
                        imageItems = getIntent().getParcelableArrayListExtra(
                                "forumImage");
                    }
                }

				String submitButtonText = getIntent()
						.getStringExtra("sumbitButtonText");

				if (StringUtil.isNotEmpty(submitButtonText)) {
					submit.setText(submitButtonText);
				}
			} catch (Exception e) {
				// A failure here is only logged, and imageItems keeps whatever value it had
				// reached; a null value is handled just below.
				Log.e("TreasureForum", "get forum from intent. " + getIntent().getStringExtra("forum"), e);
			}
		}

		if (imageItems == null) {
			ViewUtil.showToast(this, "系统错误，请稍后重试。");
			finish();
			return;
		}

		// A temp path whose file no longer exists is cleared, because the compression task skips
		// any item that already has a temp path and would otherwise never rebuild it.
		for (ForumImageItem item : imageItems) {
			if (StringUtil.isNotEmpty(item.tempPath)) {
				File f = new File(item.tempPath);
				if (f == null || !f.exists()) {
					item.tempPath = "";
				}
			}
		}

		padImageItems();

	}

	/**
	 * Puts the forum and the image list under the "forum" and "forumImage" keys that
	 * loadForumFromIntent reads.
	 */
	public static <T extends TreasureForumBase> void start(Context ctx, T forum,
														   ArrayList<ForumImageItem> imageItems) {

		Intent intent = new Intent(ctx, TreasureForumStepTwoActivity.class);

		intent.putExtra("forum", forum);
		intent.putParcelableArrayListExtra("forumImage", imageItems);
		ctx.startActivity(intent);

	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

        // 31600 is the request code the grid click listener uses for CameraLauncher. The returned
        // list replaces imageItems entirely.
        if(requestCode == 31600 && resultCode == RESULT_OK){

            imageItems = data.getParcelableArrayListExtra("com.taobao.auction.ui.activity.CameraLauncher.EXTRA_FORUM_IMAGE_ITEMS");

            for (ForumImageItem item : imageItems) {
                // Items with selected set have their temp path and remark cleared, so they are
                // compressed and uploaded again.
                if (item.selected) {
                    item.tempPath = "";
                    item.remark = "";
                }
            }

            // The new list is padded again, given to the adapter, stored on the forum and saved as
            // a draft, so leaving now keeps the new photos.
            padImageItems();

            imageAdapter.setItems(imageItems);
            forum.setForumImageItems(imageItems);
            draftManager.saveDraft(forum);

            getSubject();
        }

	}

    /**
     * Enables submit only when the forum's isOk holds and every enabled real slot has an image uri
     * or a remark. Disabled slots may stay empty.
     */
    protected void getSubject() {

        boolean allImUrisFilled = true;
        for (ForumImageItem i : imageItems) {
            if (!i.checked && i.imageUri == null && StringUtil.isEmpty(i.remark) && i.enabled) {
                allImUrisFilled = false;
                break;
            }
        }

        if (getForum().isOk() && allImUrisFilled) {
            submit.setEnabled(true);
        } else {
            submit.setEnabled(false);
        }
    }

	/**
	 * Synchronized because handler messages and confirmUpload both call it, and it checks state
	 * and counts in one go. Any real slot with position 1 or 2 blocks submission, as does an
	 * enabled real slot that lacks an image uri or a remark.
	 */
	final synchronized void submitIfAllReady() {
		boolean allReady = true;
		for (ForumImageItem i : imageItems) {
			if (!i.checked && i.imageUri == null && i.enabled) {
				allReady = false;
				break;
			}
			if (!i.checked && StringUtil.isEmpty(i.remark) && i.enabled) {
				allReady = false;
				break;
			}
			if (!i.checked && (i.position == 2 || i.position == 1)) {
				allReady = false;
				break;
			}
		}

		// Every call counts as one completion. For example, with 3 uploads expected, the first two
		// calls keep waiting and only the third can submit.
		completedUploads.incrementAndGet();

		if (completedUploads.get() < expectedUploads.get()) {
			allReady = false;
		}

		if (allReady && submitting.compareAndSet(false, true)) {
			notBusy.set(true);

			// The remarks of real slots, in grid order, become the forum's pics list before the
			// draft is saved.
			List<String> result_img_urls = new ArrayList<String>();
			for (ForumImageItem i : imageItems) {
                if (!i.checked && StringUtil.isNotEmpty(i.remark)) {
                    result_img_urls.add(i.remark);
                }
			}

            forum.setPics(result_img_urls);
            draftManager.saveDraft(forum);

            submitForum();

		}
	}

    /**
     * The car category goes to the car step; any other forum is submitted through SumbitTask.
     */
    private void submitForum() {
        if (forum.getCatId() == TreasureUserManager.getCarCatId()) {
            TBS.Page.buttonClicked("下一步-表单二");
            goToCarStep();
        } else {
            Log.e("TreasureForum", "final sumbit " + JSON.toJSONString(forum));

            TBS.Page.buttonClicked("提交申请");
            new TreasureForumStepTwoActivity$SumbitTask(this).execute(forum);
        }
    }

    private void goToCarStep() {
        Intent carIntent = new Intent(this, TreasureForumStepThreeCarActivity.class);
        // The cast requires a car-category forum to be a TreasureForumCar.
        TreasureForumCar forumCar = (TreasureForumCar)forum;
        forumCar.assemble();
        carIntent.putExtra("forum", forumCar);
        startActivity(carIntent);
        // Dismisses the alert tagged with this activity, which startUpload showed, because
        // SumbitTask, the other place that dismisses an alert, is not run on this path.
        dismissAlert(this);
    }

    final void compressImages() {
        // The activity is passed as both owner and context, so the task's alert is tagged with
        // this activity.
        AsyncTaskUtil.execute(new TreasureForumStepTwoActivity$ZipImageAsyncTask(this, this), new Void[] {});
    }

	/**
	 *
	 * Confirm upload and network enviroment.
	 *
	 */
	final void confirmUpload() {
		// Only items accepted by needsUpload are listed. With none, submit is disabled and
		// submitIfAllReady runs at once; otherwise a dialog shows the file count, total size and
		// network type.
		List<String> imgPathList = new ArrayList<String>();

		for (ForumImageItem fi : imageItems) {
			if ( needsUpload(fi) ) imgPathList.add(fi.tempPath);
		}

		String size = FileSizeUtil.formatTotalSize(imgPathList);

		if (CollectionUtil.isEmpty(imgPathList)) {
			submit.setEnabled(false);
			submitIfAllReady();
		} else {
			HDialog dialog = new HDialog(this);
	        dialog.setConfirmListener(new TreasureForumStepTwoActivity$6(this));

	        String network = NetworkUtil.isWifi() ? "wifi" : "移动网络";
	        dialog.setTitleText("将上传" + imgPathList.size() + "个文件，总共" + size + "\n当前网络环境：" + network);
	        dialog.setConfirmText("上传");
	        dialog.show();
		}
	}

	/**
	 * Check whether the image item needs uploading.
	 *
	 * @return  if the image item needs uploading.
	 */
	private boolean needsUpload(ForumImageItem fi) {
		// startUpload sets position to 1, so position 0 means the item has not been marked yet.
		return StringUtil.isNotEmpty(fi.tempPath) &&  StringUtil.isEmpty(fi.remark) && fi.position == 0;
	}

	/**
	 * Disable the back key and start uploading.
	 */
	final void startUpload() {
		showTaggedAlert(this, "图片上传中");
		notBusy.set(false);

		// Counters restart for each upload round. Three compressed photos without remarks give
		// expectedUploads 3.
		expectedUploads.set(0);
		completedUploads.set(0);

		for(ForumImageItem fi : imageItems) {
    		if ( needsUpload(fi) ) {
                fi.position = 1;
                expectedUploads.incrementAndGet();
            }
		}

		// Refreshing the adapter makes it pick up the new position values.
		imageAdapter.notifyDataSetChanged();

		submit.setEnabled(false);
	}

	/**
	 * Confirm saves the draft and cancel deletes it; both then open NewMainActivity.
	 */
	final void showSaveDraftDialog(){

        HDialog dialog = new HDialog(this);
        dialog.setConfirmListener(new TreasureForumStepTwoActivity$7(this));
        dialog.setCancelListener(new TreasureForumStepTwoActivity$8(this));

        dialog.setTitleText("是否保存草稿？");
        dialog.setConfirmText("保存");
        dialog.show();

	}


}
