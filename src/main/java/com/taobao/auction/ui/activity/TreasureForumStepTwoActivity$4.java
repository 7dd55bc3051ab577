/*
 * Handles taps on a grid cell by opening CameraLauncher for that slot. The intent carries the
 * photo items with placeholder padding removed, plus the tapped position. The camera is started
 * with request code 31600, which onActivityResult matches to take the returned list.
 */
package com.taobao.auction.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import taobao.auction.base.util.ViewUtil;

class TreasureForumStepTwoActivity$4 implements AdapterView.OnItemClickListener
{
  final TreasureForumStepTwoActivity activity;

  TreasureForumStepTwoActivity$4(TreasureForumStepTwoActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    if (position <= this.activity.imageItems.size())
      if (!this.activity.notBusy.get())
        ViewUtil.showToast(this.activity, "处理中，请稍后。");
      else
      {
        // The tapped position is stored and the camera is launched only when the activity is idle;
        // otherwise a wait toast is shown.
        this.activity.clickedPosition = position;
        Intent cameraIntent = new Intent(this.activity, CameraLauncher.class);
        cameraIntent.putExtra("com.taobao.auction.ui.activity.CameraLauncher.EXTRA_FORUM_IMAGE_ITEMS", TreasureForumStepTwoActivity.withoutPlaceholdersOf(this.activity, this.activity.imageItems));
        cameraIntent.putExtra("com.taobao.auction.ui.activity.CameraLauncher.EXTRA_FORUM_IMAGE_POSTION", position);
        this.activity.startActivityForResult(cameraIntent, 31600);
      }
  }
}
