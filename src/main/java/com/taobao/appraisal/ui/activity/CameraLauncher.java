/*
 * Acts as a pass-through activity between a caller holding `ForumImageItem`s and `CameraActivity`.
 * `onCreate` reads the item list and start position from its intent and, on first creation only,
 * converts the items into parallel title, sample-URI and original-URI arrays for the camera. When
 * the camera returns OK with data, `onActivityResult` writes each returned original URI back into
 * the matching item. It marks whether that item's local image changed and returns the updated list
 * under the same extra key. Without an item list it finishes at once with `RESULT_OK`.
 */
package com.taobao.appraisal.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;

import com.taobao.appraisal.model.treasure.publish.property.ForumImageItem;
import com.taobao.auction.camera.CameraActivity;

import java.util.ArrayList;
import java.util.List;

public class CameraLauncher extends Activity {
	public static final String EXTRA_FORUM_IMAGE_ITEMS = "com.taobao.auction.ui.activity.CameraLauncher.EXTRA_FORUM_IMAGE_ITEMS";
	public static final String EXTRA_FORUM_IMAGE_POSTION = "com.taobao.auction.ui.activity.CameraLauncher.EXTRA_FORUM_IMAGE_POSTION";
	/**
	 * Read in `onCreate` and updated in `onActivityResult`. Index i in the camera's result array
	 * belongs to item i of this list.
	 */
	private ArrayList<ForumImageItem> mItems = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		int pos = 0;

		if (intent != null) {

			mItems = intent.getParcelableArrayListExtra(EXTRA_FORUM_IMAGE_ITEMS);
			pos = intent.getIntExtra(EXTRA_FORUM_IMAGE_POSTION, 0);

		}
		if (null != mItems) {
			// Starting the camera only when there is no saved state keeps a recreated activity
			// from launching a second camera while the first result is still pending.
			if (savedInstanceState == null) {
				startCamera(mItems, pos, 0);
			}
		} else {
			// With no items there is nothing to photograph, so the caller gets `RESULT_OK` with no
			// data.
			setResult(Activity.RESULT_OK);
			finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK && data != null) {
			Parcelable[] arrayExtra = data.getParcelableArrayExtra("com.taobao.auction.camera.RESULT_IMAGE_ORIGINAL_URIS");
			for (int i = 0; i < arrayExtra.length; i++) {
				ForumImageItem item = mItems.get(i);
				// Change detection: with no previous URI, the item changed if the camera returned
				// one. Otherwise it changed unless the old and new URIs are equal, so an unchanged
				// photo leaves `localImageChanged` false.
				if (item.uploadImageLocalOrginalUri == null) {
					item.localImageChanged = arrayExtra[i] != null;
				} else {
					item.localImageChanged = !item.uploadImageLocalOrginalUri.equals(arrayExtra[i]);
				}
				item.uploadImageLocalOrginalUri = (Uri) arrayExtra[i];

			}
			Intent intent = new Intent();
			// The same `ArrayList` instance, now carrying the new URIs and flags, is handed back
			// to the caller.
			intent.putExtra(EXTRA_FORUM_IMAGE_ITEMS, mItems);
			setResult(resultCode, intent);

		} else {
			// On cancel or missing data, the items are left untouched and only the result code is
			// passed on.
			setResult(resultCode, null);
		}
		finish();
	}

	/**
	 * Index j in all three arrays describes item j. A null sample URL stays null instead of being
	 * parsed. The only caller passes request code 0.
	 */
	protected void startCamera(List<ForumImageItem> items, int index, int requestCode) {
		if (items != null) {
			int size = items.size();
			String titles[] = new String[size];
			Uri uris[] = new Uri[size];
			Uri urls[] = new Uri[size];

			for (int j = 0; j < size; j++) {
				ForumImageItem item = items.get(j);
				titles[j] = item.picNameCh;
				uris[j] = item.uploadImageLocalOrginalUri;
				urls[j] = item.sampleImageUrl == null ? null : Uri.parse(item.sampleImageUrl);
			}

			Intent intent = new Intent(this, CameraActivity.class);
			intent.putExtra("com.taobao.auction.camera.EXTRA_IMAGE_COUNT", size);
			intent.putExtra("com.taobao.auction.camera.EXTRA_IMAGE_TITLES", titles);
			intent.putExtra("com.taobao.auction.camera.EXTRA_SAMPLE_IMAGE_URIS", urls);
			intent.putExtra("com.taobao.auction.camera.EXTRA_IMAGE_ORIGINAL_URIS", uris);
			intent.putExtra("com.taobao.auction.camera.EXTRA_INDEX", index);
			startActivityForResult(intent, requestCode);
		}
	}

}
