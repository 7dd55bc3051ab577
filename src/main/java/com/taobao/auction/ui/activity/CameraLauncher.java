/*
 * Acts as a go-between for the camera screen. It reads a list of ForumImageItem from its starting
 * intent and turns it into parallel arrays of titles, original URIs and sample URIs for
 * CameraActivity. When the camera returns, it writes the returned URIs back into the same items by
 * position, marks an item selected when its URI changed, and hands the updated list back as the
 * result before finishing. With no list in the intent it finishes at once.
 */
package com.taobao.auction.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;

import com.taobao.auction.camera.CameraActivity;
import com.taobao.auction.model.treasure.publish.property.ForumImageItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Controller Activity for Camera App<br/>
 * Sends the ForumImageItem array list to the camera and hands the updated list back
 */
public class CameraLauncher extends Activity {
	public static final String EXTRA_FORUM_IMAGE_POSTION = "com.taobao.auction.ui.activity.CameraLauncher.EXTRA_FORUM_IMAGE_POSTION";
	public static final String EXTRA_FORUM_IMAGE_ITEMS = "com.taobao.auction.ui.activity.CameraLauncher.EXTRA_FORUM_IMAGE_ITEMS";
	private ArrayList<ForumImageItem> imageItems = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		int index = 0;
		if (intent != null) {
			imageItems = intent.getParcelableArrayListExtra(EXTRA_FORUM_IMAGE_ITEMS);
			index = intent.getIntExtra(EXTRA_FORUM_IMAGE_POSTION, 0);
		}
		if (imageItems != null) {
			// Only on first creation; a recreated instance is still waiting for the camera's
			// earlier result, which arrives in onActivityResult.
			if (savedInstanceState == null) {
				launchCamera(imageItems, index, 0);
			}
		} else {
			setResult(RESULT_OK);
			finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK && data != null) {
			Parcelable[] newUris = data.getParcelableArrayExtra("com.taobao.auction.camera.RESULT_IMAGE_ORIGINAL_URIS");
			// Position i of the returned array is item i, because launchCamera filled its arrays
			// in list order.
			for (int i = 0; i < newUris.length; i++) {
				ForumImageItem item = imageItems.get(i);
				// Example: an old URI of null with a new one present gives selected true, while
				// equal old and new URIs give false.
				if (item.imageUri == null) {
					item.selected = (newUris[i] != null);
				} else {
					item.selected = !item.imageUri.equals(newUris[i]);
				}
				item.imageUri = (Uri) newUris[i];
			}
			Intent intent = new Intent();
			intent.putExtra(EXTRA_FORUM_IMAGE_ITEMS, imageItems);
			setResult(resultCode, intent);
		} else {
			// A cancelled or empty result is passed on without the list, leaving the items
			// untouched.
			setResult(resultCode, null);
		}
		finish();
	}

	/**
	 * Launch Camera Application
	 */
	protected void launchCamera(List<ForumImageItem> imageItems, int index, int type) {
		if (imageItems != null) {
			String[] titles = new String[imageItems.size()];
			Uri[] originalUris = new Uri[imageItems.size()];
			Uri[] sampleUris = new Uri[imageItems.size()];
			for (int i = 0; i < imageItems.size(); i++) {
				ForumImageItem item = imageItems.get(i);
				titles[i] = item.fileName;
				originalUris[i] = item.imageUri;

				// sample image uri
				sampleUris[i] = item.filePath == null ? null : Uri.parse(item.filePath);
			}

			Intent cameraIntent = new Intent(this, CameraActivity.class);
			cameraIntent.putExtra("com.taobao.auction.camera.EXTRA_IMAGE_COUNT", imageItems.size());
			cameraIntent.putExtra("com.taobao.auction.camera.EXTRA_IMAGE_TITLES", titles);
			cameraIntent.putExtra("com.taobao.auction.camera.EXTRA_SAMPLE_IMAGE_URIS", sampleUris);
			cameraIntent.putExtra("com.taobao.auction.camera.EXTRA_IMAGE_ORIGINAL_URIS", originalUris);
			cameraIntent.putExtra("com.taobao.auction.camera.EXTRA_INDEX", index);
			// type becomes the request code; onActivityResult does not check it.
			startActivityForResult(cameraIntent, type);
		}
	}
}
