/*
 * Click handler that opens VenueAlbumActivity for the next album id in the activity's current live
 * data; that data and its next album must be present.
 */
package com.taobao.auction.ui.activity;

import android.view.View;


class NewLive4TwoActivity$20 implements View.OnClickListener {
    final NewLive4TwoActivity activity;

    NewLive4TwoActivity$20(NewLive4TwoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        VenueAlbumActivity.start(activity, NewLive4TwoActivity.getLiveData(activity).nextAlbum.albumId);
    }
}
