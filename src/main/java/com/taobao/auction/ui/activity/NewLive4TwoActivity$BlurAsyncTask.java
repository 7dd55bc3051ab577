/*
 * Blurs a bitmap off the UI thread and shows it as the activity's blurred background.
 * doInBackground blurs the first bitmap given to execute. onPostExecute, on the UI thread, makes
 * the background view visible and sets the image.
 */
package com.taobao.auction.ui.activity;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.taobao.android.extviews.blur.StackBlurManager;


public class NewLive4TwoActivity$BlurAsyncTask extends AsyncTask<Bitmap, Object, Bitmap> {
    final NewLive4TwoActivity activity;

    public NewLive4TwoActivity$BlurAsyncTask(NewLive4TwoActivity newLive4TwoActivity) {
        this.activity = newLive4TwoActivity;
    }

    protected Bitmap blurBitmap(Bitmap... params) {
        Bitmap blurred = params[0];
        Bitmap b = null;
        try {
            // Only params[0] is used; the native blur is called with the arguments 30 and 0.
            return new StackBlurManager(blurred).processNatively(30, 0);
        } catch (Throwable e) {
            // Any exception or error while blurring, a failed native load too, yields null.
            return b;
        }
    }

    protected void showBlurredBackground(Bitmap result) {
        super.onPostExecute(result);
        // A null result leaves the background view untouched, so a failed blur just shows no
        // blurred layer.
        if (result != null) {
            NewLive4TwoActivity.getBlurBackground(this.activity).setVisibility(0);
            NewLive4TwoActivity.getBlurBackground(this.activity).setImageBitmap(result);
        }
    }

    @Override
    protected Bitmap doInBackground(Bitmap... params) {
        return blurBitmap(params);
    }

    @Override
    protected void onPostExecute(Bitmap result) {
        showBlurredBackground(result);
    }
}
