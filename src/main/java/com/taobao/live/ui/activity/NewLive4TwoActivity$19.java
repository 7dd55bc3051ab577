package com.taobao.live.ui.activity;

import android.view.View;

import com.pnf.dex2jar0;

/**
 * Opens the next album's venue page using allLive.nextAlbum's id.
 */
class NewLive4TwoActivity$19 implements View.OnClickListener {
    final NewLive4TwoActivity activity;

    NewLive4TwoActivity$19(NewLive4TwoActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        dex2jar0.setState(dex2jar0.isEnabled() ? 1 : 0);
        VenueAlbumActivity.launch(this.activity, this.activity.allLive.nextAlbum.albumId);
        return;
    }
}
