/*
 * Background task that submits the finished forum and opens the result screen. onPreExecute shows
 * an alert tagged with this task and marks the activity busy. doInBackground submits the
 * activity's forum field and then empties the pictures directory. onPostExecute dismisses the
 * alert, clears the busy flag and passes the result's success flag, failure code and description
 * to TreasureSubmitResultActivity.
 */
package com.taobao.auction.ui.activity;

import android.os.AsyncTask;
import android.os.Environment;

import com.taobao.auction.model.treasure.forum.SubmitUserTreasureManager;
import com.taobao.auction.model.treasure.forum.SubmitUserTreasureResult;
import com.taobao.auction.model.treasure.forum.TreasureForumBase;

import java.io.File;

class TreasureForumStepTwoActivity$SumbitTask extends AsyncTask<TreasureForumBase, Void, SubmitUserTreasureResult>
{
  final TreasureForumStepTwoActivity activity;

  TreasureForumStepTwoActivity$SumbitTask(TreasureForumStepTwoActivity activity)
  {
    this.activity = activity;
  }

  @Override
  protected SubmitUserTreasureResult doInBackground(TreasureForumBase... forums)
  {
    SubmitUserTreasureResult result = SubmitUserTreasureManager.getInstance().submitTreasure(this.activity.forum);
    // Delete the local temp images.
    File picturesDir = this.activity.getHostActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
    // getExternalFilesDir returns null when external storage is unavailable. Otherwise every file
    // in the app's pictures directory is deleted, whatever the submit result.
    if ((picturesDir != null) && (picturesDir.exists()) && (picturesDir.isDirectory()))
    {
      File[] files = picturesDir.listFiles();
      int count = files.length;
      int i = 0;
      while (i < count)
      {
        files[i].delete();
        i += 1;
      }
    }
    return result;
  }

  @Override
  protected void onPostExecute(SubmitUserTreasureResult result)
  {
    this.activity.dismissAlert(this);
    this.activity.notBusy.set(true);
    TreasureSubmitResultActivity.start5(this.activity, result.isSubmitOK, result.failedCode, result.failedDescription);
  }

  @Override
  protected void onPreExecute()
  {
    super.onPreExecute();
    this.activity.showTaggedAlert(this, "请求处理中");
    this.activity.notBusy.set(false);
  }
}
