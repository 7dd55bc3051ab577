/*
 * Runnable that decodes a fixed drawable resource into a bitmap and sets it as the cover image;
 * because it touches a view, it has to run on the UI thread.
 */
package com.taobao.auction.ui.activity;

import android.graphics.BitmapFactory;


class NewLive4TwoActivity$26 implements Runnable {
    final NewLive4TwoActivity activity;

    NewLive4TwoActivity$26(NewLive4TwoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        NewLive4TwoActivity.getIvCover(activity).setImageBitmap(BitmapFactory.decodeResource(activity.getResources(), 2130837958));
    }
}
