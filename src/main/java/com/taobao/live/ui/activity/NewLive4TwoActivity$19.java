/*
 * Click handler that opens the venue screen for the next album, passing allLive.nextAlbum.albumId
 * as the album to launch.
 */
package com.taobao.live.ui.activity;

import android.view.View;


class NewLive4TwoActivity$19 implements View.OnClickListener {
    final NewLive4TwoActivity activity;

    NewLive4TwoActivity$19(NewLive4TwoActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        VenueAlbumActivity.launch(this.activity, this.activity.allLive.nextAlbum.albumId);
        return;
    }
}
