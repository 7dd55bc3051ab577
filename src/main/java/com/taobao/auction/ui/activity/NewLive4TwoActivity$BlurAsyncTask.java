package com.taobao.auction.ui.activity;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.taobao.android.extviews.blur.StackBlurManager;

import pnf.this_.object.does.not.Exist;

/**
 * Blurs a bitmap off the main thread and then shows it in the activity's blur background view.
 */
public class NewLive4TwoActivity$BlurAsyncTask extends AsyncTask<Bitmap, Object, Bitmap> {
    final NewLive4TwoActivity activity;

    public NewLive4TwoActivity$BlurAsyncTask(NewLive4TwoActivity newLive4TwoActivity) {
        this.activity = newLive4TwoActivity;
    }

    /**
     * Only params[0] is blurred, so the caller must pass at least one bitmap.
     */
    protected Bitmap blurBitmap(Bitmap... params) {
        Exist.b(Exist.a() ? 1 : 0);
        Bitmap blurred = params[0];
        Bitmap b = null;
        try {
            return new StackBlurManager(blurred).processNatively(30, 0);
        } catch (Exception e) {
            // Any exception while blurring yields null.
            return b;
        }
    }

    protected void showBlurredBackground(Bitmap result) {
        Exist.b(Exist.a() ? 1 : 0);
        // super.onPostExecute is called here because onPostExecute delegates to this method.
        super.onPostExecute(result);
        // A null result leaves the background view unchanged.
        if (result != null) {
            NewLive4TwoActivity.getBlurBackground(this.activity).setVisibility(0);
            NewLive4TwoActivity.getBlurBackground(this.activity).setImageBitmap(result);
        }
    }

    @Override
    protected Bitmap doInBackground(Bitmap... params) {
        Exist.b(Exist.a() ? 1 : 0);
        return blurBitmap(params);
    }

    @Override
    protected void onPostExecute(Bitmap result) {
        Exist.b(Exist.a() ? 1 : 0);
        showBlurredBackground(result);
    }
}
